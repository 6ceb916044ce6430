/*
 * Starts the backend once for the class, then opens NoProcessWebviewActivity with a pay or sign-in
 * page type and an address that carries a user id and the activity:android return address. Tests
 * drive the page through its delegate or its WebViewClient directly. They read the effects from
 * Robolectric shadows: started activities, loaded addresses and broadcast intents. Member data is
 * saved with SPHelper and read through UserConfig, so a test that writes it calls invalidateCache
 * before reading. The pay test follows the call into the pay SDK's activity and hands its result
 * back to the page.
 */
package com.brivetor.lib_member.act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.liyuanhang_ott.StartSupport;
import com.brivetor.lib_member.PayConfig;
import com.brivetor.lib_member.delegate.MemberDelegate;
import com.brivetor.lib_member.delegate.OttPayDelegate;
import com.brivetor.liyuanhang_ott.helper.CustomChannelPay;
import com.brivetor.prisazo.lib_sp_provider.SPHelper;
import com.dalsaria.dangbeipaysdknew.DalsaRiaPayActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The member web pages: the cashier's JS pay goes to the channel's pay SDK (Dangbei), which
 * answers "left without paying", so the user stays unpaid; the sign-in page's result address
 * stores the member.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberWebPageTest {

    @BeforeClass
    public static void backend() throws Exception {
        StartSupport.startBackend();
    }

    /**
     * PAGE_TYPE_PAY gets Pay_url and any other type Login_url; both get the same query, ending in
     * the return address that later tests send back as result addresses.
     */
    private static NoProcessWebviewActivity open(int pageType) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoProcessWebviewActivity.class);
        intent.putExtra(MBaseActivity.KEY_4_URL, (pageType == MBaseActivity.PAGE_TYPE_PAY ? PayConfig.Pay_url : PayConfig.Login_url)
                + "?userId=U1&returnUrl=activity:android");
        intent.putExtra(MBaseActivity.KEY_4_PAGE_TYPE, pageType);
        ActivityController<NoProcessWebviewActivity> c = Robolectric.buildActivity(NoProcessWebviewActivity.class, intent);
        // setup runs create, start and resume, so the web view has its first address loaded when
        // the helper returns.
        return c.setup().get();
    }

    /**
     * Scans every broadcast the application has sent so far for one with the given action.
     */
    private static boolean sent(String action) {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(i.getAction())) return true;
        }
        return false;
    }

    /** JS pay -> OttPayDelegate -> CustomChannelPay -> Dangbei cashier, which answers unpaid. */
    @Test
    public void jsPayGoesToDangbeiWhichLeavesTheUserUnpaid() {
        // Saves a signed-in member as JSON; the cache reset makes UserConfig read this value
        // instead of an earlier one.
        SPHelper.save(MemberDelegate.KEY_MEMBER, "{\"memberId\":\"M1\",\"userToken\":\"T1\"}");
        UserConfig.invalidateCache();
        // Registers the channel pay way with the delegate before the pay call, so the delegate has
        // a way to route it.
        OttPayDelegate.getInstance().registerPayWay(new CustomChannelPay());
        NoProcessWebviewActivity page = open(MBaseActivity.PAGE_TYPE_PAY);
        assertTrue(shadowOf(page.webView).getLastLoadedUrl().startsWith(PayConfig.Pay_url));

        // Calls the page's JS pay entry directly with an order JSON, as the cashier page would.
        page.delegate.pay("{\"order\":\"O1\",\"pid\":\"P1\",\"name\":\"VIP\",\"price\":\"1990\",\"desc\":\"month\"}");

        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(DalsaRiaPayActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1024, started.requestCode);
        // The order's price 1990 is expected to reach the cashier as the string 19.9, one
        // hundredth of it.
        assertEquals("19.9", started.intent.getStringExtra("Pprice"));
        assertEquals("DB_znds_pay", started.intent.getStringExtra("Pchannel"));
        // The order id is saved before the cashier opens, so it can be read when the result comes
        // back.
        assertEquals("O1", SPHelper.getString("PrisazoOrderId", ""));

        // Only create runs; the cashier is expected to finish at once and leave a result code and
        // intent.
        Activity cashier = Robolectric.buildActivity(DalsaRiaPayActivity.class, started.intent).create().get();
        assertTrue(cashier.isFinishing());
        // Hands the cashier's own result code and intent back to the page as its activity result.
        shadowOf(page).receiveResult(started.intent, shadowOf(cashier).getResultCode(), shadowOf(cashier).getResultIntent());

        // No pay broadcast, the page stays open and there is no VIP status: the unpaid answer
        // changes nothing for the user.
        assertFalse(sent("payAction"));
        assertFalse(page.isFinishing());
        assertFalse(UserConfig.isVipAndMember());
    }

    /** The sign-in page's result address stores the member and tells the app it signed in. */
    @Test
    public void signInResultAddressStoresTheMember() {
        NoProcessWebviewActivity page = open(MBaseActivity.PAGE_TYPE_LOGIN);
        WebView web = page.webView;

        // Calls the client's override hook with a return address whose query carries the member
        // fields, as the sign-in page would navigate.
        boolean handled = shadowOf(web).getWebViewClient()
                .shouldOverrideUrlLoading(web, "activity:android?code=10000000&memberId=M9&userToken=T9&uid=42");

        assertTrue(handled);
        assertEquals("M9", UserConfig.getMemberId());
        assertEquals("T9", MemberDelegate.getMemberInfo().userToken);
        // The uid query value 42 is expected to be stored and read back as a long.
        assertEquals(42L, UserConfig.getUid());
        assertTrue(sent("loginAction"));
        assertTrue(page.isFinishing());
        // Signing in stores the member but grants no VIP status.
        assertFalse(UserConfig.getUserInfo().isVIP());
    }

    /** A link on the sign-in page opens pages of its own site, but no other site, in the bridged web view. */
    @Test
    public void signInPageOpensNoOtherSiteWithTheBridges() {
        NoProcessWebviewActivity page = open(MBaseActivity.PAGE_TYPE_LOGIN);
        WebView web = page.webView;
        String ownPage = PayConfig.Login_url + "?step=2";

        // An address under Login_url is loaded into the same web view and becomes the last loaded
        // address.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, ownPage);
        assertEquals(ownPage, shadowOf(web).getLastLoadedUrl());
        // A host outside the sign-in site is not loaded, so the last loaded address is still the
        // site's own page.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://other.example/page");
        assertEquals(ownPage, shadowOf(web).getLastLoadedUrl());
    }

    /** The cashier's own result address without result=1 sends no pay broadcast. */
    @Test
    public void cashierResultWithoutPaymentSendsNoPayBroadcast() {
        NoProcessWebviewActivity page = open(MBaseActivity.PAGE_TYPE_PAY);
        WebView web = page.webView;

        // The result parameter is 0, not 1.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "activity:android?result=0");

        assertFalse(sent("payAction"));
        assertNotNull(page);
    }
}
