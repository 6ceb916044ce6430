/*
 * Calls the app's buy entry from a plain activity and inspects the one intent it starts, with
 * setOpenProcess(false) so the cashier opens in this process. Each test sets the member state it
 * needs before the call. With a member saved, the cashier address is checked parameter by
 * parameter. With no member, the sign-in page must open and the login_2_buy flag must be set.
 */
package com.brivetor.lib_member.delegate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brivetor.lib_common._base.universal.BaseCommon;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.liyuanhang_ott.StartSupport;
import com.brivetor.lib_member.PayConfig;
import com.brivetor.lib_member.act.MBaseActivity;
import com.brivetor.lib_member.act.NoProcessWebviewActivity;
import com.brivetor.prisazo.lib_sp_provider.SPHelper;
import com.brivetor.process.constant.ConstantValue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The buy entry of the app (BaseCommon.openBuy) opens the member cashier page, or the sign-in page
 * first when nobody is signed in.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberBuyFlowTest {

    @BeforeClass
    public static void backend() throws Exception {
        StartSupport.startBackend();
    }

    /**
     * Calls openBuy with entry type 3 and resource code R100, then returns the next activity
     * started from the given activity.
     */
    private static Intent openBuy(Activity from) {
        // With setOpenProcess(false), both tests expect the intent to target
        // NoProcessWebviewActivity.
        PayConfig.setOpenProcess(false);
        new BaseCommon(from).openBuy(3, "R100");
        return shadowOf(from).getNextStartedActivity();
    }

    /** A signed-in member goes to the cashier page with the order parameters the code builds. */
    @Test
    public void openBuyOpensTheCashierPageWithTheOrderParameters() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SPHelper.save(MemberDelegate.KEY_MEMBER, "{\"memberId\":\"M1\",\"userToken\":\"T1\"}");
        // Drops UserConfig's cached member so it reads the one just saved.
        UserConfig.invalidateCache();

        Intent page = openBuy(from);

        assertEquals(NoProcessWebviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(MBaseActivity.PAGE_TYPE_PAY, page.getIntExtra(MBaseActivity.KEY_4_PAGE_TYPE, 0));
        String url = page.getStringExtra(MBaseActivity.KEY_4_URL);
        // Only the start is fixed: Pay_url, then the user id, then px=2; the other parameters may
        // follow in any order.
        assertTrue(url, url.startsWith(PayConfig.Pay_url + "?userId=" + PayConfig.getUserId() + "&px=2&"));
        // The return address must be the last parameter.
        assertTrue(url, url.endsWith("&returnUrl=activity:android"));
        for (String p : new String[]{"memberId=M1", "userToken=T1", "entryType=3", "resCode=R100", "bestv=1",
                "project=" + ConstantValue.project, "payType=" + PayConfig.getPayType(),
                "item=" + PayConfig.getProjectItem()}) {
            // A leading ampersand is added to each pair so it cannot match the end of a longer
            // parameter name.
            assertTrue(p + " in " + url, url.contains("&" + p));
        }
    }

    /** Nobody signed in: the sign-in page opens, and the app remembers to go on to the cashier. */
    @Test
    public void openBuyWithoutMemberOpensTheSignInPageFirst() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SPHelper.remove(MemberDelegate.KEY_MEMBER);
        // The flag starts false, so a true value afterwards can only come from openBuy.
        SPHelper.save("login_2_buy", false);

        Intent page = openBuy(from);

        assertEquals(NoProcessWebviewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(MBaseActivity.PAGE_TYPE_LOGIN, page.getIntExtra(MBaseActivity.KEY_4_PAGE_TYPE, 0));
        assertTrue(page.getStringExtra(MBaseActivity.KEY_4_URL).startsWith(PayConfig.Login_url + "?userId="));
        // openBuy set the flag while sending the user to the sign-in page.
        assertTrue(SPHelper.getBoolean("login_2_buy", false));
    }
}
