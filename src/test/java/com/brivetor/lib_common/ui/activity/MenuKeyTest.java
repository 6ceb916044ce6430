/*
 * Sends a MENU key-down to a screen, idles the main looper, and uses Robolectric to check which
 * popup window, if any, appeared and what its item starts. In the switch-window case, clicking the
 * auxiliary_oe item is expected to start FeedBackActivity. In the history case, no popup window is
 * expected at all.
 */
package com.brivetor.lib_common.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.PopupWindow;

import org.robolectric.RuntimeEnvironment;

import com.brivetor.lib_common.R;
import com.brivetor.lib_common.ui.member.FeedBackActivity;
import com.brivetor.liyuanhang_ott.StartSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The MENU key: on most screens it opens the switch window (1 feedback, 2 play settings); on the
 * history, favourite, play-setting and feedback screens it opens nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class MenuKeyTest {

    @BeforeClass
    public static void backend() throws Exception {
        StartSupport.startBackend();
    }

    private static void menu(android.app.Activity a) {
        // Only a key-down is sent; idling afterwards runs whatever the key handling posted.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void menuOpensTheSwitchWindowAndItsFirstItemOpensFeedback() {
        AllDescActivity a = Robolectric.buildActivity(AllDescActivity.class).setup().get();
        menu(a);
        // getLatestPopupWindow returns the most recent popup window shown in the application.
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no switch window", window);
        assertTrue(window.isShowing());
        Application app = RuntimeEnvironment.getApplication();
        // Clearing here means the next started activity can only come from the click.
        shadowOf(app).clearNextStartedActivities();
        window.getContentView().findViewById(R.id.auxiliary_oe).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(FeedBackActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void menuOnTheHistoryScreenOpensNothing() {
        HistoryActivity2 a = Robolectric.buildActivity(HistoryActivity2.class).setup().get();
        menu(a);
        // A null result means HistoryActivity2 showed no popup window at all for MENU.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
    }
}
