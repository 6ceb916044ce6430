/*
 * Opens AlbumDetailsActivity pages through Robolectric controllers and checks three rules through
 * SPHelper flags and started intents: the page limit, going back to home, and signing in from the
 * favourites button. open records each controller so that closePages can tear down whatever a case
 * left alive. The back cases store backmain, and one also stores epgRun, before opening a page.
 * They then clear earlier started activities so that only the start caused by the back press is
 * seen. The sign-in case runs as a guest on a TV setup and reads the new member's stored
 * favourites from the backend.
 */
package com.brivetor.lib_common.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;

import org.robolectric.RuntimeEnvironment;

import com.brivetor.lib_common.R;
import com.brivetor.lib_member.act.WebviewActivity;
import com.brivetor.liyuanhang_ott.StartSupport;
import com.brivetor.prisazo.lib_sp_provider.SPHelper;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The rules of the album detail pages: at most two are kept, and backing out of the last one
 * reopens home once when "backmain" was set.
 */
@RunWith(RobolectricTestRunner.class)
public class AlbumDetailsPagesTest {

    /**
     * Keeps every controller that open created, so teardown can reach each page.
     */
    private final List<ActivityController<AlbumDetailsActivity>> pages = new ArrayList<>();

    @BeforeClass
    public static void backend() throws Exception {
        StartSupport.startBackend();
    }

    @After
    public void closePages() {
        for (ActivityController<AlbumDetailsActivity> c : pages) {
            // Pages finished by the limit or by back may already be destroyed; only the others are
            // paused, stopped and destroyed, in that order.
            if (!c.get().isDestroyed()) {
                c.pause().stop().destroy();
            }
        }
    }

    private AlbumDetailsActivity open(String albumCode) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, AlbumDetailsActivity.class).putExtra("key_album_code", albumCode);
        // setup runs create, start and resume and makes the page visible, as a real open would.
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
        // Opening the third page finishes only the first; the two newest stay.
        assertTrue(first.isFinishing());
        assertFalse(second.isFinishing());
        assertFalse(third.isFinishing());
        // Opening the pages leaves albumArtist stored as true.
        assertTrue(SPHelper.getBoolean("albumArtist", false));
    }

    @Test
    public void backFromTheLastDetailPageOpensHomeOnceWhenAsked() {
        SPHelper.save("backmain", true);
        SPHelper.save("epgRun", false);
        AlbumDetailsActivity page = open("al1");
        // This drops the intents from opening the page, so the next intent read comes from the
        // back press.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        page.onBackPressed();
        Intent home = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("home was not opened", home);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // Each flag is read with the default opposite to the expected value, which proves false
        // was really stored. backmain is cleared so home opens only once, and albumArtist is reset
        // as well.
        assertFalse(SPHelper.getBoolean("backmain", true));
        assertFalse(SPHelper.getBoolean("albumArtist", true));
    }

    @Test
    public void backWithoutTheFlagOpensNothing() {
        SPHelper.save("backmain", false);
        AlbumDetailsActivity page = open("al1");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        page.onBackPressed();
        // With backmain false, back only finishes the page.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(page.isFinishing());
    }

    /** A guest opens 收藏 (the favourites list) in the detail page's title bar and signs in there: no album is collected. */
    @Test
    @Config(qualifiers = StartSupport.TV)
    public void signingInFromTheFavouritesButtonCollectsNoAlbum() throws Exception {
        // TV mode and a signed-out user make the favourites button start the sign-in page.
        StartSupport.beTv();
        StartSupport.signOut();
        try {
            AlbumDetailsActivity page = open("al2");
            // From the page's first focus, up and then right twice lands on tv_favourite, which
            // the next line checks.
            StartSupport.press(KeyEvent.KEYCODE_DPAD_UP, KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_RIGHT);
            assertEquals(R.id.tv_favourite, StartSupport.frontWindow().findFocus().getId());
            StartSupport.press(KeyEvent.KEYCODE_DPAD_CENTER);
            WebviewActivity signIn = StartSupport.openedFrom(page, WebviewActivity.class).get();
            // the sign-in page answers with its result address, as after a name is entered
            Matcher member = Pattern.compile("memberId=(\\w+)").matcher(StartSupport.post("/API_UBP/product/member/login", "name=FavouritesGuest"));
            assertTrue(member.find());
            WebView web = ReflectionHelpers.getField(signIn, "webView");
            // Feeding the activity: address to the web client's shouldOverrideUrlLoading acts like
            // the sign-in page finishing with the success code and the new member.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "activity:android?code=10000000&memberId=" + member.group(1));
            // The condition is never true, so this waits the full 3000 ms for any collect request
            // to complete.
            StartSupport.waitFor(() -> false, 3000);
            // resType 5 lists the member's stored items, and al2 must not be among them.
            String collected = StartSupport.post("/API_ROP/user/store/get/reslist", "{\"userId\":\"" + member.group(1) + "\",\"resType\":5}");
            assertFalse(collected, collected.contains("\"al2\""));
        } finally {
            // Signing out even when the case fails lets later tests start as a guest.
            StartSupport.signOut();
        }
    }
}
