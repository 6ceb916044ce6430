package com.brivetor.prisazo.lib_sp_provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app's preference store: what one module saves, another reads, until it is removed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SPHelperTest {

    /** Values survive in one shared file; removing (or saving a null flag) brings the default back. */
    @Test
    public void savedValuesAreSharedUntilRemoved() {
        SPHelper.save("PrisazoOrderId", "order-1");
        SPHelper.save("isFirstPlay", true);
        SPHelper.save("receiveShown", Boolean.TRUE);
        assertEquals("order-1", SPHelper.getString("PrisazoOrderId", ""));
        assertTrue(SPHelper.getBoolean("isFirstPlay", false));

        // the same file, as a later process start sees it
        Context app = RuntimeEnvironment.getApplication();
        assertEquals(3, app.getSharedPreferences("prisazo_sp_provider", Context.MODE_PRIVATE).getAll().size());

        SPHelper.remove("PrisazoOrderId");
        SPHelper.save("receiveShown", (Boolean) null);
        assertEquals("none", SPHelper.getString("PrisazoOrderId", "none"));
        assertFalse(SPHelper.getBoolean("receiveShown", false));
    }
}
