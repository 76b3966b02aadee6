/*
 * A CloseSelector that can also run a ChannelTask against an HttpChannel.
 */
package com.zaltatro.common.webviewproxy.proxy.server.work;

import http.proxy2.ChannelTask;
import http.proxy2.HttpChannel;

public interface Worker extends CloseSelector {

    void process(HttpChannel channel, ChannelTask task);
}
