/*
 * Callbacks for the lifecycle of an HttpChannel: connection, each read, each write and
 * disconnection.
 */
package com.zaltatro.common.webviewproxy.proxy.server.handler;

import http.proxy2.HttpChannel;

public interface ChannelListener {

    void onConnected(HttpChannel channel);
    void onRead(HttpChannel channel);
    void onWrite(HttpChannel channel);
    void onDisconnected(HttpChannel channel);
}
