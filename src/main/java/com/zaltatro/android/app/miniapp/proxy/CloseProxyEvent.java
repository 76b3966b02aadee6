package com.zaltatro.android.app.miniapp.proxy;

/**
 * Posted on the EventBus to close the open share proxy activity (ProxyShareActivity and its
 * ProxyActivityGroup hosts finish on it).
 */
public class CloseProxyEvent {
}
