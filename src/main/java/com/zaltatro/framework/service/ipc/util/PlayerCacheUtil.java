/*
 * Supplies the player's next-song cache settings from one static CacheConfig. The config comes
 * from an hourly helper, or else from a JSON string, and falls back to field defaults.
 * isNewCacheOpen reloads the config on every call, so getNetworkCacheLevel and getCacheMode
 * refresh the shared state as a side effect. getPercent, getCdnTime, getP2pTimeoutMs and
 * getPreTracker only read what was loaded last and return fixed values before any load. Each
 * method first lets SwordProxy answer, and the normal body runs when SwordSwitches.switches4 is
 * null or the result is not supported.
 */
package com.zaltatro.framework.service.ipc.util;

import com.google.gson.Gson;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.NetworkUtils;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.zaltatro.framework.service.netplay.bufferstrategy.HourCacheConfigHelper;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;

import app.context2.AppState;

import app.degrade.PlayConfigUtil;

public class PlayerCacheUtil {

    /**
     * Holds the last result of isNewCacheOpen; each call overwrites it before returning it, so it
     * does not carry an answer from one call to the next.
     */
    private static  Boolean newCacheOpen;

    /**
     * Filled by Gson from the remote JSON. Keys missing from the JSON keep the field defaults
     * below. isOpen, isOptClimax and openPreTracker are rollout thresholds: a feature is on only
     * when the threshold is greater than PlayConfigUtil.INSTANCE.getMidHundredResult().
     */
    public static class CacheConfig implements PtcBaseEntity {
        /**
         * Default 0 keeps the new cache off unless the mid-hundred result is negative, because
         * isOpen must be strictly greater than it.
         */
        public int isOpen = 0;
        public int percent = 50;
        /**
         * Levels returned by getNetworkCacheLevel on Wi-Fi (wifi) and on any other network
         * (mobileNet).
         */
        public int wifi = 2;
        public int mobileNet = 1;
        public int cdnTime = 5;
        /**
         * Seconds: getP2pTimeoutMs multiplies by 1000, so the default 30 becomes 30000 ms.
         */
        public int p2pTimeout = 30;
        /**
         * Default 100 turns the climax option on whenever the mid-hundred result is below 100.
         */
        public int isOptClimax = 100;
        /**
         * getPreTracker returns this only while openPreTracker passes the rollout check; otherwise
         * it returns 0.
         */
        public int preTracker = 2;
        public int openPreTracker = 100; //放量

        @Override
        public String toString() {
            return "CacheConfig{" +
                    "isOpen=" + isOpen +
                    ", percent=" + percent +
                    ", wifi=" + wifi +
                    ", mobileNet=" + mobileNet +
                    ", cdnTime=" + cdnTime +
                    ", p2pTimeout=" + p2pTimeout +
                    ", isOptClimax=" + isOptClimax +
                    ", preTracker=" + preTracker +
                    '}';
        }
    }

    /**
     * Shared by all getters; it is null until loadCacheConfig runs its normal body, which always
     * leaves it non-null.
     */
    private static CacheConfig cacheConfig;

