package com.zaltatro.common.webviewproxy.proxy.server.work;

import java.nio.channels.ServerSocketChannel;

/**
 * Acceptor loop: takes server channels to watch for incoming connections.
 */
public interface Accept extends CloseSelector {
    void register(ServerSocketChannel serverSocketChannel);
}
