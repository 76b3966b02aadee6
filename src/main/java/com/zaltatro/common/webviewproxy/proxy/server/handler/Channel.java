/*
 * Contract for handling one ready NIO selection key, with a Worker passed in for processing.
 */
package com.zaltatro.common.webviewproxy.proxy.server.handler;

import com.zaltatro.common.webviewproxy.proxy.server.work.Worker;

import java.nio.channels.SelectionKey;

public interface Channel {

    void handle(SelectionKey selectionKey, Worker worker);

}
