package com.zaltatro.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import app.context2.AppState;
import com.zaltatro.common.network.NetModeControler;

import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Network state (connected, wifi, mobile, WAP), the user's offline setting, and URL host helpers.
 * Type names follow SystemUtils: "nonetwork", "2G", "3G", "wifi", "4G", "5G".
 */
public class NetworkUtils {
    private static final Pattern IPV4 = Pattern.compile("^(\\d{1,3})(\\.\\d{1,3}){3}$");
    private static volatile NetworkInfo lastNetworkInfo;

    private static ConnectivityManager cm(Context context) {
        return (ConnectivityManager) (context != null ? context : AppState.getContext()).getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * The active network, read again from the system.
     */
    public static NetworkInfo getNetworkInfo() {
        try {
            ConnectivityManager manager = cm(null);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            lastNetworkInfo = info;
            return info;
        } catch (Exception e) {
            return lastNetworkInfo;
        }
    }

    public static void updateNetworkState() {
        getNetworkInfo();
    }

    /**
     * Puts the net mode back to normal once offline mode is turned off without the close-wifi
     * path (which sets its own special mode), and reads the network state again.
     */
    public static void restoreNetwork() {
        NetModeControler.getInstance().setSpecialMode(false);
        updateNetworkState();
    }

    public static void refreshNetworkState(Context context) {
        getNetworkInfo();
    }

    public static boolean isNetworkAvailable() {
        return SystemUtils.isNetworkAvailable(AppState.getContext());
    }

    public static boolean isNetworkAvailable(Context context) {
        return SystemUtils.isNetworkAvailable(context);
    }

    public static boolean isNetworkConnected() {
        return isNetworkAvailable();
    }

    public static boolean isNetworkConnected(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isConnected() {
        return isNetworkAvailable();
    }

    public static boolean isConnectedNow(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean hasNetwork(Context context) {
        return isNetworkAvailable(context);
    }

    public static boolean isNetworkUnavailable(Context context) {
        return !isNetworkAvailable(context);
    }

    public static boolean isWifiConnected(Context context) {
        return SystemUtils.isWifiNetwork(context);
    }

    public static boolean isWifi(Context context) {
        return SystemUtils.isWifiNetwork(context);
    }

    public static boolean isWifiNetwork(Context context) {
        return SystemUtils.isWifiNetwork(context);
    }

    public static boolean isMobileNetwork(Context context) {
        return SystemUtils.isMobileNetwork(context);
    }

    /**
     * A mobile connection through a WAP access point (its apn ends in "wap"), which goes through
     * the carrier proxy.
     */
    @SuppressWarnings("deprecation")
    public static boolean isWapNetwork(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return false;
        }
        String extra = info.getExtraInfo();
        return extra != null && extra.toLowerCase(Locale.ROOT).endsWith("wap");
    }

    /**
     * True for the special net mode: offline mode in effect, as the push connection reads
     * NetModeControler's mode 1.
     */
    public static boolean getNetworkState(Context context) {
        return isOfflineMode(context);
    }

    /**
     * 1 on a WAP network, 0 otherwise.
     */
    public static int getNetMode(Context context) {
        return isWapNetwork(context) ? 1 : 0;
    }

    private static NetworkInfo activeInfo(Context context) {
        try {
            ConnectivityManager manager = cm(context);
            return manager == null ? null : manager.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Mobile data switched on in the system settings.
     */
    public static boolean isMobileDataEnabled(Context context) {
        try {
            ConnectivityManager manager = cm(context);
            java.lang.reflect.Method method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
            method.setAccessible(true);
            return (Boolean) method.invoke(manager);
        } catch (Throwable e) {
            return isMobileNetwork(context);
        }
    }

    /**
     * Offline mode in effect: the user's "Wi-Fi only" setting (OFFLINE_MODE) is on and the
     * connection is not Wi-Fi, as DeviceInfoUtils.shouldLimitMobileNetwork reads it.
     */
    public static boolean isOfflineMode(Context context) {
        return app.settings3.UserSettings.isOfflineMode() && !isWifiNetwork(context);
    }

    /**
     * Network settings allow going online: a connection and offline mode off.
     */
    public static boolean isValidNetSetting(Context context) {
        return isNetworkAvailable(context) && !isOfflineMode(context);
    }

    public static boolean isAvalidNetSetting(Context context) {
        return isValidNetSetting(context);
    }

    public static boolean isNetworkDisallowed(Context context) {
        return !isValidNetSetting(context);
    }

    public static boolean isTrafficAllowed(Context context) {
        return isValidNetSetting(context);
    }

    /**
     * Same as SystemUtils.checkNetworkState: tells the user when there is no network or the app
     * is offline.
     */
    public static boolean checkNetwork(Context context) {
        return SystemUtils.checkNetworkState(context);
    }

    public static String getNetworkType() {
        return SystemUtils.getNetworkType(AppState.getContext());
    }

    public static String getNetworkType(Context context) {
        return SystemUtils.getNetworkType(context);
    }

    public static String getNetworkTypeName(Context context) {
        return SystemUtils.getNetworkType(context);
    }

    public static String getNetworkName(Context context) {
        return SystemUtils.getNetworkType(context);
    }

    /**
     * The network name without the wifi SSID (the privacy-compliant name PingPongPolicy keys its
     * saved ping interval by): the network type only.
     */
    public static String getSecureNetworkName(Context context) {
        return SystemUtils.getNetworkType(context);
    }

    public static String net(Context context) {
        return SystemUtils.getNetworkType(context);
    }

    /**
     * Code of the network type: 0 none, 1 2G, 2 wifi, 3 3G, 4 4G, 5 5G.
     */
    public static int getNetType(Context context) {
        return SystemUtils.getNetworkTypeCode(context);
    }

    public static int getNetworkNumber(Context context) {
        return SystemUtils.getNetworkTypeCode(context);
    }

    /**
     * The type and, for wifi, the network's extra info (its SSID), which tells networks apart.
     */
    @SuppressWarnings("deprecation")
    public static String getNetworkIdentifier(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null) {
            return "nonetwork";
        }
        return info.getTypeName() + ":" + (info.getExtraInfo() == null ? "" : info.getExtraInfo());
    }

    // ---- hosts and addresses ----

    public static String getHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            String host = Uri.parse(url.contains("://") ? url : "http://" + url).getHost();
            return host == null ? "" : host;
        } catch (Exception e) {
            return "";
        }
    }

    public static String extractHost(String url) {
        return getHost(url);
    }

    public static boolean isIpAddress(String host) {
        return host != null && (IPV4.matcher(host).matches() || host.contains(":"));
    }

    /**
     * The IP address the URL's host resolves to; "" when it can't be resolved.
     */
    public static String resolveIp(String url) {
        String host = getHost(url);
        if (TextUtils.isEmpty(host)) {
            return "";
        }
        try {
            return InetAddress.getByName(host).getHostAddress();
        } catch (Exception e) {
            return "";
        }
    }

    public static List<String> getLocalIps() {
        List<String> ips = new ArrayList<>();
        try {
            for (NetworkInterface ni : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(ni.getInetAddresses())) {
                    if (!address.isLoopbackAddress()) {
                        ips.add(address.getHostAddress());
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return ips;
    }

    /**
     * The DNS servers of the active network, comma separated.
     */
    public static String getLocalDnsList(Context context) {
        StringBuilder sb = new StringBuilder();
        try {
            ConnectivityManager manager = cm(context);
            android.net.Network network = manager.getActiveNetwork();
            android.net.LinkProperties props = network == null ? null : manager.getLinkProperties(network);
            if (props != null) {
                for (InetAddress dns : props.getDnsServers()) {
                    if (sb.length() > 0) {
                        sb.append(',');
                    }
                    sb.append(dns.getHostAddress());
                }
            }
        } catch (Exception ignored) {
        }
        return sb.toString();
    }

    /**
     * The sand entries of this class that BravoNorImpl hands out: sand 1001 (fore process) and
     * sand 2008 (master process), made like the other components' entries (PluginLoader): the
     * entry is its own ISand only in the process that the sand id belongs to, and asSand() casts.
     * No code of the tree sends a command to either sand, so no command is known and onCommand
     * answers none.
     */
    public static abstract class SandEntry {
        protected int type;

        public static SandEntry getPrimary() {
            return create(1001);
        }

        public static SandEntry getSecondary() {
            return create(2008);
        }

        private static SandEntry create(int type) {
            SandEntry entry = com.zaltatro.framework.service.ipc.iservice.sands.SandsDispatcher.isSandEnabled(type)
                    ? new LocalSandEntry() : new RemoteSandEntry();
            entry.type = type;
            return entry;
        }

        /** Valid only on the entry of the sand's own process; elsewhere the cast throws. */
        public com.zaltatro.framework.service.ipc.iservice.sands.ISand asSand() {
            return (com.zaltatro.framework.service.ipc.iservice.sands.ISand) this;
        }

        private static class LocalSandEntry extends SandEntry implements com.zaltatro.framework.service.ipc.iservice.sands.ISand {
            @Override
            public void onCommand(int command, android.os.Bundle args) {
            }
        }

        private static class RemoteSandEntry extends SandEntry {
        }
    }
}
