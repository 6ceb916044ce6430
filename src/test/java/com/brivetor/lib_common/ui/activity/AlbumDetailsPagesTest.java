package com.brivetor.lib_common.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import com.brivetor.liyuanhang_ott.StartSupport;
import com.brivetor.prisazo.lib_sp_provider.SPHelper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * The rules of the album detail pages: at most two are kept, and backing out of the last one
 * reopens home once when "backmain" was set.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumDetailsPagesTest {

    private final List<ActivityController<AlbumDetailsActivity>> pages = new ArrayList<>();

    @BeforeClass
    public static void backend() throws Exception {
        StartSupport.startBackend();
    }

    @After
    public void closePages() {
        for (ActivityController<AlbumDetailsActivity> c : pages) {
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
    }

    private AlbumDetailsActivity open(String albumCode) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, AlbumDetailsActivity.class).putExtra("key_album_code", albumCode);
        ActivityController<AlbumDetailsActivity> c = Robolectric.buildActivity(AlbumDetailsActivity.class, intent).setup();
        pages.add(c);
        return c.get();
    }

    @Test
    public void aThirdDetailPageFinishesTheOldest() {
        AlbumDetailsActivity first = open("al1");
        AlbumDetailsActivity second = open("al2");
        assertFalse(first.isFinishing());
        AlbumDetailsActivity third = open("al3");
        assertTrue(first.isFinishing());
        assertFalse(second.isFinishing());
        assertFalse(third.isFinishing());
        assertTrue(SPHelper.getBoolean("albumArtist", false));
    }

    @Test
    public void backFromTheLastDetailPageOpensHomeOnceWhenAsked() {
        SPHelper.save("backmain", true);
        SPHelper.save("epgRun", false);
        AlbumDetailsActivity page = open("al1");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        page.onBackPressed();
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("home was not opened", home);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertFalse(SPHelper.getBoolean("backmain", true));
        assertFalse(SPHelper.getBoolean("albumArtist", true));
    }

    @Test
    public void backWithoutTheFlagOpensNothing() {
        SPHelper.save("backmain", false);
        AlbumDetailsActivity page = open("al1");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        page.onBackPressed();
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(page.isFinishing());
    }
}
