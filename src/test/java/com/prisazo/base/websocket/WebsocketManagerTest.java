package com.prisazo.base.websocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brivetor.liyuanhang_ott.StartSupport;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The bind-info push path: WebsocketManager subscribes a topic, connects over the STOMP client to a
 * local WebSocket server, and hands the server's message to the topic's listener; then the rules of
 * queued subscriptions and of a failed connection.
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

            StartSupport.await("a message", () -> !messages.isEmpty());

            assertEquals("{\"type\":\"bind_info_change\"}", messages.get(0));
            assertTrue(manager.isConnected());
            assertTrue(server.requestLine, server.requestLine.startsWith("GET /uums/ws/websocket?devUid=42 "));
            assertTrue(server.received.get(0).startsWith("CONNECT\n"));
            assertTrue(server.received.get(1).contains("destination:/user/42/queue/notification"));
        }
    }

    @Test
    public void removedQueuedTopicIsNotSubscribedOnConnect() throws Exception {
        try (LocalStompServer server = new LocalStompServer("{}")) {
            List<String> messages = new CopyOnWriteArrayList<>();
            manager.serverUrl("ws://127.0.0.1:" + server.port() + "/uums/ws/websocket");
            manager.addSubscription("/topic/removed", messages::add);
            manager.addSubscription("/topic/kept", messages::add);
            manager.removeSubscription("/topic/removed");
            manager.connect();

            StartSupport.await("a message", () -> !messages.isEmpty());

            assertEquals(1, messages.size());
            long subscribes = server.received.stream().filter(f -> f.startsWith("SUBSCRIBE")).count();
            assertEquals(1, subscribes);
            assertTrue(server.received.stream().anyMatch(f -> f.contains("destination:/topic/kept")));
        }
    }

    @Test
    public void failedConnectionIsReportedToTheCallbacks() throws Exception {
        int closedPort;
        try (java.net.ServerSocket s = new java.net.ServerSocket(0)) {
            closedPort = s.getLocalPort();
        }
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        WebsocketManager.ConnectionCallback callback = new WebsocketManager.ConnectionCallback() {
            @Override
            public void onConnected() {
            }

            @Override
            public void onDisconnected(Throwable throwable) {
                errors.add(throwable);
            }
        };
        manager.addConnectionCallback(callback);
        try {
            manager.serverUrl("ws://127.0.0.1:" + closedPort + "/uums/ws/websocket");
            manager.connect();

            StartSupport.await("the error", () -> !errors.isEmpty());

            assertEquals(1, errors.size());
            assertTrue(errors.get(0) != null);
            assertFalse(manager.isConnected());
        } finally {
            manager.removeConnectionCallback(callback);
        }
    }
}
