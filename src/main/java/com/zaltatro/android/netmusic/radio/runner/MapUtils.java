/*
 * Converts TencentLocation fixes into RunMaplocation objects, measures the distance between two
 * such points through TencentLocationUtils, and decides whether a device workaround applies.
 * checkHuaweiWorkaround memoises needsHuaweiWorkaround in two static flags, so later calls reuse
 * the first answer instead of reading system properties again.
 */
package com.zaltatro.android.netmusic.radio.runner;

import android.os.Build;
import android.text.TextUtils;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.service.entity.RunMaplocation;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MapUtils {

    /**
     * 腾讯坐标类，转化为自定义坐标类
     */
    public static RunMaplocation toRunMaplocation(TencentLocation data, int altitude) {
        // A null fix yields null rather than an empty RunMaplocation, so callers must check the
        // result.
        if (data == null) return null;
        RunMaplocation runlocation = new RunMaplocation();
        runlocation.setLatitude(data.getLatitude());
        runlocation.setLongitude(data.getLongitude());
        // Altitude comes from the caller's argument, not from the fix.
        runlocation.setAltitude(altitude);
        runlocation.setAccuracy(data.getAccuracy());
        runlocation.setGpsRssi(data.getGPSRssi());
        runlocation.setTime(data.getTime());
        runlocation.setSpeed(data.getSpeed());
        runlocation.setProvider(data.getProvider());
        return runlocation;
    }

    /**
     * 计算两点间距离
     */
    public static double calculateDistance(RunMaplocation start, RunMaplocation end) {
        // Both arguments are dereferenced directly, so neither may be null; only latitude and
        // longitude are used and altitude is ignored.
        return TencentLocationUtils.distanceBetween(start.getLatitude(), start.getLongitude(), end.getLatitude(),
                end.getLongitude());
    }

    private static boolean huaweiWorkaroundCached;
    private static boolean huaweiWorkaroundChecked;

    // Evaluates needsHuaweiWorkaround() once and caches the result.
    public static boolean checkHuaweiWorkaround() {
        // After the first call the stored value is returned even if the system properties change
        // later.
        if (!huaweiWorkaroundChecked) {
            huaweiWorkaroundCached = needsHuaweiWorkaround();
            huaweiWorkaroundChecked = true;
        }
        return huaweiWorkaroundCached;
    }

    /**
     * Returns true on Huawei devices, unless both the vendor build time and the EMUI version
     * are known and the build is newer than the cutoff with EMUI 9.1 or later.
     */
    @Deprecated
    public static boolean needsHuaweiWorkaround() {

        if (DebugLog.isDebug()) {
            DebugLog.log("jdoe", "MANUFACTURER" + Build.MANUFACTURER.toLowerCase());
        }
        if (TextUtils.equals(Build.MANUFACTURER.toLowerCase(), "huawei")) {
            String utcTime = SystemUtils.getSystemProperty("ro.vendor.build.date.utc", "");
            String emuiInfo = SystemUtils.getSystemProperty("ro.build.version.emui", "");
            // If either property is empty, the version test is skipped and a matching manufacturer
            // falls through to return true.
            if (!TextUtils.isEmpty(utcTime) && !TextUtils.isEmpty(emuiInfo)) {
                // Takes the first digits-separator-digits run, so "EmotionUI_10.0.0" yields 10.0f,
                // which passes, while "EmotionUI_9.0.1" yields 9.0f, which is below 9.1.
                Pattern pattern = Pattern.compile("\\d+.\\d+");
                Matcher matcher = pattern.matcher(emuiInfo);
                // Stays 0 when nothing matches, so the 9.1 test fails and the device keeps the
                // workaround.
                float emui_float = 0;
                if (matcher.find()) {
                    String version = matcher.group();
                    emui_float = Float.parseFloat(version);
                }
                if (DebugLog.isDebug()) {
                    DebugLog.log("jdoe", "build time:" + Long.parseLong(utcTime) + "  " + emuiInfo + " " +
                            "emui_float:" + emui_float);
                }
                // Both conditions must hold: a newer build on 9.0, or version 10 with an older
                // build time, still returns true.
                if (Long.parseLong(utcTime) > 1576425050
                        && emui_float >= (float) 9.1) {
                    return false;
                }
            }
            return true;
        }
        return false;

    }

    public interface mapScreenShotSaveListener {
    }


}
