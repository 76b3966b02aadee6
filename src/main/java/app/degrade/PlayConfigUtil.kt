/*
 * Turns remote config values into playback switches and tuning numbers, and caches most of the
 * results in this singleton's fields. Percentage rollouts compare a per-install bucket, taken from
 * the trailing digits of the app identifier, against a threshold read from config, so one install
 * gets the same answer on every call. Several plain getters return config-driven numbers only
 * after a related flag method has run and stored them, for example the batch sizes after
 * isPlayQueueBatch. Every public method first asks SwordProxy and returns the proxy's result when
 * it reports support. resetPlayConfig clears only part of the cache.
 */
package app.degrade

import android.os.Build
import android.text.TextUtils
import app.context2.AppState
import app.realtime.ConfigManager2
import app.realtime.RealtimeConfig
import com.zaltatro.common.config.CommonConfigKeys
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.config.SwitchConfig
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.framework.service.util.PlayAllApmReporter
import com.zaltatro.framework.service.util.PlayAllApmReporter2
import com.zaltatro.framework.service.util.PlayerLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.security.SecureRandom
import java.util.Locale
import plugin2.StorageUtils

/**
 * Singleton that holds all cached config state; its fields are read and written without
 * synchronization, so concurrent first calls may each read the config before one value wins.
 */
public object PlayConfigUtil {
    /** Java callers reach the object as PlayConfigUtil.instance. */
    @JvmField
    val instance: PlayConfigUtil = this

    /**
     * Bucket caches start out of their valid ranges (0-99, 0-999, 0-9999), which makes the first
     * getter call derive them from the app identifier.
     */
    private var midHundredResult: Int
    private var midThousandResult: Int
    private var midTenThousandResult: Int
    /**
     * Default batch-insert size; isOptPlayQueue overwrites it from the second config element, and
     * getMaxBulkInsetCount returns whatever is stored at the time of the call.
     */
    private var maxBulkInsetCount: Int
    /**
     * -1 means not yet read, 0 means disabled; see isOverMaxRepeatSongCount.
     */
    private var maxRepeatSongCount: Int
    /**
     * -1 means not yet read; getMaxBigQueueCount keeps re-reading the config while the value stays
     * negative.
     */
    private var maxBigQueueCount: Int
    /**
     * Both sizes keep these defaults until isPlayQueueBatch reads its config array.
     */
    private var songSizeLimit: Int
    private var firstSizeLimit: Int
    /**
     * Nullable caches below hold null while a value has not been computed yet, and a non-null
     * value is returned as is on later calls.
     */
    private var playSwitchConfig: Array<String?>? = null
    private var playSafeConfig: String? = null
    private var optPlayQueue: Boolean? = null
    private var optRecentQueue: Boolean? = null
    private var playQueueBatch: Boolean? = null
    private var quickEvbeVikOpt: Boolean? = null
    private var optBuffering: Boolean? = null
    private var showLowMemHint: Boolean? = null
    /**
     * Defaults that isShowLowMemHint replaces only when its config array has at least four
     * entries.
     */
    private var lowMemHintCount: Int
    private var lowMemHintDelay: Int
    private var lowMemHintLimit: Int
    /**
     * 0 marks the sync start time as unread; getSyncPlayTime fills all three sync fields together.
     */
    private var syncPlayTimeStart: Int
    private var syncPlayTimeMin: Int
    private var syncPlayTimeMax: Int
    private var playPercentFlag: Boolean? = null
    private var recentPercentFlag: Boolean? = null
    private var lowPercentFlag: Boolean? = null
    private var cachedFlag: Boolean? = null
    private var recentQueueCheck: Boolean? = null
    private var isSpecialDevice: Boolean? = null

    init {
        midHundredResult = 100
        midThousandResult = 1000
        midTenThousandResult = 10_000
        maxBulkInsetCount = 8
        maxRepeatSongCount = -1
        maxBigQueueCount = -1
        songSizeLimit = 100
        firstSizeLimit = 5
        lowMemHintCount = 10
        lowMemHintDelay = 3
        lowMemHintLimit = 5
        syncPlayTimeStart = 0
        syncPlayTimeMin = 1000
        syncPlayTimeMax = 15_000
    }

