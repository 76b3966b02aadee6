/*
 * Keeps ad position configs in two maps keyed by posId: one of parsed PosConfigBean objects and
 * one of the raw JSON objects they came from, plus the MediumConfig. The stored copy is read
 * lazily on first access through a double-checked flag, or again on a forced refresh, and each
 * load clears both maps first. saveConfig merges a server answer into the maps, writes the raw
 * objects back to storage and then tells the listeners. Reads use the concurrent maps without
 * locking, while loading, merging and persisting run under the object's monitor.
 */
package com.norratra.ad.config2

import android.webkit.ValueCallback
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.norratra.ad.core.model.MediumConfig
import com.norratra.ad.core.model.PosConfigBean
import com.norratra.ad.core.model.PosConfigResponse
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.storage2.JsonUtils2
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Ad position configs by posId: the server's pos config answer (see [PosConfigResponse]) is kept
 * in memory and in [AdConfigStorage], read back on the first use or a refresh. Listeners hear
 * true after each applied update.
 */
object PosConfigManager {

    private const val TAG = "PosConfigManager"
    /**
     * Used only as the prefix of the update-time key, giving "pos_updateTime".
     */
    private const val TYPE = "pos"
    /**
     * Storage key of the JSON array of raw position objects that persist writes and loadLocal
     * reads.
     */
    private const val KEY_CONFIG = "pos_config_list"
    /**
     * Storage key of the medium config, stored as JSON.
     */
    private const val KEY_MEDIUM = "pos_config_medium"

    private val storage: AdConfigStorage by lazy { AdConfigStorage.create() }

    /**
     * posId -> parsed config
     */
    @JvmStatic
    val posConfigMap: ConcurrentHashMap<String, PosConfigBean> = ConcurrentHashMap()

    /**
     * Has the same keys as posConfigMap and keeps each position's raw object, so getPosConfigJson
     * and persist see fields the bean drops.
     */
    private val posConfigJsonMap = ConcurrentHashMap<String, JsonObject>()

    /**
     * Copy-on-write, so notifyListeners can iterate while listeners are added or removed from
     * other threads.
     */
    private val listeners = CopyOnWriteArrayList<ValueCallback<Boolean>>()

    /**
     * Set once the store has been read. It is volatile so the unlocked check in ensureLocalLoaded
     * sees a load done on another thread.
     */
    @Volatile
    private var localLoaded = false

    /**
     * Replaced by loadLocal, and by saveConfig when the answer carries one.
     */
    @Volatile
    var mediumConfig: MediumConfig? = null
        private set

    /**
     * The login values the current configs were loaded for
     */
    @Volatile
    var userId: String = ""

    @Volatile
    var sourceType: Int = 0

    @JvmStatic
    @JvmOverloads
    fun getPosConfig(posId: String?, updateIfAbsent: Boolean = false): PosConfigBean? {
        // Null or empty ids return before any load is attempted.
        if (posId.isNullOrEmpty()) {
            return null
        }
        ensureLocalLoaded()
        val bean = posConfigMap[posId]
        // On a miss with updateIfAbsent, it runs a non-forced refreshPosConfig and looks the id up
        // once more; a second miss still gives null.
        if (bean == null && updateIfAbsent) {
            CoreLog.logInfo(TAG, "getPosConfig($posId) absent, reload")
            refreshPosConfig("", false)
            return posConfigMap[posId]
        }
        return bean
    }

    /**
     * The position's raw config object, holding also the keys [PosConfigBean] does not name.
     */
    @JvmStatic
    fun getPosConfigJson(posId: String?): JsonObject? {
        if (posId.isNullOrEmpty()) {
            return null
        }
        ensureLocalLoaded()
        return posConfigJsonMap[posId]
    }

    /**
     * The position's raw config read as the caller's own model
     */
    @JvmStatic
    fun <T> getConfig(posId: String?, type: Class<T>): T? {
        // Each call parses the raw object afresh with the shared Gson. A parse error is logged and
        // gives null.
        val json = getPosConfigJson(posId) ?: return null
        return try {
            JsonUtils2.getGson().fromJson(json, type)
        } catch (e: Exception) {
            CoreLog.logException(TAG, "getConfig($posId) parse to ${type.name} fail", e)
            null
        }
    }

    /**
     * Gives false when the position is unknown or its requestAd is not true.
     */
    @JvmStatic
    fun isPosIdOpen(posId: String?): Boolean {
        return getPosConfig(posId)?.requestAd == true
    }

    /**
     * The common ad sdk events are reported for the share of requests in extMap
     * "commonAdSdkEventRate" (percent); unset reports none.
     */
    @JvmStatic
    fun isPosCommonAdSdkEventRate(posId: String?): Boolean {
        // Example: a rate of 30 passes in about 30% of calls, 0 never passes and 100 always
        // passes, since Math.random() * 100 lies in [0, 100).
        val rate = getPosConfig(posId)?.getExtraValueDouble("commonAdSdkEventRate", 0.0) ?: 0.0
        return rate > Math.random() * 100
    }

    @JvmStatic
    fun isImageCoverPreload(posId: String?): Boolean {
        // Only an extra value of exactly 1 turns preload on. A missing position compares null with
        // 1 and gives false.
        return getPosConfig(posId)?.getExtraValueInt("imageCoverPreload", 0) == 1
    }

    @JvmStatic
    fun getAdPurchaseInfo(): String {
        ensureLocalLoaded()
        return mediumConfig?.adPurchaseInfo ?: ""
    }

