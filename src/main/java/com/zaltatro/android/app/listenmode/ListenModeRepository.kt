/*
 * Loads listen-mode groups and a startup guide from the backend on an IO thread and hands the
 * results to callbacks on the main thread. The groups path keeps parsed groups and recommend items
 * in memory and writes the raw body to a private file. If any step fails, it falls back to that
 * file, then to a bundled raw resource, then to empty lists. The startup guide path keeps the raw
 * JSON in a lock-guarded memory cache whose lifetime comes from remote config. The groups getter
 * puts the currently playing source, if there is one, ahead of the cached groups.
 */
package com.zaltatro.android.app.listenmode

import android.content.Context
import app.context2.AppState
import app.listenmode.ListenModeGroup
import app.listenmode.ListenModeItem
import app.listenmode.ListenModeItemType
import app.listenmode.ListenModePayload
import app.listenmode.ListenModeStartupGuide
import app.listenmode.buildStartupSection
import app.listenmode.parseModeData
import app.listenmode.parseModeResponse
import app.listenmode.toModeSections
import app.listenmode.toRecommendItems
import app.realtime.ConfigManager2
import app.user.CommonEnvManager
import app.util.empty.PrivateEnvConfig
import rx.subscriptions.Subscriptions
import com.google.gson.GsonBuilder
import com.zaltatro.android.R
import com.zaltatro.android.musiczone.util.MusicZoneRequest
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.network.ParamGenerator
import com.zaltatro.common.utils.DebugLog
import okhttp3.ResponseBody
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

object ListenModeRepository {
    /**
     * The value is read in minutes by getCacheExpireMillis, and zero or a negative value turns the
     * startup guide memory cache off.
     */
    private val cacheMinutesKey = ConfigKey("listen.params.cylevel.lm_startup_guide_cache_minutes")

    /**
     * The raw startup guide JSON and the time it was stored are read and written only inside
     * synchronized(cacheLock), so a reader never pairs one body with another body's timestamp.
     */
    private var cachedJson: String? = null
    private var cachedTimeMillis: Long = 0L
    private val cacheLock = Any()
    /**
     * Set only from the main-thread callbacks of loadAllModes; once it is non-null, later
     * loadAllModes calls answer from it without a network request.
     */
    private var cachedGroups: List<ListenModeGroup>? = null
    /**
     * Kept null rather than empty so that recommendItems falls back to buildDefaultModes.
     */
    private var cachedRecommendItems: List<ListenModeItem>? = null

    /** Combined result from get_all_mode */
    private data class AllModesResult(
        val groups: List<ListenModeGroup>,
        val recommendItems: List<ListenModeItem>,
    )

    val groups: List<ListenModeGroup>
        get() {
            /**
             * A new list is built on every access, so callers see the source group appear or
             * vanish as the provider's current source changes, without a refetch.
             */
            val result = mutableListOf<ListenModeGroup>()
            ListenModeSourceContextProvider.currentSourceContext?.let { source ->
                result.add(
                    ListenModeGroup(
                        id = "source_current",
                        title = "当前播放",
                        items = listOf(ListenModeSourceContextProvider.createSourceItem(source))
                    )
                )
            }
            /**
             * Until loadAllModes succeeds or falls back, only the source group, or nothing, is
             * returned.
             */
            cachedGroups?.let { result.addAll(it) }
            return result
        }

    /** Returns cached recommend modes, or defaults */
    val recommendItems: List<ListenModeItem>
        get() = cachedRecommendItems?.takeIf { it.isNotEmpty() } ?: buildDefaultModes()

