/*
 * Keeps hour-of-day lookup tables for model cache strategy configs and for player pre-cache
 * configs, both filled from remote config JSON whose keys are comma-separated hour lists. Hour -1
 * acts as the fallback when the requested hour has no entry. A ConfigUpdatedEvent received through
 * EventBus schedules a background refresh that re-reads the three config keys, and getModelConfig
 * also loads its table lazily on first use. Pre-cache lookups are further gated by a percentage
 * taken from the same JSON, and the two second-cache flags are sampled again whenever their config
 * is re-read.
 */
package com.zaltatro.framework.service.netplay.bufferstrategy;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.android.app.config.KGConfigKeys;
import com.zaltatro.common.base.INoProguard;
import app.util4.BackgroundExecutor;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.SampleUtils;
import com.zaltatro.common.utils.SystemUtils;
import com.zaltatro.framework.service.ipc.util.PlayerCacheUtil;
import com.zaltatro.framework.service.netplay.bufferstrategy.base.ModelCacheStrategyConfig;
import com.zaltatro.framework.service.util.PlayerLogger;
import app.degrade.PlayConfigUtil;
import app.realtime.ConfigManager2;
import app.realtime.ConfigUpdatedEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 描述: 根据小时处理对应的缓存策略配置工具类
 */
public class HourCacheConfigHelper {
    private static final HourCacheConfigHelper instance = new HourCacheConfigHelper();
    /**
     * Maps hour to model config and is written only under lock. Parsing adds or replaces entries
     * without clearing, so hours missing from a newer JSON keep their earlier config.
     */
    private final HashMap<Integer, ModelCacheStrategyConfig> hourConfigs = new HashMap<>();
    //只有从config才会产生的播放器缓存配置
    private final HashMap<Integer, PlayerCacheUtil.CacheConfig> preCacheConfigs = new HashMap<>();
    private final Object lock = new Object();
    Gson gson;
    /**
     * Set from the pick_rate entry of the pre-cache JSON; at its default 0, getPreCacheConfig
     * returns null unless getMidHundredResult is negative.
     */
    int preCachePickRate = 0;
    SecondCacheBiPickRate biPickRate = new SecondCacheBiPickRate();
    private boolean configLoaded = false;

    private HourCacheConfigHelper() {
        // Registration happens once, when the eagerly created instance is built at class
        // initialization, so ConfigUpdatedEvent reaches onEventMainThread from then on.
        EventBus.getDefault().register(this);
    }

    public static HourCacheConfigHelper getInstance() {
        return instance;
    }

    /**
     * Gson target for the second-cache rate JSON: the four integer rates are read by field name,
     * and the two boolean flags hold the sampled outcome for this channel.
     */
    public static class SecondCacheBiPickRate implements INoProguard {
        //二次缓存双测渠道比例
        private int gray_pick = 0;
        private int release_pick = 0;
        //二次缓存点列表的双测比例
        private int gray_point_list_bi_pick = 0;
        private int release_point_list_bi_pick = 0;

        boolean isSCBiPick = false;
        boolean isSCPointListBiPick = false;

        public void initConfig(String configJson) {
            if (configJson == null || configJson.isEmpty()) {
                DebugLog.logErrorPair("HourBufferConfigHelper", "SecondCacheBiPickRate config string is null or empty");
                return;
            }
            try {
                Gson gson = new Gson();
                // A JSON literal null gives a null object here, whose field reads throw into the
                // catch below; steps after a failure do not run, so earlier values remain.
                SecondCacheBiPickRate config = gson.fromJson(configJson, SecondCacheBiPickRate.class);
                gray_pick = config.gray_pick;
                release_pick = config.release_pick;
                gray_point_list_bi_pick = config.gray_point_list_bi_pick;
                release_point_list_bi_pick = config.release_point_list_bi_pick;
                // Gray builds use the gray_* rates and all others the release_* rates; both flags
                // are drawn again on every call, so a refresh can flip them.
                boolean isGrayChannel = SystemUtils.isGrayChannel();
                isSCBiPick = SampleUtils.pickSample(isGrayChannel ? gray_pick : release_pick);
                isSCPointListBiPick = SampleUtils.pickSample(isGrayChannel ? gray_point_list_bi_pick : release_point_list_bi_pick);
            } catch (Exception e) {
                DebugLog.logErrorPair("HourBufferConfigHelper", "SecondCacheBiPickRate parse config failed: " + e.getMessage());
            }
        }

