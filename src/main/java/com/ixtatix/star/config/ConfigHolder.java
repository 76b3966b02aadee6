package com.ixtatix.star.config;

/**
 * Settings of the SDK set by its host. host, when non-empty, is handed to ServerConfig before each
 * network request of ApiClient.
 */
public final class ConfigHolder {
    public static volatile String host;

    private ConfigHolder() {
    }
}
