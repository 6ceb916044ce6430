// Stand-in for the StompProtocolAndroid STOMP client (ua.naiksoftware.stomp; published on JitPack only, not served here).
// Only the members WebsocketManager calls; the frames travel over okhttp3's WebSocket.
package ua.naiksoftware.stomp;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.processors.PublishProcessor;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import ua.naiksoftware.stomp.dto.LifecycleEvent;
import ua.naiksoftware.stomp.dto.StompMessage;

public class StompClient {
    private final String uri;
    private int clientHeartbeat;
    private int serverHeartbeat;
    private final PublishProcessor<LifecycleEvent> lifecycle = PublishProcessor.create();
    private final PublishProcessor<StompMessage> messages = PublishProcessor.create();
    /** subscription id -> destination, for the live topic subscriptions */
    private final Map<String, String> subscriptions = new ConcurrentHashMap<>();
    private final AtomicInteger ids = new AtomicInteger();
    private volatile WebSocket webSocket;
    private volatile boolean connected;
    private Disposable heartbeat;

    StompClient(String uri) {
        this.uri = uri;
    }

    public StompClient withClientHeartbeat(int ms) {
        clientHeartbeat = ms;
        return this;
    }

    /**
     * This stub only sends this value in the CONNECT heart-beat header and never checks for
     * incoming heart-beats, so it never emits FAILED_SERVER_HEARTBEAT. The library watches for the
     * server's heart-beats and emits that event when they stop.
     */
    public StompClient withServerHeartbeat(int ms) {
        serverHeartbeat = ms;
        return this;
    }

    public Flowable<LifecycleEvent> lifecycle() {
        return lifecycle;
    }

    public boolean isConnected() {
        return connected;
    }

    /** Opens the WebSocket and sends CONNECT; OPENED follows the server's CONNECTED frame. */
    public void connect() {
        if (webSocket != null) {
            return;
        }
        OkHttpClient client = new OkHttpClient();
        webSocket = client.newWebSocket(new Request.Builder().url(uri).build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                Map<String, String> headers = new LinkedHashMap<>();
                headers.put("accept-version", "1.1,1.2");
                headers.put("heart-beat", clientHeartbeat + "," + serverHeartbeat);
                ws.send(new StompMessage("CONNECT", headers, null).compile());
            }

            @Override
            public void onMessage(WebSocket ws, String text) {
                StompMessage message = StompMessage.from(text);
                if (message == null) {
                    return;
                }
                if ("CONNECTED".equals(message.getCommand())) {
                    connected = true;
                    for (Map.Entry<String, String> s : subscriptions.entrySet()) {
                        sendSubscribe(s.getValue(), s.getKey());
                    }
                    startHeartbeat();
                    lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.OPENED));
                } else if ("ERROR".equals(message.getCommand())) {
                    lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.ERROR, new Exception(message.getPayload())));
                } else {
                    messages.onNext(message);
                }
            }

            @Override
            public void onClosed(WebSocket ws, int code, String reason) {
                closed();
                lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.CLOSED));
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                closed();
                lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.ERROR, t));
            }
        });
    }

    /** Sends DISCONNECT and closes the WebSocket. */
    public void disconnect() {
        WebSocket ws = webSocket;
        if (ws != null) {
            ws.send(new StompMessage("DISCONNECT", null, null).compile());
            ws.close(1000, null);
        }
        closed();
        lifecycle.onNext(new LifecycleEvent(LifecycleEvent.Type.CLOSED));
    }

    /** Messages of one destination; SUBSCRIBE is sent now or once connected, UNSUBSCRIBE on cancel. */
    public Flowable<StompMessage> topic(String destination) {
        final String id = String.valueOf(ids.incrementAndGet());
        return messages.filter(m -> "MESSAGE".equals(m.getCommand())
                        && (m.findHeader("subscription") != null ? id.equals(m.findHeader("subscription"))
                        : destination.equals(m.findHeader("destination"))))
                .doOnSubscribe(s -> {
                    subscriptions.put(id, destination);
                    if (connected) {
                        sendSubscribe(destination, id);
                    }
                })
                .doOnCancel(() -> {
                    subscriptions.remove(id);
                    WebSocket ws = webSocket;
                    if (ws != null && connected) {
                        Map<String, String> headers = new LinkedHashMap<>();
                        headers.put("id", id);
                        ws.send(new StompMessage("UNSUBSCRIBE", headers, null).compile());
                    }
                });
    }

    public Completable send(String destination, String payload) {
        return Completable.fromAction(() -> {
            WebSocket ws = webSocket;
            if (ws == null || !connected) {
                throw new IllegalStateException("not connected");
            }
            Map<String, String> headers = new LinkedHashMap<>();
            headers.put("destination", destination);
            ws.send(new StompMessage("SEND", headers, payload).compile());
        });
    }

    private void sendSubscribe(String destination, String id) {
        WebSocket ws = webSocket;
        if (ws == null) {
            return;
        }
        Map<String, String> headers = new LinkedHashMap<>();
        headers.put("id", id);
        headers.put("destination", destination);
        ws.send(new StompMessage("SUBSCRIBE", headers, null).compile());
    }

    private void startHeartbeat() {
        if (clientHeartbeat > 0) {
            // This stub sends a beat every clientHeartbeat ms, as set on the builder, and ignores
            // the heart-beat header in the server's CONNECTED frame. The library negotiates the
            // interval with that header.
            heartbeat = Flowable.interval(clientHeartbeat, TimeUnit.MILLISECONDS, Schedulers.io())
                    .subscribe(t -> {
                        WebSocket ws = webSocket;
                        if (ws != null) {
                            ws.send("\n");
                        }
                    });
        }
    }

    private void closed() {
        connected = false;
        webSocket = null;
        if (heartbeat != null) {
            heartbeat.dispose();
            heartbeat = null;
        }
    }
}
