/*
 * Reads the device's network state through ConnectivityManager and the network interface list, and
 * maps it to small codes and strings. getNetworkType, isNetworkConnected and the extra-info
 * methods all go through getActiveNetworkInfo3, which swallows failures and returns null, so
 * callers treat null as no network. getMobileExtraInfo falls back to a process-wide cached
 * extra-info string. getCachedExtraInfo fills that string once from the active network, and
 * afterwards only refreshExtraInfo updates it. The proxy lookups and the target-SDK check take the
 * platform version as an argument instead of reading it themselves.
 */
package talvarix.internal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import sdk.SdkLoadIndicator_58;
import sdk.SdkMark;

@SdkMark(code = 58)
public final class AccountUtils {
    static {
        SdkLoadIndicator_58.trigger();
    }

    /**
     * Cached application targetSdkVersion, where 0 means not read yet. A read that yields 0 or
     * less is repeated on the next call.
     */
    private static int cachedTargetSdk = 0;
    private static String cachedExtraInfo = null;
    /**
     * Stays true until getCachedExtraInfo has run refreshExtraInfo once. After that the cached
     * value is served without re-reading.
     */
    private static boolean extraInfoLoaded = true;

    // 0: no network, 2: wifi, 3: mobile through a proxy, 4: any other connection
    public static int getNetworkType(Context context, int buildVersion) {
        NetworkInfo aInfo = null;
        try {
            aInfo = AccountUtils.getActiveNetworkInfo3(context);
        } catch (NullPointerException e) {
            Logger2.logWarning("getActiveNetworkInfo", " getActiveNetworkInfo NullPointerException--- \n" + e.getMessage());
        }

        if (aInfo == null) return 0;

        if (aInfo.getType() == ConnectivityManager.TYPE_WIFI) return 2;

        // Mobile counts as 3 only when there is both a non-empty proxy host and a positive port.
        // For example, a set host with http.proxyPort unset gives port -1, so the result falls
        // through to 4.
        if (aInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
            String proxyHost = AccountUtils.getProxyHost(context, buildVersion);
            if (proxyHost != null && proxyHost.length() > 0 && AccountUtils.getProxyPort(context, buildVersion) > 0)
                return 3;
        }

        return 4;
    }

    @SdkMark(code = 58)
    public static final class Credentials {
        public String name = null;
        public String ipv4 = null;
        public String ipv6 = null;

        public Credentials(String name) {
            this.name = name;
        }

        @Override
        public final String toString() {
            return name + "," + ipv4 + "," + ipv6;
        }
    }

    /**
     * Builds a map from interface name to Credentials by walking every address of every interface,
     * skipping loopback, wildcard, link-local and multicast addresses. An interface with several
     * IPv4 addresses keeps only the last one seen, and likewise for IPv6. Interfaces with no
     * usable address are absent from the map. Any Throwable stops the walk and returns what was
     * collected so far, possibly an empty map.
     */
    public static Map<String, Credentials> getInterfaceInfos() {
        Map<String, Credentials> interfaceInfos = new HashMap<String, Credentials>();
        try {
            Enumeration<NetworkInterface> enumeration = NetworkInterface.getNetworkInterfaces();
            while (enumeration.hasMoreElements()) {
                NetworkInterface nif = enumeration.nextElement();
                Enumeration<InetAddress> en = nif.getInetAddresses();
                while (en.hasMoreElements()) {
                    InetAddress addr = en.nextElement();
                    Logger2.logInfo("NetworkUtil", "find ip:" + addr.getHostAddress());
                    if (addr instanceof Inet4Address || addr instanceof Inet6Address) {
                        if (addr.isLoopbackAddress() || addr.isAnyLocalAddress() || addr.isLinkLocalAddress() || addr.isMulticastAddress()) {
                            continue;
                        }
                        Credentials credentials = interfaceInfos.get(nif.getName());
                        if (credentials == null) credentials = new Credentials(nif.getName());
                        if (addr instanceof Inet4Address) {
                            credentials.ipv4 = addr.getHostAddress();
                        } else if (addr instanceof Inet6Address) {
                            credentials.ipv6 = addr.getHostAddress();
                        }
                        interfaceInfos.put(nif.getName(), credentials);
                    }
                }
            }
        } catch (Throwable e) {
        }
        return interfaceInfos;
    }

    private static boolean isApiAtLeast14(int buildVersion) {
        return buildVersion >= 14;
    }

