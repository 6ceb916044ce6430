package com.brivetor.liyuanhang_ott.act;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.brivetor.lib_common.ui.activity.HistoryActivity2;
import com.brivetor.lib_common.ui.activity.MainActivity;
import com.brivetor.lib_common.utils.UserIdUtil;
import com.brivetor.lib_member.act.NoProcessWebviewActivity;
import com.brivetor.liyuanhang_ott.R;
import com.brivetor.liyuanhang_ott.StartSupport;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The history kept at sign-in: Album 1 played as a guest after the launcher start is in the
 * member's history once the member signed in on the sign-in page (the device's history is merged
 * into the member's before the device's is cleaned).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = StartSupport.TV)
public class HistoryAtSignInTest {

    @BeforeClass
    public static void backend() throws Exception {
        StartSupport.startBackend();
    }

    @Test
    public void albumOnePlayedAsAGuestIsInTheHistoryAfterSigningIn() throws Exception {
        StartSupport.mediaOfTheStandIn();
        MainActivity home = StartSupport.homeFromTheLauncher();

        // Album 1 played as a guest, written to the device's history
        PlayerTestSupport.play("1", "al1").pause().stop().destroy();
        String guest = "{\"albumCode\":\"al1\",\"userId\":\"" + UserIdUtil.getUserId() + "\"}";
        StartSupport.await("the guest's play", () -> played(guest));

        // the title bar's sign-in; the sign-in page hands the app the member the stand-in issued
        StartSupport.press(KeyEvent.KEYCODE_DPAD_UP);
        for (int i = 0; i < 10 && StartSupport.frontWindow().findFocus().getId() != R.id.tv_login; i++) {
            StartSupport.press(KeyEvent.KEYCODE_DPAD_RIGHT);
        }
        StartSupport.press(KeyEvent.KEYCODE_DPAD_CENTER);
        NoProcessWebviewActivity page = StartSupport.openedFrom(home, NoProcessWebviewActivity.class).get();
        WebView web = ReflectionHelpers.getField(page, "webView");
        String member = StartSupport.signIn("Grace");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "activity:android?code=10000000&memberId=" + member);

        // the member's history holds Album 1
        String mine = "{\"albumCode\":\"al1\",\"userId\":\"" + member + "\"}";
        StartSupport.await("Album 1 in the member's history", () -> played(mine));
        HistoryActivity2 history = Robolectric.buildActivity(HistoryActivity2.class).setup().get();
        View list = history.findViewById(R.id.his_rec_view);
        assertTrue("history: " + StartSupport.texts(list),
                StartSupport.waitFor(() -> StartSupport.texts(list).contains("Album 1"), 15_000));
    }

    private static boolean played(String query) {
        try {
            return StartSupport.post("/API_ROP/user/play/last/res", query).contains("\"resCode\":\"r01");
        } catch (java.io.IOException e) {
            return false;
        }
    }
}
