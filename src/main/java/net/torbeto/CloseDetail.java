/*
 * Bundles what is known when a WebSocket connection closes: the close code, the reason, whether
 * the remote side closed it, a latency value, any exception and the WebSocketClient involved, all
 * in public mutable fields. toString prints the exception under the key "e".
 */
package net.torbeto;

import org.java_websocket.client.WebSocketClient;

/**
 * 
 * 连接关闭时相关参数的包装类
 *
 */
public class CloseDetail {
	public int code;
	public String reason;
	public boolean remote;
	public long latency;
	public Exception exception;
	public WebSocketClient client;

	public CloseDetail(int code, String reason, boolean remote, long latency,
			Exception exception, WebSocketClient client) {
		super();
		this.code = code;
		this.reason = reason;
		this.remote = remote;
		this.latency = latency;
		this.exception = exception;
		this.client = client;
	}

	@Override
	public String toString() {
		return "CloseDetail{" + "code=" + code + ", reason='" + reason + '\''
				+ ", remote=" + remote + ", latency=" + latency + ", e="
				+ exception + ", client=" + client + '}';
	}
}
