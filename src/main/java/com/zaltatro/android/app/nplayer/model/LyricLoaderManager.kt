/*
 * Loads a song's lyrics as an RxJava Observable and runs every load on one background thread,
 * under a lock chosen by a per-song key. The subscribe step tries three sources in order: a stored
 * lyric file found in LyricListDao, then a second database lookup, and finally a network search
 * whose first match is downloaded through AsyncLyricLoader and LyricDownloadCallback. Each result
 * reaches finishLoad, which releases the lock, removes promotion-text rows and records the APM
 * outcome once; errors go through onLoadError instead. Every method first asks SwordProxy, and if
 * the proxy reports the call as supported, its result replaces the method body.
 */
package com.zaltatro.android.app.nplayer.model

import android.text.TextUtils
import apm.ApmRecorder
import app.context2.AppState
import com.zaltatro.android.common.entity.KGSong
import com.zaltatro.android.lyric.utils.AsyncLyricLoader
import com.zaltatro.common.apm.ApmDataEnum
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.Md5Hasher
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.framework.database.LyricListDao
import com.zaltatro.framework.lyric.LyricData
import com.zaltatro.framework.lyric.LyricDownloadTask
import com.zaltatro.framework.lyric.LyricHolder
import com.zaltatro.framework.lyric.loader.ILyricLoader
import com.zaltatro.framework.lyric.protocol.LyricInfo2
import com.zaltatro.framework.lyric.protocol.LyricProtocolRequest
import com.zaltatro.framework.service.entity.KGTalleRel
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import app.realtime.ConfigManager2
import app.ranklist.ChartItem
import java.util.Locale
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.locks.ReentrantLock
import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.jvm.internal.Ref.ObjectRef
import app.lyric3.LyricInfo2 as LyricWrapper
import lyricloader.KrcLyricLoader
import lyricloader.LrcLyricLoader
import app.dynamic.share.LyricParser
import rx.Observable
import rx.Subscriber
import rx.schedulers.Schedulers

class LyricLoaderManager {
    /**
     * Single-thread executor used for both subscribeOn and observeOn, so the lock taken in
     * doLoadLyric and the unlock in finishLoad or onLoadError run on the same thread, which
     * unlockLock's isHeldByCurrentThread check depends on.
     */
    private val executor: Executor = Executors.newSingleThreadExecutor()

    // One lock per song key, so loads of the same song do not run at once
    private val keyLocks: MutableMap<String, ReentrantLock> = mutableMapOf()

    /**
     * Returns a cold Observable: nothing is looked up until it is subscribed, and each
     * subscription runs doLoadLyric again with the same lock, APM and finished holders created
     * here.
     */
    fun loadLyric2(talleRel: KGTalleRel): Observable<LyricHolder> {
        // When the proxy switch is set and reports the call as supported, its result replaces the
        // whole load.
        if (SwordSwitches.switches1 != null) {
            val proxyResult = SwordProxy.proxy1Arg(talleRel, this, 6240587573772L)
            if (proxyResult.isSupported) {
                return proxyResult.result as Observable<LyricHolder>
            }
        }
        DebugLog.log("log.test.lyricdata", "load lyric: " + talleRel.getMixId())
        // Filled in by doLoadLyric once it has taken the per-key lock, and read later by the next
        // and error handlers to release it.
        val lockRef = ObjectRef<ReentrantLock?>()
        val apmRecord = ObjectRef<ApmRecorder?>()
        // Starts false and is set by notifyResult, so the APM outcome is recorded only for the
        // first result or error.
        val finished = BooleanRef()
        // Computed before subscription so every load of the same song maps to the same entry in
        // keyLocks.
        val cacheKey = buildCacheKey(talleRel)
        return Observable.create<LyricHolder?> { emitter ->
            doLoadLyric(
                apmRecord,
                this,
                cacheKey,
                talleRel,
                lockRef,
                emitter
            )
        }.subscribeOn(Schedulers.from(executor)).observeOn(Schedulers.from(executor)).doOnNext { lyric ->
            finishLoad(lockRef,
                finished,
                apmRecord,
                lyric
            )
        }.doOnError { throwable ->
            onLoadError(lockRef,
                finished,
                apmRecord,
                throwable
            )
        }
    }

