package com.ixtatix.star.state;

import com.zaltatro.common.utils.NetworkUtils;

/**
 * The state of the app the SDK runs in, as the SDK reads it.
 */
public final class AppState {

    private AppState() {
    }

    /** Whether the device has a connected network now (the app's own check). */
    public static boolean isNetworkConnected() {
        return NetworkUtils.isNetworkAvailable();
    }
}
