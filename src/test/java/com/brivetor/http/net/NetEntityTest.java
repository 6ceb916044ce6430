/*
 * Robolectric tests that run NetEntity.sendPostJson against a local HttpServer and check both the
 * request it sends and the callback it ends in. The server's single handler records the method,
 * raw query, Content-Type and body into shared references. It answers with the current status and
 * answer fields, which each test sets before sending. Each test blocks in StartSupport.await until
 * onAfter marks the request done, so every assertion reads values the server thread has already
 * written. setUp fixes the project and item globals the request must carry, and tearDown restores
 * them.
 */
package com.brivetor.http.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.net.Uri;

import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.liyuanhang_ott.StartSupport;
import com.brivetor.process.constant.ConstantCode;
import com.brivetor.process.constant.ConstantValue;
import com.dr.iptv.msg.res.base.Response;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prisazo.core.AppConstants;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The transport every backend call goes through: NetEntity.sendPostJson builds the request, the
 * callbacks turn the answer into a bean, an error, or nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetEntityTest {

    /** A request bean as the data sources send them. */
    static class PageReq {
        /**
         * The one field the bean brings itself; the first test checks that it survives next to the
         * common fields the transport adds.
         */
        String code = "ad_lyhott_home5.7.4";
    }

    private HttpServer server;
    /**
     * volatile because the test thread writes status and answer, and the server thread reads them
     * when a request arrives.
     */
    private volatile int status = 200;
    private volatile String answer = "";
    /**
     * Filled on the server thread and read by the test thread after await; AtomicReference makes
     * each written value visible across that hand-off.
     */
    private final AtomicReference<String> method = new AtomicReference<>();
    private final AtomicReference<String> query = new AtomicReference<>();
    private final AtomicReference<String> contentType = new AtomicReference<>();
    private final AtomicReference<String> body = new AtomicReference<>();
    /**
     * Captured when the test instance is built, before setUp overwrites the statics, so tearDown
     * can put back whatever was there before.
     */
    private final String project = ConstantValue.project;
    private final String item = ConstantCommon.projectItem;

    @Before
    public void setUp() throws Exception {
        AppConstants.init(RuntimeEnvironment.getApplication(), true);
        ConstantValue.project = "lyhad";
        ConstantCommon.projectItem = "07";
        // Port 0 lets the system pick a free port. url() reads the actual port back from
        // getAddress, so no test depends on a fixed port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every url() path sits under /API_ROP/, so all requests land in this single handler.
        server.createContext("/API_ROP/", exchange -> {
            method.set(exchange.getRequestMethod());
            query.set(exchange.getRequestURI().getRawQuery());
            contentType.set(exchange.getRequestHeaders().getFirst("Content-Type"));
            try (InputStream in = exchange.getRequestBody()) {
                body.set(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            // A length of -1 tells HttpServer there is no body at all, and a non-empty answer
            // declares its exact byte count. For example, answer "" gives -1, so the empty-body
            // tests get a 200 with nothing to read.
            exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once, so no handler from this test is still running
        // when the next test starts its own server.
        server.stop(0);
        ConstantValue.project = project;
        ConstantCommon.projectItem = item;
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/API_ROP/" + path;
    }

    /** Recording callback; done is set by onAfter, which ends every request. */
    static class Recorder<T> extends BeanResponseCallback<T> {
        /**
         * bean holds the last delivered object and successes counts deliveries. Together they let
         * a test tell "no success at all" apart from a success that carried a null bean.
         */
        final AtomicReference<T> bean = new AtomicReference<>();
        final AtomicReference<Exception> error = new AtomicReference<>();
        final AtomicBoolean done = new AtomicBoolean();
        final AtomicInteger successes = new AtomicInteger();

        Recorder(Class<T> clz) {
            super(clz);
        }

        @Override
        public void onSuccess(T object) {
            successes.incrementAndGet();
            bean.set(object);
        }

        @Override
        public void onError(Exception e) {
            // The base class's onError still runs before the error is recorded, so the tests see
            // BeanResponseCallback's own failure handling.
            super.onError(e);
            error.set(e);
        }

        @Override
        public void onAfter(int id) {
            // Tests wait on this flag rather than on bean or error, because an empty answer ends
            // the request with neither of them set.
            done.set(true);
        }
    }

    /**
     * A bean is POSTed as JSON with the common fields added (project, md5, item, applyTo; no
     * userId for a device that is not a member), the signing values ride on the query string, and
     * a success answer arrives as the response bean.
     */
    @Test
    public void postJsonAddsCommonFieldsAndDeliversTheBean() throws Exception {
        // The code 10000000 must equal ConstantCode.code_success for the bean assertion near the
        // end to pass.
        answer = "{\"code\":10000000,\"text\":\"ok\",\"streamNo\":\"s1\"}";
        Recorder<Response> cb = new Recorder<>(Response.class);
        NetEntity.sendPostJson(url("page/ott/get"), new PageReq(), cb);
        StartSupport.await("the request to finish", cb.done::get);

        assertEquals("POST", method.get());
        // Lower-casing and adding the space after the semicolon lets both
        // "application/json;charset=UTF-8" and "application/json; charset=utf-8" pass.
        assertEquals("application/json; charset=utf-8", contentType.get().toLowerCase().replace(";charset", "; charset"));
        JsonObject sent = JsonParser.parseString(body.get()).getAsJsonObject();
        assertEquals("ad_lyhott_home5.7.4", sent.get("code").getAsString());
        assertEquals("lyhad", sent.get("project").getAsString());
        assertEquals("07", sent.get("item").getAsString());
        assertEquals("tv", sent.get("applyTo").getAsString());
        assertFalse(sent.get("md5").getAsString().isEmpty());
        assertFalse(sent.has("userId"));
        // The raw query is attached to a placeholder URL, because Uri needs a whole URL before it
        // can read parameters.
        Uri q = Uri.parse("http://x/?" + query.get());
        assertEquals("lyhad", q.getQueryParameter("project"));
        assertNotNull(q.getQueryParameter("md5"));
        // Only presence is checked for the signing values. Project, by contrast, must match the
        // global overridden in setUp.
        assertNotNull(q.getQueryParameter("sign"));
        assertNotNull(q.getQueryParameter("appVersionCode"));

        assertEquals(ConstantCode.code_success, cb.bean.get().getCode());
        assertEquals("ok", cb.bean.get().getText());
        assertNull(cb.error.get());
    }

    /** A failure code is still a response (the caller checks the code); a non-2xx status is an error. */
    @Test
    public void failureCodeReachesSuccessButHttpErrorReachesOnError() throws Exception {
        // A non-success code in a 200 answer still arrives through onSuccess, and the caller reads
        // the code from the bean.
        answer = "{\"code\":20000006,\"text\":\"full\"}";
        Recorder<Response> full = new Recorder<>(Response.class);
        NetEntity.sendPostJson(url("user/store/res/add"), new PageReq(), full);
        StartSupport.await("the request to finish", full.done::get);
        assertEquals(20000006, full.bean.get().getCode());

        // The second request gets status 500 with a body whose code is the success code. That
        // shows the HTTP status decides between onSuccess and onError, whatever the body says.
        status = 500;
        answer = "{\"code\":10000000}";
        Recorder<Response> broken = new Recorder<>(Response.class);
        NetEntity.sendPostJson(url("user/store/res/add"), new PageReq(), broken);
        StartSupport.await("the request to finish", broken.done::get);
        assertNotNull(broken.error.get());
        // Zero successes shows that onSuccess was not called in addition to onError.
        assertEquals(0, broken.successes.get());
    }

    /** An empty body ends the request without success or error; a String request is sent as it is. */
    @Test
    public void emptyBodyIsIgnoredAndStringBodySentVerbatim() throws Exception {
        answer = "";
        Recorder<Response> cb = new Recorder<>(Response.class);
        // The request is a String, so the body assertion below shows no common fields were merged
        // into it.
        NetEntity.sendPostJson(url("config"), "{\"keys\":[\"grayModel\"]}", cb);
        StartSupport.await("the request to finish", cb.done::get);
        assertEquals("{\"keys\":[\"grayModel\"]}", body.get());
        assertEquals(0, cb.successes.get());
        assertNull(cb.error.get());
    }

    /** The legacy XML answer is read from the attributes of the element named like the bean. */
    @Test
    public void xmlAnswerIsReadFromItsAttributes() throws Exception {
        // The root element is Response, like the bean class. Its attribute code="10000000" becomes
        // the int that getCode returns, and text="ok" becomes getText.
        answer = "<?xml version='1.0' encoding=\"UTF-8\"?><Response code=\"10000000\" text=\"ok\"/>";
        Recorder<Response> cb = new Recorder<>(Response.class);
        NetEntity.sendPostJson(url("page/init"), new PageReq(), cb);
        StartSupport.await("the request to finish", cb.done::get);
        assertEquals(10000000, cb.bean.get().getCode());
        assertEquals("ok", cb.bean.get().getText());
    }

    /** OkHttpResponseCallback turns an unreadable body into onError instead of throwing. */
    @Test
    public void unreadableBodyBecomesAnErrorForOkHttpResponseCallback() throws Exception {
        answer = "{not json";
        AtomicReference<Exception> error = new AtomicReference<>();
        AtomicBoolean done = new AtomicBoolean();
        // An anonymous OkHttpResponseCallback stands in for Recorder here, so the second callback
        // family is covered too.
        NetEntity.sendPostJson(url("res/get/info"), new PageReq(), new OkHttpResponseCallback<Response>(Response.class) {
            @Override
            public void onSuccess(Response response) {
            }

            @Override
            public void onError(Exception e) {
                error.set(e);
            }

            @Override
            public void onAfter(int id) {
                done.set(true);
            }
        });
        StartSupport.await("the request to finish", done::get);
        assertNotNull(error.get());
    }

    /** A success status with a body that is not JSON reaches onError instead of throwing. */
    @Test
    public void unreadableBodyBecomesAnErrorForBeanResponseCallback() throws Exception {
        // Same malformed body as the test above, sent through BeanResponseCallback this time.
        answer = "{not json";
        Recorder<Response> cb = new Recorder<>(Response.class);
        NetEntity.sendPostJson(url("page/ott/get"), new PageReq(), cb);
        StartSupport.await("the request to finish", cb.done::get);
        assertNotNull(cb.error.get());
        // No success may be counted alongside the error.
        assertEquals(0, cb.successes.get());
    }

    /** An empty body closes the loading dialog the request showed, for both callback kinds. */
    @Test
    public void emptyBodyDismissesTheLoadingDialog() throws Exception {
        answer = "";
        // A set-up Activity is needed because this form of sendPostJson shows its loading dialog
        // in a window.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Recorder<Response> cb = new Recorder<>(Response.class);
        // The final true asks for the loading dialog. ShadowDialog reports it as the latest dialog
        // right after the call, while the request is still running.
        NetEntity.sendPostJson(activity, url("config"), "", new PageReq(), cb, true);
        Dialog shown = ShadowDialog.getLatestDialog();
        assertNotNull(shown);
        StartSupport.await("the request to finish", cb.done::get);
        // The dialog must be dismissed once done is set, even though the empty body gave the
        // Recorder neither success nor error.
        assertFalse(shown.isShowing());

        AtomicReference<Exception> error = new AtomicReference<>();
        AtomicBoolean done = new AtomicBoolean();
        NetEntity.sendPostJson(activity, url("config"), "", new PageReq(), new OkHttpResponseCallback<Response>(Response.class) {
            @Override
            public void onSuccess(Response response) {
            }

            @Override
            public void onError(Exception e) {
                error.set(e);
            }

            @Override
            public void onAfter(int id) {
                done.set(true);
            }
        }, true);
        // Read straight after sending, so this is the second request's dialog and not the first,
        // already dismissed one.
        Dialog second = ShadowDialog.getLatestDialog();
        StartSupport.await("the request to finish", done::get);
        assertFalse(second.isShowing());
        // Unlike the Recorder above, this callback kind reports the empty body as an error.
        assertNotNull(error.get());
    }
}
