package com.prisazo.android.components.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.prisazo.android.components.network.HttpMethod;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

/** The BI report transport: a batch is sent to the endpoint and counts as delivered only on 2xx. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkSenderTest {

    private HttpServer server;
    private final AtomicInteger status = new AtomicInteger(200);
    private final AtomicReference<String> method = new AtomicReference<>();
    private final AtomicReference<String> query = new AtomicReference<>();
    private final AtomicReference<String> body = new AtomicReference<>();
    private final AtomicReference<String> contentType = new AtomicReference<>();
    private final AtomicReference<String> header = new AtomicReference<>();

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/bi-api/api/track/ott/batch", exchange -> {
            method.set(exchange.getRequestMethod());
            query.set(exchange.getRequestURI().getRawQuery());
            contentType.set(exchange.getRequestHeaders().getFirst("Content-Type"));
            header.set(exchange.getRequestHeaders().getFirst("X-App"));
            try (InputStream in = exchange.getRequestBody()) {
                body.set(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            byte[] answer = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status.get(), answer.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(answer);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/bi-api/api/track/ott/batch";
    }

    private boolean send(ReportEndpoint endpoint, String json) throws Exception {
        NetworkSender sender = new NetworkSender(() -> endpoint);
        return (Boolean) BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> sender.send(json, continuation));
    }

    /** A POST endpoint gets the batch as a JSON body with the endpoint's headers; 200 means delivered. */
    @Test
    public void postSendsJsonBodyAndSucceedsOn2xx() throws Exception {
        ReportEndpoint endpoint = new ReportEndpoint(url(), HttpMethod.POST, Collections.singletonMap("X-App", "lyh"));
        assertTrue(send(endpoint, "[{\"event\":\"play\"}]"));
        assertEquals("POST", method.get());
        assertEquals("[{\"event\":\"play\"}]", body.get());
        assertTrue(contentType.get().startsWith("application/json"));
        assertEquals("lyh", header.get());
    }

    /** A server error or a missing endpoint leaves the batch undelivered (to be kept and retried). */
    @Test
    public void failureStatusOrNoEndpointIsNotDelivered() throws Exception {
        status.set(500);
        assertFalse(send(new ReportEndpoint(url(), HttpMethod.POST, Collections.emptyMap()), "[]"));
        assertFalse(send(null, "[]"));
        assertFalse(send(new ReportEndpoint("", HttpMethod.POST, Collections.emptyMap()), "[]"));
    }

    /** A GET endpoint carries the batch as the "data" query parameter. */
    @Test
    public void getCarriesBatchAsDataParameter() throws Exception {
        assertTrue(send(new ReportEndpoint(url(), HttpMethod.GET, Collections.emptyMap()), "{\"a\":1}"));
        assertEquals("GET", method.get());
        assertEquals("data={\"a\":1}", URLDecoder.decode(query.get(), "UTF-8"));
    }
}
