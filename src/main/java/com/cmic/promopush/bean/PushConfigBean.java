/*
 * Immutable holder for MQTT connection settings: broker host and port, client id, username, topic,
 * keep-alive, QoS, the clean-session flag, and the reconnect count and interval. All fields are
 * final, the constructor sets each one once, and only getters are exposed.
 */
package com.cmic.promopush.bean;

import sdk.SdkLoadIndicator_108;
import sdk.SdkMark;

/**
 * mqtt推送初始化配置bean
 * 
 */
@SdkMark(code = 108)
public class PushConfigBean {
	private final String host;
	private final int port;
	private final String clientId;
	private final String username;
	private final String topic;
	private final int keepAlive;
	private final int qos;
	private final boolean cleanSession;
	/**掉线自动重连次数*/
	private final int autoReconnectTimes;
	/**掉线自动重连间隔时间*/
	private final int autoReconnectInterval;

	static {
		SdkLoadIndicator_108.trigger();
	}

	/**
	 * Arguments are stored without checks, so values such as port or qos arrive exactly as the
	 * caller parsed them. The reconnect pair uses whatever units the caller chose.
	 */
	public PushConfigBean(String host, int port, String clientId, String username, String topic, int keepAlive, int qos, boolean cleanSession, int autoReconnectTimes, int autoReconnectInterval) {
		super();
		this.host = host;
		this.port = port;
		this.clientId = clientId;
		this.username = username;
		this.topic = topic;
		this.keepAlive = keepAlive;
		this.qos = qos;
		this.cleanSession = cleanSession;
		this.autoReconnectTimes = autoReconnectTimes;
		this.autoReconnectInterval = autoReconnectInterval;
	}

	public int getAutoReconnectInterval() {
		return autoReconnectInterval;
	}

	public int getAutoReconnectTimes() {
		return autoReconnectTimes;
	}

	public String getClientId() {
		return clientId;
	}

	public String getHost() {
		return host;
	}

	public int getKeepAlive() {
		return keepAlive;
	}

	public int getPort() {
		return port;
	}

	public int getQos() {
		return qos;
	}

	public String getTopic() {
		return topic;
	}

	public String getUsername() {
		return username;
	}

	public boolean isCleanSession() {
		return cleanSession;
	}
}
