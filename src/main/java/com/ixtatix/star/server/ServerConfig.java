package com.ixtatix.star.server;

/**
 * The server the SDK's requests go to; ApiClient sets the host from ConfigHolder before a request.
 */
public final class ServerConfig {
    private static volatile String host;

    private ServerConfig() {
    }

    public static void setHost(String newHost) {
        host = newHost;
    }
}