    // Last two digits of the app identifier, used as a 0-99 rollout bucket.
    public fun getMidHundredResult(): Int {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(this, 166558832684563L)
            if (proxy.isSupported) {
                return proxy.result as Int
            }
        }
        if (midHundredResult <= 99 && midHundredResult >= 0) {
            return this.midHundredResult
        } else {
            val appIdentifier = SystemUtils.getAppIdentifier(AppState.getContext())
            if (appIdentifier == null || appIdentifier.length < 2) {
                return 100
            }
            try {
                val substring = appIdentifier.substring(appIdentifier.length - 2, appIdentifier.length)
                this.midHundredResult = Integer.parseInt(substring)
                // The switch-config key is registered with RealtimeConfig only on a successful
                // parse, so it is registered at most once per cached bucket.
                RealtimeConfig.getInstance().registerKey(ConfigKey("listen.switch.play.config"))
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("PlayConfigUtil", appIdentifier + ",getMidEndResult:" + this.midHundredResult)
                }
            } catch (e: java.lang.Exception) {
                DebugLog.logThrowable(e)
            }
            return this.midHundredResult
        }
    }

    /**
     * Same scheme as getMidHundredResult with the last four characters: an identifier ending in
     * "4827" gives 4827. An identifier shorter than 4 characters yields 10000, which lies outside
     * the bucket range and is not cached.
     */
    public fun getMidTenThousandResult(): Int {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(this, 166567422619157L)
            if (proxy.isSupported) {
                return proxy.result as Int
            }
        }
        if (midTenThousandResult <= 9999 && midTenThousandResult >= 0) {
            return this.midTenThousandResult
        } else {
            val appIdentifier = SystemUtils.getAppIdentifier(AppState.getContext())
            if (appIdentifier == null || appIdentifier.length < 4) {
                return 10000
            }
            try {
                val substring = appIdentifier.substring(appIdentifier.length - 4, appIdentifier.length)
                this.midTenThousandResult = Integer.parseInt(substring)
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("PlayConfigUtil", appIdentifier + ", getMidTenThousandEndResult:" + this.midTenThousandResult)
                }
            } catch (e: java.lang.Exception) {
                DebugLog.logThrowable(e)
            }
            return this.midTenThousandResult
        }
    }

    /**
     * Same scheme with the last three characters: an identifier ending in "4827" gives 827, and an
     * identifier shorter than 3 characters yields 1000.
     */
    public fun getMidThousandResult(): Int {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(this, 166563127651860L)
            if (proxy.isSupported) {
                return proxy.result as Int
            }
        }
        if (midThousandResult <= 999 && midThousandResult >= 0) {
            return this.midThousandResult
        } else {
            val appIdentifier = SystemUtils.getAppIdentifier(AppState.getContext())
            if (appIdentifier == null || appIdentifier.length < 3) {
                return 1000
            }
            try {
                val substring = appIdentifier.substring(appIdentifier.length - 3, appIdentifier.length)
                this.midThousandResult = Integer.parseInt(substring)
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair("PlayConfigUtil", appIdentifier + ", getMidThousandEndResult:" + this.midThousandResult)
                }
            } catch (e: java.lang.Exception) {
                DebugLog.logThrowable(e)
            }
            return this.midThousandResult
        }
    }

    // A flag listed in the switch config is disabled.
    public fun isAllowedByConfig(flag: String): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy1Arg(flag, this, 166580307521552L)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        // The array is fetched once and stays cached until resetPlayConfig sets it back to null. A
        // null array lets every flag through.
        if (playSwitchConfig == null) {
            playSwitchConfig = SwitchConfig.getInstance().getStringArray("listen.switch.play.config")
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("PlayConfigUtil", "justDoItV2 mPlaySwitchConfig:" + playSwitchConfig)
            }
        }
        // Matching is by whole array element, not by substring, unlike isSafeAllowed.
        if (playSwitchConfig?.contains(flag) == true) {
            return false
        }
        return true
    }

    /**
     * Clears the switch array, the safe-config string and three cached flags. The rollout flags,
     * the bucket values and the numeric limits keep their cached values until the process
     * restarts.
     */
    public fun resetPlayConfig() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 166584602488849L).isSupported) {
            return
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair("PlayConfigUtil", "resetPlayConfig before: " + playSwitchConfig)
        }
        this.playSwitchConfig = null
        this.playSafeConfig = null
        this.quickEvbeVikOpt = null
        this.optBuffering = null
        this.cachedFlag = null
    }

    public fun isOptPlayQueue(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(this, 166627552162323L)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        // The first element is the rollout percentage and the optional second element replaces
        // maxBulkInsetCount. With ["30","20"] and bucket 27, 27 < 30 gives true and the insert
        // count becomes 20. A missing or empty array enables the option.
        if (optPlayQueue != null) {
            return optPlayQueue!!
        } else {
            val configArray = ConfigManager2.getInstance().getStringArray(CommonConfigKeys.switchPlayOptPlayQueue)
            if (configArray != null && configArray.isNotEmpty()) {
                optPlayQueue = getMidHundredResult() < StorageUtils.parseIntOrDefault(configArray[0], 0)
                if (configArray.size > 1) {
                    // Unparseable text falls back to 15, not to the initial 8.
                    maxBulkInsetCount = StorageUtils.parseIntOrDefault(configArray[1], 15)
                }
                if (DebugLog.anyLogEnabled) {
                    for (str in configArray) {
                        DebugLog.logErrorPair("musicQueue", "isOptPlayQueue config value: " + str)
                    }
                }
            } else {
                optPlayQueue = true
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("musicQueue", "isOptPlayQueue flagOptPlayQueue:" + optPlayQueue + ", MAX_BULK_INSET_COUNT:" + maxBulkInsetCount)
            }
            return optPlayQueue!!
        }
    }

    /**
     * Reads the same key as isOptPlayQueue but needs at least three elements. The bucket must be
     * below both element 0 and element 2: with ["50","x","20"] and bucket 27, 27 < 50 holds but 27
     * < 20 fails, so the result is false. Shorter arrays enable the option.
     */
    public fun isOptRecentQueue(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(this, 166631847129620L)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        if (optRecentQueue != null) {
            return optRecentQueue!!
        }

        var flag: Boolean
        val configArray = ConfigManager2.getInstance().getStringArray(CommonConfigKeys.switchPlayOptPlayQueue)
        if (configArray != null && configArray.isNotEmpty() && configArray.size > 2) {
            flag = getMidHundredResult() < StorageUtils.parseIntOrDefault(configArray[0], 0) && getMidHundredResult() < StorageUtils.parseIntOrDefault(configArray[2], 0)
        } else {
            flag = true
        }
        optRecentQueue = flag
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("musicQueue", "isOptRecentQueue:" + optRecentQueue)
        }
        return optRecentQueue!!
    }

    /**
     * A new SecureRandom is created on each call, and roughly one call in 100,000 returns true.
     * Nothing is cached, so every call draws again.
     */
    public fun isRandomSampled(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(this, 166576012553751L)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        return SecureRandom().nextFloat() < 1.0E-5
    }

    /**
     * The integer is read on every call without caching. A value of exactly 50 returns true
     * whatever the bucket; otherwise the bucket must be below the value, so 0 turns the check off
     * for everyone.
     */
    public fun isNotUseForeService(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(this, 166588897456146L)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        val storageStringValue = SwitchConfig.getInstance().getInt("listen.switchparam.play.not_start_foreService")
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("jamesPxy1", "isNotUseForeServiceNew percent:" + storageStringValue + " , result:" + (getMidHundredResult() < storageStringValue))
        }
        return storageStringValue == 50 || getMidHundredResult() < storageStringValue
    }

    public fun getMaxBigQueueCount(): Int {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(this, 166666206868500L)
            if (proxy.isSupported) {
                return proxy.result as Int
            }
        }
        // Only the second array element is used. With fewer than two elements the field stays -1,
        // which is returned, and the config is read again on the next call.
        if (maxBigQueueCount >= 0) {
            return this.maxBigQueueCount
        } else {
            val configArray = ConfigManager2.getInstance().getStringArray(CommonConfigKeys.playQueueMaxQueueCount)
            if (configArray != null && configArray.isNotEmpty()) {
                if (configArray.size > 1) {
                    this.maxBigQueueCount = StorageUtils.parseIntOrDefault(configArray[1], 0)
                }
            }
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("musicQueue", "getMaxBigQueueCount:" + maxBigQueueCount)
            }
            return this.maxBigQueueCount
        }
    }

    public fun isFeatureEnabled(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(this, 166571717586454L)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        // A missing key defaults to 1, which makes the feature enabled.
        return ConfigManager2.getInstance().getInt(CommonConfigKeys.playAodPlaylist, 1) == 1
    }

    // A flag contained in the safe config content is disabled.
    public fun isSafeAllowed(flag: String): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy1Arg(flag, this, 166644732031511L)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        // The string is fetched again whenever it is null or empty, so an empty remote value is
        // re-read on each call.
        if (TextUtils.isEmpty(this.playSafeConfig)) {
            this.playSafeConfig = ConfigManager2.getInstance().getString(CommonConfigKeys.realtimeListenPlayConfig)
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("PlayConfigUtil", "safeDoIt content:" + this.playSafeConfig)
        }
        val hc = this.playSafeConfig
        // Matching is a plain substring test on the whole config string, so a flag that appears
        // inside a longer word also counts as listed. A null config allows everything.
        return hc == null || !hc.contains(flag)
    }

    public fun getPlayQueueRetain(): Int {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(this, 166601782358037L)
            if (proxy.isSupported) {
                return proxy.result as Int
            }
        }
        // Read from config on every call with a default of 90. The key name differs from the
        // method name, so the key is what decides the value.
        return ConfigManager2.getInstance().getInt(CommonConfigKeys.playCheckCachePercent, 90)
    }

    public fun getPlayQueueSizeLimit(): Int {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(this, 166597487390740L)
            if (proxy.isSupported) {
                return proxy.result as Int
            }
        }
        // Read on every call with a default of 15.
        return ConfigManager2.getInstance().getInt(CommonConfigKeys.playClearMusicCacheInterval, 15)
    }

    public fun getQueueMaxSize(): Int {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(this, 166593192423443L)
            if (proxy.isSupported) {
                return proxy.result as Int
            }
        }
        // Read on every call with a default of 1000.
        return ConfigManager2.getInstance().getInt(CommonConfigKeys.playLyricOptCarlyricInterval, 1000)
    }

    public fun isQuickEvbeVikOpt(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(this, 166649026999312L)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        // Cached until resetPlayConfig clears it, after which isSafeAllowed is consulted again.
        if (quickEvbeVikOpt == null) {
            quickEvbeVikOpt = java.lang.Boolean.valueOf(isSafeAllowed("quickEvbeVikOpt"))
        }
        return java.lang.Boolean.TRUE.equals(quickEvbeVikOpt)
    }

    public fun isOptBuffering(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(this, 166657616933906L)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        // Same cache-then-reset pattern as isQuickEvbeVikOpt, keyed by "optBuffering".
        if (optBuffering == null) {
            optBuffering = java.lang.Boolean.valueOf(isSafeAllowed("optBuffering"))
        }
        return java.lang.Boolean.TRUE.equals(optBuffering)
    }

    public fun getLowMemHintCount(): Int {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(this, 166696271640083L)
            if (proxy.isSupported) {
                return proxy.result as Int
            }
        }
        // Returns the default of 10 unless isShowLowMemHint has already loaded a value from
        // config.
        return lowMemHintCount
    }

    public fun getLowMemHintLimit(): Int {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(this, 166713451509271L)
            if (proxy.isSupported) {
                return proxy.result as Int
            }
        }
        return lowMemHintLimit
    }

    public fun getLowMemHintDelay(): Int {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(this, 166704861574677L)
            if (proxy.isSupported) {
                return proxy.result as Int
            }
        }
        return lowMemHintDelay
    }

    public fun getPlayQueueWindow(): Int {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(this, 166614667260432L)
            if (proxy.isSupported) {
                return proxy.result as Int
            }
        }
        // Shares its config key with isPlayQueuePercent: element 1 gives the window size. Values
        // that are unparseable, zero or negative fall back to 10. Not cached.
        var result = 10
        val configArray = ConfigManager2.getInstance().getStringArray(CommonConfigKeys.switchPlayMutePause)
        if (configArray != null && configArray.isNotEmpty() && configArray.size > 1) {
            val parsed = StorageUtils.parseIntOrDefault(configArray[1], 10)
            if (parsed > 0) {
                result = parsed
            }
        }
        return result
    }

    public fun getMaxBulkInsetCount(): Int {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(this, 166618962227729L)
            if (proxy.isSupported) {
                return proxy.result as Int
            }
        }
        // Holds 8 until isOptPlayQueue has run with a config of two or more elements.
        return maxBulkInsetCount
    }

    public fun getFirstSizeLimit(): Int {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(this, 166679091770391L)
            if (proxy.isSupported) {
                return proxy.result as Int
            }
        }
        // Returns 5 unless isPlayQueueBatch has read a third config element.
        return firstSizeLimit
    }

    public fun getSongSizeLimit(): Int {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(this, 166674796803094L)
            if (proxy.isSupported) {
                return proxy.result as Int
            }
        }
        // Returns 100 unless isPlayQueueBatch has read a second config element.
        return songSizeLimit
    }

    public fun getSyncPlayTimeMax(): Int {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(this, 166730631378963L)
            if (proxy.isSupported) {
                return proxy.result as Int
            }
        }
        // Returns the initial 15000 until getSyncPlayTime has loaded the config, so callers need
        // that call first to see remote values.
        return syncPlayTimeMax
    }

    public fun getSyncPlayTimeMin(): Int {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(this, 166739221313557L)
            if (proxy.isSupported) {
                return proxy.result as Int
            }
        }
        // Returns the initial 1000 until getSyncPlayTime runs; after a config load its parse
        // default becomes 800.
        return syncPlayTimeMin
    }

    public fun getSyncPlayTime(): Int {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(this, 166747811248151L)
            if (proxy.isSupported) {
                return proxy.result as Int
            }
        }
        // The start time is cached only when it is positive. A config whose first element parses
        // to 0 or less is read again on each call.
        if (syncPlayTimeStart > 0) {
            return syncPlayTimeStart
        } else {
            val configArray = ConfigManager2.getInstance().getStringArray(ConfigKey("listen.otherparam.play.sync_pos"))
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGPlayerManager", "getSyncPlayTime configArray: " + configArray)
            }
            // The config needs at least three elements, ordered start, max, min. With
            // ["3000","12000","900"] the call returns 3000 and the min and max fields become 900
            // and 12000.
            if (configArray != null && configArray.isNotEmpty() && configArray.size > 2) {
                syncPlayTimeStart = StorageUtils.parseIntOrDefault(configArray[0], 2000)
                syncPlayTimeMax = StorageUtils.parseIntOrDefault(configArray[1], 15000)
                syncPlayTimeMin = StorageUtils.parseIntOrDefault(configArray[2], 800)
            } else {
                syncPlayTimeStart = 2000
                syncPlayTimeMax = 15000
                syncPlayTimeMin = 1000
            }
            return syncPlayTimeStart
        }
    }

    public fun isPreloadBuffer(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(this, 166687681705489L)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        val flagValue = recentQueueCheck
        if (flagValue != null) {
            return flagValue
        } else {
            // The first element is a rollout threshold. Without the config the flag follows
            // whether debug logging is on.
            val configArray = ConfigManager2.getInstance().getStringArray(CommonConfigKeys.playallApm)
            recentQueueCheck = if (configArray != null && configArray.isNotEmpty()) {
                java.lang.Boolean.valueOf(getMidHundredResult() < StorageUtils.parseIntOrDefault(configArray[0], 0))
            } else {
                java.lang.Boolean.valueOf(DebugLog.anyLogEnabled)
            }
            // As a side effect of the first computation, element 1 sets the timeout of both APM
            // reporters (default 60). It does not run again once the flag is cached.
            if (configArray != null && configArray.isNotEmpty() && configArray.size > 1) {
                PlayAllApmReporter.playAllTimeout = StorageUtils.parseIntOrDefault(configArray[1], 60)
                PlayAllApmReporter2.timeoutSeconds = StorageUtils.parseIntOrDefault(configArray[1], 60)
            }
            return recentQueueCheck!!
        }
    }

    public fun isPlayQueueBatch(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(this, 166683386738192L)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        if (playQueueBatch != null) {
            return playQueueBatch!!
        }
        else {
            // Element 0 is the rollout threshold, element 1 is songSizeLimit and element 2 is
            // firstSizeLimit. With ["40","80"] and bucket 27 the result is true, songSizeLimit
            // becomes 80 and firstSizeLimit keeps 5. A missing array disables batching.
            val configArray = ConfigManager2.getInstance().getStringArray(CommonConfigKeys.switchPlayPlayQueueBatch)
            if (configArray != null && configArray.isNotEmpty()) {
                playQueueBatch = getMidHundredResult() < StorageUtils.parseIntOrDefault(configArray[0], 0)
                if (configArray.size > 1) {
                    songSizeLimit = StorageUtils.parseIntOrDefault(configArray[1], 100)
                }
                if (configArray.size > 2) {
                    firstSizeLimit = StorageUtils.parseIntOrDefault(configArray[2], 5)
                }
                if (DebugLog.anyLogEnabled) {
                    for (str in configArray) {
                        DebugLog.logErrorPair("musicQueue", "isPlayQueueBatch config value: " + str)
                    }
                }
            } else {
                playQueueBatch = false
                this.songSizeLimit = songSizeLimit
            }
            if (DebugLog.anyLogEnabled) {
                PlayerLogger.logSimple("musicQueue", "isPlayQueueBatch :" + playQueueBatch + ", songSize:" + songSizeLimit + ", firstSize:" + firstSizeLimit)
            }
            return playQueueBatch!!
        }
    }

    public fun isShowLowMemHint(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(this, 166722041444369L)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        if (showLowMemHint != null) {
            return showLowMemHint!!
        } else {
            // The flag is a rollout threshold from element 0, or debug logging when the config is
            // absent. The hint parameters are taken only from a four-element array.
            val configArray = ConfigManager2.getInstance().getStringArray(ConfigKey("listen.switch.play.show_low_memory_hint"))
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair("KGPlayerManager", "isShowLowMemHint configArray: " + configArray)
            }

            showLowMemHint =
                if (configArray != null && configArray.isNotEmpty()) {
                    java.lang.Boolean.valueOf(getMidHundredResult() < StorageUtils.parseIntOrDefault(configArray[0], 0))
                } else {
                    java.lang.Boolean.valueOf(DebugLog.anyLogEnabled)
                }
            if (configArray != null && configArray.isNotEmpty() && configArray.size > 3) {
                // A parse failure here falls back to 3, not to the initial count of 10.
                lowMemHintCount = StorageUtils.parseIntOrDefault(configArray[1], 3)
                lowMemHintDelay = StorageUtils.parseIntOrDefault(configArray[2], 3)
                lowMemHintLimit = StorageUtils.parseIntOrDefault(configArray[3], 5)
            }
            return showLowMemHint!!
        }
    }

    public fun isPlayQueuePercent(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(this, 166610372292631L)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        // Element 0 of the same key that getPlayQueueWindow reads is the rollout threshold.
        // Without the config the flag follows debug logging. The result is cached permanently.
        return playPercentFlag ?: run {
            val configArray = ConfigManager2.getInstance().getStringArray(CommonConfigKeys.switchPlayMutePause)
            val flag = if (configArray != null && configArray.isNotEmpty()) {
                getMidHundredResult() < StorageUtils.parseIntOrDefault(configArray[0], 0)
            } else {
                DebugLog.anyLogEnabled
            }
            this.playPercentFlag = java.lang.Boolean.valueOf(flag)
            return flag
        }
    }

    // True when a positive max repeat count is configured and the queue is larger than it.
    public fun isOverMaxRepeatSongCount(queueSize: Int): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy1Arg(queueSize, this, 166661911901203L)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        // Once config has produced 0 (missing array, zero or unparseable), the method returns
        // false without reading config again.
        if (maxRepeatSongCount == 0) {
            return false
        }
        // A cached positive limit that is exceeded answers at once. When it is not exceeded, the
        // config is read again, so a queue within the limit costs one config read per call.
        if (1 <= maxRepeatSongCount && maxRepeatSongCount < queueSize) {
            return true
        }
        val configArray = ConfigManager2.getInstance().getStringArray(CommonConfigKeys.playQueueMaxQueueCount)
        // Element 0 of the same key whose element 1 feeds getMaxBigQueueCount. Example: limit
        // "200" with a queue of 250 returns true, and with a queue of 150 returns false.
        this.maxRepeatSongCount = if (configArray != null && configArray.isNotEmpty()) {
            StorageUtils.parseIntOrDefault(configArray[0], 0)
        } else {
            0
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("musicQueue", "getMaxRepeatSongCount:" + maxRepeatSongCount)
        }
        return 1 <= maxRepeatSongCount && maxRepeatSongCount < queueSize
    }

    public fun isUsbAudioEnable(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(this, 166606077325334L)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        // Evaluated on every call without caching: element 0 is a rollout threshold, and a missing
        // config falls back to debug logging.
        val configArray = ConfigManager2.getInstance().getStringArray(CommonConfigKeys.playDsdUsbPlay)
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("UsbController", "isUSBAudioEnable configArray: " + configArray)
        }
        if (configArray != null && configArray.isNotEmpty()) {
            return getMidHundredResult() < StorageUtils.parseIntOrDefault(configArray[0], 0)
        }
        return DebugLog.anyLogEnabled
    }

    public fun isLowPowerDegrade(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(this, 166691976672786L)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        // Cached after first use; a config value of 0 (the default) puts no bucket below it, so
        // the result is false.
        return lowPercentFlag ?: run {
            val m = getMidHundredResult() < ConfigManager2.getInstance().getInt(CommonConfigKeys.checkCacheUpdateOnPlay, 0)
            lowPercentFlag = java.lang.Boolean.valueOf(m)
            return m
        }
    }

    public fun isPercentDegrade(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(this, 166640437064214L)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        // This flag is also read directly by isNotDegraded. With a threshold of 30, buckets 0-29
        // get true.
        return recentPercentFlag ?: run {
            val m = getMidHundredResult() < ConfigManager2.getInstance().getInt(CommonConfigKeys.switchPlayOpenMgg, 0)
            this.recentPercentFlag = java.lang.Boolean.valueOf(m)
            return m
        }
    }

    public fun isSpecialDeviceMatch(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(this, 166726336411666L)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        isSpecialDevice?.let {
            return it
        }

        // Starts from device-family checks in SystemUtils, and the manufacturer name in lower case
        // can then override the result. The manufacturer checks run only on the first call; later
        // calls return the cached value.
        this.isSpecialDevice = java.lang.Boolean.valueOf(SystemUtils.isOppoFamilyDevice() || SystemUtils.isDeviceModelKnown() || SystemUtils.isXiaomiDevice2() || SystemUtils.isRedmi())
        val manufactorer = Build.MANUFACTURER
        // A manufacturer that appears anywhere in the safe-config string forces false.
        if (!TextUtils.isEmpty(manufactorer) && !isSafeAllowed(manufactorer.lowercase(Locale.ROOT))) {
            isSpecialDevice = false
        }
        // This check runs after the safe-config check, so a manufacturer listed in the switch
        // array forces true even when the safe config has just forced false.
        if (!TextUtils.isEmpty(manufactorer) && !isAllowedByConfig(manufactorer.lowercase(Locale.ROOT))) {
            isSpecialDevice = true
        }
        return isSpecialDevice!!
    }

    public fun isNotDegraded(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(this, 166636142096917L)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        // A cached true from isPercentDegrade returns right away. A cached false falls through,
        // and the second rollout key can still give true.
        recentPercentFlag?.let {
            if (it) {
                return it
            }
        }
        // True when either threshold admits the bucket; the second key is read on every call.
        return isPercentDegrade() || getMidHundredResult() < ConfigManager2.getInstance().getInt(CommonConfigKeys.switchPlayOpenOgg, 0)
    }

    public fun isCloseDegradeAllowed(): Boolean {
        if (SwordSwitches.switches2 != null) {
            val proxy = SwordProxy.proxy0Arg(this, 166670501835797L)
            if (proxy.isSupported) {
                return proxy.result as Boolean
            }
        }
        // Unlike the cached safe-config flags, this is evaluated on every call, so it follows
        // changes to the safe config as soon as that string is re-fetched.
        return isSafeAllowed("closeDegrade")
    }
}
