package com.brivetor.liyuanhang_ott.act;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.brivetor.lib_common._base.universal.BaseCommon;
import com.brivetor.lib_common.R;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.lib_member.P6Backend;
import com.brivetor.lib_member.delegate.MemberDelegate;
import com.brivetor.prisazo.lib_sp_provider.SPHelper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Order history: the member's orders come from the server; a member who never paid has none, and
 * the screen says so.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderHistoryTest {

    @BeforeClass
    public static void backend() throws Exception {
        P6Backend.start();
    }

    @Test
    public void memberWithoutPaymentsSeesNoOrders() throws Exception {
        SPHelper.save(MemberDelegate.KEY_MEMBER, "{\"memberId\":\"M5\"}");
        UserConfig.invalidateCache();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        new BaseCommon(from).openOrderHistoryActivity();
        Intent intent = shadowOf(from).getNextStartedActivity();

        @SuppressWarnings("unchecked")
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity orders = Robolectric.buildActivity(screen, intent).setup().get();
        View empty = orders.findViewById(R.id.tv_empty_order_history);
        for (int i = 0; i < 100 && empty.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, empty.getVisibility());
    }
}
