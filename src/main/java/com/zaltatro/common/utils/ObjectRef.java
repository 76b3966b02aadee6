/*
 * Holds download-tuning switches read from a remote JSON config, plus shared static timestamps and
 * counters. getConfig parses the config string on first use into a DownloadOptConfig and caches
 * it. Every gate method reads that cached object, so later changes to the remote value are not
 * seen by this process. The sample gates compare a value from PlayConfigUtil with per-gate
 * thresholds, and the count getters return 0 whenever the first gate is closed.
 */
package com.zaltatro.common.utils;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.zaltatro.android.app.config.KGConfigKeysBase;
import com.zaltatro.common.entity.DownloadOptConfig;

import app.logging.Logger2;
import app.degrade.PlayConfigUtil;
import app.realtime.ConfigManager2;

public class ObjectRef {

    public static volatile long lastCloseTime = 0L;
    public static volatile long lastNextTime = 0L;
    public static volatile long lastStartTime = 0L;
    public static volatile long lastOpenTime = 0L;
    public static volatile long lastAddTime = 0L;

    public static volatile int beginCountCache = 0;
    public static volatile int nextCountCache = 0;

    /**
     * Parsed config; null until the first getConfig call.
     */
    private static volatile DownloadOptConfig config;

    public static int getNextCount() {
        // A closed first gate forces 0 whatever the configured count; getBeginCount below does the
        // same.
        if (!isOpen()) {
            return 0;
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("DownloadOpt", "beginCount:" + getConfig().nextCount);
        }
        return getConfig().nextCount;
    }

    public static int getBeginCount() {
        if (!isOpen()) {
            return 0;
        }

        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("DownloadOpt", "beginCount:" + getConfig().beginCount);
        }
        return getConfig().beginCount;
    }

    @NonNull
    public static DownloadOptConfig getConfig() {
        // A default object is stored before parsing, so an empty value or a parse failure leaves
        // the defaults in place.
        if (config == null) {
            config = new DownloadOptConfig();
            String value = ConfigManager2.getInstance().getString(KGConfigKeysBase.DownloadOptSample);
            if (DebugLog.getReportLogEnabled()){
                Logger2.info("downloadOptConfig", value + "：：：");
            }
            try {
                if (!TextUtils.isEmpty(value)) {
                    config = new Gson().fromJson(value, DownloadOptConfig.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return config;
    }

    /**
     * Any positive value turns the option on, and 0 or below means off; isCloseAddBcOpt and
     * useDirectStart follow the same rule.
     */
    public static boolean isCloseStartState() {
        return getConfig().closeStartState > 0;
    }

    public static boolean isCloseAddBcOpt() {
        return getConfig().closeAddBcOpt > 0;
    }

    public static boolean isOpen() {
        // Strict less-than: with openMid 30, results 0 to 29 open the gate and 30 does not; an
        // openMid of 0 keeps it closed for every non-negative result.
        boolean flag = PlayConfigUtil.INSTANCE.getMidHundredResult() < getConfig().openMid;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("DownloadOpt", "isOpen:" + flag);
        }
        return flag;
    }

    public static boolean isOpen2() {
        boolean flag = PlayConfigUtil.INSTANCE.getMidHundredResult() < getConfig().openMid2;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("DownloadOpt", "isOpen2:" + flag);
        }
        return flag;
    }

    /** A download not asked for by the player may start while the app is in the background: the third sample gate (openMid3). */
    public static boolean canStartInBackground() {
        boolean flag = PlayConfigUtil.INSTANCE.getMidHundredResult() < getConfig().openMid3;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("DownloadOpt", "canStartInBackground:" + flag);
        }
        return flag;
    }

    /** Such a download starts its job directly instead of through the job manager (optGetTask on). */
    public static boolean useDirectStart() {
        return getConfig().optGetTask > 0;
    }
}
