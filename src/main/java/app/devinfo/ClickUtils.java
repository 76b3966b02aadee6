/*
 * Small device and app helpers: gated debug logging, a permission check for this app, Wi-Fi IPv4
 * and OS release lookups that each need a permission first, and a call throttle. The lookups go
 * through hasPermission and log a missing permission through logDebug. The throttle keeps one
 * static timestamp that every caller shares.
 */
package app.devinfo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.os.SystemClock;

import com.zaltatro.android.common.utils.KGSystemUtil;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SecretAccess;

public class ClickUtils {
    /**
     * Elapsed-realtime millis of the last isThrottled call; it starts at 0 and is shared by all
     * callers, whatever interval each one passes.
     */
    private static long lastCheckTime;

    public static void logDebug(String prefix, String msg) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(prefix, msg);
        }
    }

    public static boolean hasPermission(Context ctx, String permission) {
        PackageManager pm = ctx.getPackageManager();
        int checkResult = 0;
        try {
            checkResult = pm.checkPermission(permission, ctx.getPackageName());
        } catch (Exception e) {
            // keeps the initial result
        }
        return checkResult == PackageManager.PERMISSION_GRANTED;
    }

    public static String getTopTaskName(Context context) {
        return KGSystemUtil.getTopTaskInfo(false).name;
    }

    public static String getWifiIpAddress(Context ctx) {
        String ip = "";
        try {
            if (hasPermission(ctx, "android.permission.ACCESS_WIFI_STATE")) {
                WifiInfo wifiInfo = SecretAccess.getWifiConnectionInfo();
                if (wifiInfo == null) {
                    return ip;
                }
                int address = wifiInfo.getIpAddress();
                ip = formatIpAddress(address);
            } else {
                logDebug("lost permission", "lost--->android.permission.ACCESS_WIFI_STATE");
                return "";
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
        }
        return ip;
    }

    public static String getOsVersion(Context ctx) {
        if (hasPermission(ctx, "android.permission.READ_PHONE_STATE")) {
            String version = Build.VERSION.RELEASE;
            logDebug("android_osVersion", "OsVerson" + version);
            return version;
        }
        logDebug("android_osVersion", "OsVerson get failed");
        logDebug(" lost  permission", "lost----> android.permission.READ_PHONE_STATE");
        // Returns null, not "", when READ_PHONE_STATE is missing.
        return null;
    }

    private static String formatIpAddress(int rawIp) {
        return ((rawIp & 0xFF) + "." + (rawIp >> 8 & 0xFF & 0xFF) + "." + (rawIp >> 16 & 0xFF & 0xFF) + "."
                + (rawIp >> 24 & 0xFF));
    }

    public static boolean isThrottled(int interval) {
        boolean flag = false;
        long now = SystemClock.elapsedRealtime();
        long diff = now - lastCheckTime;
        if (0 <= diff && diff <= interval) {
            flag = true;
        }
        // The timestamp moves on every call, throttled or not, so a steady stream of calls stays
        // throttled: with interval 500, first calls at 1000, 1300 and 1700 ms return false, true
        // and true.
        lastCheckTime = now;
        return flag;
    }
}
