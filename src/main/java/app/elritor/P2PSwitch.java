/*
 * Reads P2P download settings from ConfigManager2, each with a fallback default, and logs the
 * value when report logging is on. The two feature flags read a percent and pass it to
 * isPickedByPercent, which places the device in a bucket from its uuid hash, so one device gets a
 * stable answer for a given percent.
 */
package app.elritor;

import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.utils.DebugLog;

import app.realtime.ConfigManager2;

public class P2PSwitch {

    public static int getBlockSizeMB() {
        // The fallbacks passed to the config reads are 2 MB here, 2000 ms for the pre-create
        // duration and 0 ms for the stop cache duration.
        int size = ConfigManager2.getInstance().getInt(KGConfigKeys.ccDataDownloadBlockSizeMb, 2);
        if (DebugLog.getReportLogEnabled()){
            DebugLog.logDebugPair("SvP2PSwitch", "getConfigDownloadBlockSizeMB: ,size=" + size);
        }
        return size;
    }

    public static long getPreCreateDurationMs() {
        long durationMs = ConfigManager2.getInstance().getLong(KGConfigKeys.CC_DATA_P2P_PRECREATE_DURATION, 2000L);
        if (DebugLog.getReportLogEnabled()){
            DebugLog.logDebugPair("SvP2PSwitch", "getPreCreateNextVideoDurationMs: ,durationMs=" + durationMs);
        }
        return durationMs;
    }

    public static long getStopMinCacheDurationMs() {
        long durationMs = ConfigManager2.getInstance().getLong(KGConfigKeys.CC_DATA_STOP_P2P_CACHE_DURATION, 0L);
        if (DebugLog.getReportLogEnabled()){
            DebugLog.logDebugPair("SvP2PSwitch", "getStopP2PMinCacheDurationMs: ,durationMs=" + durationMs);
        }
        return durationMs;
    }

    /**
     * With this fallback of 100, both flags are on for every device, since a percent of 100 or
     * more always selects.
     */
    private static int defaultPercent = 100;
    public static boolean isCdnShareSeedEnabled() {
        // The integer percent is widened to float; no rounding takes place.
        float percent = ConfigManager2.getInstance().getInt(KGConfigKeys.CC_DATA_CDN_GEN_SEED_PERCENT, defaultPercent);
        boolean picked = isPickedByPercent(percent);
        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("SvP2PSwitch", "isAbleCDNGenerateShareSeed: ,percent=" + percent + ",isPickUpByRandom" + "=" + picked);
        }
        return picked;

    }

    public static boolean isBreakPointDownEnabled() {
        float percent = ConfigManager2.getInstance().getInt(KGConfigKeys.CC_DATA_P2P_BREAK_POINT_PERCENT, defaultPercent);
        boolean picked = isPickedByPercent(percent);

        if (DebugLog.getReportLogEnabled()) {
            DebugLog.logDebugPair("SvP2PSwitch", "isEnableP2PBreakPointDown: ,percent=" + percent + ",isPickUpByRandom" + "=" + picked);
        }
        return picked;
    }

    /**
     * 按 uuid 的哈希值抽样
     */
    private static boolean isPickedByPercent(float precent) {
        // A percent of 0 or less never selects and 100 or more always does; between them the
        // device is picked when the absolute uuid hash modulo 100 is below the percent. For a hash
        // of 1234567 the bucket is 67, so a percent of 70 picks it and 50 does not. A null uuid
        // throws inside the try and yields false after the exception is reported.
        try {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("SystemUtils", "isPicked percent= " + precent);
            }
            if (precent <= 0) {
                DebugLog.logDebugPair("SvP2PSwitch", "app 上报抽样抽样结果：false");
                return false;
            } else if (precent >= 100) {
                DebugLog.logDebugPair("SvP2PSwitch", "app 上报抽样抽样结果：true");
                return true;
            } else {
                float percentInUuid;
                String uuid = CommonSettingPrefs.getInstance().getUuid();
                int hashCode = uuid.hashCode();
                percentInUuid = Math.abs(hashCode) % 100;
                DebugLog.logDebugPair("SvP2PSwitch", "app 上报抽样uuid:" + uuid + " hashCode: " + hashCode + " precentInUuid :" + percentInUuid);
                DebugLog.logDebugPair("SvP2PSwitch", "app 上报抽样网络分发量为:" + precent);
                DebugLog.logDebugPair("SvP2PSwitch", "app 上报抽样抽样结果：" + (percentInUuid < precent));
                return percentInUuid < precent;
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
            return false;
        }
    }
}
