/*
 * Keeps a label string and a volume string for each audio quality on this device model, filled
 * from a file cache and from SongQualityLabelService. start registers a local receiver whose two
 * actions choose between reading only the cache and reading the cache and then fetching. The
 * choice rests on the last pull result and time stored in ViperSharedPreference. Both paths run on
 * the io scheduler and feed updateLabelMap, which rebuilds the map that getLabel and getVolume
 * read. Every method first yields to SwordProxy when SwordSwitches.switches2 is set and the proxy
 * result reports support.
 */
package com.zaltatro.android.app.eq.songquality

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.text.TextUtils
import android.util.Log
import androidx.annotation.IntRange
import app.context2.AppState
import app.broadcast.BroadcastUtils
import app.download.manager.CacheFactory
import com.zaltatro.android.app.config.KGConfigKeysBase
import com.zaltatro.android.app.eq.datasource.ViperSharedPreference
import com.zaltatro.android.app.eq.entity.LabelEffectBean
import com.zaltatro.android.app.eq.protocol.SongQualityLabelService
import com.zaltatro.common.entity.AudioQuality
import com.zaltatro.common.utils.ACache
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.ThreadUtils2
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import app.realtime.ConfigManager2
import java.util.concurrent.ConcurrentHashMap
import app.logging.Logger2
import bluetooth2.SongQualityEntity
import bluetooth2.SongQualityJsonUtils
import rx.Observable
import rx.functions.Func1
import rx.schedulers.Schedulers

