// Stand-in for the StompProtocolAndroid STOMP client (ua.naiksoftware.stomp; published on JitPack only, not served here).
// Only the members WebsocketManager calls; the frames travel over okhttp3's WebSocket.
package ua.naiksoftware.stomp.dto;

public class LifecycleEvent {
    public enum Type {
        OPENED, CLOSED, ERROR, FAILED_SERVER_HEARTBEAT
    }

    private final Type type;
    private final Throwable exception;

    public LifecycleEvent(Type type) {
        this(type, null);
    }

    public LifecycleEvent(Type type, Throwable exception) {
        this.type = type;
        this.exception = exception;
    }

    public Type getType() {
        return type;
    }

    public Throwable getException() {
        return exception;
    }
}
