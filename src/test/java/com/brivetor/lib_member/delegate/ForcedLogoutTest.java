package com.brivetor.lib_member.delegate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;

import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.lib_common.ui.activity.MainActivity;
import com.brivetor.lib_common.view.dialog.ForceLogoutDialog;
import com.brivetor.liyuanhang_ott.R;
import com.brivetor.liyuanhang_ott.StartSupport;
import com.brivetor.liyuanhang_ott.act.SplashActivity;
import com.brivetor.prisazo.lib_sp_provider.SPHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The member check: the server answers logoutFlag 0 for a member that is not signed in there, the
 * app's receiver turns the "loginAction" broadcast into an "offLine" event, and the home screen
 * signs the member out and shows the force-logout dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class ForcedLogoutTest {

    @BeforeClass
    public static void backend() throws Exception {
        StartSupport.startBackend();
    }

    @Test
    public void memberUnknownToTheServerIsSignedOutAndTold() {
        SPHelper.save(MemberDelegate.KEY_MEMBER, "{\"memberId\":\"NOT_SIGNED_IN_HERE\"}");
        UserConfig.invalidateCache();
        assertTrue(UserConfig.isMember());

        // the app starts as it does: splash, protocol agreed, home screen; the splash then goes
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, launch).setup();
        splash.get().findViewById(R.id.tv_agree).performClick();
        Intent home = StartSupport.waitForStarted(splash.get(), 15_000);
        Robolectric.buildActivity(MainActivity.class, home).setup();
        splash.pause().stop().destroy();

        // the start's auth starts the member check; its first run is 5 s later
        Dialog[] shown = new Dialog[1];
        assertTrue("no force-logout dialog", StartSupport.waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof ForceLogoutDialog && d.isShowing()) {
                    shown[0] = d;
                    return true;
                }
            }
            return false;
        }, 20_000));
        // it says why, beside its buttons
        assertTrue(StartSupport.texts(shown[0].getWindow().getDecorView())
                .contains(RuntimeEnvironment.getApplication().getString(R.string.force_logout_tip)));
        UserConfig.invalidateCache();
        assertFalse(UserConfig.isMember());
    }
}
