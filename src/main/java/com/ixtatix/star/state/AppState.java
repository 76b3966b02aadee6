package com.ixtatix.star.state;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The state of the app the SDK runs in, as the SDK reads it.
 */
public final class AppState {

    private AppState() {
    }

    /** Whether the device has a connected network now; false when it cannot be read. */
    public static boolean isNetworkConnected() {
        Context context = app.context2.AppState.getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        try {
            NetworkInfo info = manager.getActiveNetworkInfo();
            return info != null && info.isConnected();
        } catch (SecurityException e) {
            return false;
        }
    }
}
