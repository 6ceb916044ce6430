// Stand-in for the StompProtocolAndroid STOMP client (ua.naiksoftware.stomp; published on JitPack only, not served here).
// Only the members WebsocketManager calls; the frames travel over okhttp3's WebSocket.
package ua.naiksoftware.stomp.dto;

import java.util.LinkedHashMap;
import java.util.Map;

/** One STOMP frame: command, headers and body. */
public class StompMessage {
    private final String command;
    private final Map<String, String> headers;
    private final String payload;

    public StompMessage(String command, Map<String, String> headers, String payload) {
        this.command = command;
        this.headers = headers == null ? new LinkedHashMap<>() : headers;
        this.payload = payload;
    }

    public String getCommand() {
        return command;
    }

    public String findHeader(String name) {
        return headers.get(name);
    }

    public String getPayload() {
        return payload;
    }

    /** The frame as sent on the wire, ending with NUL. */
    public String compile() {
        StringBuilder sb = new StringBuilder(command).append('\n');
        for (Map.Entry<String, String> h : headers.entrySet()) {
            sb.append(h.getKey()).append(':').append(h.getValue()).append('\n');
        }
        sb.append('\n');
        if (payload != null) {
            sb.append(payload);
        }
        return sb.append('\u0000').toString();
    }

    /** Parses a received frame; a heart-beat (only line ends) gives null. */
    public static StompMessage from(String data) {
        if (data == null || data.trim().isEmpty()) {
            return null;
        }
        int nul = data.indexOf('\u0000');
        if (nul >= 0) {
            data = data.substring(0, nul);
        }
        while (data.startsWith("\n") || data.startsWith("\r")) {
            data = data.substring(1);
        }
        int end = data.indexOf("\n\n");
        String head = end < 0 ? data : data.substring(0, end);
        String body = end < 0 ? "" : data.substring(end + 2);
        String[] lines = head.split("\r?\n");
        Map<String, String> headers = new LinkedHashMap<>();
        for (int i = 1; i < lines.length; i++) {
            int c = lines[i].indexOf(':');
            if (c > 0 && !headers.containsKey(lines[i].substring(0, c))) {
                headers.put(lines[i].substring(0, c), lines[i].substring(c + 1));
            }
        }
        return new StompMessage(lines[0].trim(), headers, body);
    }
}