    public static int getPercent() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 356735689346082L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }

        // Before any load this returns 30, not the field default 50; after a load whose JSON has
        // no percent key it returns 50.
        return cacheConfig == null ? 30 : cacheConfig.percent;
    }

    public static int getNetworkCacheLevel() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 356731394378785L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }

        // && evaluates left to right, so isNewCacheOpen has already reloaded cacheConfig before
        // this null test.
        if (isNewCacheOpen() && cacheConfig != null) {
            // Example: with the default config this returns 2 on Wi-Fi and 1 on any other network.
            if (NetworkUtils.isWifi(AppState.getContext())) {
                return cacheConfig.wifi;
            }
            return cacheConfig.mobileNet;
        }

        // Level 1 applies whenever the new cache is off, which matches the mobileNet default.
        return 1;
    }

    public static int getCdnTime() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 356739984313379L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }

        // Falls back to 5 before any load, the same as the field default.
        return cacheConfig == null ? 5 : cacheConfig.cdnTime;
    }

    // 正常的 30s，
    public static int getP2pTimeoutMs() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 356744279280676L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }

        // Before any load the result is 30 * 1000 = 30000 ms; the product is an int, so p2pTimeout
        // must stay at or below 2147483 seconds.
        return cacheConfig == null ? 30 * 1000 : cacheConfig.p2pTimeout * 1000;
    }

    public static int getPreTracker() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 356748574247973L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }

        // This method does not load the config itself, so before a load it returns 0. Example:
        // openPreTracker 100 and a mid-hundred result of 37 give 100 > 37, so it returns
        // preTracker (default 2).
        if (cacheConfig != null && cacheConfig.openPreTracker > PlayConfigUtil.INSTANCE.getMidHundredResult()) {
            return cacheConfig.preTracker;
        }

        return 0;
    }

    /**
     * 更新 高潮缓存 逻辑
     */
    public static boolean isOptClimaxOpen() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 356727099411488L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }

        // Loads here on demand, unlike the plain getters, so this check also works when it is the
        // first call.
        if (cacheConfig == null) {
            loadCacheConfig();
        }

        if (cacheConfig == null) {
            return false;
        }

        // The comparison is strict: a threshold equal to the mid-hundred result leaves the option
        // off.
        return cacheConfig.isOptClimax > PlayConfigUtil.INSTANCE.getMidHundredResult();
    }

    /**
     * Builds cacheConfig in tiers and returns it. A non-null hourly config replaces the current
     * value on every call. Otherwise a value already loaded is kept. Otherwise the
     * playNextSongCache JSON is parsed, and if that gives null too, a default CacheConfig is
     * created.
     */
    private static CacheConfig loadCacheConfig() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 356752869215270L);
            if (proxyResult.isSupported) {
                return (CacheConfig) proxyResult.result;
            }
        }

        CacheConfig curConfig = HourCacheConfigHelper.getInstance().getCurrentPreCacheConfig();
        if (curConfig != null) {
            cacheConfig = curConfig;
            if (DebugLog.isDebug) DebugLog.logDebugPair("NetPlayManager", "fetchCurrentPreCacheHourConfig config： " + curConfig);
        }

        // ConfigManager2 is read only while nothing is loaded, so once a value is set, later calls
        // change it only through a non-null hourly config.
        if (cacheConfig == null) {
            try {
                String config = ConfigManager2.getInstance().getString(CommonConfigKeys.playNextSongCache);

                if (DebugLog.isDebug) DebugLog.logDebugPair("NetPlayManager", "initCacheConfig config： " + config);

                // An empty string leaves the config null, which falls through to the defaults
                // below.
                if (StringUtils2.isEmpty(config)) {
                    cacheConfig = null;
                } else {
                    // Gson fills only the keys present. Malformed JSON throws into the catch,
                    // which logs it and leaves cacheConfig null.
                    cacheConfig = (CacheConfig) new Gson().fromJson(config, CacheConfig.class);
                }

            } catch (Exception e) {
                DebugLog.logThrowable(e);
            }
        }

        // Guarantees a non-null result, so callers read fields without further checks.
        if (cacheConfig == null) {
            cacheConfig = new CacheConfig();
        }

        if (DebugLog.isDebug) DebugLog.logDebugPair("NetPlayManager", "initCacheConfig result： " + cacheConfig);

        return cacheConfig;
    }

    /** The player's cache mode: 1 while the new cache is open (isNewCacheOpen), else 0 (KGPlayerManager then schedules no cache check). */
    public static int getCacheMode() {
        return isNewCacheOpen() ? 1 : 0;
    }

    public static boolean isNewCacheOpen() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 356722804443687L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }

        // The start time feeds only the debug log's usedTime, which measures the reload below.
        long start = System.currentTimeMillis();

        // Reloads on every call, so a changed hourly config is picked up each time the flag is
        // asked for.
        loadCacheConfig();

        if(cacheConfig == null)
            return false;

        // Example: isOpen 60 with a mid-hundred result of 25 gives true; with a result of 75 it
        // gives false.
        newCacheOpen = cacheConfig.isOpen > PlayConfigUtil.INSTANCE.getMidHundredResult();

        if (DebugLog.isDebug)
            DebugLog.logDebugPair("NetPlayManager", "isNewCacheOpen： " + newCacheOpen + " usedTime " + (System.currentTimeMillis() - start));

        return newCacheOpen;

    }

}
