/*
 * Reads the current WiFi connection's SSID, link speed and signal level from the system
 * WifiManager. Each returns null or -1 when the helper is disabled, the manager or connection info
 * is unavailable, or the SSID is a placeholder. getSsid fetches the connection itself, while the
 * other two share connectionInfoOrDefault. disabled is private, starts true and no method here
 * changes it, so the three query methods return their fallback values.
 */
package device2;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.tencent.base.Global;

/**
 * WiFi 设备助手
 */
public class WifiHelper {

    private static boolean disabled = true;

    /**
     * 获取 WiFi SSID
     */
    public static String getSsid() {
        if (disabled) {
            return null;
        }

        WifiManager wifiManager = getWifiManager();
        if (wifiManager == null) {
            return null;
        }

        // 获取 WiFi 连接信息
        WifiInfo wifiInfo = null;
        try {
            wifiInfo = wifiManager.getConnectionInfo();
        } catch (Exception e) {
            /* WiFi连接状态异常 */
        }
        if (wifiInfo == null) {
            return null;
        }

        // 从 wifiInfo 中提取 SSID
        String ssid = wifiInfo.getSSID();
        // Placeholder values such as <unknown ssid>, N/A and the all-zero or all-FF address are
        // mapped to null, so callers only receive a usable name.
        if ("<unknown ssid>".equals(ssid)) {
            /* 未知 */
            return null;
        } else if ("N/A".equals(ssid) || "00:00:00:00:00:00".equals(ssid) || "FF:FF:FF:FF:FF:FF".equalsIgnoreCase(ssid)) {
            /* 无效的 SSID */
            return null;
        }

        return ssid;
    }

    /**
     * 获 WiFi 连接速度
     */
    public static int getLinkSpeed2() {
        // 获取默认 WiFi 连接信息
        Object wifiInfo = connectionInfoOrDefault("N/A");

        // 返回默认值
        if ("N/A".equals(wifiInfo)) {
            // The sentinel comes back only on a fallback, and a real WifiInfo never equals the
            // string, so the cast below only sees a WifiInfo.
            return -1;
        }

        // 返回 link speed 信息
        return ((WifiInfo) wifiInfo).getLinkSpeed();
    }

    /**
     * 获取 WiFi 信号等级: [0, 1, 2, 3, 4]
     */
    public static int getSignalLevel() {
        // 获取默认 WiFi 连接信息
        Object wifiInfo = connectionInfoOrDefault("N/A");

        // 返回默认值
        if ("N/A".equals(wifiInfo)) {
            // -1 lies outside the 0–4 range that calculateSignalLevel yields with 5 levels, so it
            // marks the absence of data.
            return -1;
        }

        // 参考: WifiManager.calculateSignalLevel(rssi, numLevels)
        // 目前统一设置成 5 级别
        return WifiManager.calculateSignalLevel(
                ((WifiInfo) wifiInfo).getRssi(), 5);
    }

    public static boolean isDisabled() {
        return disabled;
    }


    // ========================================================================
    // 私有方法
    // ========================================================================

    /**
     * 获取 WiFi 连接信息或者获取一个默认值
     */
    private static Object connectionInfoOrDefault(Object defaultValue) {
        // Callers pass a sentinel as defaultValue and compare against it, which lets one Object
        // return carry either a WifiInfo or "no info".
        if (disabled ) {
            return defaultValue;
        }

        // Wifi管理
        WifiManager wifiManager = getWifiManager();
        if (wifiManager == null) {
            return defaultValue;
        }

        // WiFi连接信息
        WifiInfo wifiInfo = null;
        try {
            wifiInfo = wifiManager.getConnectionInfo();
        } catch (Exception ignored) {
            /* WiFi连接状态异常 */
        }
        if (wifiInfo == null) {
            return defaultValue;
        }

        return wifiInfo;
    }

    private static WifiManager getWifiManager() {
        WifiManager mgr;
        try {
            // Any exception from the service lookup or the cast yields null, which every caller
            // treats as WiFi being unavailable.
            mgr = (WifiManager) Global.getSystemService(Context.WIFI_SERVICE);
        } catch (Exception e) {
            mgr = null;
        }
        return mgr;
    }

}
