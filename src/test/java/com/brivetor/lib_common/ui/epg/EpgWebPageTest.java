/*
 * Tests of the app's web screens. A bare Activity starts a screen through its static start(), and
 * the recorded Intent's address extra is checked. The screen is then built from that Intent, and
 * its WebView is found under the content view. The JavaScript interface registered on the WebView
 * is fetched from its shadow and called directly, as a page script would call it. A last test
 * drives WebViewDelegate's key handling with a log delegate that captures the scripts it would
 * run.
 */
package com.brivetor.lib_common.ui.epg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.liyuanhang_ott.StartSupport;
import com.brivetor.lib_member.PayConfig;
import com.brivetor.lib_member.act.MBaseActivity;
import com.brivetor.lib_member.act.NoProcessWebviewActivity;
import com.brivetor.lib_member.act.WebviewActivity;
import com.brivetor.lib_member.delegate.MemberDelegate;
import com.brivetor.prisazo.lib_sp_provider.SPHelper;
import com.brivetor.process.constant.ConstantValue;
import com.prisazo.libweb.delegate.EpgLogDelegate;
import com.prisazo.libweb.delegate.JavaScriptDelegate;
import com.prisazo.libweb.delegate.WebViewDelegate;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The EPG and FAQ web pages: each loads its address (the EPG one with the user's parameters) and
 * its JS bridge does the app's work when the page calls it.
 */
@RunWith(RobolectricTestRunner.class)
public class EpgWebPageTest {
    /**
     * The backend's base address, set once before the tests and used to build page addresses.
     */
    private static String base;

    @BeforeClass
    public static void backend() throws Exception {
        // The address returned by startBackend becomes the base for every page address below.
        base = StartSupport.startBackend();
    }

    private static WebView webViewOf(Activity page) {
        ViewGroup content = page.findViewById(android.R.id.content);
        // Relies on the content view's first child being a ViewGroup whose first child is the
        // WebView; any other layout fails on the cast.
        return (WebView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    /** The EPG page loads its address with the user's parameters; its ssoOrder opens the buy flow. */
    @Test
    public void epgPageLoadsWithUserParametersAndItsBridgeOpensTheBuyFlow() {
        // Removing the stored member leaves nobody signed in, which is why ssoOrder below leads to
        // a login page.
        SPHelper.remove(MemberDelegate.KEY_MEMBER);
        // Turning the separate process off is what makes the next screen NoProcessWebviewActivity.
        PayConfig.setOpenProcess(false);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        EPGWebviewActivity.start(from, base + "/h5/epg", true);
        Intent intent = shadowOf(from).getNextStartedActivity();
        String url = intent.getStringExtra("KEY_4_URL");
        // The address must start with the page path, then "?1=1", the user id and the project; the
        // item parameter follows later in the query.
        assertTrue(url, url.startsWith(base + "/h5/epg?1=1&userId=" + PayConfig.getUserId()
                + "&project=" + ConstantValue.project));
        assertTrue(url, url.contains("&item=" + PayConfig.getProjectItem()));

        EPGWebviewActivity page = Robolectric.buildActivity(EPGWebviewActivity.class, intent).setup().get();
        WebView web = webViewOf(page);
        // The WebView must have loaded exactly the address passed in the extra.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        IndexJavaScriptDelegate bridge = (IndexJavaScriptDelegate) shadowOf(web).getJavascriptInterface("AndroidWebView");
        bridge.ssoOrder("R7");
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(NoProcessWebviewActivity.class.getName(), next.getComponent().getClassName());
        // getIntExtra falls back to 0 when the extra is missing, so a login page type must have
        // been set.
        assertEquals(MBaseActivity.PAGE_TYPE_LOGIN, next.getIntExtra(MBaseActivity.KEY_4_PAGE_TYPE, 0));
    }

    /** The FAQ page loads the help address; its bridge answers who is signed in and that nobody is VIP. */
    @Test
    public void faqPageLoadsTheHelpAddressAndItsBridgeAnswersTheMember() {
        // The help address is pointed at the local backend before the screen is started.
        ConstantCommon.URL_QUESTION_AND_HELP = base + "/h5/questionAndHelp";
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        WebviewActivity.start(from, ConstantCommon.URL_QUESTION_AND_HELP, false);
        Intent intent = shadowOf(from).getNextStartedActivity();

        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        WebView web = webViewOf(page);
        assertEquals(ConstantCommon.URL_QUESTION_AND_HELP, shadowOf(web).getLastLoadedUrl());

        // Saved after the page is built. The bridge reads the member when it is called, so isLogin
        // returns "M3".
        SPHelper.save(MemberDelegate.KEY_MEMBER, "{\"memberId\":\"M3\"}");
        MBaseActivity.SncaAppJavaScriptDelegate bridge =
                (MBaseActivity.SncaAppJavaScriptDelegate) shadowOf(web).getJavascriptInterface("AndroidAppWeb");
        assertEquals("M3", bridge.isLogin());
        assertFalse(bridge.isVip());
    }

    /** A key press that the web page delegate passes on reaches the page's key handler once. */
    @Test
    public void keyPressReachesThePageKeyHandlerOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A WebView of a resumed activity, a JavaScript delegate, and null for the last argument.
        WebViewDelegate delegate = new WebViewDelegate(new WebView(activity), new JavaScriptDelegate(activity), null);
        List<String> scripts = new ArrayList<>();
        delegate.setEpgLogDelegate(new EpgLogDelegate() {
            @Override
            public void webLoadJavascript(String js) {
                scripts.add(js);
            }
        });

        delegate.onKeyDown(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));

        // KEYCODE_DPAD_DOWN is 20. Exactly one script, "onKeyDown(20)", shows the key reached the
        // page handler once and not twice.
        assertEquals(Collections.singletonList("onKeyDown(20)"), scripts);
    }
}
