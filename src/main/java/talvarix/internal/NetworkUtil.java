/*
 * Static helpers that report on the device's connection. They read the active NetworkInfo from the
 * system ConnectivityManager and classify it as Wi-Fi, mobile through a proxy, or other, read the
 * HTTP proxy host and port, and test reachability with a plain socket connect. getCarrierType and
 * getOperatorType clear NetworkProxyConfig's initialized flag and rerun its init on every call,
 * then map its apnKind, apnIndex or networkSubtype fields to small result codes. The proxy,
 * network-info and socket helpers catch their own exceptions and fall back to null, -1, 0 or
 * false.
 */
package talvarix.internal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.text.TextUtils;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class NetworkUtil {

    private static String cachedValue;
    private static boolean cacheEnabled;

    static {
        SdkLoadIndicator_58.trigger();
        cachedValue = null;
        cacheEnabled = true;
    }

    public static int getCarrierType(Context ctx) {
        NetworkProxyConfig.initialized = false;
        NetworkProxyConfig.init(ctx);
        // An apnKind of 3 takes precedence over apnIndex and yields 1. Otherwise apnIndex 0 to 8
        // maps to 2 to 10, so index 4 gives 6, and any other index gives 0.
        if (3 == NetworkProxyConfig.apnKind) {
            return 1;
        }

        switch (NetworkProxyConfig.apnIndex) {
            case 0:
                return 2;
            case 1:
                return 3;
            case 2:
                return 4;
            case 3:
                return 5;
            case 4:
                return 6;
            case 5:
                return 7;
            case 6:
                return 8;
            case 7:
                return 9;
            case 8:
                return 10;
            default:
                return 0;
        }
    }

    public static boolean isNetworkConnected() {
        NetworkInfo info = getActiveNetworkInfo2();
        if (info == null) {
            return false;
        } else {
            return info.isConnected();
        }
    }

    /**
     * Accepts HTTP 300 through 303, 307 and 308; 304, 305 and 306 are not counted as redirects.
     */
    public static boolean isRedirectCode(int code) {
        return (code >= 300 && code <= 303) || code == 307 || code == 308;
    }

    /**
     * Returns 0 with no active network (or when the lookup failed), 2 on Wi-Fi, and 3 on mobile
     * with a non-empty proxy host and a positive port. Every other case, including mobile without
     * a proxy and other transports, keeps the initial 4.
     */
    public static int getNetworkType() {
        int status = 4;
        try {
            NetworkInfo info = getActiveNetworkInfo2();
            if (info == null) {
                return 0;
            }

            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                status = 2;
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                String proxyHost = getProxyHost();
                if (proxyHost != null && proxyHost.length() > 0 && getProxyPort() > 0) {
                    status = 3;
                }
            }
        } catch (Throwable t) {

        }
        return status;
    }

    public static int getOperatorType(Context ctx) {
        NetworkProxyConfig.initialized = false;
        NetworkProxyConfig.init(ctx);
        // A networkSubtype from 1 to 21 is passed through unchanged; 0, negatives and anything
        // above 21 become 0.
        switch (NetworkProxyConfig.networkSubtype) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            case 6:
                return 6;
            case 7:
                return 7;
            case 8:
                return 8;
            case 9:
                return 9;
            case 10:
                return 10;
            case 11:
                return 11;
            case 12:
                return 12;
            case 13:
                return 13;
            case 14:
                return 14;
            case 15:
                return 15;
            case 16:
                return 16;
            case 17:
                return 17;
            case 18:
                return 18;
            case 19:
                return 19;
            case 20:
                return 20;
            case 21:
                return 21;
            default:
                return 0;
        }
    }

    /**
     * Uses the application context from AppContext. Any failure while getting the service or the
     * network info is caught and returned as null, so callers must null-check the result.
     */
    public static NetworkInfo getActiveNetworkInfo2() {
        NetworkInfo activeNetworkInfo = null;

        try {
            Context context = AppContext.getContext();
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (Throwable t) {
        }

        return activeNetworkInfo;
    }

    /**
     * Resolves a fixed public host and tries a TCP connect to port 80 with a 5000 ms timeout. True
     * means the connect succeeded; false covers a DNS failure, a timeout or a refusal. The socket
     * is closed on both paths, and close errors are ignored.
     */
    public static boolean canReachHost() {
        System.currentTimeMillis();
        Socket socket = null;
        try {
            InetSocketAddress address = new InetSocketAddress(InetAddress.getByName("www.qq.com"), 80);
            socket = new Socket();
            socket.setSoLinger(false, 0);
            socket.connect(address, 5000);
        } catch (Throwable t) {
            if (socket != null) {
                try {
                    socket.close();
                } catch (Throwable closeEx) {
                }
            }
            return false;
        }

        try {
            socket.close();
        } catch (Throwable closeEx) {
        }

        return true;
    }

    public static boolean hasSubscriberId() {
        // Only checked on Wi-Fi (getNetworkType returns 2). It is true when WifiInfo2.getWifiInfo
        // returns a non-empty string, and a QueryException leaves info null, which yields false.
        if (2 != getNetworkType()) {
            return false;
        }
        String info = null;
        try {
            new Object() {};
            info = WifiInfo2.getWifiInfo();
        } catch (QueryException ignored) {
        }
        return !TextUtils.isEmpty(info);
    }

    public static String getProxyHost() {
        String proxyHost = null;
        try {
            // From API level 14 the host comes from the http.proxyHost system property; before
            // that it comes from android.net.Proxy for the app context. Any exception yields null.
            proxyHost = isIcsOrLater() ? System.getProperty("http.proxyHost") : Proxy.getHost(AppContext.getContext());
        } catch (Exception ignored) {

        }
        return proxyHost;
    }

    public static int getProxyPort() {
        int port = -1;
        try {
            // A missing http.proxyPort property makes parseInt throw; that is caught and leaves
            // -1, which getNetworkType reads as no proxy.
            port = isIcsOrLater() ? Integer.parseInt(System.getProperty("http.proxyPort")) : Proxy.getPort(AppContext.getContext());
        } catch (Exception ignored) {
        }
        return port;
    }

    private static boolean isIcsOrLater() {
        return CompliancePhoneInfoUtil.getBuildVersion() >= 14;
    }
}