    /**
     * Load all modes from backend (get_all_mode).
     * Populates groups + recommendItems.
     */
    fun loadAllModes(callback: AllModesCallback): Subscription {
        // A cache hit calls back synchronously on the caller's thread and returns an empty
        // subscription, while the network path calls back later on the main thread.
        cachedGroups?.let { cached ->
            callback.onGroupsLoaded(cached)
            return Subscriptions.empty()
        }
        return Observable.fromCallable { fetchAllModes() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result ->
                    cachedGroups = result.groups
                    cachedRecommendItems = result.recommendItems.takeIf { it.isNotEmpty() }
                    callback.onGroupsLoaded(result.groups)
                },
                { e ->
                    DebugLog.logErrorPair("ListenModeRepository", "loadAllModes error: ${e.message}")
                    // Any exception from fetchAllModes ends here, and the fallback result is
                    // cached just like a fresh one, so later loadAllModes calls reuse it instead
                    // of refetching.
                    val fallback = buildFallbackAllModes()
                    cachedGroups = fallback.groups
                    cachedRecommendItems = fallback.recommendItems.takeIf { it.isNotEmpty() }
                    callback.onGroupsLoaded(fallback.groups)
                }
            )
    }

    fun loadStartupGuide(callback: StartupGuideCallback): Subscription {
        return Observable.fromCallable { loadStartupGuideCached() }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { result ->
                    callback.onGuideLoaded(result?.takeIf { it.items.isNotEmpty() })
                },
                { e ->
                    DebugLog.logErrorPair("ListenModeRepository", "loadStartupGuide error: ${e.message}")
                    callback.onGuideLoaded(null)
                }
            )
    }

    /**
     * Fetch get_all_mode and return groups + recommendItems.
     * Throws on failure so caller can fallback.
     */
    private fun fetchAllModes(): AllModesResult {
        val params = linkedMapOf<String, CharSequence?>()
        params["venus_id"] = CommonEnvManager.getCachedVipTime()!!.ifEmpty { "0" }

        val paramMap = linkedMapOf<String, String>()
        // The params are serialized to JSON with HTML escaping off, and ParamGenerator adds its
        // request fields to paramMap from that string; the params map itself is also passed to the
        // request.
        val paramStr = GsonBuilder().disableHtmlEscaping().create().toJson(params)
        ParamGenerator.appendParams(paramMap, paramStr)

        val response = MusicZoneRequest.postRequest(
            arrayOf("https://${PrivateEnvConfig.getCylevelHost()}/v1/qmx_homepage/get_all_mode"),
            null,
            paramMap,
            params,
            "ListenModeRepository#getAllModes",
            false
        ).execute()

        // The body is read as text once, and a null or blank body counts as a failure.
        val bodyText = (response.body() as ResponseBody?)?.string()
        if (bodyText.isNullOrBlank()) {
            throw IllegalStateException("get_all_mode response is empty")
        }

        val rspModeData = parseModeResponse(bodyText) ?: throw IllegalStateException("get_all_mode parse failed")
        val groups = rspModeData.toModeSections()
        // Empty groups are treated as a failure, so the fallback chain runs and an empty response
        // never overwrites the cache file.
        if (groups.isEmpty()) {
            throw IllegalStateException("get_all_mode groups is empty")
        }
        // The body is saved only after parsing yields groups, so the file fallback holds the last
        // usable body; a write error is logged and ignored.
        saveCacheToFile(bodyText)
        return AllModesResult(
            groups = groups,
            recommendItems = rspModeData.toRecommendItems(),
        )
    }

    private fun buildFallbackAllModes(): AllModesResult {
        // The cached file is used only if it parses into at least one group; otherwise the bundled
        // resource is tried.
        readCacheFile()?.takeIf { it.isNotBlank() }?.let { raw ->
            parseModeResponse(raw)?.let { rsp ->
                val groups = rsp.toModeSections()
                if (groups.isNotEmpty()) {
                    return AllModesResult(groups, rsp.toRecommendItems())
                }
            }
        }
        // Unlike the file, the bundled resource is returned even if it parses to nothing, which
        // gives empty lists.
        readDefaultRaw()?.takeIf { it.isNotBlank() }?.let { raw ->
            val rsp = parseModeResponse(raw)
            return AllModesResult(
                groups = rsp?.toModeSections().orEmpty(),
                recommendItems = rsp?.toRecommendItems().orEmpty(),
            )
        }
        return AllModesResult(groups = emptyList(), recommendItems = emptyList())
    }

    private fun loadStartupGuideCached(): ListenModeStartupGuide? {
        // A cached body that no longer parses to any items is dropped, so the network is tried
        // next.
        readValidCache()?.let { cached ->
            val parsed = parseStartupGuide(cached)?.takeIf { it.items.isNotEmpty() }
            if (parsed != null) return parsed
            clearMemoryCache()
        }
        // A blank or missing body returns null without touching the cache.
        val fresh = fetchStartupGuideJson()?.takeIf { it.isNotBlank() } ?: return null
        val parsed = parseStartupGuide(fresh)
        // Only a guide with items is cached; a parsed but empty guide is still returned, and
        // loadStartupGuide turns it into null.
        if (parsed != null && parsed.items.isNotEmpty()) {
            updateMemoryCache(fresh)
        }
        return parsed
    }

    private fun fetchStartupGuideJson(): String? {
        val params = linkedMapOf<String, CharSequence?>()
        params["venus_id"] = CommonEnvManager.getCachedVipTime()!!.ifEmpty { "0" }

        val paramMap = linkedMapOf<String, String>()
        val paramStr = GsonBuilder().disableHtmlEscaping().create().toJson(params)
        ParamGenerator.appendParams(paramMap, paramStr)

        val response = MusicZoneRequest.postRequest(
            arrayOf("https://${PrivateEnvConfig.getCylevelHost()}/v1/qmx_homepage/get_mode"),
            null,
            paramMap,
            params,
            "ListenModeRepository#getStartupGuide",
            false
        ).execute()
        // Unlike fetchAllModes, this does no emptiness check, and the caller handles blank bodies.
        return (response.body() as ResponseBody?)?.string()
    }

    private fun parseStartupGuide(bodyText: String): ListenModeStartupGuide? {
        val rspModeData = parseModeData(bodyText)
        // Uses parseModeData, not the parseModeResponse that the groups path uses.
        return rspModeData?.buildStartupSection(AppState.getContext())
    }

    private fun readValidCache(): String? {
        val ttlMillis = getCacheExpireMillis()
        // When the cache is disabled by config, every call goes to the network.
        if (ttlMillis <= 0L) {
            return null
        }
        // Both fields are copied under the lock and then checked outside it.
        val snapshot = synchronized(cacheLock) {
            val json = cachedJson
            val timeMillis = cachedTimeMillis
            json to timeMillis
        }
        val json = snapshot.first ?: return null
        val timeMillis = snapshot.second
        if (json.isBlank() || timeMillis <= 0L) {
            return null
        }
        val now = System.currentTimeMillis()
        // Rejects entries older than the TTL and entries stamped in the future, such as after the
        // clock moves back. With a TTL of 3,600,000 ms, a body stored 3,600,001 ms ago is expired,
        // while one stored exactly 3,600,000 ms ago is still used.
        if (now - timeMillis !in 0..ttlMillis) {
            return null
        }
        return json
    }

    private fun updateMemoryCache(bodyText: String) {
        // When the cache is disabled by config, nothing new is stored.
        if (getCacheExpireMillis() <= 0L) {
            return
        }
        synchronized(cacheLock) {
            cachedJson = bodyText
            cachedTimeMillis = System.currentTimeMillis()
        }
    }

    private fun clearMemoryCache() {
        synchronized(cacheLock) {
            cachedJson = null
            cachedTimeMillis = 0L
        }
    }

    private fun saveCacheToFile(bodyText: String) {
        try {
            // MODE_PRIVATE replaces the previous file contents on each save.
            AppState.getContext().openFileOutput("listen_mode_cache.json", Context.MODE_PRIVATE).use {
                it.write(bodyText.toByteArray(Charsets.UTF_8))
            }
        } catch (e: Exception) {
            DebugLog.logErrorPair("ListenModeRepository", "saveCacheToFile error: ${e.message}")
        }
    }

    private fun readCacheFile(): String? {
        return try {
            AppState.getContext().openFileInput("listen_mode_cache.json").bufferedReader(Charsets.UTF_8).use {
                it.readText()
            }
        } catch (_: Exception) {
            null
        }
    }

    private fun readDefaultRaw(): String? {
        return try {
            AppState.getContext().resources.openRawResource(R.raw.listen_mode_default).bufferedReader(Charsets.UTF_8)
                .use { it.readText() }
        } catch (e: Exception) {
            DebugLog.logErrorPair("ListenModeRepository", "readRawFallback error: ${e.message}")
            null
        }
    }

    /**
     * A single hard-coded recommend item, used whenever no non-empty recommend list has been
     * cached.
     */
    private fun buildDefaultModes(): List<ListenModeItem> {
        return listOf(
            ListenModeItem(
                "1", "default", ListenModeItemType.AI_TAG,
                ListenModePayload(
                    "1",
                    modeDesc = "默认模式", recommendModelName = "default", isRecommendModel = true
                ),
                displayName = "默认模式"
            )
        )
    }

    private fun getCacheExpireMillis(): Long {
        val configMinutes = ConfigManager2.getInstance().getLong(cacheMinutesKey, 60L)
        return if (configMinutes <= 0L) {
            0L
        } else {
            // For example, the default of 60 minutes gives 60 * 60 * 1000 = 3,600,000 ms.
            configMinutes * 60 * 1000L
        }
    }

    /**
     * Called once per loadAllModes call; on failure it receives the fallback groups, which may be
     * empty.
     */
    interface AllModesCallback {
        fun onGroupsLoaded(groups: List<ListenModeGroup>)
    }

    interface StartupGuideCallback {
        fun onGuideLoaded(guide: ListenModeStartupGuide?)
    }
}
