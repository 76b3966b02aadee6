package connection;

import org.java_websocket.client.WebSocketClient;
import org.json.JSONObject;

/**
 * The server's connect response (message type 1) as the push worker receives it: the message, the
 * socket's open latency (ms), and the client it came on, so a response from a client that has
 * since been replaced is dropped.
 */
public class SocketMessage {
    public final JSONObject payload;
    public final long timestamp;
    public final WebSocketClient client;

    public SocketMessage(JSONObject payload, long timestamp, WebSocketClient client) {
        this.payload = payload;
        this.timestamp = timestamp;
        this.client = client;
    }
}
