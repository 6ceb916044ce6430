package com.brivetor.lib_member.delegate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.liyuanhang_ott.StartSupport;
import com.brivetor.prisazo.lib_sp_provider.SPHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.TimerTask;

/**
 * The member check: the server answers logoutFlag 0 for a member that is not signed in there, and
 * the app is told to log the member out.
 */
@RunWith(RobolectricTestRunner.class)
public class ForcedLogoutTest {

    @BeforeClass
    public static void backend() throws Exception {
        StartSupport.startBackend();
    }

    @Test
    public void logoutFlagZeroForcesTheLogout() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(Activity.class).setup();
        SPHelper.save(MemberDelegate.KEY_MEMBER, "{\"memberId\":\"NOT_SIGNED_IN_HERE\"}");
        UserConfig.invalidateCache();
        assertTrue(UserConfig.isMember());
        MemberDelegate delegate = MemberDelegate.getInstance();
        delegate.setContext(app);
        delegate.startTimer("NOT_SIGNED_IN_HERE");
        Field f = MemberDelegate.class.getDeclaredField("task");
        f.setAccessible(true);
        TimerTask check = (TimerTask) f.get(delegate);
        try {
            check.run();
        } finally {
            delegate.cancelTimer();
        }

        Intent logout = null;
        for (int i = 0; i < 100 && logout == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                if (MemberDelegate.Action_LocalBroadcast_4Login.equals(sent.getAction())) logout = sent;
            }
            if (logout == null) Thread.sleep(50);
        }
        assertTrue(logout != null);
        assertTrue(logout.getBooleanExtra(MemberDelegate.Data_LocalBroadcast_4ForceLogout, false));
        assertFalse(logout.getBooleanExtra("data", true));
    }
}
