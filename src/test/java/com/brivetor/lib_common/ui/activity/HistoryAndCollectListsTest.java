package com.brivetor.lib_common.ui.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.brivetor.lib_common.R;
import com.brivetor.lib_common.ui.P4bBackend;
import com.brivetor.lib_common.utils.UserIdUtil;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The history list with data on the server: a play of today is listed under the "today" header.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryAndCollectListsTest {

    @BeforeClass
    public static void backend() throws Exception {
        P4bBackend.start();
    }

    private static int count(RecyclerView rv) {
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    @Test
    public void aPlayOfTodayIsListedUnderTheTodayHeader() throws Exception {
        P4bBackend.rop("user/play/add/res", "{\"userId\":\"" + UserIdUtil.getCurrentId() + "\",\"resCode\":\"r0101\"}");
        HistoryActivity2 shown = Robolectric.buildActivity(HistoryActivity2.class).setup().get();
        RecyclerView list = shown.findViewById(R.id.his_rec_view);
        P4bBackend.waitUntil("history", () -> count(list) == 2);
        assertEquals(View.GONE, shown.findViewById(R.id.ll_nodata).getVisibility());
    }
}
