package traffic;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import app.context2.NetworkUtils;

/**
 * The network the user is on when the mobile traffic notice is switched: Wi-Fi, mobile data or
 * none.
 */
public enum TrafficNoticeSource {
    WIFI, MOBILE, NONE;

    public static TrafficNoticeSource current() {
        NetworkInfo info = NetworkUtils.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? WIFI : MOBILE;
    }
}