class SongQualityLabelAndVolumeManager private constructor() {
    companion object {
        private const val TAG = "SongQualityLabelVolume"

        /**
         * Kotlin's default lazy is synchronized, so concurrent first callers still share a single
         * instance.
         */
        private val instanceLazy = lazy {
            createInstance()
        }

        @JvmStatic
        fun getInstance(): SongQualityLabelAndVolumeManager {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 141961554613780L)
                if (result.isSupported) return result.result as SongQualityLabelAndVolumeManager
            }
            return instanceLazy.value
        }

        private fun createInstance(): SongQualityLabelAndVolumeManager {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(null, 141952964679186L)
                if (result.isSupported) return result.result as SongQualityLabelAndVolumeManager
            }
            return SongQualityLabelAndVolumeManager()
        }
    }

    //标签和音量（多个效果）
    private val labelAndEffectMap = ConcurrentHashMap<AudioQuality, SongQualityEntity>()

    //计数器
    private var refreshCount = 0L

    /**
     * Computed once per instance, then reused as both the cache key and the request parameter, so
     * cache reads and writes always use the same key.
     */
    private val modelNameLazy: Lazy<String> = lazy { computeModelName() }

    fun start() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 141854180429843L).isSupported) return
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "start")
        }
        // The receiver property is initialized during construction, so it is already set when
        // start runs even though it is declared further down.
        val intentFilter = IntentFilter().apply { addAction("com.zaltatro.android.action.tone_quality.show_dialog") }
        //收到show dialog之后，请求
        intentFilter.addAction("com.zaltatro.android.action.tone_quality.check_config")
        BroadcastUtils.registerLocalReceiver(receiver, intentFilter)
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(TAG, "start end")
        }
    }

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(context, intent, this, 141987324418066L).isSupported) return
            val action = intent.action
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(TAG, "onReceive action: $action")
            }

            // check_config fetches only when the last pull failed. Otherwise it refreshes the map
            // from the cache alone, whatever the pull's age.
            if ("com.zaltatro.android.action.tone_quality.check_config" == action) {
                val songQualityLastPullSuc = ViperSharedPreference.getInstance().getSongQualityPullLastState()
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(TAG, "checkConfig songQualityLastPullSuc: $songQualityLastPullSuc")
                }
                if (!songQualityLastPullSuc) {
                    loadMergeData()
                } else {
                    loadCacheData()
                }
            } else if ("com.zaltatro.android.action.tone_quality.show_dialog" == action) {
                val songQualityLastPullSuc = ViperSharedPreference.getInstance().getSongQualityPullLastState()
                val songQualityLastPullTime = ViperSharedPreference.getInstance().getSongQualityPullLastTime()
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(
                        TAG, "onReceive: dialog show, songQualityLastPullSuc: $songQualityLastPullSuc, " +
                            "songQualityLastPullTime $songQualityLastPullTime, isOverUpdateInterval  ${
                                isOverUpdateInterval(
                                    songQualityLastPullTime
                                )
                            }"
                    )
                }

                // For example, with the default 240-minute interval, a successful pull 60 minutes
                // ago reads only the cache, while one 300 minutes ago or a failed one fetches
                // again.
                if (songQualityLastPullSuc && !isOverUpdateInterval(songQualityLastPullTime)) {
                    loadCacheData()
                } else {
                    loadMergeData()
                }
            }
        }
    }

    private fun loadMergeData() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 141867065331734L).isSupported) return
        // The cache is emitted first so the map is filled from disk at once, and the fetched
        // result then replaces it. concatWith subscribes to the fetch only after the cache read
        // completes, so an error in the cache read ends the stream before any request.
        buildCacheObservable(getModelName())
            .concatWith(buildMergeObservable())
            .subscribeOn(Schedulers.io())
            .subscribe({
                if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(this, it, null, 141935784809494L).isSupported) return@subscribe
                Logger2.info(TAG, "loadMergeData: it $it")
                // Runs for both emissions: first the cached list with first=false, then the
                // fetched list with first=true. No observeOn is applied, so this runs on the io
                // thread.
                updateLabelMap(it.second)
                // Only the fetched emission sends pull_suc. A failed fetch still emits first=true
                // with a null list, so the map is cleared and the broadcast is still sent.
                if (it.first == true) {
                    ThreadUtils2.runOnIoThread {
                        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(this, null, 141931489842197L).isSupported) return@runOnIoThread
                        // The count grows by one per fetched emission, so listeners can tell
                        // successive pulls apart, e.g. the second fetch sends 2.
                        refreshCount++
                        val intent = Intent("com.zaltatro.android.action.tone_quality.pull_suc")
                        intent.putExtra("refresh_count", refreshCount)
                        BroadcastUtils.sendBroadcast(intent)
                    }
                }
            }, {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(this, it, null, 141944374744592L).isSupported) return@subscribe
                logError("loadMergeData error", it)
            })
    }

    private fun loadCacheData() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 141858475397140L).isSupported) return
        // Cache-only path: first is always false here, so no pull_suc broadcast follows.
        buildCacheObservable(getModelName()).subscribeOn(Schedulers.io())
            .subscribe(
                {
                    if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(this, it, null, 141918604940306L).isSupported) return@subscribe
                    Logger2.info(TAG, "loadCacheData $it")
                    updateLabelMap(it.second)
                },
                {
                    if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(this, it, null, 141927194874900L).isSupported) return@subscribe
                    logError("loadCacheData error", it)
                }
            )
    }

    /******缓存数据模块**************************************************************/
    private fun buildCacheObservable(modelName: String): Observable<Pair<Boolean, List<SongQualityEntity>?>> {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(modelName, this, 141901425070614L)
            if (result.isSupported) return result.result as Observable<Pair<Boolean, List<SongQualityEntity>?>>
        }
        // Reads the JSON cached under the model name. A missing or empty entry yields (false,
        // null), which leads updateLabelMap to clear the map.
        return Observable.just(modelName)
            .subscribeOn(Schedulers.io())
            .map(object : Func1<String, Pair<Boolean, List<SongQualityEntity>?>> {
                override fun call(name: String): Pair<Boolean, List<SongQualityEntity>?> {
                    if (SwordSwitches.switches2 != null) {
                        val result = SwordProxy.proxy1Arg(name, this, 141965849581077L)
                        if (result.isSupported) return result.result as Pair<Boolean, List<SongQualityEntity>?>
                    }
                    val cacheString = getCacheFrom().getAsString(modelName)
                    if (TextUtils.isEmpty(cacheString)) {
                        return Pair(false, null)
                    }
                    val list = SongQualityJsonUtils.parseEntityList(cacheString, 2)
                    // first stays false to mark the list as cached data rather than fresh data.
                    return Pair(false, list)
                }
            })
    }

    //将更新的数据合入缓存数据
    private fun buildMergeObservable(): Observable<Pair<Boolean, List<SongQualityEntity>?>> {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 141888540168723L)
            if (result.isSupported) return result.result as Observable<Pair<Boolean, List<SongQualityEntity>?>>
        }
        val modelName = getModelName()
        // The status check decides whether the stored pull state becomes true with a new time, or
        // false with the time left unchanged.
        return SongQualityLabelService.getMatchTags(null, modelName)
            .subscribeOn(Schedulers.io())
            .map {
                if (SwordSwitches.switches2 != null) {
                    val result = SwordProxy.proxy3Arg(this, modelName, it, null, 141948669711889L)
                    if (result.isSupported) return@map result.result as Pair<Boolean, List<SongQualityEntity>?>
                }
                // On success, the state and time are saved before caching, so the next show_dialog
                // within the interval reads only the cache.
                if (it.status == 1.0) {
                    ViperSharedPreference.getInstance().setSongQualityPullLastState(true)
                    ViperSharedPreference.getInstance().setSongQualityPullLastTime(System.currentTimeMillis())
                    if (it.getData() != null) {
                        return@map Pair(true, cacheModelData(modelName, it.getData()))
                    } else {
                        return@map Pair(true, cacheModelData(modelName, null))
                    }
                }
                //不做缓存处理
                ViperSharedPreference.getInstance().setSongQualityPullLastState(false)
                // The cache is left untouched on failure, so later cache reads still return the
                // previous list.
                return@map Pair(true, null)
            }
    }

    private fun cacheModelData(
        modelName: String,
        dataDTOList: List<LabelEffectBean.LabelEffectData>?
    ): List<SongQualityEntity>? {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy2Arg(modelName, dataDTOList, this, 141910015005712L)
            if (result.isSupported) return result.result as List<SongQualityEntity>?
        }
        // If the service returned a non-empty list, it becomes entities plus JSON. The JSON is
        // stored under the model name and the entities go straight to the map without re-parsing.
        val cache = getCacheFrom() ?: return null
        if (dataDTOList != null && dataDTOList.isNotEmpty()) {
            val pair = SongQualityJsonUtils.buildEntityAndJson(dataDTOList, 2)
            cache.put(modelName, pair.second.toString())
            return pair.first
        }
        //空集合时，缓存空字符串
        cache.put(modelName, "")
        return null
    }

    private fun updateLabelMap(entityList: List<SongQualityEntity>?) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(entityList, this, 141875655266832L).isSupported) return
        // Rebuilt from scratch, so qualities missing from the new list disappear. If two entities
        // share a quality, the later one wins.
        labelAndEffectMap.clear()
        entityList?.forEach { entity ->
            //立体音需要判断：标签值不能为空，且长度等于6，可以展示标签
            if (entity.getQuality() == AudioQuality.QUALITY_VIPER) {
                val data = entity.getData()
                if (!TextUtils.isEmpty(data)) {
                    SongQualityJsonUtils.splitLabelData(data)?.takeIf {
                        it.size == 6
                    }?.let {
                        labelAndEffectMap[entity.getQuality()] = entity
                    }
                }
            } else {
                // Every other quality is stored without any check on its data.
                labelAndEffectMap[entity.getQuality()] = entity
            }
        }
        Logger2.info(TAG, "updateMap finish: caLabelAndEffectMap $labelAndEffectMap")
    }

    fun getLabel(@IntRange(from = Int.MIN_VALUE.toLong()) songQualityType: Int): String? {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(songQualityType, this, 141879950234129L)
            if (result.isSupported) return result.result as String?
        }
        // Returns null when the type maps to no AudioQuality or when the map has no entry for it.
        // Otherwise it returns the entity's data string unchanged.
        return labelAndEffectMap[AudioQuality.fromType(songQualityType) ?: return null]?.getData()
    }

    fun getVolume(@IntRange(from = Int.MIN_VALUE.toLong()) songQualityType: Int): String? {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(songQualityType, this, 141884245201426L)
            if (result.isSupported) return result.result as String?
        }
        // An empty map returns null before the type is even converted.
        if (labelAndEffectMap.isNullOrEmpty()) return null
        val songQuality = AudioQuality.fromType(songQualityType) ?: return null
        val songQualityEntity = labelAndEffectMap[songQuality]
        // An empty extra string is also returned as null, so callers only ever see a non-empty
        // volume or null.
        return if (songQualityEntity != null && !TextUtils.isEmpty(songQualityEntity.getExtra())) {
            songQualityEntity.getExtra()
        } else null
    }

    private fun getCacheFrom(): ACache {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 141897130103317L)
            if (result.isSupported) return result.result as ACache
        }
        // Opens the file cache named "songquality_label_volume_model" on every call. Its entries
        // are keyed by model name, so each model has one cached JSON string.
        return CacheFactory.createFileCache(
            AppState.getContext(),
            "songquality_label_volume_model"
        )
    }

    /**
     * 获取model
     */
    private fun buildModelName(): String {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 141892835136020L)
            if (result.isSupported) return result.result as String
        }
        // Brand B and model M give "B__M".
        return Build.BRAND + "__" + Build.MODEL
    }

    private fun getModelName(): String {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy0Arg(this, 141849885462546L)
            if (result.isSupported) return result.result as String
        }
        return modelNameLazy.value
    }

    private fun computeModelName(): String {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(this, null, 141914309973009L)
            if (result.isSupported) return result.result as String
        }
        val finalModelName = buildModelName()
        Logger2.info(TAG, "finalModelName $finalModelName")
        return finalModelName
    }

    /**
     * 判断更新间隔
     */
    private fun isOverUpdateInterval(songQualityLastPullTime: Long): Boolean {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy1Arg(songQualityLastPullTime, this, 141871360299031L)
            if (result.isSupported) return result.result as Boolean
        }
        // Elapsed time since the last pull, in milliseconds.
        val elapsed = System.currentTimeMillis() - songQualityLastPullTime
        // A zero or negative elapsed time (last time not in the past) counts as expired. The
        // config value is in minutes: the default 240 becomes 240*60*1000 = 14,400,000 ms, four
        // hours.
        return elapsed <= 0L ||
            elapsed >= ConfigManager2.getInstance().getLong(KGConfigKeysBase.songQualityTagUpdateInterval, 240L) * 60 * 1000L
    }

    private fun logError(msg: String, error: Throwable) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy2Arg(msg, error, this, 141862770364437L).isSupported) return
        // With logging enabled the stack trace goes to the debug log. Otherwise the exception is
        // reported instead.
        if (DebugLog.anyLogEnabled) {
            DebugLog.logErrorPair(TAG, "$msg " + Log.getStackTraceString(error))
        } else {
            DebugLog.reportException(error)
        }
    }
}
