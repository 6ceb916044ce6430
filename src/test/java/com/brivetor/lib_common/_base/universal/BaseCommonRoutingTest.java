/*
 * Robolectric tests of BaseCommon navigation. A fresh Activity is the context for each test.
 * shadowOf(activity).getNextStartedActivity pops one recorded Intent at a time, so each check
 * reads exactly the Intent the call before it started. Targets are compared by class name, and the
 * extras are read back with the IntentExtras keys or literal keys.
 */
package com.brivetor.lib_common._base.universal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brivetor.lib_common.constant.IntentExtras;
import com.brivetor.lib_common.constant.SectType;
import com.brivetor.liyuanhang_ott.StartSupport;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The navigation helper: the app's own screens come from the activity registry of the App
 * (home, video, network page), and an element opens what its type names.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseCommonRoutingTest {
    private Activity activity;
    private BaseCommon baseCommon;

    @BeforeClass
    public static void backend() throws Exception {
        // the App reads its hosts when it is first created in this JVM
        StartSupport.startBackend();
    }

    @Before
    public void setUp() {
        // BaseCommon gets a set-up Activity, so each launch goes through it and is recorded by the
        // shadow.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        baseCommon = new BaseCommon(activity);
    }

    private Intent next() {
        // Returns null when no Intent is left; the last check of elementTypes relies on that.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static String screen(Intent intent) {
        // Comparing class-name strings means the test needs no compile-time reference to the
        // target activities.
        return intent.getComponent().getClassName();
    }

    @Test
    public void registryScreens() {
        baseCommon.openHomeActivity();
        assertEquals("com.brivetor.lib_common.ui.activity.MainActivity", screen(next()));

        baseCommon.openNetWorkActivity(activity);
        assertEquals("com.brivetor.lib_common.ui.activity.NoNetworkActivity", screen(next()));

        // The arguments map in order to type, value, position, progress, circulation and sect, as
        // the extra checks below show. The -1 defaults make a missing int extra fail its
        // assertion.
        baseCommon.openVideoActivity(SectType.TYPE_OLD_SECT, "al1", 3, 5000, 2, "yuju");
        Intent video = next();
        assertEquals("com.brivetor.liyuanhang_ott.act.VideoActivity", screen(video));
        assertEquals(SectType.TYPE_OLD_SECT, video.getStringExtra(IntentExtras.type));
        assertEquals("al1", video.getStringExtra(IntentExtras.value));
        assertEquals(3, video.getIntExtra(IntentExtras.position, -1));
        assertEquals(5000, video.getIntExtra(IntentExtras.progress, -1));
        // The circulation value 2 is checked only as passed through, not interpreted.
        assertEquals(2, video.getIntExtra(IntentExtras.circulation, -1));
        assertEquals("yuju", video.getStringExtra(IntentExtras.SECT));
    }

    @Test
    public void elementTypes() {
        // A "res" element opens VideoActivity with the res type constant and the id as its value
        // extra.
        baseCommon.setSkip("res", "r1001", 1);
        Intent res = next();
        assertEquals("com.brivetor.liyuanhang_ott.act.VideoActivity", screen(res));
        assertEquals(SectType.type_res, res.getStringExtra(IntentExtras.type));
        assertEquals("r1001", res.getStringExtra(IntentExtras.value));

        // a play list starts at the position given
        baseCommon.setSkip("plist", "pl1", 1, 4);
        Intent plist = next();
        // The plist type travels as its literal string, and the fourth argument becomes the
        // position extra.
        assertEquals("plist", plist.getStringExtra(IntentExtras.type));
        assertEquals(4, plist.getIntExtra(IntentExtras.position, -1));

        baseCommon.setSkip("tag", "t1", 1);
        Intent tag = next();
        assertEquals("com.brivetor.lib_common.ui.activity.TagListActivity", screen(tag));
        // The tag and page screens take their ids under the literal keys "tag_Id" and "page_id",
        // not IntentExtras constants.
        assertEquals("t1", tag.getStringExtra("tag_Id"));

        baseCommon.setSkip("page", "custom_1", 1);
        Intent page = next();
        assertEquals("com.brivetor.lib_common.ui.activity.AllSchemeActivity", screen(page));
        assertEquals("custom_1", page.getStringExtra("page_id"));

        // an element type the helper does not know, or none, opens nothing
        baseCommon.setSkip("unknown", "x", 1);
        baseCommon.setSkip(null, "x", 1);
        // Both calls above must start nothing; if either had, next() would return that Intent
        // instead of null.
        assertNull(next());
    }
}
