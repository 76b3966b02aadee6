/*
 * Gathers switches for local-music optimizations: feature flags from a remote config string, a
 * device-based rollout check, and process-wide status booleans. isFlagEnabled reads the
 * comma-separated config and caches it once a non-empty list is parsed; the named feature getters
 * just pass their flag name to it. rolloutThreshold is read once when the object initializes, and
 * isInRollout compares it against a bucket derived from the device identifier. The status fields
 * are plain getter/setter pairs that callers set; albumLoaded, folderLoaded, singleAdd and
 * configLoaded are volatile, while ready, migrated and optimized are not.
 */
package com.zaltatro.android.mymusic

import android.text.TextUtils
import app.context2.AppState
import com.zaltatro.android.app.config.KGConfigKeysBase
import com.zaltatro.common.config.CommonConfigKeys
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.StringUtils2
import device.info.DeviceInfo2
import app.realtime.ConfigManager2
import java.math.BigInteger

object LocalOptHelper {
    private var ready: Boolean = false
    private var migrated: Boolean = false
    private var optimized: Boolean = false

    @JvmStatic
    val isDownloadFinishOptEnabled: Boolean
        get() {
            // With stack traces enabled this optimization is on regardless of the config.
            if (DebugLog.getStackTraceEnabled()) {
                return true
            }
            return isFlagEnabled("downloadFinishOpt")
        }

    @JvmStatic
    fun isReady(): Boolean {
        return ready
    }

    @JvmStatic
    fun isMigrated(): Boolean {
        return migrated
    }

    @JvmStatic
    fun isOptimized(): Boolean {
        return optimized
    }

    private var configList: List<String>? = null
    /**
     * Read once at object initialization, so later config changes are not seen; it is out of
     * 10000, and the default 10000 puts every device in.
     */
    private val rolloutThreshold =
        ConfigManager2.getInstance().getInt(KGConfigKeysBase.UpdateFavRefreshLocalDisable, 10000)

    @JvmStatic
    fun isRefreshLocalAlbumDataEnabled(): Boolean {
        return isFlagEnabled("refreshLocalAlbumData")
    }

    @JvmStatic
    fun isRefreshLocalAudiosCacheEnabled(): Boolean {
        return isFlagEnabled("refreshLocalAudiosCache")
    }

    @JvmStatic
    fun isRefreshLocalFolderDataEnabled(): Boolean {
        return isFlagEnabled("refreshLocalFolderData")
    }

    /** Set once the album tab data is loaded, so the deferred-tab task does not load it again. */
    @Volatile
    private var albumLoaded: Boolean = false

    /** Set once the folder tab data is loaded, so the deferred-tab task does not load it again. */
    @Volatile
    private var folderLoaded: Boolean = false

    /** Set when a single downloaded song is added to the local list instead of a full refresh. */
    @Volatile
    private var singleAdd: Boolean = false

    @JvmStatic
    fun isAlbumLoaded(): Boolean {
        return albumLoaded
    }

    @JvmStatic
    fun setAlbumLoaded(loaded: Boolean) {
        this.albumLoaded = loaded
    }

    @JvmStatic
    fun isFolderLoaded(): Boolean {
        return folderLoaded
    }

    @JvmStatic
    fun setFolderLoaded(loaded: Boolean) {
        this.folderLoaded = loaded
    }

    fun isSingleAdd(): Boolean {
        return singleAdd
    }

    fun setSingleAdd(singleAdd: Boolean) {
        this.singleAdd = singleAdd
    }

    /** Whether the deferred loading of the album and folder tabs is switched off (flag "deferDisabled"). */
    @JvmStatic
    fun isDeferDisabled(): Boolean {
        return isFlagEnabled("deferDisabled")
    }

    /** Whether playlist update broadcasts skip the local song reload (flag "skipPlaylistRefresh"). */
    fun isPlaylistRefreshSkipped(): Boolean {
        return isFlagEnabled("skipPlaylistRefresh")
    }

    @JvmStatic
    fun setReady(ready: Boolean) {
        this.ready = ready
    }

    @JvmStatic
    fun setMigrated(migrated: Boolean) {
        this.migrated = migrated
    }

    // The config value is either "all" or a comma-separated list of enabled flags
    fun isFlagEnabled(flag: String): Boolean {
        // The cache is filled only from a parsed list; an empty or "all" value is never cached, so
        // those cases re-read ConfigManager2 on every call.
        if (configList.isNullOrEmpty()) {
            val configStr =
                ConfigManager2.getInstance().getString(CommonConfigKeys.RN0)
            if (TextUtils.isEmpty(configStr)) {
                if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("LocalOptHelper", "isEmpty(configStr) false")
                return false
            }
            if (TextUtils.equals("all", configStr)) {
                if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("LocalOptHelper", "all true")
                return true
            }
            // Entries are not trimmed: "a,b" gives ["a","b"], but "a, b" gives " b", which will
            // not match "b".
            val stringList = configStr!!.split(",")
            if (stringList.isEmpty()) {
                if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("LocalOptHelper", "stringList == null || stringList.size == 0 false")
                return false
            }
            // Once cached, the config string is not read again for the life of the process.
            configList = stringList
            if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("LocalOptHelper", "justDoIt configData:" + configList + "  ")
        }
        // Exact, case-sensitive match against the cached entries.
        val result: Boolean = configList?.contains(flag) == true

        if (DebugLog.anyLogEnabled) DebugLog.logDebugPair("LocalOptHelper", "justDoIt:" + flag + " result: " + result)
        return result
    }

    fun getConfigList(): List<String>? {
        return configList
    }

    @Volatile
    private var configLoaded: Boolean = false

    fun setConfigLoaded(flag: Boolean) {
        this.configLoaded = flag
    }

    /**
     * 获取灰度包覆盖率
     */
    val isInRollout: Boolean
        get() {
            // A threshold of 0 or below includes no device, and 10000 or above includes every
            // device.
            if (rolloutThreshold <= 0) {
                return false
            }
            if (rolloutThreshold >= 10000) {
                return true
            }
            // The identifier's hash mod 10000 gives a bucket from 0 to 9999; with a threshold of
            // 2500, buckets 0 to 2499 are in, which is about a quarter of devices.
            val identifier: String = DeviceInfo2.getImeiSafe(AppState.getContext())
            val identifierSanitizedHash: BigInteger =
                StringUtils2.hashToBigInteger(identifier).mod(BigInteger.valueOf(10000L))
            val configLimit: BigInteger = BigInteger.valueOf(rolloutThreshold.toLong())
            return configLimit > identifierSanitizedHash
        }
}