    /**
     * Turns AsyncLyricLoader callbacks into exactly one onNext followed by onCompleted on the
     * emitter. Download failures are therefore emitted as an empty holder and never as onError.
     */
    private class LyricDownloadCallback(
        private val lyricRef: ObjectRef<LyricHolder?>,
        private val songInfo: LyricInfo2,
        private val emitter: Subscriber<in LyricHolder?>
    ) : AsyncLyricLoader.LyricCallback {
        /**
         * A missing lyric still completes the stream with an empty holder, so finishLoad runs and
         * releases the lock.
         */
        override fun onNoLyric(lyricDownloadApmInfo: ChartItem?) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(
                    lyricDownloadApmInfo,
                    this,
                    6390911431183L
                ).isSupported
            ) {
                return
            }
            emitter.onNext(LyricHolder())
            emitter.onCompleted()
        }

        /**
         * Only forwards the progress call to the proxy and emits nothing, so partial results never
         * reach subscribers.
         */
        override fun onProgress(info: LyricHolder?, lyricMoreOptionBean: LyricInfo2?) {
            if (SwordSwitches.switches1 != null) {
                SwordProxy.proxy2Arg(info, lyricMoreOptionBean, this, 6386616463886L)
            }
        }

        /**
         * Emits the loaded lyric. If the download reported more than one row but parsing its file
         * gave at most one, the downloaded holder itself is wrapped and named with the search
         * result's title, so a file that parses badly does not replace usable data.
         */
        override fun onLoaded(info: LyricHolder?, lyricMoreOptionBean: LyricInfo2?) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(
                    info,
                    lyricMoreOptionBean,
                    this,
                    6378026529292L
                ).isSupported
            ) {
                return
            }
            // A failed or null result gives an empty path, so no file is read and lyricRef keeps
            // the empty holder that doLoadLyric set.
            val lrcPath: String? = if (info != null && !info.failed) {
                //正常加载歌词
                info.lyricPath
            } else {
                //加载失败
                ""
            }
            // Only a non-empty path is parsed. The result may itself be a failed holder when the
            // extension is neither krc nor lrc.
            if (!TextUtils.isEmpty(lrcPath)) {
                lyricRef.element = loadLyricFile(lrcPath!!)
            }
            // Example: the download reports 30 rows and the file parse yields 0, so this branch
            // emits the download's own data. With 30 parsed rows the else branch emits the parsed
            // file instead.
            if (hasMultipleLines(info) && info != null && !info.failed && !hasMultipleLines(
                    lyricRef.element
                )
            ) {
                // The downloaded lyric has lines but the loaded file has none
                val nLyricInfo = LyricWrapper(info)
                nLyricInfo.name = songInfo.title
                if (DebugLog.logEnabled) {
                    DebugLog.log("log.test.lyricdata", "Downloaded -> Empty : " + nLyricInfo.name)
                    DebugLog.logDebugPair("log.test.lyric_id", "3 -- " + nLyricInfo.name)
                }
                emitter.onNext(nLyricInfo)
            } else {
                // Wraps whatever lyricRef holds, which may be the parsed file or the original
                // empty holder, and names it with the title from the second callback argument,
                // which may be null.
                val nLyricInfo = LyricWrapper(lyricRef.element)
                val lyricIdString = lyricMoreOptionBean?.title
                nLyricInfo.name = lyricIdString
                if (DebugLog.logEnabled) {
                    DebugLog.log("log.test.lyricdata", "Downloaded: " + lyricIdString)
                    DebugLog.logDebugPair("log.test.lyric_id", "4 -- " + nLyricInfo.name)
                }
                // Stores the wrapper back so the shared reference that doLoadLyric created points
                // at what was emitted.
                lyricRef.element = nLyricInfo
                emitter.onNext(nLyricInfo)
            }
            // Completion follows in both branches, so the single-emission contract holds.
            emitter.onCompleted()
        }

        /**
         * Treated the same as having no lyric: an empty holder is emitted and the stream
         * completes, so onLoadError never sees download failures.
         */
        override fun onLoadFailed(e: Exception, lyricDownloadApmInfo: ChartItem?) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy2Arg(
                    e,
                    lyricDownloadApmInfo,
                    this,
                    6382321496589L
                ).isSupported
            ) {
                return
            }
            emitter.onNext(LyricHolder())
            emitter.onCompleted()
        }
    }

    companion object {
        /**
         * Config key whose string array, when present and non-empty, replaces the built-in
         * promotion texts in getExcludedWords.
         */
        private val promotionTextsConfigKey: ConfigKey = ConfigKey(
            "listen.params.cylevel.lyric_promotion_texts"
        )
        /**
         * Fallback list of four row texts that filterExcludedWords removes when the config gives
         * no array.
         */
        private val promotionTexts: Array<String> = arrayOf(
            "「释放你的音乐才华，AI作歌就选Vemus未音APP！」",
            "「本歌曲翻唱由Vemus未音提供生产能力 一键翻唱如此简单！」",
            "「此AI歌曲由Vemus未音APP制作 音乐创作如此简单！」",
            "「此歌曲由Vemus未音APP制作 音乐创作如此简单！」"
        )

        /**
         * Returns the process-wide manager, so keyLocks and the executor are shared by every
         * caller.
         */
        fun getInstance(): LyricLoaderManager {
            if (SwordSwitches.switches1 != null) {
                val proxyResult = SwordProxy.proxy0Arg(this, 6322191953423L)
                if (proxyResult.isSupported) {
                    return proxyResult.result as LyricLoaderManager
                }
            }
            return sInstance.value
        }

        /**
         * Key built from the mix id and display name. For example, mix id 42 and name "A - B" hash
         * the string "42_A - B", so two loads of that song share one lock.
         */
        private fun buildCacheKey(talleRel: KGTalleRel): String {
            if (SwordSwitches.switches1 != null) {
                val proxyResult = SwordProxy.proxy1Arg(talleRel, this, 6287832214543L)
                if (proxyResult.isSupported) {
                    return proxyResult.result as String
                }
            }
            return Md5Hasher.getMd5(talleRel.getMixId().toString() + "_" + talleRel.getSongDisplayName())
        }

        /**
         * Created on first access by the lazy delegate, with LazyThreadSafetyMode.NONE, so no lock
         * guards that first creation.
         */
        private val sInstance: Lazy<LyricLoaderManager> = lazy(LazyThreadSafetyMode.NONE) { LyricLoaderManager() }

        /**
         * True only when the lyric has at least two rows. For example, null data or missing words
         * gives 0, one row gives 1, and both give false. The elvis binds tighter than the
         * comparison, so the check is (size ?: 0) > 1.
         */
        private fun hasMultipleLines(lyricInfo: LyricHolder?): Boolean {
            if (SwordSwitches.switches1 != null) {
                val proxyResult = SwordProxy.proxy1Arg(lyricInfo, this, 6296422149641L)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Boolean
                }
            }
            return lyricInfo?.lyricData?.words?.size ?: 0 > 1
        }

        // Drops the lyric rows whose text is one of the promotion texts
        private fun filterExcludedWords(lyricInfo: LyricHolder): LyricHolder {
            // The holder is changed in place: its lyricData is replaced and the same object is
            // returned, so subscribers that receive the holder see the filtered rows even though
            // doOnNext ignores the return value.
            if (SwordSwitches.switches1 != null) {
                val proxyResult = SwordProxy.proxy1Arg(lyricInfo, this, 6305012084235L)
                if (proxyResult.isSupported) {
                    return proxyResult.result as LyricHolder
                }
            }
            val lyricData = lyricInfo.lyricData ?: return lyricInfo
            val lyricWords = lyricData.words ?: return lyricInfo
            val excludedWords = getExcludedWords()
            // Each row's word pieces are joined with null pieces treated as empty, and the row
            // index is kept when the joined text equals an excluded text exactly.
            val removeIndexes = lyricWords.mapIndexedNotNull { index, words ->
                if (excludedWords.contains(words?.joinToString("") { it ?: "" })) index else null
            }.toSet()
            // With no matches the original LyricData object is left untouched.
            if (removeIndexes.isEmpty()) {
                return lyricInfo
            }
            // Every per-row array is filtered with the same index set so they stay aligned. For
            // example, 5 rows with row 3 matching leave 4 entries in each non-null array. Type and
            // headers are copied as they are.
            val filteredData = LyricData()
            filteredData.rowBeginTime = filterLongs(lyricData.rowBeginTime, removeIndexes)
            filteredData.rowDelayTime = filterLongs(lyricData.rowDelayTime, removeIndexes)
            filteredData.wordBeginTime = filterLongArrays(lyricData.wordBeginTime, removeIndexes)
            filteredData.wordDelayTime = filterLongArrays(lyricData.wordDelayTime, removeIndexes)
            filteredData.translateWords = filterStringArrays(lyricData.translateWords, removeIndexes)
            filteredData.transliterationWords =
                filterStringArrays(lyricData.transliterationWords, removeIndexes)
            filteredData.chineseWords = filterStringArrays(lyricData.chineseWords, removeIndexes)
            filteredData.words = filterStringArrays(lyricWords, removeIndexes)
            filteredData.lyricType = lyricData.lyricType
            filteredData.headers = lyricData.headers
            lyricInfo.lyricData = filteredData
            return lyricInfo
        }

        /**
         * Uses the config array only when it exists and has at least one entry, otherwise the
         * built-in list.
         */
        private fun getExcludedWords(): List<String> {
            if (SwordSwitches.switches1 != null) {
                val proxyResult = SwordProxy.proxy0Arg(this, 6300717116938L)
                if (proxyResult.isSupported) {
                    return proxyResult.result as List<String>
                }
            }
            val config = ConfigManager2.getInstance().getStringArray(promotionTextsConfigKey)
            return if (config?.isNotEmpty() == true) {
                config.toList()
            } else {
                promotionTexts.toList()
            }
        }

        /**
         * Null input stays null; otherwise the kept rows are returned in their original order as a
         * new array.
         */
        private fun filterLongArrays(source: Array<LongArray>?, removeIndexes: Set<Int>): Array<LongArray>? {
            if (SwordSwitches.switches1 != null) {
                val proxyResult = SwordProxy.proxy2Arg(source, removeIndexes, this, 6313602018829L)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Array<LongArray>?
                }
            }
            // The inner LongArrays are kept as the same objects, not copied.
            return source?.filterIndexed { index, _ -> index !in removeIndexes }?.toTypedArray()
        }

        /**
         * Same index filtering as filterLongArrays, for arrays that hold one value per row, such
         * as row begin or delay times.
         */
        private fun filterLongs(source: LongArray?, removeIndexes: Set<Int>): LongArray? {
            if (SwordSwitches.switches1 != null) {
                val proxyResult = SwordProxy.proxy2Arg(source, removeIndexes, this, 6309307051532L)
                if (proxyResult.isSupported) {
                    return proxyResult.result as LongArray?
                }
            }
            return source?.filterIndexed { index, _ -> index !in removeIndexes }?.toLongArray()
        }

        /**
         * Same index filtering for arrays that hold one String array per row, such as words and
         * translations.
         */
        private fun filterStringArrays(
            source: Array<Array<String>>?,
            removeIndexes: Set<Int>
        ): Array<Array<String>>? {
            if (SwordSwitches.switches1 != null) {
                val proxyResult = SwordProxy.proxy2Arg(source, removeIndexes, this, 6317896986126L)
                if (proxyResult.isSupported) {
                    return proxyResult.result as Array<Array<String>>?
                }
            }
            return source?.filterIndexed { index, _ -> index !in removeIndexes }?.toTypedArray()
        }

        /**
         * Picks the parser by file extension, compared case-insensitively with Locale.ROOT, so
         * "Song.KRC" uses KrcLyricLoader. Any other extension, an empty path or a null result from
         * the parser gives a holder with failed set and an errorMessage.
         */
        private fun loadLyricFile(lyrFilePath: String): LyricHolder {
            if (SwordSwitches.switches1 != null) {
                val proxyResult = SwordProxy.proxy1Arg(lyrFilePath, this, 6292127182344L)
                if (proxyResult.isSupported) {
                    return proxyResult.result as LyricHolder
                }
            }
            var result = LyricHolder()
            DebugLog.writeLog("filePath: $lyrFilePath")
            if (TextUtils.isEmpty(lyrFilePath)) {
                result.errorMessage = "lyric path is empty"
                result.failed = true
                return result
            } else {
                val lowerCaseFilePath = lyrFilePath.lowercase(Locale.ROOT)
                val lyricLoader: ILyricLoader
                if (lowerCaseFilePath.endsWith(".krc")) {
                    lyricLoader = KrcLyricLoader()
                } else {
                    if (!lowerCaseFilePath.endsWith(".lrc")) {
                        result.errorMessage = "file is not krc or lyc file"
                        result.failed = true
                        return result
                    }
                    lyricLoader = LrcLyricLoader()
                }
                // A null from the parser is replaced by the empty holder, which is marked as
                // failed.
                result = lyricLoader.load(lyrFilePath) ?: result.apply {
                    errorMessage = "lyric file load error"
                    failed = true
                }
                return result
            }
        }

        /**
         * Success path of the stream. The lock is released first, so a waiting load of the same
         * key can proceed even if filtering throws. Then promotion rows are filtered and the APM
         * result is recorded.
         */
        private fun finishLoad(
            lockRef: ObjectRef<ReentrantLock?>,
            finished: BooleanRef,
            apmRecord: ObjectRef<ApmRecorder?>,
            result: LyricHolder?
        ): LyricHolder {
            if (SwordSwitches.switches1 != null) {
                val proxyResult = SwordProxy.proxy4Arg(lockRef, finished, apmRecord, result, null, 6257767443464L)
                if (proxyResult.isSupported) {
                    return proxyResult.result as LyricHolder
                }
            }
            DebugLog.logInfoWithStack("LyricLoaderManager", "释放任务锁 thread=" + Thread.currentThread().name)
            unlockLock(lockRef)
            // The non-null assertion relies on the stream never emitting null. Every emission in
            // doLoadLyric and the callback passes a holder.
            val filteredResult = filterExcludedWords(result!!)
            notifyResult(finished, apmRecord, filteredResult, null)
            return filteredResult
        }

        /**
         * Error path: releases the lock and records an APM failure with the throwable. No
         * filtering is needed because there is no result.
         */
        private fun onLoadError(
            lockRef: ObjectRef<ReentrantLock?>,
            finished: BooleanRef,
            apmRecord: ObjectRef<ApmRecorder?>,
            error: Throwable?
        ) {
            if (SwordSwitches.switches1 != null) {
                val proxyResult = SwordProxy.proxy4Arg(lockRef, finished, apmRecord, error, null, 6266357378058L)
                if (proxyResult.isSupported) {
                    return
                }
            }
            DebugLog.logInfoWithStack("LyricLoaderManager", "歌词加载异常，释放任务锁 thread=" + Thread.currentThread().name)
            unlockLock(lockRef)
            notifyResult(finished, apmRecord, null, error)
        }

        /**
         * Runs on the executor thread when the Observable is subscribed. It starts the APM
         * recorder, takes the per-key lock and then either emits a result directly or hands off to
         * AsyncLyricLoader. In that case it returns while the lock is still held, and the
         * callback's emission later leads to its release.
         */
        private fun doLoadLyric(
            apmRecord: ObjectRef<ApmRecorder?>,
            lyricLoaderManager: LyricLoaderManager,
            cacheKey: String,
            talleRel: KGTalleRel,
            lockRef: ObjectRef<ReentrantLock?>,
            emitter: Subscriber<in LyricHolder?>
        ) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy6Arg(
                    apmRecord,
                    lyricLoaderManager,
                    cacheKey,
                    talleRel,
                    lockRef,
                    emitter,
                    null,
                    6253472475663L
                ).isSupported
            ) {
                return
            }
            apmRecord.element = ApmRecorder(ApmDataEnum.APM_CYLEVEL_LYRIC_LOAD).start()
            // The check and insert are separate steps on a plain mutable map; the first load of a
            // key creates its lock and later loads reuse it.
            if (!lyricLoaderManager.keyLocks.containsKey(cacheKey)) {
                DebugLog.logInfoWithStack("LyricLoaderManager", "创建任务锁 music=" + talleRel.getSongDisplayName() + " key=" + cacheKey + " thread=" + Thread.currentThread().name)
                lyricLoaderManager.keyLocks[cacheKey] = ReentrantLock()
            }
            // Stored in lockRef so finishLoad or onLoadError can unlock the same instance.
            lockRef.element = lyricLoaderManager.keyLocks[cacheKey]
            (lockRef.element as? ReentrantLock)?.lock()
            DebugLog.logInfoWithStack("LyricLoaderManager", "执行任务 music=" + talleRel.getSongDisplayName() + " key=" + cacheKey + " thread=" + Thread.currentThread().name)
            val hashValue = talleRel.hashValue
            val artistName = talleRel.getArtistName()
            val musicName = talleRel.getTrackName()
            val fileDuration = talleRel.getFileDuration()
            val trackId = talleRel.getAudioId()
            val kLyricInfo: ObjectRef<LyricHolder?> = ObjectRef()
            kLyricInfo.element = LyricHolder()
            // When the Wi-Fi check returns false, the stored lyric for the hash and mix id is used
            // if present, and the database lookups and network search below are skipped.
            if (!SystemUtils.checkNetworkWifi(
                    AppState.getContext(),
                    true,
                    false
                )
            ) {
                // A found row is parsed from its file name and emitted under its lyric id text.
                // Without a row, the code continues to the general lookups below.
                val lyricListBean =
                    LyricListDao.getByHashAndEvleLio(hashValue, talleRel.getMixId())
                if (lyricListBean != null) {
                    val parsedLyric = LyricParser.loadLyric(lyricListBean.fileName)
                    kLyricInfo.element = parsedLyric
                    val lyricWrapper = LyricWrapper(kLyricInfo.element)
                    lyricWrapper.name = lyricListBean.lyricIdText
                    kLyricInfo.element = lyricWrapper
                    emitter.onNext(kLyricInfo.element)
                    emitter.onCompleted()
                    return
                }
            }
            // First general lookup by hash alone. It counts only if its file name is non-empty,
            // LyricDownloadTask.isLyricFile rejects it, and its mix id equals the song's.
            val lyricListBean = LyricListDao.getByHash(hashValue)
            if (DebugLog.logEnabled) {
                DebugLog.logDebugPair("log.test.lyric_id", "1 -- " + lyricListBean?.lyricIdText)
                DebugLog.log(
                    "log.test.lyricdata",
                    "got lyricListBean: " + lyricListBean?.lyricIdText + ", lyricListBean.fileName: " + lyricListBean?.fileName + ", lyricListBean.evleLioId: " + lyricListBean?.evlelioId
                )
            }
            val mixId = talleRel.getMixId()
            when {
                lyricListBean != null && !TextUtils.isEmpty(lyricListBean.fileName) && !LyricDownloadTask.isLyricFile(
                    lyricListBean.fileName
                ) && mixId == lyricListBean.evlelioId -> {
                    kLyricInfo.element = LyricParser.loadLyric(lyricListBean!!.fileName)
                    val lyricWrapper = LyricWrapper(kLyricInfo.element)
                    lyricWrapper.name = lyricListBean.lyricIdText
                    kLyricInfo.element = lyricWrapper
                    if (DebugLog.logEnabled) {
                        DebugLog.log(
                            "log.test.lyricdata",
                            "new lyricInfo: " + lyricWrapper.name
                        )
                        DebugLog.logDebugPair("log.test.lyric_id", "2 -- " + lyricWrapper.name)
                    }
                    emitter.onNext(kLyricInfo.element)
                    emitter.onCompleted()
                }

                else -> {
                    // Second lookup by mix id, accepted under the same three conditions as the
                    // hash lookup.
                    val otherLyricListBean = LyricListDao.getByEvleLioId(mixId.toString())
                    when {
                        otherLyricListBean != null && !TextUtils.isEmpty(otherLyricListBean.fileName) && !LyricDownloadTask.isLyricFile(
                            otherLyricListBean.fileName
                        ) && mixId == otherLyricListBean.evlelioId -> {
                            val lyricHolder = LyricParser.loadLyric(otherLyricListBean!!.fileName)
                            kLyricInfo.element = lyricHolder
                            val lyricWrapper = LyricWrapper(kLyricInfo.element)
                            lyricWrapper.name = otherLyricListBean.lyricIdText
                            kLyricInfo.element = lyricWrapper
                            if (DebugLog.logEnabled) {
                                DebugLog.log(
                                    "log.test.lyricdata",
                                    "new lyricInfo: " + lyricWrapper.name
                                )
                                DebugLog.logDebugPair(
                                    "log.test.lyric_id",
                                    "2 -- " + lyricWrapper.name
                                )
                            }
                            emitter.onNext(kLyricInfo.element)
                            emitter.onCompleted()
                        }

                        else -> {
                            // No stored lyric matched, so a search is sent with "artist - track",
                            // the duration, the hash and the mix id.
                            val str = "$artistName - $musicName"
                            val mixId = talleRel.getMixId()
                            val lyricProtocolRequest =
                                LyricProtocolRequest(str, fileDuration.toLong(), hashValue, mixId)
                            val lyricList = lyricProtocolRequest.requestLyrics(true)
                            // The returned list is cached for the mix id before it is checked, so
                            // an empty or failed result is cached too.
                            LyricProtocolRequest.cacheLyrics(talleRel.getMixId(), lyricList)
                            // On a request error, an empty list or a null first entry, the empty
                            // holder created earlier is emitted, so the stream still completes and
                            // the lock is released.
                            if (lyricProtocolRequest.hasError() || lyricList.size == 0 || lyricList[0] == null) {
                                emitter.onNext(kLyricInfo.element)
                                emitter.onCompleted()
                                if (DebugLog.reportLogEnabled) {
                                    DebugLog.logDebugPair(
                                        "LyricLoaderManager",
                                        "get lyric ismDownloadException return "
                                    )
                                    DebugLog.log(
                                        "log.test.lyricdata",
                                        "Download Exception: " + lyricProtocolRequest.hasError() + ", tempData:" + lyricList
                                    )
                                }
                                return
                            } else {
                                // Song description handed to the downloader, built from this
                                // song's audio id, name, hash and duration.
                                val icmpUser = KGSong("")
                                icmpUser.setAudioId(trackId.toInt().toLong())
                                icmpUser.setSongName("$artistName - $musicName")
                                icmpUser.setHash(hashValue)
                                icmpUser.setDuration(fileDuration.toLong())
                                val currentItem = lyricList[0]
                                // Only the first search result is downloaded.
                                // LyricDownloadCallback later emits on the emitter and writes into
                                // kLyricInfo.
                                AsyncLyricLoader().loadLyric(
                                    currentItem.singerName,
                                    currentItem.fileName,
                                    "" + currentItem.title,
                                    currentItem.accessKey,
                                    currentItem.lyricType,
                                    currentItem.score,
                                    icmpUser,
                                    false,
                                    LyricDownloadCallback(
                                        kLyricInfo,
                                        currentItem,
                                        emitter
                                    )
                                )
                                // Returns without emitting; the stream stays open until the
                                // callback fires.
                                return
                            }
                        }
                    }
                }
            }
        }

        /**
         * Records the APM outcome once per load. An error records fail code 0, a result with two
         * or more rows records success, and anything else, such as an empty holder, records fail
         * code 1.
         */
        private fun notifyResult(
            finished: BooleanRef,
            apmRecord: ObjectRef<ApmRecorder?>,
            result: LyricHolder?,
            error: Throwable?
        ) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy4Arg(
                    finished,
                    apmRecord,
                    result,
                    error,
                    null,
                    6244882541069L
                ).isSupported
            ) {
                return
            }
            // Later calls are ignored, so an error arriving after a result does not record a
            // second outcome.
            if (finished.element) {
                return
            }
            finished.element = true
            when {
                error != null -> {
                    apmRecord.element?.fail(0, error)
                }

                hasMultipleLines(result) -> {
                    apmRecord.element?.success()
                }

                else -> {
                    apmRecord.element?.fail(1, null)
                }
            }
        }

        /**
         * Unlocks only when the current thread holds the lock, so a missing lock or a call from
         * another thread does nothing instead of throwing IllegalMonitorStateException.
         */
        private fun unlockLock(lockRef: ObjectRef<ReentrantLock?>) {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy1Arg(lockRef, null, 6249177508366L).isSupported) {
                return
            }
            lockRef.element?.takeIf { it.isHeldByCurrentThread }?.unlock()
        }
    }
}