    /**
     * Applies a pos config answer (PosConfigResponse JSON): its positions replace the ones of the
     * same posId, the rest stay. An answer whose retCode is not 0 changes nothing.
     */
    @JvmStatic
    fun saveConfig(configJson: String?): Boolean {
        if (configJson.isNullOrEmpty()) {
            return false
        }
        val response = try {
            JsonUtils2.getGson().fromJson(configJson, PosConfigResponse::class.java)
        } catch (e: Exception) {
            CoreLog.logException(TAG, "saveConfig parse fail", e)
            null
        }
        // A malformed body and a non-zero retCode both leave the maps and storage untouched and
        // return false.
        if (response == null || response.retCode != 0) {
            CoreLog.logInfo(TAG, "saveConfig skip, retCode:${response?.retCode}")
            return false
        }
        // Stored positions are loaded first so the merge keeps them and persist writes them back.
        // Without this, persist would overwrite the store with only the new positions, and a later
        // lazy load would clear the merged maps.
        ensureLocalLoaded()
        synchronized(this) {
            applyConfigs(response.config ?: emptyList())
            // An answer without a mediumConfig keeps the current one.
            response.mediumConfig?.let { mediumConfig = it }
            persist()
        }
        // Listeners are called outside the lock, always with true on this path.
        notifyListeners(true)
        return true
    }

    /**
     * Reads the stored configs again (forceUpdate, or never read yet) and tells the listeners.
     */
    @JvmStatic
    @JvmOverloads
    fun refreshPosConfig(appId: String?, forceUpdate: Boolean = false, callback: ValueCallback<Boolean>? = null) {
        CoreLog.logInfo(TAG, "refreshPosConfig, appId = $appId, force = $forceUpdate")
        val reloaded = synchronized(this) {
            // Reloads when forced or when nothing has been read yet; otherwise the maps stay as
            // they are.
            if (forceUpdate || !localLoaded) {
                loadLocal()
                true
            } else {
                false
            }
        }
        // The update time is stamped on every call, whether or not a reload happened.
        storage.putLong("${TYPE}_updateTime", System.currentTimeMillis())
        if (reloaded) {
            // Listeners are told only after a reload, with whether any position is known. The
            // callback gets that same flag every time.
            notifyListeners(posConfigMap.isNotEmpty())
        }
        callback?.onReceiveValue(posConfigMap.isNotEmpty())
    }

    @JvmStatic
    fun updatePosConfig(appId: String?, callback: ValueCallback<Boolean>?) {
        // Same as a non-forced refresh.
        refreshPosConfig(appId, false, callback)
    }

    fun addListener(listener: ValueCallback<Boolean>) {
        // The contains check keeps a listener from being added twice.
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: ValueCallback<Boolean>) {
        listeners.remove(listener)
    }

    private fun notifyListeners(updated: Boolean) {
        for (listener in listeners) {
            // Each listener is guarded, so one that throws does not stop the others.
            try {
                listener.onReceiveValue(updated)
            } catch (e: Throwable) {
                CoreLog.logException(TAG, "notify listener fail", e)
            }
        }
    }

    private fun ensureLocalLoaded() {
        // Double-checked: the volatile read skips the lock once loaded, and the second check stops
        // two threads from both loading.
        if (!localLoaded) {
            synchronized(this) {
                if (!localLoaded) {
                    loadLocal()
                }
            }
        }
    }

    private fun loadLocal() {
        // The flag is set before reading, so a store that fails to parse is not retried on every
        // access; only a forced refresh reads it again.
        localLoaded = true
        try {
            val text = storage.getString(KEY_CONFIG, "")
            // Both maps are cleared first, so a reload drops positions that are no longer stored.
            posConfigMap.clear()
            posConfigJsonMap.clear()
            if (text.isNotEmpty()) {
                val array = JsonParser.parseString(text).asJsonArray
                // Array entries that are not JSON objects are skipped.
                applyConfigs(array.mapNotNull { if (it.isJsonObject) it.asJsonObject else null })
            }
            val medium = storage.getString(KEY_MEDIUM, "")
            mediumConfig = if (medium.isNotEmpty()) JsonUtils2.getGson().fromJson(medium, MediumConfig::class.java) else null
            CoreLog.logInfo(TAG, "loadLocal, ${posConfigMap.size} positions")
        } catch (e: Exception) {
            // On an error the maps keep whatever was applied before it. mediumConfig keeps its old
            // value if the failure came before it was read.
            CoreLog.logException(TAG, "loadLocal fail", e)
        }
    }

    private fun applyConfigs(configs: List<JsonObject>) {
        for (json in configs) {
            try {
                // Null beans and beans with an empty posId are skipped, and a bad entry is logged
                // without stopping the rest. A later entry with the same posId replaces an earlier
                // one.
                val bean = JsonUtils2.getGson().fromJson(json, PosConfigBean::class.java) ?: continue
                if (bean.posId.isEmpty()) {
                    continue
                }
                posConfigMap[bean.posId] = bean
                posConfigJsonMap[bean.posId] = json
            } catch (e: Exception) {
                CoreLog.logException(TAG, "parse pos config fail: $json", e)
            }
        }
    }

    private fun persist() {
        val array = JsonArray()
        // Writes every known position, not just the latest answer, so the store mirrors the raw
        // map.
        posConfigJsonMap.values.forEach { array.add(it) }
        storage.putString(KEY_CONFIG, array.toString())
        // A null medium config leaves the stored one in place.
        mediumConfig?.let { storage.putString(KEY_MEDIUM, JsonUtils2.getGson().toJson(it)) }
    }
}
