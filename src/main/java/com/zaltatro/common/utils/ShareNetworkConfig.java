package com.zaltatro.common.utils;

import app.context2.AppState;

import com.zaltatro.common.config.SwitchConfig;

/**
 * The connect timeout (ms) that share, cover and fee requests pass on, chosen by the current
 * network as the HTTP client chooses it (KGHttpVariables): wifi "listen.timeoutparam.wificonnect"
 * (10 s), 3G and faster "listen.timeoutparam.3gconnent" (15 s), 2G or unknown
 * "listen.timeoutparam.2gconnent" (20 s). The key texts keep the server's spelling.
 */
public final class ShareNetworkConfig {

    public static final int DEFAULT_WIFI_TIMEOUT = 10000;
    public static final int DEFAULT_3G_TIMEOUT = 15000;
    public static final int DEFAULT_2G_TIMEOUT = 20000;

    private ShareNetworkConfig() {
    }

    public static int getNetworkType() {
        // 0 none, 1 2G, 2 wifi, 3 3G, 4 4G, 5 5G
        int type = NetworkUtils.getNetType(AppState.getContext());
        SwitchConfig config = SwitchConfig.getInstance();
        if (type == 2) {
            return config.getInt("listen.timeoutparam.wificonnect", DEFAULT_WIFI_TIMEOUT);
        }
        if (type == 3 || type == 4 || type == 5) {
            return config.getInt("listen.timeoutparam.3gconnent", DEFAULT_3G_TIMEOUT);
        }
        return config.getInt("listen.timeoutparam.2gconnent", DEFAULT_2G_TIMEOUT);
    }
}
