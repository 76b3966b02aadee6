package com.zaltatro.common.webviewproxy.proxy.server.work;

/**
 * A selector loop that can be shut down: closes its selector.
 */
public interface CloseSelector {
    void close();
}
