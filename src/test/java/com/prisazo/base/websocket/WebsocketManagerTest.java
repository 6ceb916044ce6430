package com.prisazo.base.websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The bind-info push path: WebsocketManager subscribes a topic, connects over the STOMP client to a
 * local WebSocket server, and hands the server's message to the topic's listener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WebsocketManagerTest {

    private final WebsocketManager manager = WebsocketManager.getInstance();

    @After
    public void tearDown() {
        manager.disconnect();
    }

    @Test
    public void messageFromLocalServerReachesTheTopicSubscriber() throws Exception {
        try (LocalStompServer server = new LocalStompServer("{\"type\":\"bind_info_change\"}")) {
            List<String> messages = new CopyOnWriteArrayList<>();
            manager.serverUrl("ws://127.0.0.1:" + server.port() + "/uums/ws/websocket")
                    .queryParam("devUid", "42")
                    .addSubscription("/user/42/queue/notification", messages::add);
            manager.connect();

            waitFor(() -> !messages.isEmpty());

            assertEquals("{\"type\":\"bind_info_change\"}", messages.get(0));
            assertTrue(manager.isConnected());
            assertTrue(server.requestLine, server.requestLine.startsWith("GET /uums/ws/websocket?devUid=42 "));
            assertTrue(server.received.get(0).startsWith("CONNECT\n"));
            assertTrue(server.received.get(1).contains("destination:/user/42/queue/notification"));
        }
    }

    private static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
