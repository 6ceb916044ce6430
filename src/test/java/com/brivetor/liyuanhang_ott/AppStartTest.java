package com.brivetor.liyuanhang_ott;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.brivetor.lib_common._base.broadcast_receiver.HomeWatcherReceiver;
import com.brivetor.lib_common.application.ActivityListManager;
import com.brivetor.lib_common.application.AppCommon;
import com.brivetor.lib_common.ui.activity.MainActivity;
import com.brivetor.lib_common.ui.activity.NoNetworkActivity;
import com.brivetor.lib_common.view.HomeOperationDialogNew;
import com.brivetor.lib_common.view.dialog.UpdateApkDialog;
import com.brivetor.liyuanhang_ott.act.SplashActivity;
import com.brivetor.liyuanhang_ott.app.App;
import com.dr.iptv.msg.vo.ApkVersionVo;
import com.google.gson.Gson;
import com.prisazo.service.business.dialog.CouponDownDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

/**
 * The start as a user sees it: the App from the manifest, the launcher splash, the protocol
 * agreed to, and the home screen of the registry with the tabs of the server's navigation page
 * and the notices of a first start.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @BeforeClass
    public static void backend() throws Exception {
        StartSupport.startBackend();
    }

    @Test
    public void launcherStartReachesHomeWithTheServersTabs() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof App);

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        // first start: the user protocol is shown and must be agreed to
        View protocol = splash.findViewById(R.id.ll_protocol);
        assertEquals(View.VISIBLE, protocol.getVisibility());
        splash.findViewById(R.id.tv_agree).performClick();

        Intent home = StartSupport.waitForStarted(splash, 15_000);
        assertNotNull("the splash opened no screen", home);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        View tabs = main.findViewById(R.id.tab_layout);
        List<String> expected = Arrays.asList("Home", "Page 1", "Page 2");
        assertTrue("tabs: " + StartSupport.texts(tabs),
                StartSupport.waitFor(() -> StartSupport.texts(tabs).containsAll(expected), 15_000));
        List<String> shown = StartSupport.texts(tabs);
        assertTrue(shown.indexOf("Home") < shown.indexOf("Page 1"));
        assertTrue(shown.indexOf("Page 1") < shown.indexOf("Page 2"));

        // the first start's notices: the update the backend offers and the user's coupon that
        // expires soon; putting the update off brings the startup popup
        StartSupport.await("the update notice", () -> showing(UpdateApkDialog.class) != null);
        StartSupport.await("the coupon notice", () -> main.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof CouponDownDialog));
        showing(UpdateApkDialog.class).findViewById(R.id.bt_update_false).performClick();
        StartSupport.await("the startup popup", () -> showing(HomeOperationDialogNew.class) != null);
    }

    /** The update notice shows the description the backend gives for the version, word for word. */
    @Test
    public void theUpdateNoticeShowsTheServersDescription() {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ApkVersionVo version = new Gson().fromJson("{\"versionName\": \"5.8.3\", \"apkDes\": "
                + "\"Version 5.8.3 of the stand-in (placeholder file, not an installable package)\"}", ApkVersionVo.class);
        UpdateApkDialog notice = new UpdateApkDialog(home, version, R.style.UpdateDialog);
        notice.show();
        TextView detail = notice.findViewById(R.id.tv_detail);
        assertEquals("Version 5.8.3 of the stand-in (placeholder file, not an installable package)",
                detail.getText().toString());
    }

    /** The network lost on the home: the no-network screen shows until the network is back, then the home. */
    @Test
    @Config(qualifiers = StartSupport.TV)
    public void aLostNetworkShowsTheNoNetworkScreenUntilItIsBack() throws Exception {
        StartSupport.beTv();
        StartSupport.startupNoticesSeen();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartSupport.network(false);
        Intent lost = started(main, NoNetworkActivity.class);
        NoNetworkActivity none = Robolectric.buildActivity(NoNetworkActivity.class, lost).setup().get();
        assertTrue(StartSupport.texts(none.getWindow().getDecorView()).contains("网络连接已断开"));

        StartSupport.network(true);
        assertTrue(none.isFinishing());
        assertNotNull("the home was not opened again", started(none, MainActivity.class));
    }

    /** The app opened again after its last screen closed listens for the home key again. */
    @Test
    public void theHomeKeyIsWatchedAgainWhenTheAppIsOpenedAfterItsLastScreenClosed() {
        // the screens earlier tests of this JVM left open are not this start's
        ((List<?>) ReflectionHelpers.getField(ActivityListManager.getInstance(), "mActivities")).clear();
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        first.pause().stop().destroy();
        assertEquals(0, homeKeyReceivers());
        Robolectric.buildActivity(Activity.class).setup();
        assertEquals(1, homeKeyReceivers());
    }

    /** Turning the screen while one screen shows is no trip to the background and back. */
    @Test
    public void aRotationIsNoTripToTheBackground() {
        ActivityController<Activity> shown = Robolectric.buildActivity(Activity.class).setup();
        List<BroadcastReceiver> before = appReceivers();
        assertFalse(before.isEmpty());
        shown.recreate();
        // the background unregisters the app's receivers, and the foreground registers new ones
        assertEquals(before, appReceivers());
    }

    private static List<BroadcastReceiver> appReceivers() {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .map(w -> w.broadcastReceiver)
                .filter(r -> r.getClass().getEnclosingClass() == AppCommon.class)
                .collect(Collectors.toList());
    }

    private static long homeKeyReceivers() {
        return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .filter(w -> w.broadcastReceiver instanceof HomeWatcherReceiver).count();
    }

    /** The next screen of that class the activity started, or null. */
    private static Intent started(Activity from, Class<? extends Activity> screen) {
        Intent next;
        do {
            next = shadowOf(from).getNextStartedActivity();
        } while (next != null && !screen.getName().equals(next.getComponent().getClassName()));
        return next;
    }

    private static Dialog showing(Class<? extends Dialog> type) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(d) && d.isShowing()) {
                return d;
            }
        }
        return null;
    }
}