    /**
     * Returns true only when an active network exists and is TYPE_MOBILE. A null
     * ConnectivityManager or any other failure yields false.
     */
    public static boolean isMobileNetwork(Context context) {
        try {
            ConnectivityManager connectivity = AccountUtils.getConnectivityManager(context);
            NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                return true;
            }
        } catch (Throwable e) {
        }

        return false;
    }

    /**
     * Returns the live extra info only for an active mobile network. In every other case,
     * including failures, it returns the cached value, which may be null or may describe an
     * earlier network.
     */
    public static String getMobileExtraInfo(Context context) {
        try {
            ConnectivityManager connectivity = AccountUtils.getConnectivityManager(context);
            NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_MOBILE)
                return networkInfo.getExtraInfo();
        } catch (Throwable e) {

        }
        return getCachedExtraInfo(context);
    }


    /**
     * From version 14 on, the host comes from the http.proxyHost system property, which is null
     * when unset. Older versions ask android.net.Proxy with the context.
     */
    public static String getProxyHost(Context context, int buildVersion) {
        if (AccountUtils.isApiAtLeast14(buildVersion)) {
            return System.getProperty("http.proxyHost");
        }
        return Proxy.getHost(context);
    }

    public static int getProxyPort(Context context, int buildVersion) {
        if (AccountUtils.isApiAtLeast14(buildVersion)) {
            try {
                // Integer.parseInt throws NumberFormatException on a null or non-numeric property,
                // so an unset port yields -1.
                return Integer.parseInt(System.getProperty("http.proxyPort"));
            } catch (NumberFormatException e) {
                return -1;
            }
        }
        return Proxy.getPort(context);
    }

    /**
     * 网络是否可用
     */
    public static boolean isNetworkConnected(Context context) {
        NetworkInfo info = AccountUtils.getActiveNetworkInfoSafe(context);
        if (info == null) {
            return false;
        }
        return info.isConnected();
    }

    /**
     * 判断是否是wifi网络
     */
    public static boolean isWifiConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (info == null) {
                return false;
            }
            return info.isConnected();
        } catch (Exception e) {
        }

        return false;
    }

    /**
     * Versions below 11 always count as legacy. Otherwise the result is whether the cached
     * targetSdkVersion is below 10, so a target of 9 gives true and 21 gives false.
     */
    public static boolean isLegacyTargetSdk(Context context, int buildVersion) {
        if (buildVersion < 11) return true;

        if (cachedTargetSdk <= 0) {
            cachedTargetSdk = context.getApplicationInfo().targetSdkVersion;
        }

        return cachedTargetSdk < 10;
    }

    @SuppressLint("MissingPermission")
    public static NetworkInfo getActiveNetworkInfo3(Context context) {
        NetworkInfo info = null;
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (manager != null)
                info = manager.getActiveNetworkInfo();
        } catch (Throwable e) {
        }
        return info;
    }


    private static NetworkInfo getActiveNetworkInfoSafe(Context context) {
        NetworkInfo tmpInfo = null;
        try {
            tmpInfo = AccountUtils.getActiveNetworkInfo3(context);
        } catch (NullPointerException ex) {
            tmpInfo = null;
        }
        return tmpInfo;
    }

    /**
     * The first call runs refreshExtraInfo and clears extraInfoLoaded. Later calls return the
     * stored value without touching the system service.
     */
    public static String getCachedExtraInfo(Context context) {

        if (AccountUtils.extraInfoLoaded) {
            AccountUtils.refreshExtraInfo(context);
            AccountUtils.extraInfoLoaded = false;
        }

        return AccountUtils.cachedExtraInfo;
    }

    /**
     * Overwrites the cache only when an active network exists, so with no network the previous
     * value, possibly null, is kept.
     */
    public static void refreshExtraInfo(Context context) {

        try {
            NetworkInfo activeNetworkInfo = AccountUtils.getActiveNetworkInfo3(context);

            if (activeNetworkInfo != null) {
                AccountUtils.cachedExtraInfo = activeNetworkInfo.getExtraInfo();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Returns null instead of throwing when the lookup fails. isMobileNetwork and
     * getMobileExtraInfo then hit a NullPointerException that their own catch blocks absorb.
     */
    private static ConnectivityManager getConnectivityManager(Context context) {
        ConnectivityManager cm = null;
        try {
            context = context.getApplicationContext();
            cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        } catch (Exception e) {

        }
        return cm;
    }

}
