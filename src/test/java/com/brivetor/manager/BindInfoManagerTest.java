package com.brivetor.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brivetor.lib_common.constant.ConstantCommon;
import com.brivetor.lib_common.constant.UserConfig;
import com.brivetor.liyuanhang_ott.StartSupport;
import com.brivetor.process.constant.Okhttps_host;
import com.prisazo.base.websocket.LocalStompServer;
import com.prisazo.base.websocket.WebsocketManager;
import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The bind-info push of the QR pages: a message on the device's STOMP topic makes BindInfoManager
 * query the union info, and its listeners are told only when that query succeeds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BindInfoManagerTest {

    private HttpServer ubp;
    private final AtomicInteger unionQueries = new AtomicInteger();
    private volatile String unionAnswer = "{\"code\":10000000,\"uid\":5}";

    private final String oldUbp = Okhttps_host.Host_ubp;
    private final String oldDevUid = ConstantCommon.devUid;
    private final long oldUid = UserConfig.getUserInfo().getUid();

    @After
    public void tearDown() {
        BindInfoManager.getInstance().disconnectWebsocket();
        BindInfoManager.getInstance().clearListeners();
        if (ubp != null) {
            ubp.stop(0);
        }
        Okhttps_host.Host_ubp = oldUbp;
        ConstantCommon.devUid = oldDevUid;
        UserConfig.getUserInfo().setUid(oldUid);
    }

    private void startUbp() throws Exception {
        ubp = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        ubp.createContext("/API_UBP/user/union/syn", exchange -> {
            unionQueries.incrementAndGet();
            byte[] answer = unionAnswer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
        });
        ubp.start();
        Okhttps_host.Host_ubp = "http://127.0.0.1:" + ubp.getAddress().getPort() + "/API_UBP/";
        UserConfig.getUserInfo().setUid(5);
        ConstantCommon.devUid = "42";
    }

    private int pushAndCountChanges(LocalStompServer server) throws Exception {
        AtomicInteger changes = new AtomicInteger();
        BindInfoManager.getInstance().addListener(BindInfoManager.KEY_BIND_INFO_CHANGE, changes::incrementAndGet);
        WebsocketManager.getInstance().serverUrl("ws://127.0.0.1:" + server.port() + "/uums/ws/websocket");
        BindInfoManager.getInstance().initWebsocket();
        StartSupport.await("the union query", () -> unionQueries.get() > 0);
        for (int i = 0; i < 25; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(server.requestLine, server.requestLine.contains("devUid=42"));
        return changes.get();
    }

    @Test
    public void pushMessageTellsTheListenersAfterTheUnionQuery() throws Exception {
        startUbp();
        try (LocalStompServer server = new LocalStompServer("bind")) {
            assertEquals(1, pushAndCountChanges(server));
            assertEquals(1, unionQueries.get());
            assertTrue(server.received.stream().anyMatch(f -> f.contains("destination:/user/42/queue/notification")));
        }
    }

    @Test
    public void failedUnionQueryTellsNoListener() throws Exception {
        startUbp();
        unionAnswer = "{\"code\":20000000}";
        try (LocalStompServer server = new LocalStompServer("bind")) {
            assertEquals(0, pushAndCountChanges(server));
            assertEquals(1, unionQueries.get());
        }
    }
}
