/*
 * Maps quality codes, as string keys, to default bitrates in kbps. The table is loaded once from
 * remote JSON config and falls back to a built-in table when the config is empty or unparseable.
 * getBitrate scales the stored value by 1000, and isNeedRecheck only tests whether the stored
 * value is non-zero.
 */
package com.zaltatro.common.utils;

import androidx.annotation.IntRange;

import com.google.gson.Gson;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.fanxing.base.entity.PtcBaseEntity;

import app.realtime.ConfigManager2;

import java.util.HashMap;

/**
 * 默认品质帮助类
 *
 *     码率换算基准值 : 1000
 */
public class DefaultBitrateUtil {
    /**
     * Set once under the class lock by ensureConfigLoaded and never reloaded, so later remote
     * config changes are not seen in this process.
     */
    private static DefaultBitrateConfig bitrateConfig;
    private static final String logTag = "DefaultBitrateUtil";

    /**
     * Built-in table: for example getBitrate(2) finds 320 and returns 320000, while an unlisted
     * code such as 5 returns 0.
     */
    private static DefaultBitrateConfig createDefaultConfig() {
        DefaultBitrateConfig config = new DefaultBitrateConfig();
        config.put("1", 128);
        config.put("2", 320);
        config.put("3", 720);
        config.put("4", 1660);
        config.put("9", 1660);
        config.put("30", 320);
        config.put("33", 3600);
        return config;
    }

    /**
     * Unknown quality codes give 0.
     */
    public static int getBitrate(@IntRange(from = Integer.MIN_VALUE) int quality) {
        DefaultBitrateConfig config = ensureConfigLoaded();
        if (config != null && config.containsKey(String.valueOf(quality))) {
            Integer integer = config.get(String.valueOf(quality));
            return integer * 1000;
        }
        return 0;
    }

    /**
     * Any parse failure is logged and gives null, which makes the caller use the built-in table.
     */
    private static DefaultBitrateConfig loadRemoteConfig() {
        try {
            String config = ConfigManager2.getInstance().getConfigValue(CommonConfigKeys.playQualityDefaultBitrate);
            if (DebugLog.debugEnabled) {
                DebugLog.logDebugPair(logTag, "initDefaultBitrateConfig config： " + config);
            }
            if (!StringUtils2.isEmpty(config)) {
                Gson gson = new Gson();
                return gson.fromJson(config, DefaultBitrateConfig.class);
            }
        } catch (Exception e) {
            DebugLog.logThrowable(e);
        }
        return null;
    }

    /**
     * Double-checked lazy load: after the first call, readers skip the lock and get the same
     * cached instance.
     */
    private static DefaultBitrateConfig ensureConfigLoaded() {
        if (bitrateConfig == null) {
            synchronized (DefaultBitrateUtil.class) {
                if (bitrateConfig == null) {
                    DefaultBitrateConfig confiResult = loadRemoteConfig();
                    if (confiResult == null) {
                        confiResult = createDefaultConfig();
                    }
                    bitrateConfig = confiResult;
                }
                if (DebugLog.debugEnabled) {
                    DebugLog.logDebugPair(logTag, "initDefaultBitrateConfig result： " + bitrateConfig);
                }
            }
        }
        return bitrateConfig;
    }

    /**
     * Takes the key as a string directly. A missing key leaves needBitrate at 0, so the result is
     * false.
     */
    public static boolean isNeedRecheck(String quality) {
        int needBitrate = 0;
        DefaultBitrateConfig config = ensureConfigLoaded();
        if (config != null && config.containsKey(quality)) {
            needBitrate = config.get(quality);
        }
        if (DebugLog.debugEnabled) {
            DebugLog.logDebugPair(logTag, "isNeedRecheck need： " + needBitrate + " when： " + quality);
        }
        return needBitrate != 0;
    }

    /**
     * As a map subclass it lets Gson read a flat JSON object of code-to-integer pairs; toString
     * writes it back as JSON for the debug logs.
     */
    private static class DefaultBitrateConfig extends HashMap<String, Integer> implements PtcBaseEntity {

        @Override
        public String toString() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }
    }
}
