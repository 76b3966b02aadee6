/*
 * Keeps an in-memory table of page and JS bundle settings, built from a JSON config that comes
 * from a local cache file and from a remote URL. loadConfigs reads and applies the cached copy,
 * then fetches the remote one. applyConfig parses either copy through SonicConfigParser and
 * replaces the urlConfigs and bundleConfigs maps under configLock. A remote copy that applies is
 * then written back to the cache. getBundleConfig answers from the applied maps, while
 * requestBundleConfig fetches and parses afresh for a single bundle.
 */
package app.galnovel

import android.os.Looper
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.TaskExecutor
import com.lordaren.galnovel.GalnoVelEngine
import com.lordaren.galnovel.http.HttpExecutor
import com.lordaren.galnovel.http.OnResultListener
import com.lordaren.galnovel.http.URLRequest
import com.lordaren.galnovel.js.GalnoVelJsBundleRepository
import com.lordaren.galnovel.js.GalnoVelJsManager
import com.lordaren.galnovel.utils.GalnoVelFileUtils
import com.lordaren.galnovel.utils.GalnoVelUtils
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock
import org.json.JSONObject

object SonicConfigManager {

    /**
     * Per-page entry with value equality over all six fields, so entries parsed from identical
     * JSON items compare equal; only pageUrl and bundleId are readable from outside.
     */
    class UrlConfig(
        private val pageName: String = "",
        val pageUrl: String = "",
        private val preload: Boolean = false,
        private val downloadBundle: Boolean = false,
        private val loginStatus: Boolean = false,
        val bundleId: String = "",
    ) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is UrlConfig) return false

            if (pageName != other.pageName) return false
            if (pageUrl != other.pageUrl) return false
            if (preload != other.preload) return false
            if (downloadBundle != other.downloadBundle) return false
            if (loginStatus != other.loginStatus) return false
            if (bundleId != other.bundleId) return false

            return true
        }

        override fun hashCode(): Int {
            var result = pageName.hashCode()
            result = 31 * result + pageUrl.hashCode()
            result = 31 * result + preload.hashCode()
            result = 31 * result + downloadBundle.hashCode()
            result = 31 * result + loginStatus.hashCode()
            result = 31 * result + bundleId.hashCode()
            return result
        }

        override fun toString(): String {
            return "UrlConfig(pageName=$pageName, pageUrl=$pageUrl, preload=$preload, downloadBundle=$downloadBundle, loginStatus=$loginStatus, bundleId=$bundleId)"
        }
    }

    /**
     * Bundle entry parsed from the same JSON item as its UrlConfig; bundleRefresh defaults to true
     * when built directly, but the parser sets it only from refresh equal to "1".
     */
    class BundleConfig(
        private val pageUrl: String = "",
        private val pageName: String = "",
        val bundleId: String = "",
        private val bundleTag: String = "",
        private val bundleSha1: String = "",
        private val bundleUrl: String = "",
        private val bundleRefresh: Boolean = true,
    ) {
        /**
         * Passes the five bundle fields to the repository's JsBundleConfig and sets its page to a
         * PageConfig of pageUrl and pageName.
         */
        fun toJsBundleConfig(): GalnoVelJsBundleRepository.JsBundleConfig {
            return GalnoVelJsBundleRepository.JsBundleConfig(
                bundleId,
                bundleTag,
                bundleSha1,
                bundleUrl,
                bundleRefresh
            ).apply { page = GalnoVelJsBundleRepository.PageConfig(pageUrl, pageName) }
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BundleConfig) return false

            if (pageUrl != other.pageUrl) return false
            if (pageName != other.pageName) return false
            if (bundleId != other.bundleId) return false
            if (bundleTag != other.bundleTag) return false
            if (bundleSha1 != other.bundleSha1) return false
            if (bundleUrl != other.bundleUrl) return false
            if (bundleRefresh != other.bundleRefresh) return false

            return true
        }

        override fun hashCode(): Int {
            var result = pageUrl.hashCode()
            result = 31 * result + pageName.hashCode()
            result = 31 * result + bundleId.hashCode()
            result = 31 * result + bundleTag.hashCode()
            result = 31 * result + bundleSha1.hashCode()
            result = 31 * result + bundleUrl.hashCode()
            result = 31 * result + bundleRefresh.hashCode()
            return result
        }

        override fun toString(): String {
            return "BundleConfig(pageUrl=$pageUrl, pageName=$pageName, bundleId=$bundleId, bundleTag=$bundleTag, bundleSha1=$bundleSha1, bundleUrl=$bundleUrl, bundleRefresh=$bundleRefresh)"
        }
    }

    /**
     * Result of one parse: the raw JSON text, the top-level gray list and the two lists. Equality
     * compares the lists element by element through the element classes' equals, so a null list
     * and an empty list differ.
     */
    class RemoteSonicConfig(
        private val originalData: String = "",
        private val grayList: String? = "",
        private val urlConfigList: List<SonicConfigManager.UrlConfig>? = null,
        private val bundleConfigList: List<SonicConfigManager.BundleConfig>? = null
    ) {
        fun getUrlConfigs(): List<SonicConfigManager.UrlConfig>? = urlConfigList

        fun getBundleConfigs(): List<SonicConfigManager.BundleConfig>? = bundleConfigList

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is RemoteSonicConfig) return false

            if (originalData != other.originalData) return false
            if (grayList != other.grayList) return false
            if (urlConfigList != other.urlConfigList) return false
            if (bundleConfigList != other.bundleConfigList) return false

            return true
        }

        override fun hashCode(): Int {
            var result = originalData.hashCode()
            result = 31 * result + (grayList?.hashCode() ?: 0)
            result = 31 * result + (urlConfigList?.hashCode() ?: 0)
            result = 31 * result + (bundleConfigList?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "RemoteSonicConfig(originalData=$originalData, grayList=$grayList, urlConfigList=$urlConfigList, bundleConfigList=$bundleConfigList)"
        }
    }

    private object SonicConfigParser {
        /**
         * Returns null when the text is not a JSON object, when a version bound excludes 30002, or
         * when the top-level gray list does not admit the current user; otherwise the lists built
         * from the sonicConfig array, which may be empty.
         */
        fun parseConfig(configStr: String?): RemoteSonicConfig? {
            val jsonObj = GalnoVelUtils.safeToJsonObject(configStr) ?: return null
            // A bound of 0, which is also what a missing key gives, means no bound. Example:
            // sdkLowestVersion 30003 rejects the config, 30002 keeps it.
            val sdkLowestVersion = jsonObj.optInt("sdkLowestVersion", 0)
            if (sdkLowestVersion != 0 && sdkLowestVersion > 30002) {
                DebugLog.logErrorPair("KGXSonic.CloudConfigManager", "[parseSonicConfig] sdk version is lower")
                return null
            }

            val sdkHighestVersion = jsonObj.optInt("sdkHighestVersion", 0)
            // sdkHighestVersion 30002 rejects the config, 30003 keeps it.
            if (sdkHighestVersion != 0 && sdkHighestVersion <= 30002) {
                DebugLog.logErrorPair("KGXSonic.CloudConfigManager", "[parseSonicConfig] sdk version is higher")
                return null
            }

            // optString gives an empty string for a missing key, and with defaultAllowed false an
            // empty sonicGrayList rejects the whole config, unlike the per-item lists below, which
            // default to allowed.
            val gray = jsonObj.optString("sonicGrayList")
            if (!isGrayAllowed(gray, false)) {
                return null
            }

            val newUrlConfigs = mutableListOf<UrlConfig>()
            val newBundleConfigs = mutableListOf<BundleConfig>()

            jsonObj.optJSONArray("sonicConfig")?.also { array ->
                repeat(array.length()) { i ->
                    val item = array.optJSONObject(i) ?: return@repeat

                    val itemGray = item.optString("grayList")
                    // Items that are not objects, have no url, or whose grayList excludes the user
                    // are skipped without affecting the rest.
                    if (item.optString("url").isEmpty() || !isGrayAllowed(itemGray, true)) {
                        return@repeat
                    }

                    // The engine's makeSessionId of the page url becomes the shared bundleId that
                    // links this item's UrlConfig and BundleConfig.
                    val bundleId = GalnoVelEngine.getInstance().makeSessionId(item.optString("url"), false)
                    // preload and loginStatus are true only for the exact string "1";
                    // downloadBundle uses gray-list rules, so an empty value means true.
                    UrlConfig(
                        pageName = item.optString("pageName"),
                        pageUrl = item.optString("url"),
                        preload = item.optString("preload") == "1",
                        downloadBundle = isGrayAllowed(item.optString("downloadBundle"), true),
                        loginStatus = item.optString("loginStatus") == "1",
                        bundleId = bundleId
                    ).also { newUrlConfigs.add(it) }
                    // An item yields a UrlConfig even without valid bundle fields, so the bundle
                    // list can be shorter than the url list.
                    parseBundleConfig(bundleId, item)?.also { newBundleConfigs.add(it) }
                }
            }

            return RemoteSonicConfig(configStr ?: "", gray, newUrlConfigs, newBundleConfigs)
        }

        private fun parseBundleConfig(
            bundleId: String,
            jsonObj: JSONObject
        ): BundleConfig? {
            val bundleUrl = jsonObj.optString("url")
            val bundlePageName = jsonObj.optString("pageName")
            val bundleTag = jsonObj.optString("tag")
            val bundleSha1 = jsonObj.optString("sha1")
            val bundleUrl2 = jsonObj.optString("bundleUrl")
            val bundleRefresh = jsonObj.optString("refresh")

            // A bundle needs non-empty tag, bundleUrl and refresh; sha1 may be empty, and pageUrl
            // takes the item's url, not bundleUrl.
            return if (bundleTag.isNotEmpty() &&
                bundleUrl2.isNotEmpty() && bundleRefresh.isNotEmpty()
            ) {
                BundleConfig(
                    pageUrl = bundleUrl,
                    pageName = bundlePageName,
                    bundleId = bundleId,
                    bundleTag = bundleTag,
                    bundleSha1 = bundleSha1,
                    bundleUrl = bundleUrl2,
                    bundleRefresh = bundleRefresh == "1"
                )
            } else {
                null
            }
        }

        /**
         * A null or empty list returns defaultAllowed. Otherwise the runtime uid must be non-empty
         * and, trimmed, appear as a substring of the list; for uid "1002" and list "1001,1002" the
         * result is true.
         */
        private fun isGrayAllowed(openUid: String?, defaultAllowed: Boolean): Boolean {
            if (openUid.isNullOrEmpty()) {
                return defaultAllowed
            }
            val currentUid = GalnoVelEngine.getInstance().runtime.uid
            return currentUid.isNotEmpty() && openUid.contains(currentUid.trim())
        }
    }

    private object ConfigCacheHolder {
        val store: LocalConfigStore = LocalConfigStore

        object LocalConfigStore {
            fun readConfig(): String? {
                val configCachePath = GalnoVelFileUtils.getSonicConfigCachePath()
                // The path is resolved outside the lock; locking on the store object serializes
                // reads and writes of the cache file between threads of this process.
                return synchronized(store) {
                    if (configCachePath != null) {
                        GalnoVelFileUtils.readFile(File(configCachePath))
                    } else {
                        DebugLog.logErrorPair("KGXSonic.CloudConfigManager", "[readConfigFromCacheFile] configCachePath is null")
                        // A missing path reads as null, which readLocalAndDispatch treats the same
                        // as no cache.
                        null
                    }
                }
            }

            fun writeConfig(config: String?) {
                val configCachePath = GalnoVelFileUtils.getSonicConfigCachePath()
                synchronized(store) {
                    if (configCachePath != null) {
                        GalnoVelFileUtils.writeFile(config, configCachePath)
                    } else {
                        DebugLog.logErrorPair("KGXSonic.CloudConfigManager", "[saveConfigToCache] configCachePath is null")
                    }
                }
            }
        }
    }

    /**
     * Only HTTP 200 passes the body on; any other code passes null, so callers cannot tell a
     * failed request from an absent config.
     */
    private class ConfigFetchCallback(
        private val action: ((String?) -> Unit)
    ) : OnResultListener {
        override fun onResult(respCode: Int, respData: String?, respMsg: String?) {
            if (respCode == 200) {
                DebugLog.logInfoWithStack("KGXSonic.CloudConfigManager", "[getRemoteSonicConfig] success, data: $respData")
                action.invoke(respData)
            } else {
                DebugLog.logErrorPair("KGXSonic.CloudConfigManager", "[getRemoteSonicConfig] failed, code: $respCode, message: $respMsg")
                action.invoke(null)
            }
        }
    }

    /**
     * Set when a remote apply takes the lock; while true, cache applies are refused so a cached
     * copy cannot replace a remote one.
     */
    private var remoteApplying = false
    /**
     * Raw text of the last applied config, compared to skip reapplying an identical string; it is
     * set even when parsing returned null.
     */
    private var appliedConfig: String? = null
    // No remote config URL is set, so remote fetching reports no config
    private val configUrl: Lazy<String> = lazy(LazyThreadSafetyMode.NONE) {
        ""
    }
    private val configLock = ReentrantLock()
    private val urlConfigs = ConcurrentHashMap<String, UrlConfig>() // map of pageUrl and config
    private val bundleConfigs = ConcurrentHashMap<String, BundleConfig>() // map of bundleId and config

    /**
     * The cache read may be handed to TaskExecutor while the remote fetch starts at once, so
     * either may reach applyConfig first; applyConfig's lock rules decide the outcome.
     */
    fun loadConfigs() {
        loadLocalConfig()
        loadRemoteConfig()
    }

    fun requestBundleConfig(
        bundleId: String,
        listener: GalnoVelJsManager.ConfigRemoteListener
    ) {
        // Ignores the applied maps: fetches and parses anew, then reports the first bundle with a
        // matching id, or null when the fetch fails, the parser rejects the config, or nothing
        // matches.
        fetchRemoteConfig { configData ->
            SonicConfigParser.parseConfig(configData)?.also {
                val bundleConfig = it.getBundleConfigs()?.find { bundle -> bundle.bundleId == bundleId }
                listener.onJsBundleConfig(bundleConfig?.toJsBundleConfig())
            } ?: let {
                listener.onJsBundleConfig(null)
            }
        }
    }

    /**
     * Reads only what the last applyConfig stored; a null or unknown id gives null, and each call
     * builds a new JsBundleConfig.
     */
    fun getBundleConfig(bundleId: String?): GalnoVelJsBundleRepository.JsBundleConfig? =
        bundleId?.let { bundleConfigs[it] }?.toJsBundleConfig()

    private fun loadLocalConfig() =
        runOnMainThread { config ->
            if (config == null) {
                DebugLog.logInfoWithStack("KGXSonic.CloudConfigManager", "[fetchLocalConfig] config is null")
                // A missing or empty cache leaves the maps as they are.
                return@runOnMainThread
            }
            DebugLog.logInfoWithStack("KGXSonic.CloudConfigManager", "[fetchLocalConfig] config is trying apply")
            applyConfig(config, isCache = true)
        }

    private fun loadRemoteConfig() =
        fetchRemoteConfig { configData ->
            if (configData == null) {
                DebugLog.logInfoWithStack("KGXSonic.CloudConfigManager", "[fetchJsBundleConfig] config is null")
                return@fetchRemoteConfig
            }
            DebugLog.logInfoWithStack("KGXSonic.CloudConfigManager", "[fetchRemoteConfig] config is trying apply")
            // False means the identical text was already applied or a cache apply was refused;
            // nothing is checked or rewritten to the cache.
            if (!applyConfig(configData, isCache = false)) {
                return@fetchRemoteConfig
            }
            // Runs after the maps are replaced, passing each page's bundleId to checkJsBundleCache
            // with a null second argument.
            for ((_, config) in urlConfigs) {
                GalnoVelJsManager.checkJsBundleCache(config.bundleId, null)
            }
            // The raw text is cached even when the parser rejected it, since applyConfig still
            // returns true then.
            ConfigCacheHolder.store.writeConfig(configData)
        }

    private fun runOnMainThread(action: (String?) -> Unit) {
        val runnable = Runnable {
            readLocalAndDispatch(action)
        }
        // On the main looper's thread the file read goes to TaskExecutor.execute; on any other
        // thread it runs synchronously on the caller.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            TaskExecutor.execute(runnable)
        } else {
            runnable.run()
        }
    }

    private fun readLocalAndDispatch(action: (String?) -> Unit) {
        val localConfig = ConfigCacheHolder.store.readConfig()
        DebugLog.logInfoWithStack("KGXSonic.CloudConfigManager", "[getLocalSonicConfig] finish, data: $localConfig")
        // An empty file is reported as null, like a missing one.
        action.invoke(localConfig.takeIf { !it.isNullOrEmpty() })
    }

    private fun fetchRemoteConfig(action: (String?) -> Unit) {
        val url = getConfigUrl()
        // A blank URL calls action with null at once on the calling thread, with no request made.
        if (url.isBlank()) {
            action.invoke(null)
            return
        }
        val request = URLRequest.Builder().url(url).get().build()
        HttpExecutor.request(request, ConfigFetchCallback(action))
    }

    private fun applyConfig(configData: String, isCache: Boolean): Boolean =
        configLock.let { lock ->
            if (isCache) {
                // Cache applies never block: tryLock fails fast if another apply holds the lock,
                // and remoteApplying refuses the cached copy once a remote apply has started.
                if (!lock.tryLock() || remoteApplying) {
                    DebugLog.logInfoWithStack("KGXSonic.CloudConfigManager", "local cache applying is ignored")
                    return@applyConfig false
                }
            } else {
                // Remote applies wait for the lock and mark remoteApplying before changing
                // anything.
                lock.lock()
                remoteApplying = true
            }
            try {
                // Example: a remote copy equal to the cached one already applied returns false
                // here, so loadRemoteConfig skips the bundle checks and the cache write.
                if (appliedConfig == configData) {
                    DebugLog.logInfoWithStack("KGXSonic.CloudConfigManager", "config is same with applied")
                    return@applyConfig false
                }
                // A null parse result still replaces appliedConfig and leaves both maps empty; a
                // duplicate pageUrl or bundleId keeps the later entry.
                val config = SonicConfigParser.parseConfig(configData)
                appliedConfig = configData
                urlConfigs.clear()
                config?.getUrlConfigs()?.forEach { urlConfig ->
                    urlConfigs[urlConfig.pageUrl] = urlConfig
                }
                bundleConfigs.clear()
                config?.getBundleConfigs()?.forEach { bundleConfig ->
                    bundleConfigs[bundleConfig.bundleId] = bundleConfig
                }
                return@applyConfig true
            } finally {
                lock.unlock()
            }
        }

    private fun getConfigUrl(): String =
        configUrl.value

}
