// Stand-in for the StompProtocolAndroid STOMP client (ua.naiksoftware.stomp; published on JitPack only, not served here).
// Only the members WebsocketManager calls; the frames travel over okhttp3's WebSocket.
package ua.naiksoftware.stomp;

public class Stomp {
    public enum ConnectionProvider {
        OKHTTP, JWS
    }

    /** Both providers go through okhttp3 here. */
    public static StompClient over(ConnectionProvider provider, String uri) {
        return new StompClient(uri);
    }
}
