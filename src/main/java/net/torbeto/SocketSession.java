/*
 * Plain holder that ties a JSON payload and a timestamp to a WebSocketClient, in public mutable
 * fields.
 */
package net.torbeto;

import org.java_websocket.client.WebSocketClient;
import org.json.JSONObject;

/**
 * socket 配置包装类
 *
 */
public class SocketSession {
	public JSONObject payload;
	public long timestamp;
	public WebSocketClient client;

	public SocketSession(JSONObject payload, long timestamp,
			WebSocketClient client) {
		super();
		this.payload = payload;
		this.timestamp = timestamp;
		this.client = client;
	}
}
