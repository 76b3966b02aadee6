/*
 * Turns remote player settings into the flags and numbers the player reads. The settings arrive as
 * JSON maps and comma lists through ConfigManager2 and cover second-buffer settings (kept apart
 * for audiobooks and other audio), per-quality head seconds, download-speed tiers for sizing first
 * buffers, seamless-play switches and the hours that count as off-peak for the CDN.
 * isCdnPeakUsagePeriod is the hourly refresh point: the first call in a new hour reloads head
 * seconds, first-buffer and second-buffer settings, then recomputes both peak flags, and
 * getQualityHeadSeconds passes through it. Seamless settings are read lazily by readSeamlessConfig
 * behind rate fields that start at -1, while second-buffer settings reload only while their
 * cacheType is negative. Most state lives in static fields shared by the lazily built singleton,
 * and calcCdnUseRatio maps a play position to byte offsets and sums chunk ranges by source into a
 * statistics string.
 */
package com.zaltatro.framework.service.player;

import app.audio.precache.NetPlayCacheManager;
import app.degrade.PlayConfigUtil;
import app.context2.AppState;
import app.realtime.ConfigManager2;
import app.account2.UserSession;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.IntRange;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltatro.common.config.CommonConfigKeys;
import com.zaltatro.common.config.ConfigKey;
import com.zaltatro.common.player.kugouplayer.AudioTypeInfo;
import com.zaltatro.common.setting.CommonSettingPrefs;
import com.zaltatro.common.setting.DefaultPrefs;
import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.common.utils.StringUtils2;
import com.zaltatro.framework.valrenix.audiobook.AudiobookPayUtils;
import com.zaltatro.framework.service.entity.KGTalleRel;
import com.zaltatro.framework.service.ipc.util.SeamlessConfig;
import com.zaltatro.framework.service.netplay.PlayBufferCacheManager;
import com.zaltatro.framework.service.util.PlayerLogger;
import com.zaltatro.framework.setting.operator.PlaylistSeamlessPrefs;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class KGPlayerCacheUtil {
    /**
     * Read from the songHdDownloadHeadSeconds config as an int, 0 when absent, on each hourly
     * reload in isCdnPeakUsagePeriod.
     */
    public static int peakHour = -1;
    /**
     * Hour of day (0 to 23) at the last reload. Starting at -1 makes the very first
     * isCdnPeakUsagePeriod call reload, since no real hour equals -1.
     */
    private int lastHour = -1;
    /**
     * Maps a file quality, written as a decimal string such as "4", to head seconds for
     * non-audiobook audio. parseQualityHeadSeconds clears and refills it only when the config
     * string is non-empty, so an empty config keeps the old entries.
     */
    private static HashMap<String, Integer> normalHeadSeconds = new HashMap<>();
    /**
     * Same mapping for audiobooks, filled from the bookQualityDownloadHeadSeconds config.
     */
    private static HashMap<String, Integer> bookHeadSeconds = new HashMap<>();
    /**
     * True only when the last song config had "enable" set to 1; while it is false,
     * getQualityHeadSeconds ignores normalHeadSeconds even if entries remain.
     */
    public static boolean normalHeadSecondsEnabled = false;
    /**
     * Audiobook counterpart of normalHeadSecondsEnabled, taken from the book config's "enable"
     * key.
     */
    public static boolean bookHeadSecondsEnabled = false;

    /**
     * Starts true and is reset to true on every hourly reload. It is set false only when the
     * current hour appears in the songNonCdnPeakUsagePeriod list, so a missing or unparsable list
     * makes every hour count as peak.
     */
    public static boolean isCdnPeakUsagePeriod = true;
    /**
     * Audiobook counterpart, driven by the bookNonCdnPeakUsagePeriod list.
     */
    public static boolean isBookCdnPeakUsagePeriod = true;

    /**
     * One parsed set of second-buffer settings. A negative cacheType marks it as not yet loaded
     * and makes updateSecondBufferOptimize parse the config again; once cacheType is zero or more
     * the object is no longer refreshed, so later config changes do not reach it.
     */
    public static class SecondBufferConfig {
        public int cacheType = -1;
        /**
         * alarmMs and maxMs are added to the play position in calcCdnUseRatio to find downLimit;
         * the other timing fields are only passed out through getSecondBufferConfigs.
         */
        public int alarmMs = 0;
        public int maxMs = 0;
        public int slackMs = 0;
        public int fastMs = 0;
        public int fastAllMs = 0;
        /**
         * 1 switches the optimization off during peak hours and 2 switches it off outside them;
         * any other value ignores the peak flag in isOpenSecondBufferOptimize.
         */
        public int cdn = 0;
        /**
         * Lower bound of the rollout range. A bucket from 0 to 99 must lie in [openRateStart,
         * openRate], both ends included, for cacheType to survive.
         */
        public int openRateStart = 0;
        /**
         * Upper bound of the rollout range: 0 or less switches the feature off, and 100 or more
         * skips the bucket check and keeps cacheType as parsed.
         */
        public int openRate = 0;
        /**
         * hasNextCache returns true when either nextCache or openNextCache is above 0.
         */
        public int nextCache = 0;
        public int openNextCache = 0;
        /**
         * Any value above 0 makes isCdnReportEnabled return true.
         */
        public int cdnReport = 0;
        /**
         * Comma list of audio types matched exactly against getAudioType(); null counts as
         * matching every type.
         */
        public String nonAudioType = null;
        /**
         * Comma list of file qualities the optimization applies to; null applies it to every
         * quality.
         */
        public String quality = null;
    }

    /**
     * Five thresholds from keys sp3 to sp7, each config value multiplied by 1000, checked from
     * index 0 downward as ever lower tiers; a key missing from the config leaves its slot at 0.
     * The field is null until a non-empty config has been parsed, and it is replaced as a whole
     * array so readers never see a half-filled one.
     */
    private static long[] speedThresholds;
    /**
     * Each flag changes only when its key is present, becoming true for value 1 and false for
     * anything else; a key absent from a later config keeps the previous value.
     */
    public static boolean openLocal, recordDS, openNet;//是否开启读低速命中缓存（本地，datasource）
    /**
     * Set by getInstance; a direct read of this public field may still see null.
     */
    public static KGPlayerCacheUtil instance;
    /**
     * Second-buffer settings for non-audiobook audio; the object stays the same while its fields
     * are filled in place.
     */
    private final SecondBufferConfig normalConfig = new SecondBufferConfig();
    /**
     * Second-buffer settings for audiobooks, chosen wherever AudiobookPayUtils reports an
     * audiobook wrapper.
     */
    private final SecondBufferConfig bookConfig = new SecondBufferConfig();
    /**
     * Set by readSeamlessConfig from the openQualityCoreSeamless rate compared with the
     * mid-hundred result.
     */
    private boolean isOpenQualitySeamlessCoreWay = false;
    /**
     * Set by readSeamlessConfig from the showQualitySeamless rate; read by isShowQualitySeamless
     * and isQualitySeamlessSupported.
     */
    private boolean isShowQualitySeamless = false;
    /**
     * Captured once when the singleton is built, then passed to NetPlayCacheManager.getInstance in
     * setHDFirstBufferOptimize.
     */
    private Context context = AppState.getContext();

    private static boolean seamlessEnabledFlag = false;

    // 无缝播放开关
    private static boolean openSeamlessPlayer = false;

    // 预加载开关
    private static boolean openPreload = false;

    // 设置界面是否展示无缝切歌开关
    private static boolean showSeamlessSetting = false;

    // 淡入淡出开关
    private static boolean openFadeInFadeOut = false;

    // 云控初始化值
    private static int openShowRate = -1;
    /**
     * Rates from the playerSeamlessplay config, where -1 means not read or key absent.
     * readSeamlessConfig turns each rate into a flag by testing rate > midEndResult: with a mid
     * result of 30, a rate of 50 gives true and a rate of 30 gives false.
     */
    private static int openFadeOutRate = -1;
    /**
     * Also the guard of readSeamlessConfig: once it is 0 or more the config is not read again. An
     * empty or failing config sets it to 0 for that reason.
     */
    private static int openSeamlessRate = -1;
    private static int openPreloadRate = -1;
    private static int openQualitySeamlessRate = -1;
    private static int openQualityCoreSeamlessRate = -1;

    // 无缝切歌静音参数
    private static int skipMaxMuteStartTimeMs = -1;
    /**
     * Mute-skip and fade values, handed out unchanged by getSeamlessConfigs at indexes 3 to 10.
     * These defaults stay when the config lacks a key, and an empty config sets the start, end and
     * fade times to 0.
     */
    private static int skipMaxMuteEndTimeMs = -1;
    private static int skipMuteDbThreshold = 0;
    private static int skipMutePcmThreshold = -1;
    private static int skipMuteCalcType = 0;
    private static int fadeInMs = 0;
    private static int fadeOutMs = -1;
    private static int nextPlayAdvanceMs = 0;

    // 音质无缝
    private int qualitySeamSeekTime = 600;
    /**
     * Remote quality-seamless switch; isQualitySeamlessEnabled also requires the user's
     * quality-seamless setting.
     */
    private static boolean isOpenQualitySeamless = false;
    /**
     * Rate from the showQualitySeamless key, compared with the mid-hundred result to set
     * isShowQualitySeamless.
     */
    private static int showQualitySeamlessRate = -1;


    /**
     * Builds the singleton on first use. The second null check inside the lock stops a thread that
     * waited on the lock from replacing an instance another thread has just made.
     */
    public static KGPlayerCacheUtil getInstance() {
        if (instance == null) {
            synchronized (KGPlayerCacheUtil.class) {
                if (instance == null) {
                    instance = new KGPlayerCacheUtil();
                }
            }
        }
        return instance;
    }

    // 逗号分隔的配置中是否包含 item
    private boolean containsItem(String config, String item) {
        // Exact, case-sensitive match of item against each comma piece, without trimming. "2,4"
        // contains "4", but "2, 4" does not, because its second piece is " 4". Callers must pass a
        // non-null config.
        String[] split = config.split(",");
        for (String split1 : split) {
            if (TextUtils.equals(split1, item)) return true;
        }
        return false;
    }

    /**
     * Reads the audioPlayerHdFirstBufferOptimize JSON map of ints. An empty config changes
     * nothing, so speedThresholds stays null until some config has been seen, and
     * setHDFirstBufferOptimize keeps failing until then. Example:
     * {"openNet":1,"recordDS":1,"sp3":800} sets both flags and gives thresholds [800000,0,0,0,0].
     */
    private void loadHdFirstBufferConfig() {
        String configStr = ConfigManager2.getInstance().getConfig(CommonConfigKeys.audioPlayerHdFirstBufferOptimize);
        if (StringUtils2.isEmpty(configStr)) {
            if (DebugLog.flag4Enabled) {
            }
        }
        // Filled locally and published only after the loop, so a key missing from the config
        // leaves its slot at 0 rather than the old value.
        long[] tempSpeedThresholds2 = new long[5];
        if (!StringUtils2.isEmpty(configStr)) {
            Map<String, Integer> ret = new Gson().fromJson(configStr, new TypeToken<Map<String, Integer>>() {
            }.getType());
            Iterator<String> ite = ret.keySet().iterator();
            while (ite.hasNext()) {
                String key = ite.next();
                if (key == null) continue;
                if (key.equalsIgnoreCase("openLocal") && ret.get(key) != null) {
                    int value = ret.get(key);
                    openLocal = value == 1;
                } else if (key.equalsIgnoreCase("recordDS") && ret.get(key) != null) {
                    int value = ret.get(key);
                    recordDS = value == 1;
                } else if (key.equalsIgnoreCase("openNet") && ret.get(key) != null) {
                    int value = ret.get(key);
                    openNet = value == 1;
                } else if (key.equalsIgnoreCase("sp3") && ret.get(key) != null) {
                    tempSpeedThresholds2[0] = 1000 * (int) ret.get(key);
                } else if (key.equalsIgnoreCase("sp4") && ret.get(key) != null) {
                    tempSpeedThresholds2[1] = 1000 * (int) ret.get(key);
                } else if (key.equalsIgnoreCase("sp5") && ret.get(key) != null) {
                    tempSpeedThresholds2[2] = 1000 * (int) ret.get(key);
                } else if (key.equalsIgnoreCase("sp6") && ret.get(key) != null) {
                    tempSpeedThresholds2[3] = 1000 * (int) ret.get(key);
                } else if (key.equalsIgnoreCase("sp7") && ret.get(key) != null) {
                    tempSpeedThresholds2[4] = 1000 * (int) ret.get(key);
                }
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGPlayerCacheUtil", "setHDFirstBufferOptimize config openLocal:" + openLocal + ",recordDS:" + recordDS + ",openNet:" + openNet + ",downloadspeed:[" + tempSpeedThresholds2[0] + "," + tempSpeedThresholds2[1] + "," + tempSpeedThresholds2[2] + "," + tempSpeedThresholds2[3] + "," + tempSpeedThresholds2[4] + "]");
            }
            speedThresholds = tempSpeedThresholds2;

            // Tells NetPlayCacheManager whether to record download speeds;
            // setHDFirstBufferOptimize requires recordDS and reads the samples back through
            // copyDownSpeeds.
            NetPlayCacheManager.setSpeedStatEnabled(recordDS);

        }
    }

    /**
     * Fills newConfig from the JSON map at configKey, where every value is a string, then applies
     * the rollout gate that may force cacheType to 0. It does nothing once cacheType is 0 or more,
     * so each object is parsed only until it gets a non-negative type. The finally block logs the
     * result even when parsing threw.
     */
    private void updateSecondBufferOptimize(ConfigKey configKey, SecondBufferConfig newConfig, boolean isBookSong) {
        if (newConfig == null || configKey == null) return;
        if (newConfig.cacheType < 0) {
            try {
                String configStr = ConfigManager2.getInstance().getConfig(configKey);
                if (StringUtils2.isEmpty(configStr)) {
                    // An empty config switches the feature off; cdn, openNextCache and
                    // nonAudioType are not reset here and keep their current values.
                    newConfig.cacheType = 0;
                    newConfig.alarmMs = 0;
                    newConfig.maxMs = 0;
                    newConfig.slackMs = 0;
                    newConfig.fastMs = 0;
                    newConfig.fastAllMs = 0;
                    newConfig.openRate = 0;
                    newConfig.openRateStart = 0;
                    newConfig.nextCache = 0;
                    newConfig.cdnReport = 0;
                    newConfig.quality = null;
                } else {
                    Map<String, String> ret = new Gson().fromJson(configStr, new TypeToken<Map<String, String>>() {
                    }.getType());
                    Iterator<String> ite = ret.keySet().iterator();
                    while (ite.hasNext()) {
                        String key = ite.next();
                        if (key == null) continue;
                        // Each key is parsed in its own try, so a bad number such as "abc" for
                        // maxMs leaves only maxMs unchanged while the other keys still apply.
                        try {
                            if (key.equalsIgnoreCase("type") && ret.get(key) != null) {
                                String value = ret.get(key);
                                int intValue = Integer.parseInt(value);
                                newConfig.cacheType = intValue;
                            } else if (key.equalsIgnoreCase("alarmMs") && ret.get(key) != null) {
                                String value = ret.get(key);
                                int intValue = Integer.parseInt(value);
                                newConfig.alarmMs = intValue;
                            } else if (key.equalsIgnoreCase("maxMs") && ret.get(key) != null) {
                                String value = ret.get(key);
                                int intValue = Integer.parseInt(value);
                                newConfig.maxMs = intValue;
                            } else if (key.equalsIgnoreCase("slackMs") && ret.get(key) != null) {
                                String value = ret.get(key);
                                int intValue = Integer.parseInt(value);
                                newConfig.slackMs = intValue;
                            } else if (key.equalsIgnoreCase("fastMs") && ret.get(key) != null) {
                                String value = ret.get(key);
                                int intValue = Integer.parseInt(value);
                                newConfig.fastMs = intValue;
                            } else if (key.equalsIgnoreCase("fastAllMs") && ret.get(key) != null) {
                                String value = ret.get(key);
                                int intValue = Integer.parseInt(value);
                                newConfig.fastAllMs = intValue;
                            } else if (key.equalsIgnoreCase("openRate") && ret.get(key) != null) {
                                String value = ret.get(key);
                                int intValue = Integer.parseInt(value);
                                newConfig.openRate = intValue;
                            } else if (key.equalsIgnoreCase("openRateStart") && ret.get(key) != null) {
                                String value = ret.get(key);
                                int intValue = Integer.parseInt(value);
                                newConfig.openRateStart = intValue;
                            } else if (key.equalsIgnoreCase("quality") && ret.get(key) != null) {
                                newConfig.quality = ret.get(key);
                            } else if (key.equalsIgnoreCase("cdn") && ret.get(key) != null) {
                                String value = ret.get(key);
                                int intValue = Integer.parseInt(value);
                                newConfig.cdn = intValue;
                            } else if (key.equalsIgnoreCase("nextcache") && ret.get(key) != null) {
                                String value = ret.get(key);
                                int intValue = Integer.parseInt(value);
                                newConfig.nextCache = intValue;
                            } else if (key.equalsIgnoreCase("opennextcache") && ret.get(key) != null) {
                                String value = ret.get(key);
                                int intValue = Integer.parseInt(value);
                                newConfig.openNextCache = intValue;
                            } else if (key.equalsIgnoreCase("cdnreport") && ret.get(key) != null) {
                                String value = ret.get(key);
                                int intValue = Integer.parseInt(value);
                                newConfig.cdnReport = intValue;
                            } else if (key.equalsIgnoreCase("nonAudioType") && ret.get(key) != null) {
                                newConfig.nonAudioType = ret.get(key);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    {
                        // Rollout gate. openRate of 0 or less switches the feature off, 100 or
                        // more keeps the parsed cacheType, and values in between keep it only for
                        // a bucket from 0 to 99 that lies inside [openRateStart, openRate].
                        int configOpenRate = newConfig.openRate;
                        if (configOpenRate <= 0) {
                            newConfig.cacheType = 0;
                        } else if (configOpenRate < 100) {
                            // Logged-in users on the normal config are bucketed by user id; the
                            // audiobook config and logged-out users fall back to the device uuid.
                            // Example: id 12345 gives bucket 45, which is kept with range [10, 50]
                            // and cut to 0 with range [10, 40].
                            if (UserSession.isLoggedIn() && !isBookSong) {
                                long userIDLong = UserSession.getUserId() % 100;
                                if (userIDLong > configOpenRate || userIDLong < newConfig.openRateStart) {
                                    newConfig.cacheType = 0;
                                }
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.logDebugPair("KGPlayerCacheUtil", "updateSecondBufferOptimize mSecondBufferOptimizeRate:" + newConfig.openRate + " userIdValue:" + userIDLong);
                                }
                            } else {
                                String uuid = CommonSettingPrefs.getInstance().getUuid();
                                int uuidnumber = 0;
                                if (!TextUtils.isEmpty(uuid)) {
                                    // Bucket from the last two uuid characters read as hex, modulo
                                    // 100: an ending "3f" gives 63, which a range of [0, 50] cuts
                                    // off. A uuid shorter than two characters, or one not ending
                                    // in hex, throws; the outer catch reports it and cacheType
                                    // stays as parsed.
                                    uuidnumber = Integer.parseInt(uuid.substring(uuid.length() - 2), 16) % 100;
                                }
                                if (DebugLog.anyLogEnabled) {
                                    DebugLog.logDebugPair("KGPlayerCacheUtil", "updateSecondBufferOptimize mSecondBufferOptimizeRate:" + newConfig.openRate + " uuidnumber:" + uuidnumber);
                                }
                                if (uuidnumber > configOpenRate || uuidnumber < newConfig.openRateStart) {
                                    newConfig.cacheType = 0;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                DebugLog.reportException(e);
            } finally {
                PlayerLogger.logSimple("KGPlayerCacheUtil", "updateSecondBufferOptimize mSecondBufferOptimizeRate:" + newConfig.openRate + ",isBook:" + isBookSong + ",isCacheType:" + newConfig.cacheType + ",mAlarmBufferMs:" + newConfig.alarmMs + ",mMaxBufferMs:" + newConfig.maxMs + ",mSlackCacheMs:" + newConfig.slackMs + ",mHdFirstBufferFastDownThresholdMs:" + newConfig.fastMs + ",mHdFirstBufferFastAllThresholdMs:" + newConfig.fastAllMs + ",mSecondBufferOptimizeRate:[" + newConfig.openRateStart + "," + newConfig.openRate + "],mNextCache:" + newConfig.nextCache + ",mOpenNextCache:" + newConfig.openNextCache + ",mCdnInfoReport:" + newConfig.cdnReport + ",cdn:" + newConfig.cdn + ",mOpenSecondBufferSongQualityList:" + newConfig.quality);
            }
        }
    }

    /**
     * Normal settings first, then audiobook. Each call does nothing once that object's cacheType
     * is non-negative, so it is cheap to call from every isOpenSecondBufferOptimize.
     */
    private void loadSecondBufferConfig() {
        updateSecondBufferOptimize(CommonConfigKeys.audioPlayerSecondBufferOptimize, normalConfig, false);
        updateSecondBufferOptimize(CommonConfigKeys.bookPlayerSecondBufferOptimize, bookConfig, true);
    }

    /**
     * Re-read on every hourly reload, so head-second changes do reach the player, unlike
     * second-buffer settings once they are loaded.
     */
    private void loadQualityHeadSeconds() {
        normalHeadSecondsEnabled = parseQualityHeadSeconds(CommonConfigKeys.songQualityDownloadHeadSeconds, normalHeadSeconds);
        bookHeadSecondsEnabled = parseQualityHeadSeconds(CommonConfigKeys.bookQualityDownloadHeadSeconds, bookHeadSeconds);
    }

    /**
     * Returns the "enable" flag and fills optionalSeconds with every other key, mapping quality to
     * seconds. Example: {"enable":1,"4":10,"5":20} gives true and the map {4:10, 5:20}; a config
     * without "enable" fills the map but returns false. Any failure returns the enable value
     * reached so far.
     */
    private boolean parseQualityHeadSeconds(ConfigKey configKey, HashMap<String, Integer> optionalSeconds) {
        boolean qualityEnable = false;
        try {
            String configStr = ConfigManager2.getInstance().getConfig(configKey);
            if (StringUtils2.isEmpty(configStr)) {
                if (DebugLog.flag4Enabled) {
                }
            }
            if (DebugLog.anyLogEnabled) {
                PlayerLogger.logSimple("KGPlayerCacheUtil", "updateSongQualityHeadSeconds configStr:" + configStr);
            }
            // The map is cleared only when there is a new config to parse; an empty config keeps
            // the old entries, but the caller gets false.
            if (!StringUtils2.isEmpty(configStr) && optionalSeconds != null) {
                optionalSeconds.clear();
                Map<String, Integer> ret = new Gson().fromJson(configStr, new TypeToken<Map<String, Integer>>() {
                }.getType());
                Iterator<String> ite = ret.keySet().iterator();
                while (ite.hasNext()) {
                    String key = ite.next();
                    if (key == null) continue;
                    try {
                        if (key.equalsIgnoreCase("enable") && ret.get(key) != null) {
                            int value = ret.get(key);
                            if (value == 1) {
                                qualityEnable = true;
                            } else qualityEnable = false;
                        } else if (ret.get(key) != null) {
                            int value = ret.get(key);
                            optionalSeconds.put(key, value);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            return qualityEnable;
        }
        return qualityEnable;
    }

    /**
     * 返回当前音质对应的头部秒数配置；CDN 高峰期或无配置时返回 0。
     */
    public int getQualityHeadSeconds(KGTalleRel wrapper) {
        // Every call passes through isCdnPeakUsagePeriod, which may run the hourly reload first.
        // Off-peak, the quality number is looked up as a string, so quality 4 reads key "4". A
        // missing key, a disabled flag or an empty map each give 0.
        if (isCdnPeakUsagePeriod(wrapper)) {
            return 0;
        } else {
            if (AudiobookPayUtils.isAudiobookWrapper(wrapper)) {
                if (bookHeadSecondsEnabled && bookHeadSeconds.size() > 0) {
                    Integer qualityHeadSeconds = bookHeadSeconds.get(String.valueOf(wrapper.getFileQuality()));

                    if (qualityHeadSeconds != null) {
                        return qualityHeadSeconds;
                    }
                }
            } else {
                if (normalHeadSecondsEnabled && normalHeadSeconds.size() > 0) {
                    Integer qualityHeadSeconds = normalHeadSeconds.get(String.valueOf(wrapper.getFileQuality()));
                    if (qualityHeadSeconds != null) {
                        return qualityHeadSeconds;
                    }
                }
            }

        }
        return 0;
    }

    /**
     * 音质无缝切换时的 seek 提前量（毫秒）。
     */
    public int getQualitySeamSeekTime() {
        // 默认为600。如果开启控制则走控制
        return qualitySeamSeekTime;
    }

    /**
     * Reads the seamless config on first use and returns a fresh array of eleven ints: the
     * switches as 1 or 0, then the raw mute-skip and fade values. With an empty config the last
     * eight values are 0,0,0,-1,0,0,0,0.
     */
    public int[] getSeamlessConfigs() {
        // 顺序：无缝播放开关、预加载开关、淡入淡出开关，之后为静音跳过与淡入淡出参数
        if (openSeamlessRate < 0) {
            readSeamlessConfig();
        }
        return new int[]{
                openSeamlessPlayer ? 1 : 0,
                openPreload ? 1 : 0,
                openFadeInFadeOut ? 1 : 0,
                skipMaxMuteStartTimeMs,
                skipMaxMuteEndTimeMs,
                skipMuteDbThreshold,
                skipMutePcmThreshold,
                skipMuteCalcType,
                fadeInMs,
                fadeOutMs,
                nextPlayAdvanceMs
        };
    }

    /**
     * Returns cacheType, alarmMs, maxMs, fastMs, fastAllMs and slackMs in that order, with slackMs
     * last. Nothing is loaded here: before the first hourly reload or isOpenSecondBufferOptimize
     * call, cacheType is still -1 and the rest are 0. calcCdnUseRatio reads indexes 0 to 2.
     */
    public int[] getSecondBufferConfigs(boolean isBook) {
        SecondBufferConfig config = normalConfig;
        if (isBook) {
            config = bookConfig;
        }
        return new int[]{
                config.cacheType,
                config.alarmMs,
                config.maxMs,
                config.fastMs,
                config.fastAllMs,
                config.slackMs
        };
    }

    /**
     * Reads cdnReport without loading, so it returns false until the matching config has been
     * parsed with a positive value.
     */
    public boolean isCdnReportEnabled(KGTalleRel wrapper) {
        if (AudiobookPayUtils.isAudiobookWrapper(wrapper)) {
            return (bookConfig.cdnReport > 0) ? true : false;
        }
        return (normalConfig.cdnReport > 0) ? true : false;
    }

    /**
     * Reloads remote settings at most once per hour of day, on the first call whose hour differs
     * from lastHour, then answers from the cached flag for audiobook or normal audio. Only the
     * hour is compared, so a next call in the same hour on a later day does not reload. lastHour
     * is updated before loading, so a failure is not retried until the hour changes, and if an
     * earlier loader throws, the peak flags keep their previous values.
     */
    public boolean isCdnPeakUsagePeriod(KGTalleRel wrapper) {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        if (lastHour != hour) {
            lastHour = hour;
            try {
                loadQualityHeadSeconds();
                loadHdFirstBufferConfig();
                loadSecondBufferConfig();
                peakHour = ConfigManager2.getInstance().getInt(CommonConfigKeys.songHdDownloadHeadSeconds, 0);
                {
                    String configStr = ConfigManager2.getInstance().getConfig(CommonConfigKeys.songNonCdnPeakUsagePeriod);
                    if (StringUtils2.isEmpty(configStr)) {
                        if (DebugLog.flag4Enabled) {
                        }
                    }

                    if (DebugLog.anyLogEnabled) {
                        PlayerLogger.logSimple("KGPlayerCacheUtil", "isCDNPeakUsagePeriod configStr = " + configStr + " hour=" + hour);
                    }

                    // The list names off-peak hours: "2,3,4" at hour 3 sets the flag false. Only
                    // the whole string is trimmed, so in "2, 3" the piece " 3" fails
                    // Integer.valueOf and is skipped, and hour 3 stays peak.
                    isCdnPeakUsagePeriod = true;
                    if (!StringUtils2.isEmpty(configStr)) {
                        configStr = configStr.trim();
                        String[] split = configStr.split(",");
                        for (String value : split) {
                            if (value != null) {
                                try {
                                    if ((Integer.valueOf(value).intValue()) == hour) {
                                        isCdnPeakUsagePeriod = false;
                                        break;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
                {
                    String configStr = ConfigManager2.getInstance().getConfig(CommonConfigKeys.bookNonCdnPeakUsagePeriod);
                    if (StringUtils2.isEmpty(configStr)) {
                        if (DebugLog.flag4Enabled) {
                        }
                    }

                    if (DebugLog.anyLogEnabled) {
                        PlayerLogger.logSimple("KGPlayerCacheUtil", "isCDNPeakUsagePeriod configStr = " + configStr + " hour=" + hour);
                    }

                    // Same reset and scan for audiobooks, using the bookNonCdnPeakUsagePeriod
                    // list.
                    isBookCdnPeakUsagePeriod = true;
                    if (!StringUtils2.isEmpty(configStr)) {
                        configStr = configStr.trim();
                        String[] split = configStr.split(",");
                        for (String value : split) {
                            if (value != null) {
                                try {
                                    if ((Integer.valueOf(value).intValue()) == hour) {
                                        isBookCdnPeakUsagePeriod = false;
                                        break;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        boolean isBook = AudiobookPayUtils.isAudiobookWrapper(wrapper);
        if (DebugLog.anyLogEnabled) {
            PlayerLogger.logSimple("KGPlayerCacheUtil", "isCDNPeakUsagePeriod preHour:" + lastHour + ",hour:" + hour + ",isBook:" + isBook + ",isCDNPeakUsagePeriod:" + isCdnPeakUsagePeriod + ",mIsBookCDNPeakUsagePeriod:" + isBookCdnPeakUsagePeriod);
        }
        if (isBook) {
            return isBookCdnPeakUsagePeriod;
        }
        return isCdnPeakUsagePeriod;

    }

    /**
     * True if any remote seamless switch or the playlist seamless setting is on. The guard tests
     * openPreloadRate, but readSeamlessConfig itself returns at once when openSeamlessRate is
     * non-negative, so an extra call costs only that check.
     */
    public boolean isSeamlessPlayerEnabled() {
        if (openPreloadRate < 0) {
            readSeamlessConfig();
        }
        return showSeamlessSetting || openSeamlessPlayer || openPreload || SeamlessConfig.isPlayListOpen();
    }

    /**
     * Requires both the remote switch and the user's quality-seamless preference.
     */
    public boolean isQualitySeamlessEnabled() {
        if (openPreloadRate < 0) {
            readSeamlessConfig();
        }
        return isOpenQualitySeamless && DefaultPrefs.getInstance().isQualitySeamlessPlayOn();
    }

    /** Quality seamless play is offered on this device (remote config shows it). */
    public boolean isQualitySeamlessSupported() {
        return isShowQualitySeamless();
    }

    /** Seamless play is offered at all (any of the remote seamless switches is on). */
    public boolean isSeamlessSupported() {
        return isSeamlessPlayerEnabled();
    }

    /** Seamless play starts on for a user who never set it when the remote seamless switch is on. */
    public boolean isSeamlessDefaultEnabled() {
        return isOpenSeamlessPlayer();
    }

    /** Normal (same quality) seamless play by the remote switch. */
    public boolean isNormalSeamlessOpen() {
        return isOpenSeamlessPlayer();
    }

    /** Normal seamless play by the user's setting. */
    public boolean isNormalSeamlessAllowed() {
        return DefaultPrefs.getInstance().isSeamlessPlayOn();
    }

    /** Preloading the next song by the remote switch. */
    public boolean isNormalPreloadOpen() {
        if (openPreloadRate < 0) {
            readSeamlessConfig();
        }
        return openPreload;
    }

    /**
     * Loads the seamless config if needed and returns the core-way flag, which readSeamlessConfig
     * stores on the instance rather than in a static field.
     */
    public boolean isOpenQualitySeamlessCoreWay(){
        if (openPreloadRate < 0) {
            readSeamlessConfig();
        }
        return isOpenQualitySeamlessCoreWay;
    }

    /**
     * Decides per wrapper whether the second-buffer optimization runs, starting from the audiobook
     * or normal config and letting later checks only switch it off. step collects bits for the
     * log: 0x01 quality matched, 0x02 off at peak with cdn 1, 0x04 off outside peak with cdn 2,
     * 0x08 audio type excluded, 0x10 playlist seamless on. Example: a listed quality with
     * cacheType 2 and cdn 1 during peak returns false with step 0x03.
     */
    public boolean isOpenSecondBufferOptimize(KGTalleRel wrapper) {
        if (wrapper == null) return false;
        int quality = wrapper.getFileQuality();
        // Loads the second-buffer config while its cacheType is negative. This does not refresh
        // the peak flags, which come from the last hourly reload and default to true.
        loadSecondBufferConfig();
        boolean isBook = false;
        SecondBufferConfig config = normalConfig;
        if (AudiobookPayUtils.isAudiobookWrapper(wrapper)) {
            isBook = true;
            config = bookConfig;
        }
        boolean isOpen = false;
        int step = 0;
        // A null quality list accepts every quality; otherwise the quality must appear exactly, as
        // quality 5 does in "4,5".
        if (config.quality == null || containsItem(config.quality, String.valueOf(quality))) {
            isOpen = config.cacheType > 0 ? true : false;
            step |= 0x01;
        }
        // The local name hides the static field, hence the class-qualified read.
        boolean isCdnPeakUsagePeriod = isBook ? isBookCdnPeakUsagePeriod : KGPlayerCacheUtil.isCdnPeakUsagePeriod;
        if (isOpen) {
            if (config.cdn == 1 && isCdnPeakUsagePeriod) {
                isOpen = false;
                step |= 0x02;
            } else if (config.cdn == 2 && !isCdnPeakUsagePeriod) {
                isOpen = false;
                step |= 0x04;
            }
        }

        if (!isBook && isOpen && AudiobookPayUtils.isAudiobookWrapper(wrapper)) {
            if (config.nonAudioType == null || containsItem(config.nonAudioType, String.valueOf(wrapper.getAudioType()))) {
                isOpen = false;
                step |= 0x08;
            }
        }
        // With the play buffer cache on, non-audiobook audio is switched off without setting a
        // step bit.
        boolean isUsedPBC = PlayBufferCacheManager.getInstance().isCacheEnabled();
        if (isUsedPBC && !isBook) {
            isOpen = false;
        }
        boolean isDranera = false;
        // Playlist seamless play overrides every earlier result for both kinds of audio.
        if (PlaylistSeamlessPrefs.instance.isSeamlessPlayEnabled()) {
            isDranera = true;
            isOpen = false;
            step |= 0x10;
        }
        PlayerLogger.logDebug("KGPlayerCacheUtil", "isOpenSecondBufferOptimize, isCacheType:" + config.cacheType + ",isAudioBook:" + isBook + ",isUsedPBC:" + isUsedPBC + ",isDranera:" + isDranera + ",step:" + step + ",cdn:" + config.cdn + ",quality:" + quality + ",config:" + config.quality + ",isopen:" + isOpen);
        return isOpen;
    }

    /**
     * Parses the playerSeamlessplay JSON map of ints into rates, then turns each rate into a flag
     * by testing rate > midEndResult from PlayConfigUtil. It returns at once when openSeamlessRate
     * is 0 or more. An empty config or a parse failure sets that rate to 0, but a config without
     * the "open" key leaves it at -1, so such a config is parsed again on the next call.
     */
    private void readSeamlessConfig() {
        if (openSeamlessRate >= 0) {
            return;
        }
        int midEndResult = PlayConfigUtil.instance.getMidHundredResult();
        ConfigKey key = CommonConfigKeys.playerSeamlessplay;
        String configStr = ConfigManager2.getInstance().getConfig(key);
        try {
            if (DebugLog.anyLogEnabled) {
                PlayerLogger.logSimple("KGPlayerCacheUtil", configStr);
            }
            if (!StringUtils2.isEmpty(configStr)) {
                Map<String, Integer> ret = new Gson().fromJson(configStr, new TypeToken<Map<String, Integer>>() {
                }.getType());
                Iterator<String> iterator = ret.keySet().iterator();
                while (iterator.hasNext()) {
                    String hash = iterator.next();
                    if (hash == null) {
                        continue;
                    }
                    if (hash.equalsIgnoreCase("openShow") && ret.get(hash) != null) {
                        openShowRate = ret.get(hash);
                    } else if (hash.equalsIgnoreCase("openQualitySeamless") && ret.get(hash) != null) {
                        openQualitySeamlessRate = ret.get(hash);
                    } else if (hash.equalsIgnoreCase("openQualityCoreSeamless") && ret.get(hash) != null) {
                        openQualityCoreSeamlessRate = ret.get(hash);
                    } else if (hash.equalsIgnoreCase("open") && ret.get(hash) != null) {
                        openSeamlessRate = ret.get(hash);
                    } else if (hash.equalsIgnoreCase("openPreload") && ret.get(hash) != null) {
                        openPreloadRate = ret.get(hash);
                    } else if (hash.equalsIgnoreCase("openFadeOut") && ret.get(hash) != null) {
                        openFadeOutRate = ret.get(hash);
                    } else if (hash.equalsIgnoreCase("skipMaxMuteStartTimeMs") && ret.get(hash) != null) {
                        skipMaxMuteStartTimeMs = ret.get(hash);
                    } else if (hash.equalsIgnoreCase("skipMaxMuteEndTimeMs") && ret.get(hash) != null) {
                        skipMaxMuteEndTimeMs = ret.get(hash);
                    } else if (hash.equalsIgnoreCase("skipMuteDbThreshold") && ret.get(hash) != null) {
                        skipMuteDbThreshold = ret.get(hash);
                    } else if (hash.equalsIgnoreCase("skipMutePcmThreshold") && ret.get(hash) != null) {
                        skipMutePcmThreshold = ret.get(hash);
                    } else if (hash.equalsIgnoreCase("skipMuteCalcType") && ret.get(hash) != null) {
                        skipMuteCalcType = ret.get(hash);
                    } else if (hash.equalsIgnoreCase("fadeInMs") && ret.get(hash) != null) {
                        fadeInMs = ret.get(hash);
                    } else if (hash.equalsIgnoreCase("fadeOutMs") && ret.get(hash) != null) {
                        fadeOutMs = ret.get(hash);
                    } else if (hash.equalsIgnoreCase("nextPlayAdvanceMs") && ret.get(hash) != null) {
                        nextPlayAdvanceMs = ret.get(hash);
                    } else if (hash.equalsIgnoreCase("qualitySeamSeekTime") && ret.get(hash) != null) {
                        qualitySeamSeekTime = ret.get(hash);
                    } else if (hash.equalsIgnoreCase("showQualitySeamless") && ret.get(hash) != null) {
                        showQualitySeamlessRate = ret.get(hash);
                    }
                }
            } else {
                // With an empty config, the seamless rate and the mute-skip and fade times become
                // 0 so that later callers skip the read; the other rates stay -1.
                openSeamlessRate = 0;
                skipMaxMuteStartTimeMs = 0;
                skipMaxMuteEndTimeMs = 0;
                fadeInMs = 0;
                fadeOutMs = 0;
            }
        } catch (Exception e) {
            DebugLog.reportException(e);
            openSeamlessRate = 0;
        }
        // Runs even after a failure, so the flags reflect whatever rates are held now; a rate left
        // at -1 is true only if midEndResult is below -1.
        isOpenQualitySeamless = openQualitySeamlessRate > midEndResult;
        isOpenQualitySeamlessCoreWay = openQualityCoreSeamlessRate > midEndResult;
        openPreload = openPreloadRate > midEndResult;
        openSeamlessPlayer = openSeamlessRate > midEndResult;
        openFadeInFadeOut = openFadeOutRate > midEndResult;
        showSeamlessSetting = openShowRate > midEndResult;
        isShowQualitySeamless = showQualitySeamlessRate > midEndResult;
        if (DebugLog.anyLogEnabled) {
            DebugLog.logInfoWithStack("KGPlayerCacheUtil", "readSeamlessPlayConfig, openSeamlessPlayerRate:" + openSeamlessRate + ", openPreloadRate:" + openPreloadRate + ", openFadeInFadeOutRate:" + openFadeOutRate);
        }
        // The detailed summary is logged only in the master process.
        if (AppState.isMasterProcess()) {
            PlayerLogger.logDebug("KGPlayerCacheUtil", "SeamlessConfig:" + configStr + " ; midEndResult:" + midEndResult + ",isShowSeamlessSetting:" + showSeamlessSetting + ", isOpenSeamlessPlayer:" + openSeamlessPlayer + ",isShowQualitySeamless:" + isShowQualitySeamless + ", isOpenQualitySeamlessPlayer:" + isOpenQualitySeamless + ",isOpenQualitySeamlessUseCoreWay:" + isOpenQualitySeamlessCoreWay + ",isOpenPreload:" + openPreload);
        }
    }

    /**
     * Preload is on if the remote switch, playlist seamless play or the user's seamless setting is
     * on.
     */
    public boolean isPreloadEnabled() {
        if (openPreloadRate < 0) {
            readSeamlessConfig();
        }
        return openPreload || PlaylistSeamlessPrefs.instance.isSeamlessPlayEnabled() || DefaultPrefs.getInstance().isSeamlessPlayOn();
    }

    public boolean isOpenSeamlessPlayer() {
        if (openSeamlessRate < 0) {
            readSeamlessConfig();
        }
        return openSeamlessPlayer;
    }

    public boolean isShowQualitySeamless() {
        if (openPreloadRate < 0) {
            readSeamlessConfig();
        }
        return isShowQualitySeamless;
    }

    public boolean isShowSeamlessSetting() {
        if (openPreloadRate < 0) {
            readSeamlessConfig();
        }
        return showSeamlessSetting;
    }

    /**
     * Reads the config without loading it. Either next-cache field above 0 gives true; for
     * example, openNextCache 0 with nextCache 1 gives true.
     */
    public boolean hasNextCache(KGTalleRel wrapper) {
        boolean isBook = AudiobookPayUtils.isAudiobookWrapper(wrapper);
        if (isBook) {
            return (bookConfig.openNextCache > 0) || (bookConfig.nextCache > 0);
        }
        return (normalConfig.openNextCache > 0) || (normalConfig.nextCache > 0);
    }

    /**
     * Sizes the first buffers of mediaObject from recent download speeds. It needs
     * speedThresholds, openNet and recordDS; if any is missing, or on any exception,
     * enableHDcacheBufferSet becomes false and the sizes are left as they were.
     */
    public void setHDFirstBufferOptimize(AudioTypeInfo mediaObject) {
        if (mediaObject == null) return;
        boolean success = true;
        try {
            if (speedThresholds == null) {
                loadHdFirstBufferConfig();
            }
            if (speedThresholds == null) {
                success = false;
            } else if (!openNet || !recordDS || NetPlayCacheManager.getInstance(context) == null) {
                success = false;
            } else {
                long[] tempSpeedThresholds = speedThresholds;
                // Speed estimate: with more than three samples, the last three are weighted 3, 2
                // and 1, counting back from the last index and skipping missing or non-positive
                // ones. Speeds 100, 200 and 300 at indexes size-3 to size-1 give (900+400+100)/6 =
                // 233. With one to three samples only index 0 is used, and with none the estimate
                // is 0.
                NetPlayCacheManager.SpeedSample[] speedAvgList = NetPlayCacheManager.getInstance(context).copyDownSpeeds();
                int count = 0;
                long calcSpeedAvg = 0;
                long sumSpeedAvg = 0;
                if (speedAvgList != null && speedAvgList.length > 3) {
                    int size = speedAvgList.length;
                    NetPlayCacheManager.SpeedSample speedSample3 = speedAvgList[size - 1];
                    if (speedSample3 != null && speedSample3.speedAvg > 0) {
                        sumSpeedAvg += (speedSample3.speedAvg * 3);
                        count += 3;
                    }
                    NetPlayCacheManager.SpeedSample speedSample2 = speedAvgList[size - 2];
                    if (speedSample2 != null && speedSample2.speedAvg > 0) {
                        sumSpeedAvg += (speedSample2.speedAvg * 2);
                        count += 2;
                    }
                    NetPlayCacheManager.SpeedSample speedSample1 = speedAvgList[size - 3];
                    if (speedSample1 != null && speedSample1.speedAvg > 0) {
                        sumSpeedAvg += speedSample1.speedAvg;
                        count += 1;
                    }
                    if (count > 0) {
                        calcSpeedAvg = sumSpeedAvg / count;
                    }
                } else if (speedAvgList != null && speedAvgList.length >= 1) {
                    NetPlayCacheManager.SpeedSample speedSample3 = speedAvgList[0];
                    if (speedSample3 != null) {
                        calcSpeedAvg = speedSample3.speedAvg;
                    }
                }

                // Tiers run from the fastest: an estimate at or above thresholds[0] gives 3000,
                // each lower tier adds 1000, and anything below thresholds[4] gives 8000. Second
                // and total sizes are three times the first. Because unset thresholds are 0, a
                // config without sp3 picks 3000 for any non-negative estimate.
                if (calcSpeedAvg >= tempSpeedThresholds[0]) {
                    mediaObject.firstCacheSize = 3000;
                    mediaObject.secondCacheSize = 3000 * 3;
                    mediaObject.totalCacheSize = 3000 * 3;
                } else if (calcSpeedAvg < tempSpeedThresholds[0] && calcSpeedAvg >= tempSpeedThresholds[1]) {
                    mediaObject.firstCacheSize = 4000;
                    mediaObject.secondCacheSize = 4000 * 3;
                    mediaObject.totalCacheSize = 4000 * 3;
                } else if (calcSpeedAvg < tempSpeedThresholds[1] && calcSpeedAvg >= tempSpeedThresholds[2]) {
                    mediaObject.firstCacheSize = 5000;
                    mediaObject.secondCacheSize = 5000 * 3;
                    mediaObject.totalCacheSize = 5000 * 3;
                } else if (calcSpeedAvg < tempSpeedThresholds[2] && calcSpeedAvg >= tempSpeedThresholds[3]) {
                    mediaObject.firstCacheSize = 6000;
                    mediaObject.secondCacheSize = 6000 * 3;
                    mediaObject.totalCacheSize = 6000 * 3;
                } else if (calcSpeedAvg < tempSpeedThresholds[3] && calcSpeedAvg >= tempSpeedThresholds[4]) {
                    mediaObject.firstCacheSize = 7000;
                    mediaObject.secondCacheSize = 7000 * 3;
                    mediaObject.totalCacheSize = 7000 * 3;
                } else {
                    mediaObject.firstCacheSize = 8000;
                    mediaObject.secondCacheSize = 8000 * 3;
                    mediaObject.totalCacheSize = 8000 * 3;
                }
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("KGPlayerCacheUtil", "setHDFirstBufferOptimize calcSpeedAvg:" + calcSpeedAvg + " sunSpeedAvg:" + sumSpeedAvg + ", count:" + count + ",firstCacheSize:" + mediaObject.firstCacheSize);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            success = false;
        }
        if (!success) {
            mediaObject.enableHDcacheBufferSet = false;
        } else {
            // The success path has already required openNet to be true.
            mediaObject.enableHDcacheBufferSet = openNet;
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGPlayerCacheUtil", "setHDFirstBufferOptimize success:" + success + " enableHDcacheBufferSet:" + mediaObject.enableHDcacheBufferSet + ", firstCacheSize:" + mediaObject.firstCacheSize + ",secondCacheSize:" + mediaObject.secondCacheSize + ",totalCacheSize:" + mediaObject.totalCacheSize);
        }
    }


    /**
     * 统计 CDN / P2P / 本地数据的字节分布，返回以分号分隔的统计串；参数无效时返回 null。
     * chunkRanges 为 JSON 数组，每项为 [位置, 长度, 类型]，类型 2 为 CDN、1 为 P2P、0 为本地。
     */
    public String calcCdnUseRatio(boolean enabled, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long usePos, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long duration, @IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) long fileSize, String chunkRanges, boolean isAudioBook) {
        // Returns null when duration is 0 or less, fileSize is 0 or less, or usePos is negative.
        // Positions map linearly to bytes: usePos 60000 of duration 240000 in an 8,000,000-byte
        // file gives upLimit 2,000,000, and with alarm 2000 and max 10000, downLimit is
        // 72000/240000 of the file, which is 2,400,000.
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGPlayerCacheUtil", "calcCdnUseRatio fileSize:" + fileSize + " duration: " + duration + " pts: " + usePos + " openSecondBufferOptimize:" + enabled + " rangesInfo: " + chunkRanges);
        }
        int durationFlag = (duration < 0) ? -1 : (duration == 0) ? 0 : 1;
        if (durationFlag <= 0 || fileSize <= 0 || usePos < 0) {
            return null;
        }
        // Reads the singleton's second-buffer values as they stand, without loading them. alarm
        // and max count only when cacheType is above 0; otherwise downLimit equals upLimit.
        int[] tempConfig = KGPlayerCacheUtil.getInstance().getSecondBufferConfigs(isAudioBook);
        long cdnBytesInMemory = 0; // upLimit 之前的cdn字节
        long cdnBytesInDisk = 0;   // 本地区间总字节
        long cdnBytes = 0;         // 全部区间的cdn总字节
        long p2pBytes = 0;         // p2p 区间总字节
        long lowSpeedCacheBytes = 0;    // downLimit 之前的cdn字节
        int secondBufferType = 0, alarmBufferMs = 0, maxBufferMs = 0;
        long downLimit = 0;     // 播放位置加缓冲时长对应的字节偏移
        long upLimit = 0;       // 当前播放位置对应的字节偏移
        if (tempConfig != null && tempConfig.length >= 3) {
            secondBufferType = tempConfig[0];
            if (secondBufferType > 0) {
                alarmBufferMs = tempConfig[1];
                maxBufferMs = tempConfig[2];
            }
        }
        // Labelled block so that a null parse result can leave early; totals summed before an
        // exception are kept.
        inMemoryLoop:
        {
            upLimit = (long) ((((double) usePos) / duration) * fileSize);
            downLimit = (long) ((((double) (alarmBufferMs + usePos + maxBufferMs)) / duration) * fileSize);
            if (null != chunkRanges && chunkRanges.length() > 0) {
                try {
                    Gson gson = new Gson();
                    List<List<Integer>> list = gson.fromJson(chunkRanges, new TypeToken<List<List<Integer>>>() {
                    }.getType());
                    if (null == list) break inMemoryLoop;
                    // Entries with fewer than three values, or with any negative value, are
                    // skipped. For CDN entries, the part before upLimit and the part before
                    // downLimit are added separately: [1500000, 1000000, 2] with the limits above
                    // adds 1,000,000 to cdnBytes, 500,000 to cdnBytesInMemory and 900,000 to
                    // lowSpeedCacheBytes.
                    for (List<Integer> tmpList : list) {
                        DebugLog.logDebugPair("KGPlayerCacheUtil", "calcCdnUseRatio:" + tmpList);
                        if (tmpList == null || tmpList.size() < 3) continue;
                        int position = tmpList.get(0);
                        int length = tmpList.get(1);
                        int type = tmpList.get(2);
                        if (position < 0 || length < 0 || type < 0) continue;
                        if (type == 2) {
                            cdnBytes += length;
                            if (position <= upLimit) {
                                if (position + length <= upLimit) {
                                    cdnBytesInMemory += length;
                                } else {
                                    cdnBytesInMemory += (upLimit - position);
                                }
                            }
                            if (position <= downLimit) {
                                if (position + length <= downLimit) {
                                    lowSpeedCacheBytes += length;
                                } else {
                                    lowSpeedCacheBytes += (downLimit - position);
                                }
                            }
                        } else if (type == 1) {
                            p2pBytes += length;
                        } else if (type == 0) {
                            cdnBytesInDisk += length;
                        }
                    }
                } catch (Exception e) {
                    DebugLog.reportException(e);
                }
                break inMemoryLoop;
            } else {
                // 无区间信息时整个文件视为本地数据
                cdnBytesInDisk = fileSize;
            }

        }
        // 1 when play is within the last 3000 of duration, in duration's units: at duration
        // 240000, usePos 238000 gives 1, and usePos 0 always gives 0.
        int hitLocalCache = 0;
        if (usePos > 0 && durationFlag > 0) {
            if (usePos > duration - 3000)
                hitLocalCache = 1;
            else
                hitLocalCache = 0;
        }
        // Twelve fields in fixed order. The second field is 0 when enabled is false, -1 when
        // enabled but cacheType is 0 or less, and otherwise cacheType, so an enabled type 2 starts
        // "[0;2;" when hitLocalCache is 0.
        String cdnRatio = "[" + hitLocalCache
                + ";" + (enabled ? (secondBufferType <= 0 ? -1 : secondBufferType) : 0)
                + ";" + cdnBytesInMemory
                + ";" + lowSpeedCacheBytes
                + ";" + cdnBytes
                + ";" + p2pBytes
                + ";" + cdnBytesInDisk
                + ";" + upLimit
                + ";" + downLimit
                + ";" + usePos
                + ";" + duration
                + ";" + fileSize
                + "]";
        // Percentages use integer division and appear only in the log; fileSize is positive here,
        // so there is no division by zero.
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("KGPlayerCacheUtil", "calcCdnUseRatio" +
                    " playCacheCdn:" + cdnBytesInMemory + "(" + (cdnBytesInMemory * 100 / fileSize) + "%)" +
                    ",downCacheCdn:" + lowSpeedCacheBytes + "(" + (lowSpeedCacheBytes * 100 / fileSize) + "%)" +
                    ",allCdn:" + cdnBytes + "(" + (cdnBytes * 100 / fileSize) + "%)" +
                    ",allP2p:" + p2pBytes + "(" + (p2pBytes * 100 / fileSize) + "%)" +
                    ",allLocal:" + cdnBytesInDisk + "(" + (cdnBytesInDisk * 100 / fileSize) + "%)" +
                    ",playCache:" + upLimit + "(" + (upLimit * 100 / fileSize) + "%)" +
                    ",downCache:" + downLimit + "(" + (downLimit * 100 / fileSize) + "%" +
                    ",fileSize:" + fileSize);
        }
        return cdnRatio;
    }

}
