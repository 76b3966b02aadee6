/*
 * Holds playlist transition settings in one static Config, parsed once from the ConfigManager2
 * string under listen.play.seamless.cross_fade_time and otherwise filled with field defaults.
 * Every getter loads on demand through loadConfig, which reads ConfigManager2 only while config is
 * null, so the first load stays for the life of the process. getFadeMs picks one of three fade
 * lengths by PreDecodePlayUtil.playListSeamMode. isPlayListOpen tests a separate switch and
 * Config.open against PlayConfigUtil's mid-thousand result and caches the answer. Each method
 * first lets SwordProxy supply the result when SwordSwitches.switches4 is set.
 */
package com.zaltatro.framework.service.ipc.util;

import com.google.gson.Gson;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;
import com.zaltatro.framework.service.util.PreDecodePlayUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.realtime.ConfigManager2;

import app.degrade.PlayConfigUtil;

public class SeamlessConfig {

    /**
     * Caches the first computed answer of isPlayListOpen; once non-null it is returned on every
     * later call, because this class never resets it.
     */
    private static Boolean playListOpen;

    public static class Config implements PtcBaseEntity {
        // 对比这个值，大于 开
        public int open = 1000;
        /**
         * Fade lengths in milliseconds that getFadeMs returns for seam modes 1, 2 and 3:
         * smartFadeMs, crossFadeMs and seamlessFadeMs.
         */
        public int smartFadeMs = 0;
        public int crossFadeMs = 6000;
        // 1秒
        public int seamlessFadeMs = 1000;
        public int maxDJFile = 200;
        /**
         * These fields and the skip fields below have no getter of their own; callers reach them
         * through getConfig.
         */
        public int draneRaMinTime = 3000;
        public int fakeAnimTime = 3000;

        public int skipMaxStartTime = 5000;
        public int skipMaxEndTime = 10000;
        public int skipMuteDb = -30;
        public int skipMutePcm = 100;
        public int skipMuteType = 0;

        @Override
        public String toString() {
            return "Config{" +
                    "open=" + open +
                    ", smartFadeMs=" + smartFadeMs +
                    ", crossFadeMs=" + crossFadeMs +
                    ", seamlessFadeMs=" + seamlessFadeMs +
                    ", maxDJFile=" + maxDJFile +
                    ", draneRaMinTime=" + draneRaMinTime +
                    ", fakeAnimTime=" + fakeAnimTime +
                    ", skipMaxStartTime=" + skipMaxStartTime +
                    ", skipMaxEndTime=" + skipMaxEndTime +
                    ", skipMuteDb=" + skipMuteDb +
                    ", skipMutePcm=" + skipMutePcm +
                    ", skipMuteType=" + skipMuteType +
                    '}';
        }
    }

    /**
     * Null until the first load; after that, loadConfig's normal body always sets it, either to
     * the parsed JSON or to a default Config.
     */
    private static Config config;

    public static Config getConfig() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 356692739672608L);
            if (proxyResult.isSupported) {
                return (Config) proxyResult.result;
            }
        }

        // Loads on first access; later calls return the same instance.
        if (config == null) {
            loadConfig();
        }
        return config;
    }

    public static int getCrossFadeMs() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 356701329607202L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }

        // Same on-demand pattern as getConfig: once loadConfig's normal body has run, config is
        // non-null, so the field read below does not meet null.
        if (config == null) {
            loadConfig();
        }

        return config.crossFadeMs;

    }

    public static int getMaxDJFile() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 356709919541796L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }

        if (config == null) {
            loadConfig();
        }
        return config.maxDJFile;
    }

    public static int getSeamlessFadeMs() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 356705624574499L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }

        if (config == null) {
            loadConfig();
        }

        return config.seamlessFadeMs;

    }

    public static int getSmartFadeMs() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 356697034639905L);
            if (proxyResult.isSupported) {
                return (Integer) proxyResult.result;
            }
        }

        if (config == null) {
            loadConfig();
        }

        return config.smartFadeMs;

    }

    public static long getFadeMs() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 356718509476390L);
            if (proxyResult.isSupported) {
                return (Long) proxyResult.result;
            }
        }

        // Example: mode 2 returns crossFadeMs (6000 by default), mode 3 returns 1000, and mode 1
        // returns 0 by default.
        switch (PreDecodePlayUtil.playListSeamMode) {
            case 1:
                return getSmartFadeMs();
            case 2:
                return getCrossFadeMs();

            case 3:

                return getSeamlessFadeMs();

        }

        // Any other mode, including 0, falls back to 6000 ms without loading the config.
        return 6000;
    }

    private static Config loadConfig() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 356714214509093L);
            if (proxyResult.isSupported) {
                return (Config) proxyResult.result;
            }
        }

        // ConfigManager2 is read only while nothing is loaded, so once config is set, later
        // changes to that key have no effect.
        if (config == null) {

            try {
                String configStr = ConfigManager2.getInstance().getString(new ConfigKey("listen.play.seamless.cross_fade_time"));

                if (DebugLog.isDebug)
                    DebugLog.logDebugPair("KGPlayManager", "initCacheConfig config： " + configStr);

                // An empty string keeps config null and falls through to the default below. Gson
                // fills only the keys present, and a parse error is caught, logged, and also ends
                // in the default.
                if (StringUtils2.isEmpty(configStr)) {
                    config = null;
                } else {
                    config = (SeamlessConfig.Config) new Gson().fromJson(configStr, SeamlessConfig.Config.class);
                }
            } catch (Exception e) {

                DebugLog.logThrowable(e);

            }

        }

        // Ensures every getter can dereference config.
        if (config == null) {
            config = new SeamlessConfig.Config();
        }

        if (DebugLog.isDebug) DebugLog.logDebugPair("KGPlayManager", "initConfig result： " + config);

        return config;

    }

    public static boolean isPlayListOpen() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(null, 356688444704807L);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
        }

        // Returns the cached answer, so the rollout decision is made once per process.
        if (playListOpen != null) {
            return playListOpen;
        }

        // Called unconditionally, but it reads ConfigManager2 only while config is still null.
        loadConfig();

        if (config == null) {
            return false;
        }

        int midThousandEndResult = PlayConfigUtil.INSTANCE.getMidThousandResult();
        // onlineConfig is true when the integer at listen.special.auto_mix_switch (0 if absent)
        // exceeds the mid-thousand result.
        boolean onlineConfig = midThousandEndResult < ConfigManager2.getInstance().getInt(new ConfigKey("listen.special.auto_mix_switch"), 0);

        if (DebugLog.isDebug)
            DebugLog.logDebugPair("KGPlayManager", "isPlayListOpen: " + onlineConfig + ", midThousandEndResult:" + midThousandEndResult);

        // Either source can turn the feature on. Example: switch 0, open 1000 and a mid-thousand
        // result of 412 give false || 412 < 1000, which is true, and that value is stored in
        // playListOpen.
        return playListOpen = onlineConfig || midThousandEndResult < config.open;
    }

}