        public boolean isSCBiPick() {
            return isSCBiPick;
        }

        public boolean isSCPointListBiPick() {
            return isSCPointListBiPick;
        }
    }

    private void refreshBiPickRateConfig() {
        String configJson = ConfigManager2.getInstance().getString(KGConfigKeys.secondCacheBiPickRate);
        biPickRate.initConfig(configJson);
    }

    public ModelCacheStrategyConfig getCurrentModelConfig() {
        return getModelConfig(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
    }

    public PlayerCacheUtil.CacheConfig getCurrentPreCacheConfig() {
        return getPreCacheConfig(Calendar.getInstance().get(Calendar.HOUR_OF_DAY));
    }

    public ModelCacheStrategyConfig getModelConfig(int hour) {
        if (!configLoaded) {
            refreshPlayBufferConfig();
        }
        // Example: with keys "0,1,2" and "-1" loaded, hour 1 returns the shared 0-2 config and
        // hour 14 falls back to the -1 entry; with no -1 entry the result is null.
        ModelCacheStrategyConfig config = hourConfigs.get(hour);
        if (config == null) {
            synchronized (lock) {
                config = hourConfigs.get(-1);
            }
        }
        PlayerLogger.logSimple("HourBufferConfigHelper", "PlayBufferHourConfig getHourConfig hour:" + hour + " config:" + config);
        return config;
    }

    public PlayerCacheUtil.CacheConfig getPreCacheConfig(int hour) {
        // With a rate of 50, a result of 30 picks and a result of 70 does not. Unlike
        // getModelConfig, this path never triggers a load, so before the first refresh both the
        // rate and the table are empty.
        boolean isBiRate = PlayConfigUtil.instance.getMidHundredResult() < preCachePickRate;
        DebugLog.logDebugPair("HourBufferConfigHelper", "hourPreCachePick_rate :" + preCachePickRate + " isPick:" + isBiRate);
        if (!isBiRate) {
            return null;
        } else {
            PlayerCacheUtil.CacheConfig config = preCacheConfigs.get(hour);
            if (config == null) {
                synchronized (lock) {
                    config = preCacheConfigs.get(-1);
                }
            }
            PlayerLogger.logSimple("HourBufferConfigHelper", "getPreCache hour:" + hour + " config:" + config);
            return config;
        }
    }

    public boolean isBiPick() {
        return biPickRate.isSCBiPick();
    }

    public boolean isPointListBiPick() {
        return biPickRate.isSCPointListBiPick();
    }

    public void refreshCurrentHourConfig() {
        // Moves the three config reads and parses off the calling thread; each reads its own
        // config key and catches its own parse errors, so one empty or bad value does not stop the
        // others.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                refreshPlayBufferConfig();
                refreshPreCacheConfig();
                refreshBiPickRateConfig();
            }
        });
    }

    public void refreshPlayBufferConfig() {
        String playBufferConfig = ConfigManager2.getInstance().getString(KGConfigKeys.modelCacheStrategy);
        parsePlayBufferConfig(playBufferConfig);
        // Set after parsing whatever its outcome, so an empty or unparsable string still ends the
        // lazy loading in getModelConfig.
        configLoaded = true;
        DebugLog.logErrorPair("HourBufferConfigHelper", "PlayBufferHourConfig refreshCurrentPlayBufferHourConfig config:" + playBufferConfig);
    }

    public void parsePlayBufferConfig(String jsonString) {
        if (jsonString == null || jsonString.isEmpty()) {
            DebugLog.logErrorPair("HourBufferConfigHelper", "PlayBufferHourConfig-> JSON string is null or empty.");
            return;
        }
        try {
            if (gson == null) {
                gson = new Gson();
            }
            // The anonymous TypeToken subclass keeps the generic map type at runtime, so Gson
            // builds ModelCacheStrategyConfig values rather than plain maps.
            Type configMapType = new TypeToken<Map<String, ModelCacheStrategyConfig>>() {
            }.getType();
            Map<String, ModelCacheStrategyConfig> rawConfigMap = gson.fromJson(jsonString, configMapType);

            synchronized (lock) {
                for (Map.Entry<String, ModelCacheStrategyConfig> entry : rawConfigMap.entrySet()) {
                    String hourKey = entry.getKey();
                    ModelCacheStrategyConfig config = entry.getValue();
                    // Each key may list several hours: "8, 9,x" maps 8 and 9 to the same config
                    // object after trimming and logs x as invalid. A JSON null at the top level
                    // makes rawConfigMap null and lands in the generic catch.
                    for (String hourSegment : hourKey.split(",")) {
                        try {
                            int hour = Integer.parseInt(hourSegment.trim());
                            hourConfigs.put(hour, config);
                        } catch (NumberFormatException e) {
                            DebugLog.logWarning("HourBufferConfigHelper", "PlayBufferHourConfig-> Invalid hour format in key: " + hourSegment + " from key: " + hourKey);
                        }
                    }
                }
            }

        } catch (JsonSyntaxException e) {
            DebugLog.logErrorPair("HourBufferConfigHelper", "PlayBufferHourConfig-> Failed to parse JSON: " + e.getMessage());
        } catch (Exception e) {
            DebugLog.logErrorPair("HourBufferConfigHelper", "PlayBufferHourConfig-> An unexpected error occurred: " + e.getMessage());
        }
    }

    public void refreshPreCacheConfig() {
        String preCacheConfig = ConfigManager2.getInstance().getString(KGConfigKeys.nextSongCache);
        parsePreCacheConfig(preCacheConfig);
        DebugLog.logErrorPair("HourBufferConfigHelper", "PreCacheHourConfig refreshCurrentPreCacheHourConfig config:" + preCacheConfig);
    }

    public void parsePreCacheConfig(String jsonString) {

        if (jsonString == null || jsonString.isEmpty()) {
            DebugLog.logErrorPair("HourBufferConfigHelper", "PreCacheHourConfig JSON string is null or empty.");
            return;
        }

        try {
            if (gson == null) {
                gson = new Gson();
            }

            Type configMapType = new TypeToken<Map<String, PlayerCacheUtil.CacheConfig>>() {
            }.getType();
            Map<String, PlayerCacheUtil.CacheConfig> rawConfigMap = gson.fromJson(jsonString, configMapType);
            synchronized (lock) {
                for (Map.Entry<String, PlayerCacheUtil.CacheConfig> entry : rawConfigMap.entrySet()) {
                    String hourKey = entry.getKey();
                    // The reserved pick_rate key is read as a CacheConfig, and only its percent
                    // field is kept; a null value there throws into the outer catch, skipping the
                    // entries not yet processed.
                    if ("pick_rate".equals(hourKey)) {
                        preCachePickRate = entry.getValue().percent;
                    } else {
                        PlayerCacheUtil.CacheConfig config = entry.getValue();
                        for (String hourSegment : hourKey.split(",")) {
                            try {
                                //包含-1的则是全局配置，这里只负责解析
                                int hour = Integer.parseInt(hourSegment.trim());
                                // Segments are split and trimmed as in parsePlayBufferConfig;
                                // getPreCacheConfig reads the -1 entry when the requested hour is
                                // missing.
                                preCacheConfigs.put(hour, config);
                            } catch (Exception e) {
                                DebugLog.logWarning("HourBufferConfigHelper", "PreCacheHourConfig -> Invalid hour format in key: " + hourSegment + " from key: " + hourKey);
                            }
                        }
                    }
                }
            }
        } catch (JsonSyntaxException e) {
            DebugLog.logErrorPair("HourBufferConfigHelper", "PreCacheHourConfig -> Failed to parse JSON: " + e.getMessage());
        } catch (Exception e) {
            DebugLog.logErrorPair("HourBufferConfigHelper", "PreCacheHourConfig -> An unexpected error occurred: " + e.getMessage());
        }
    }

    /**
     * The BACKGROUND mode has EventBus deliver this off the main thread despite the method name;
     * refreshCurrentHourConfig then hands the work to BackgroundExecutor.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onEventMainThread(ConfigUpdatedEvent configUpdatedEvent) {
        DebugLog.logErrorPair("HourBufferConfigHelper", "UpdateConfigEvent->refreshCurrentHourConfig");
        refreshCurrentHourConfig();
    }
}
