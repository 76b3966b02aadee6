/*
 * Keeps a per-position cache of preloaded splash ads and makes sure their image, video and audio
 * files are downloaded before the ads are offered for display. preloadReceive hands a server list
 * to handlePreloadList on an IO thread. There the list is checked with isValidAd and merged with
 * the JSON list saved on disk and the in-memory adCache. Every merged entry then goes through
 * checkNetworkAndDownload, which starts downloads for missing files. The caller's callback fires
 * once all files exist, or on the first failure or network refusal. The getters then filter
 * adCache by show limits, priority, validity and file presence. recordShow writes show counts back
 * to both the memory and disk copies.
 */
package com.norratra.ad.splash2

import android.app.Application
import android.content.Context
import android.text.TextUtils
import android.util.Log
import android.webkit.ValueCallback
import com.norratra.ad.base.encrypt.EncryptManager
import com.norratra.ad.base.utils.AdTimeUtils
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.download4.DownloadError
import com.norratra.ad.download4.DownloadInfo3
import com.norratra.ad.download4.DownloadListener2
import com.norratra.ad.download4.ImageLoader
import com.norratra.ad.downloader.Downloader
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.helper.BooleanConfigReader
import com.norratra.ad.reader.ConfigReader
import com.norratra.ad.cache3.StringBoolLogUtil
import com.norratra.ad.hybridcache.ErrorReporter
import com.norratra.ad.load.AdLogAppender2
import com.norratra.ad.log.LogHelper
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.logging.ExceptionLogger
import com.norratra.ad.nativeload.AdLogUtil
import com.norratra.ad.nativeload.LogMessageBuilder
import com.norratra.ad.network.ConnType
import com.norratra.ad.report3.AttaReportManager
import com.norratra.ad.report3.ReportEvent
import com.norratra.ad.splashconfig.OperationSplashConfig
import com.norratra.ad.splashrecord.OperationSplashRecord
import com.norratra.ad.splashrecord.OperationType
import com.norratra.ad.storage2.FileUtils2
import com.norratra.ad.storage2.FileUtils2.fileExists
import com.norratra.ad.storage2.FileUtils2.writeFileFromString
import com.norratra.ad.storage2.JsonUtils2
import com.norratra.ad.storage2.NetworkUtils
import com.norratra.ad.text.ConfigKeyBuilder
import com.norratra.ad.thread.ExecutorType
import com.norratra.ad.thread.PollingTask
import com.norratra.ad.thread.TaskExecutor
import com.norratra.ad.thread.TaskExecutor2
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.VIP_MATERIAL_ID_SET
import com.norratra.ad.validity.AdValidityChecker
import org.json.JSONObject
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Implements the network listener so that downloadByUrl can register this object, and URLs whose
 * downloads failed can be retried when the connection type changes.
 */
object SplashMaterialManager : NetworkUtils.NetworkStateListener2 {

    /**
     * Only read by preloadReceive. While it is false every preload request is answered with false
     * and nothing is cached.
     */
    @Volatile
    @JvmField
    var isInitialized: Boolean = false
    /**
     * Counts runs of the repeat timer. repeatDownloadTasks stops the timer and resets this to 0
     * after the third run.
     */
    @Volatile
    @JvmField
    var repeatCount: Int = 0
    /**
     * Created lazily by handlePreloadList the first time it finishes a preload. It is set back to
     * null after three runs, so the next preload can start it again.
     */
    @JvmField
    var repeatTimer: PollingTask? = null
    /**
     * Maps posId to a map of ad id (base.cl) to AdInfo. Entries are filled from disk by
     * checkInsertContent and updated by updateCachedMaterial. getPosAdMap inserts an empty inner
     * map for any new non-empty posId.
     */
    @JvmField
    val adCache = ConcurrentHashMap<String, ConcurrentHashMap<String, AdInfo>>()
    /**
     * URLs whose download reported onFailed. onNetworkStatusChanged retries them one at a time.
     */
    @JvmField
    val retryUrls = CopyOnWriteArraySet<String>()
    /**
     * Set on every preloadReceive. It is read by passesSuperUserFilter, checkBirthDayFilter and
     * the reports to match an ad's userId against the current user.
     */
    @JvmField
    var currentUin: String? = ""
    /**
     * Keyed by System.identityHashCode of a preload callback. The value is the number of downloads
     * started for that callback (onStarted) minus the number completed (onDownloadSuccess).
     */
    private val downloadCounts = ConcurrentHashMap<Int, Int>()
    /**
     * Serializes writes of the per-position JSON file in writePreloadFile.
     */
    private val fileLock = Any()
    /**
     * Repeat interval in minutes. handlePreloadList turns it into milliseconds: 10 minutes becomes
     * 600000 ms, or 60000 ms in debug mode.
     */
    private val repeatIntervalMin: Long = if (AdSdkCore.debugMode) 1L else 10L
    /**
     * Stored once so that every PollingTask created for the repeat timer runs the same Runnable.
     */
    private val repeatTask: Runnable = Runnable { onRepeatTimer() }

    /**
     * Called from the listener's onCompleted. It decrements the outstanding download count for the
     * callback and reports true once the count reaches zero. It also removes the count entry so
     * that later completions for the same callback are ignored.
     */
    private fun onDownloadSuccess(
        url: String,
        startTime: Long?,
        adInfo: AdInfo?,
        posId: String?,
        callback: ValueCallback<Boolean>?
    ) {
        AdLogUtil.logMessage("downloadSuccess ", url, "SplashMaterialManager")
        // Downloads started without a callback (retries, oneshot resources) have no entry here, so
        // they only produce the report below.
        if (downloadCounts.containsKey(System.identityHashCode(callback))) {
            val count = downloadCounts[System.identityHashCode(callback)] ?: 0
            CoreLog.logInfo(
                "SplashMaterialManager",
                "下载完成 downloadSuccess $count ${downloadCounts.size}"
            )
            downloadCounts[System.identityHashCode(callback)] = count - 1
            val remaining = downloadCounts[System.identityHashCode(callback)] ?: 0
            // Example: if three downloads started for a callback, the third completion takes the
            // count from 1 to 0 and fires onReceiveValue(true).
            if (remaining <= 0) {
                callback?.onReceiveValue(true)
                downloadCounts.remove(System.identityHashCode(callback))
            }
        }
        // Reported for every completion, whether or not a callback was waiting.
        reportPreloadAction(adInfo, startTime, "cached", posId)
    }

    private fun onRepeatTimer() {
        repeatDownloadTasks()
    }

    /**
     * Records one display of an ad. It updates the in-memory counters synchronously and then
     * persists them on an IO thread, so isValidAd sees the new counts right away.
     */
    @JvmStatic
    fun recordShow(adInfo: AdInfo, posId: String) {
        // Only ads with adSource 9 or 18, or with clType 1, are counted. All others return before
        // any counter changes.
        if (adInfo.base?.adSource != 9L &&
            adInfo.base?.clType != 1 &&
            adInfo.base?.adSource != 18L
        ) {
            CoreLog.logInfo(
                "SplashMaterialManager",
                "showSplash adSource no record ${adInfo.base?.adSource}"
            )
            return
        }
        adInfo.showTimes += 1
        // firstShowTime is set only on the first recorded display. lastShowTime moves forward on
        // every display.
        if (adInfo.firstShowTime == 0L) adInfo.firstShowTime = AdTimeUtils.getCurrentTime()
        adInfo.lastShowTime = AdTimeUtils.getCurrentTime()
        CoreLog.debug(
            "SplashMaterialManager",
            "showSplash 更新展示时间： ${adInfo.lastShowTime} 更新展示次数：${adInfo.showTimes}"
        )
        // updateCachedMaterial reads and writes the disk file, so it is kept off the caller's
        // thread.
        TaskExecutor.execute(ExecutorType.IO, Runnable { updateCachedMaterial(adInfo, posId) })
    }

    /**
     * Merges one AdInfo into the disk list and into adCache. An id and version pair not yet on
     * disk is appended and stored in memory as is. A known pair copies show times, showTimes and
     * fakeExpo into the cached in-memory object, then replaces the disk entry with the same id by
     * info.
     */
    private fun updateCachedMaterial(info: AdInfo, posId: String) {
        val dataList = readPreloadList(posId)
        // An entry only counts as known when both id and version match
        var isDataNew = true
        for (cachedInfo in dataList) {
            // Side effect of the scan: each loaded entry gets its ui.posId set from the entry's
            // own posId field.
            cachedInfo.ui?.posId = cachedInfo.posId
            if (cachedInfo.base?.cl == info.base?.cl && cachedInfo.base?.version == info.base?.version) {
                isDataNew = false
                break
            }
        }
        // A new entry is written immediately. The in-memory insert below happens after the write.
        if (isDataNew) { dataList.add(info); writePreloadFile(dataList, posId) }
        AdLogAppender2.appendAndLog(StringBuilder("updateCachedMaterial isNew:$isDataNew adId:"), info.base?.cl, "SplashMaterialManager")
        if (isDataNew) {
            CoreLog.debug("SplashMaterialManager", "updateCachedMaterial  插入新的数据 adId:${info.base?.cl}")
            // New entries end the method here, so the timestamp copying below only applies to
            // known id and version pairs.
            getPosAdMap(posId)?.put(info.base?.cl ?: "", info); return
        }
        // A pair found on disk but not in adCache for this posId is not updated in memory or on
        // disk.
        if (getPosAdMap(posId)?.get(info.base?.cl ?: "") == null) return
        val cachedBean = getPosAdMap(posId)?.get(info.base?.cl ?: "") ?: return
        // If the cached copy has never been shown, only firstShowTime is copied. Otherwise only
        // lastShowTime is copied.
        if (cachedBean.lastShowTime == 0L) {
            CoreLog.debug("SplashMaterialManager", "updateCachedMaterial 上次没展示过 更新 adId:${info.base?.cl} firstShowTime ${info.firstShowTime}")
            cachedBean.firstShowTime = info.firstShowTime
        } else {
            CoreLog.debug("SplashMaterialManager", "updateCachedMaterial 展示过 更新 adId:${info.base?.cl} lastShowTime ${info.lastShowTime}")
            cachedBean.lastShowTime = info.lastShowTime
        }
        // fakeExpo and showTimes are always copied from info, so the cached object matches the
        // latest recorded display.
        cachedBean.base?.fakeExpo = info.base?.fakeExpo
        cachedBean.showTimes = info.showTimes
        CoreLog.debug("SplashMaterialManager", "updateCachedMaterial adId:${info.base?.cl} fakeExpo ${cachedBean.base?.fakeExpo} ")
        // The list is read again from disk because the earlier copy was only scanned. The
        // replacement matches by id alone and ignores version.
        val cachedList = readPreloadList(posId)
        val matchBean = cachedList.firstOrNull { it.base?.cl == info.base?.cl }
        if (matchBean != null) {
            CoreLog.debug("SplashMaterialManager", "dataUpdate content")
            // remove followed by add moves the updated entry to the end of the saved list.
            cachedList.remove(matchBean)
            cachedList.add(info)
            info.ui?.posId = info.posId
            writePreloadFile(cachedList, posId)
        }
    }

    /**
     * Decides whether an ad may still be shown from its show count and timing. It returns false
     * when the ad has no resourceUrl and no aesImg, when showTimes has reached ui.showMaxTime, or
     * when the last or first show is within adShowInterval of now.
     */
    @JvmStatic
    fun isValidAd(adInfo: AdInfo, config: OperationSplashConfig): Boolean {
        // Without ui.showMaxTime each ad may be shown once: showTimes 0 passes and showTimes 1
        // fails the check below.
        val maxShowTimes = adInfo.ui?.showMaxTime ?: 1
        var curShowTimes = adInfo.showTimes; val adId = adInfo.base?.cl.orEmpty()
        var lastPlayTime = adInfo.lastShowTime; val firstPlayTime = adInfo.firstShowTime
        // The minimum gap between shows is read from the position's config store and defaults to
        // 300000 ms.
        val minGap = config.store.getLong(ConfigKeyBuilder.build(config, StringBuilder(), "adShowInterval"), 300000L)
        // A daily reset needs useDayShowMaxTimes enabled, AdSdkCore.memberLevel equal to 8, and a
        // last show on an earlier calendar day than now.
        val shouldResetByDay = BooleanConfigReader.readBoolean(config, StringBuilder(), "useDayShowMaxTimes", config.store, false) && AdSdkCore.memberLevel == 8 && adInfo.lastShowTime != 0L && !AdTimeUtils.isSameDayOfMillis(adInfo.lastShowTime, AdTimeUtils.getCurrentTime())
        // Only the local copies are reset. The AdInfo keeps its stored counters.
        if (shouldResetByDay) { CoreLog.logInfo("SplashMaterialManager", "isValidAd 按日清理"); curShowTimes = 0; lastPlayTime = 0 }
        CoreLog.debug("SplashMaterialManager", "isValidAd check :$adId first showTime:$firstPlayTime lastShowTime:$lastPlayTime  showTimes:$curShowTimes  minGap :$minGap  maxShowTimes:$maxShowTimes  version:${adInfo.base?.version}  shouldResetByDay:$shouldResetByDay")
        // aesImg must be non-null and empty for this rejection. With a null ui or null aesImg the
        // check does not reject.
        if (adInfo.resourceUrl.isEmpty() && adInfo.ui?.aesImg?.isEmpty() == true) { CoreLog.debug("SplashMaterialManager", "isValidAd url invalid empty "); return false }
        // Example: showMaxTime 3 with showTimes 3 fails, because 3 <= 3.
        if (maxShowTimes <= curShowTimes) { CoreLog.debug("SplashMaterialManager", "isValidAd max showTimes invalid :$adId $curShowTimes "); return false }
        val now = AdTimeUtils.getCurrentTime()
        // Example: with minGap 300000 and a last show 120000 ms ago, 120000 < 300000, so the ad is
        // rejected.
        if (now - lastPlayTime < minGap && lastPlayTime != 0L) { CoreLog.debug("SplashMaterialManager", "isValidAd min gap time invalid :$adId lastShowTime:$lastPlayTime"); return false }
        // Ads that have a firstShowTime but no lastShowTime are held back by the same gap, counted
        // from their first show.
        if (lastPlayTime == 0L && now - firstPlayTime < minGap && firstPlayTime != 0L) { CoreLog.debug("SplashMaterialManager", "isValidAd min gap time invalid :$adId firstTime:$firstPlayTime"); return false }
        return true
    }

    /**
     * Public entry point for a new preload list. The callback receives false when the manager is
     * not initialized, the list is empty or nothing passes isValidAd. Otherwise it receives the
     * result of the downloads.
     */
    @JvmStatic
    fun preloadReceive(uin: String?, posId: String?, preloadList: List<AdInfo>, callBack: ValueCallback<Boolean>) {
        if (!isInitialized) {
            CoreLog.debug("SplashMaterialManager", "preloadReceive should call init first!")
            callBack.onReceiveValue(false)
            return
        }
        // Stored before the list is handled, so the per-user filters and reports for this batch
        // use the new uin.
        currentUin = uin
        TaskExecutor.execute(ExecutorType.IO, Runnable { handlePreloadList(preloadList, posId, callBack) })
    }

    /**
     * Runs on an IO thread. It merges a server list with the cached ads of posId, removes cached
     * ads that are no longer sent, and downloads the files of the rest. Afterwards it makes sure
     * the repeat timer is running.
     */
    private fun handlePreloadList(
        list: List<AdInfo>, posId: String?, callback: ValueCallback<Boolean>
    ) {
        // An empty list clears everything: the saved file of this posId, every file in the
        // operation directory, and adCache for all positions.
        if (list.isEmpty()) {
            try { CoreLog.debug("SplashMaterialManager", "clearPreloadFiles "); getCacheDir(posId).delete(); File(FileUtils2.getOperationDir()).listFiles()?.forEach { it.delete() }; adCache.clear() }
            catch (e: Exception) { ErrorReporter.reportError(e, StringBuilder("clearPreloadFiles error:"), "SplashMaterialManager") }
            callback.onReceiveValue(false); return
        }
        // Loads this position's disk list into adCache first, so the merge and the updates below
        // find cached entries.
        checkInsertContent(posId.orEmpty())
        val config = OperationSplashConfig(posId)
        val validAdList: MutableList<AdInfo> = mutableListOf()
        // New entries are filtered with their own counters and timestamps, as sent by the server.
        list.forEach { if (isValidAd(it, config)) validAdList.add(it) }
        if (validAdList.isEmpty()) {
            CoreLog.logInfo("SplashMaterialManager", "preload receive list valid is null!")
            callback.onReceiveValue(false)
        } else {
            // Keyed by ad id. An entry without an id is keyed by an empty string, and when ids
            // repeat the later entry wins.
            val newPreloadMap = validAdList.associateBy { it.base?.cl ?: "" }
            val cachedPreloadList = readPreloadList(posId)
            val cachedPreloadMap = cachedPreloadList.associateBy { it.base?.cl ?: "" }
            val mergedPreloadMap = HashMap<String, AdInfo>()
            val combinedMap = HashMap<String, AdInfo>()
            // The combined map only supplies the union of ids. Each id's value is then looked up
            // again in the new and cached maps.
            combinedMap.putAll(cachedPreloadMap); combinedMap.putAll(newPreloadMap)
            for (entry in combinedMap.entries) {
                val newInfo = newPreloadMap[entry.key]
                // An id that is cached but absent from the new list is dropped from memory and
                // disk, and its files are deleted.
                if (newInfo == null) {
                    clearUselessMaterials(posId.orEmpty(), entry.value)
                    continue
                }
                val cachedInfo = cachedPreloadMap[entry.key]
                CoreLog.debug("SplashMaterialManager", "handleMergeMap ${cachedInfo?.base?.version}  == ${newInfo.base?.version} ")
                // Cached and new entries count as the same ad only when their version strings are
                // equal.
                val isSameVersion = cachedInfo != null && cachedInfo.base?.version == newInfo.base?.version
                val shouldResetByDay = cachedInfo != null && isSameVersion && shouldResetDailyCount(config, cachedInfo)
                CoreLog.debug("SplashMaterialManager", "handleMergeMap useDayShowMaxTimes:${BooleanConfigReader.readBoolean(config, StringBuilder(), "useDayShowMaxTimes", config.store, false)}, lastShowTime:${cachedInfo?.lastShowTime}")
                // Same version without a daily reset keeps the cached object, which preserves its
                // show counters. Only fakeExpo is taken from the new data.
                if (isSameVersion && !shouldResetByDay) {
                    CoreLog.debug("SplashMaterialManager", "handleMergeMap merge type old url:${entry.key}")
                    if (newInfo.base?.fakeExpo != cachedInfo?.base?.fakeExpo) {
                        CoreLog.debug("SplashMaterialManager", "update fakeExpo ${newInfo.base?.fakeExpo} id:${newInfo.base?.cl} ")
                        cachedInfo?.base?.fakeExpo = newInfo.base?.fakeExpo
                    }
                    // cachedInfo is non-null here because isSameVersion requires it.
                    mergedPreloadMap[entry.key] = cachedInfo!!
                } else {
                    if (shouldResetByDay) LogHelper.appendAndLog(
                        StringBuilder("handleMergeMap 按日清理, use new url:"),
                        entry.key,
                        "SplashMaterialManager"
                    )
                    CoreLog.debug("SplashMaterialManager", "handleMergeMap merge type new url:${entry.key}")
                    // A new id, a changed version or a daily reset uses the server object, so show
                    // counters start from the values the server sent.
                    mergedPreloadMap[entry.key] = newInfo
                }
            }
            CoreLog.debug("SplashMaterialManager", "mergeList")
            var isAllCached = true
            for (entry in mergedPreloadMap) {
                updateCachedMaterial(entry.value, posId.orEmpty())
                // checkNetworkAndDownload is evaluated before isAllCached. This keeps downloads
                // starting for every entry after one has already returned false, which a
                // short-circuit on isAllCached would skip.
                isAllCached = checkNetworkAndDownload(entry.value, config, posId.orEmpty(), callback) && isAllCached
            }
            StringBoolLogUtil.logStringBoolean("全部缓存状态 ", isAllCached, "SplashMaterialManager")
            // Only when every entry was already fully on disk is the callback answered here. In
            // all other cases the download listeners or the network check answer it.
            if (isAllCached) { callback.onReceiveValue(true); deleteOldFile() }
        }
        // Also reached when no new entry was valid. Only the empty-list path returns before the
        // timer is started.
        if (repeatTimer == null) {
            try {
                // With the release interval of 10 minutes this polls every 600000 ms. The task
                // itself stops after three runs.
                val task = PollingTask(repeatTask, repeatIntervalMin * 60 * 1000, false, "Splash-Material")
                repeatTimer = task
                task.startPolling(null)
            }
            catch (e: Throwable) { CoreLog.logException("SplashMaterialManager", "preload repeat error", e) }
        }
    }

    /**
     * Parses the saved JSON file of posId into AdInfo objects and sets each one's ui.posId. A
     * missing, oversized or unparsable file gives an empty list instead of an exception.
     */
    private fun readPreloadList(posId: String?): ArrayList<AdInfo> {
        val result = ArrayList<AdInfo>()
        try {
            val content = readPreloadFile(posId)
            if (content != null) {
                (JsonUtils2.fromJson5(content, Array<AdInfo>::class.java) as? Array<AdInfo>)?.forEach { info -> info.ui?.posId = info.posId; result.add(info) }
            }
        }
        catch (t: Throwable) { CoreLog.logException("SplashMaterialManager", "error msg", t) }
        return result
    }

    /**
     * Starts one download into the operation directory and reports "startDown". Empty URLs are
     * ignored without reporting.
     */
    private fun downloadByUrl(url: String, adInfo: AdInfo, posId: String?, callback: ValueCallback<Boolean>?) {
        if (url.isNotEmpty()) {
            // The listener is registered on every download, so a later network change can retry
            // URLs left in retryUrls.
            NetworkUtils.addNetworkStateListener(this)
            val downloadDirectory = File(FileUtils2.getOperationDir())
            val fileName = EncryptManager.encrypt(url)
            // The ad's multiNetworkEnable is passed to the download. Retries in
            // onNetworkStatusChanged pass 0 in the same position.
            val downloadInfo = DownloadInfo3(downloadDirectory, fileName, url, false, 0L, 102400L, 0L, 0L, false, null, 0L, 0, 0, false, false, adInfo.multiNetworkEnable.toInt(), 0L)
            val logStartTime = System.currentTimeMillis()
            CoreLog.debug("SplashMaterialManager", "downloadByUrl adId:${adInfo.base?.cl} $url ")
            // The same start time is passed to startDownload, so the completion and error reports
            // can compute their cost from it.
            reportPreloadAction(adInfo, logStartTime, "startDown", posId)
            startDownload(url, downloadInfo, logStartTime, adInfo, posId, callback)
        }
    }

    /**
     * Starts the download through ImageLoader and turns the listener events into download counts,
     * the callback result, retryUrls entries and reports. It returns null only for an empty URL.
     */
    private fun startDownload(
        url: String, info: DownloadInfo3, startTime: Long?, adInfo: AdInfo?, posId: String?, callback: ValueCallback<Boolean>?
    ): Downloader? {
        if (url.isEmpty()) { CoreLog.debug("SplashMaterialManager", "startDownload 下载地址为空"); return null }
        val context = getSdkContext()
        return ImageLoader.getInstance(context).download(info, url, object : DownloadListener2 {
            // The count increases only when the download really starts. Downloads started with a
            // null callback are never counted.
            override fun onStarted() { AdLogAppender2.appendAndLog(StringBuilder("onStarted "), url, "SplashMaterialManager"); if (callback != null) downloadCounts[System.identityHashCode(callback)] = (downloadCounts[System.identityHashCode(callback)] ?: 0) + 1 }
            override fun onConnecting() { AdLogAppender2.appendAndLog(StringBuilder("onConnecting "), url, "SplashMaterialManager") }
            override fun onConnected(total: Long, rangeSupported: Boolean, resumed: Boolean) {}
            override fun onProgress(finished: Long, total: Long, progress: Int) {}
            override fun onCompleted() { onDownloadSuccess(url, startTime, adInfo, posId, callback) }
            override fun onPaused() { AdLogAppender2.appendAndLog(StringBuilder("onPaused "), url, "SplashMaterialManager"); reportPreloadAction(adInfo, startTime, "downError", posId) }
            override fun onCanceled() { AdLogAppender2.appendAndLog(StringBuilder("onCanceled "), url, "SplashMaterialManager"); reportPreloadAction(adInfo, startTime, "downError", posId) }
            // A failure queues the URL for retry, drops the outstanding count and answers the
            // callback with false at once. Other downloads for the same callback may still be
            // running.
            override fun onFailed(error: DownloadError) { CoreLog.debug("SplashMaterialManager", "onDownloadFailure  "); retryUrls.add(url); downloadCounts.remove(System.identityHashCode(callback)); callback?.onReceiveValue(false); reportPreloadAction(adInfo, startTime, "downError", posId) }
            override fun onPartialDownloadCompleted(finished: Long, progress: Int, total: Long) {}
        })
    }

    /**
     * Finds a Context in this order: AdSdkCore.context, SdkEnv.application, then
     * ActivityThread.currentApplication through reflection. A reflected result is stored in
     * SdkEnv.application for later calls.
     */
    private fun getSdkContext(): Context {
        val coreContext = AdSdkCore.context
        if (coreContext != null) return coreContext
        try {
            val application = SdkEnv.application
            if (application != null) return application
            // currentApplication is not public Android API, so it is looked up by name and made
            // accessible before it is invoked.
            val currentApplication = Class.forName("android.app.ActivityThread").getDeclaredMethod("currentApplication")
            currentApplication.isAccessible = true
            val result = currentApplication.invoke(null)
            Log.i("UniSDK_SdkEnv", "getContext from invoke $result")
            SdkEnv.application = result as Application
            return result
        } catch (e: Throwable) {
            // Any failure, including a null reflected result that cannot be cast, becomes an
            // IllegalStateException for the caller.
            throw IllegalStateException("sdk not init. context is null")
        }
    }

    /**
     * Targets the operationCache directory under filesDir. File.deleteOnExit only schedules the
     * deletion for when the VM exits.
     */
    private fun deleteOldFile() {
        try { val configDir = File("${getSdkContext().filesDir.absolutePath}${File.separator}TMEAds${File.separator}operationCache"); configDir.deleteOnExit() }
        catch (e: Exception) { ExceptionLogger.logException(e, StringBuilder("deleteOldFile error:"), "SplashMaterialManager") }
    }

    /**
     * Retries at most one failed URL per network change: the first one in retryUrls. The retry has
     * no ad, posId or callback, so it is neither reported nor counted.
     */
    override fun onNetworkStatusChanged(oldNetState: ConnType?, newNetState: ConnType?) {
        // Only a real change to a known network type triggers a retry, and only when URLs are
        // waiting.
        if (oldNetState != newNetState && newNetState != ConnType.NETWORK_UNKNOWN && retryUrls.size != 0) {
            val url = retryUrls.firstOrNull(); CoreLog.debug("SplashMaterialManager", "onStatusChanged start retry $newNetState $url ")
            if (url.isNullOrEmpty()) return
            val downloadInfo = DownloadInfo3(
                File(FileUtils2.getOperationDir()),
                EncryptManager.encrypt(url),
                url, false, 0L, 102400L, 0L, 0L, false, null, 0L, 0, 0, false, false, 0, 0L
            )
            // The URL is removed right after the download is started. If the retry fails again,
            // onFailed adds it back.
            startDownload(url, downloadInfo, System.currentTimeMillis(), null, "", null)
            retryUrls.remove(url)
            // Once nothing is left to retry, every listener reference pointing at this object is
            // removed from NetworkUtils.listeners.
            if (retryUrls.size == 0) NetworkUtils.listeners.removeAll(NetworkUtils.listeners.filter { it.get() == this })
        }
    }

    /**
     * The returned path is read and written as a single JSON file, one per posId, by
     * readPreloadFile and writePreloadFile.
     */
    private fun getCacheDir(posId: String?): File {
        val cacheDirPath = "${getSdkContext().filesDir.absolutePath}${File.separator}TMEAds${File.separator}operationCacheDir${File.separator}$posId"
        return File(cacheDirPath)
    }

    /**
     * Priority 0 ads are checked against OperationType.P0 in the show record. Every other
     * priority, including a null priority, is checked against OperationType.OTHER.
     */
    private fun isPriorityMatch(info: AdInfo, record: OperationSplashRecord): Boolean = when (info.base?.priority) {
        0 -> record.canShow(OperationType.P0)
        else -> record.canShow(OperationType.OTHER)
    }

    /**
     * Applies the position's enableNetwork rule, then starts downloads for every missing file of
     * the ad. It returns true only when all required files were already on disk. A network refusal
     * answers the callback with false and starts nothing.
     */
    private fun checkNetworkAndDownload(
        adInfo: AdInfo, config: OperationSplashConfig, posId: String, callback: ValueCallback<Boolean>
    ): Boolean {
        val netType = NetworkUtils.getNetworkCode()
        CoreLog.debug("SplashMaterialManager", "checkNetWork ${ConfigReader.readInt(config, StringBuilder(), "enableNetwork", config.store, 0)} type:$netType")
        // Example: with enableNetwork 3, network code 2 is refused because 2 < 3, while code 4 is
        // allowed. Code 1 and enableNetwork 0 skip the check.
        if (ConfigReader.readInt(config, StringBuilder(), "enableNetwork", config.store, 0) != 0 && netType != 1) {
            if (netType < ConfigReader.readInt(config, StringBuilder(), "enableNetwork", config.store, 0)) {
                CoreLog.debug("SplashMaterialManager", "checkNetWork 不可以下载")
                reportPreloadAction(adInfo, null, "netDisable", posId); callback.onReceiveValue(false); return false
            }
            CoreLog.debug("SplashMaterialManager", "checkNetWork 可以下载")
        } else {
            CoreLog.debug("SplashMaterialManager", "checkNetWork 无限制 或 wifi")
        }
        val posConfigBean = PosConfigManager.getPosConfig(posId, false)
        val multiNetworkEnable = posConfigBean?.multiNetworkEnable ?: 0
        CoreLog.logInfo("SplashMaterialManager", "downloadIfNotExist, multiNetworkEnable = $multiNetworkEnable")
        // Saved on the AdInfo so that downloadByUrl can pass it to DownloadInfo3 for every file of
        // this ad.
        adInfo.multiNetworkEnable = multiNetworkEnable.toLong()
        // Each call starts its download at once. The booleans only say whether the file was
        // already present.
        val imgCached = downloadFileIfAbsent(adInfo.ui?.img, adInfo, posId, callback)
        val imgAesCached = downloadFileIfAbsent(adInfo.ui?.aesImg, adInfo, posId, callback)
        val videoCached = downloadFileIfAbsent(adInfo.ui?.video, adInfo, posId, callback)
        val scrollCached = downloadFileIfAbsent(adInfo.ui?.scrollIconImage, adInfo, posId, callback)
        val resourcesCached = downloadUrlList(adInfo.base?.splashResources, adInfo, posId, callback)
        val imgSCached = downloadUrlList(adInfo.ui?.imgS, adInfo, posId, callback)
        // The corporate logo is downloaded but not counted in the result below.
        downloadFileIfAbsent(adInfo.ui?.corporateLogo, adInfo, posId, callback)
        val videoUrlsCached = downloadUrlsFromList(adInfo.ui?.videoUrls, adInfo, posId, callback)
        val audioCached = downloadFileIfAbsent(adInfo.ui?.audioUrl, adInfo, posId, callback)
        // Oneshot extras are loaded in the background and never affect the returned value.
        preloadOneshotRes(adInfo, posId)
        AdLogAppender2.appendAndLog(StringBuilder("imgAes: "), adInfo.ui?.aesImg, "SplashMaterialManager")
        return isAllMaterialsCached(adInfo, scrollCached, videoCached, imgCached, resourcesCached, videoUrlsCached, imgSCached, imgAesCached, audioCached)
    }

    /**
     * Returns true only when path is set and its cached file exists. A missing file starts a
     * download, and an empty path returns false without doing anything.
     */
    private fun downloadFileIfAbsent(path: String?, adInfo: AdInfo, posId: String?, callback: ValueCallback<Boolean>?): Boolean {
        var exists = false
        if (!path.isNullOrEmpty()) {
            if (FileUtils2.getOperationCachePath(path).fileExists()) {
                CoreLog.debug("SplashMaterialManager", "add download adId:${adInfo.base?.cl} url:$path 文件已存在不用下载")
                exists = true
            } else {
                downloadByUrl(path, adInfo, posId, callback)
            }
        }
        return exists
    }

    /**
     * Treats urls as a list separated by "|" and starts a download for each non-blank segment
     * whose file is missing. Null or blank input counts as all present.
     */
    private fun downloadUrlList(urls: String?, adInfo: AdInfo, posId: String?, callback: ValueCallback<Boolean>?): Boolean {
        var allExist = true
        urls?.split("|")?.forEach { url ->
            if (!url.isBlank() && !FileUtils2.getOperationCachePath(url).fileExists()) {
                downloadByUrl(url, adInfo, posId, callback)
                allExist = false
            }
        }
        if (allExist && urls != null && !urls.isBlank()) CoreLog.logInfo("SplashMaterialManager", "adId:${adInfo.base?.cl} url:$urls 文件已存在不用下载")
        return allExist
    }

    /**
     * Combines the per-file results into one answer. An unset material counts as present, and each
     * step also requires all the earlier ones. An ad with no scroll icon, video or image is never
     * treated as cached.
     */
    private fun isAllMaterialsCached(
        info: AdInfo,
        scrollIconCached: Boolean,
        videoCached: Boolean,
        imgCached: Boolean,
        resourcesCached: Boolean,
        videoUrlsCached: Boolean,
        imgSCached: Boolean,
        aesImgCached: Boolean,
        audioCached: Boolean
    ): Boolean {
        // Example: an ad that only sets audioUrl returns false here, even when the audio file
        // exists.
        if (info.ui?.scrollIconImage.isNullOrEmpty() && info.ui?.video.isNullOrEmpty() && info.ui?.img.isNullOrEmpty()) return false
        // Each material only counts when it is set; every step also requires all previous ones
        val scrollIconOk = info.ui?.scrollIconImage.isNullOrEmpty() || scrollIconCached
        val videoOk = scrollIconOk && (info.ui?.video.isNullOrEmpty() || videoCached)
        val imgOk = videoOk && (info.ui?.img.isNullOrEmpty() || imgCached)
        val resOk = imgOk && (info.base?.splashResources.isNullOrEmpty() || resourcesCached)
        val videoUrlsOk = resOk && (info.ui?.videoUrls.isNullOrEmpty() || videoUrlsCached)
        val imgSOk = videoUrlsOk && (info.ui?.imgS.isNullOrEmpty() || imgSCached)
        val aesImgOk = imgSOk && (info.ui?.aesImg.isNullOrEmpty() || aesImgCached)
        // Audio is only required for adMaterialId 100101. For any other material it is ignored.
        val allCached = if (info.ui?.adMaterialId == 100101) aesImgOk && (info.ui?.audioUrl.isNullOrEmpty() || audioCached) else aesImgOk
        if (allCached) AdLogAppender2.appendAndLog(StringBuilder("downloadIfNotExist 全部已缓存 adId:"), info.base?.cl, "SplashMaterialManager")
        return allCached
    }

    /**
     * Callback used by the repeat timer, where results are only logged.
     */
    private fun logRepeatResult(value: Boolean?) = CoreLog.logInfo("SplashMaterialManager", "repeat :$value")

    /**
     * Starts the oneshot extras download on an IO executor only when customParam is set.
     */
    @JvmStatic
    fun preloadOneshotRes(operationAdBean: AdInfo, posId: String) { if (!operationAdBean.customParam.isNullOrEmpty()) TaskExecutor2.runOnIoExecutor { downloadNotNecessaryRes(operationAdBean, posId) } }

    /**
     * Run by the repeat timer. It re-checks every cached ad of every position and starts downloads
     * for files still missing, with a callback that only logs. After the third run it stops and
     * clears the timer, so the next preload creates a new one.
     */
    private fun repeatDownloadTasks() { try { CoreLog.logInfo("SplashMaterialManager", "repeat downloadTask start"); adCache.forEach { entry -> val posId = entry.key; entry.value.forEach { entry2 -> checkNetworkAndDownload(entry2.value, OperationSplashConfig(posId), posId, ValueCallback { logRepeatResult(it) }) } }; repeatCount++; if (repeatCount >= 3) { CoreLog.logInfo("SplashMaterialManager", "repeat downloadTask stop"); repeatTimer?.quitWorker(); repeatTimer = null; repeatCount = 0 } } catch (t: Throwable) { CoreLog.logException("SplashMaterialManager", "repeat downloadTask error", t) } }

    /**
     * Used to sort the lists returned by getValidAdList and getLiveCacheAdIds.
     */
    @JvmStatic
    fun getPriorityComparator(): Comparator<AdInfo> {
        CoreLog.debug("SplashMaterialManager", "getSamePriorityRandom ")
        // Equal non-zero priorities are ordered randomly, otherwise by priority value
        return Comparator { left, right ->
            if (left.base?.priority == right.base?.priority && left.base?.priority != 0) {
                // floor(random * 2 + 1) is 1 or 2. The value 2 gives 1 and the value 1 gives -1,
                // each about half the time.
                if (Math.floor(Math.random() * 2 + 1) % 2 == 0.0) 1 else -1
            } else {
                // Lower priority values sort first, and a null priority counts as 99. Example:
                // priorities 2 and 5 give -1, so the ad with 2 comes first. Two priorities of 0
                // always give 1.
                if ((left.base?.priority ?: 99) >= (right.base?.priority ?: 99)) 1 else -1
            }
        }
    }

    /**
     * Loads the disk list of posId into adCache on the first request for that position. In debug
     * mode it logs an error with the stack trace when called on the main thread, since it reads a
     * file.
     */
    private fun checkInsertContent(posId: String?) {
        if (AdSdkCore.debugMode && TaskExecutor.isMainThread()) {
            CoreLog.logError("SplashMaterialManager", "checkInsertContent not in child thread, ${Log.getStackTraceString(Throwable())}")
        }
        if (posId.isNullOrEmpty()) return
        if (!adCache.containsKey(posId)) {
            CoreLog.logInfo("SplashMaterialManager", " posId:$posId init check file")
            val dataList = readPreloadList(posId)
            // An empty or missing file leaves no adCache entry, so the file is read again on the
            // next call.
            if (dataList.size == 0) return
            val map = ConcurrentHashMap<String, AdInfo>()
            // Entries without an id are skipped. Duplicate ids keep the last entry.
            dataList.forEach { info -> if (!info.base?.cl.isNullOrEmpty()) info.base?.cl?.let { map[it] = info } }
            adCache[posId] = map
        }
    }

    /**
     * Returns the ads of a position that are ready to show now, sorted by getPriorityComparator.
     * It loads the disk list first. Only adSource 9 and 12 qualify, and each ad must also pass the
     * show, priority, time and validity checks, the user filter, the check for 100082 materials
     * and the file check.
     */
    @JvmStatic
    fun getValidAdList(posId: String?): List<AdInfo> = OperationSplashConfig(posId).let { config -> OperationSplashRecord(posId).let { record -> checkInsertContent(posId); getPosAdMap(posId)?.let { CoreLog.debug("SplashMaterialManager", "getValidList size ${it.values.size}"); it.values.toList().filter { (it.base?.adSource == 9L || it.base?.adSource == 12L) && isValidAd(it, config) && isPriorityMatch(it, record) && AdTimeUtils.isLocalElapsedRealtimeValid(it) && AdValidityChecker.isAdValid(it) && passesSuperUserFilter(it) && checkRedPacketResources(it) && checkFilesExist(it) }.sortedWith(getPriorityComparator()) } ?: emptyList() } }

    /**
     * Rejects ads meant for another user. These are adSource 12 with priority 0 and a different
     * non-empty userId, or ads whose adMaterialId is in VIP_MATERIAL_ID_SET and whose userId
     * differs from currentUin.
     */
    private fun passesSuperUserFilter(bean: AdInfo): Boolean {
        val isSuperUserAd = bean.base?.adSource == 12L && bean.base?.priority == 0 && !bean.userId.isNullOrEmpty() && bean.userId != currentUin
        // Example: a VIP material with userId "a" while currentUin is "b" is rejected. The same
        // material with userId "b" passes.
        if (!isSuperUserAd && (!VIP_MATERIAL_ID_SET.contains(bean.ui?.adMaterialId) || bean.userId == currentUin)) return true
        CoreLog.debug("SplashMaterialManager", "superUserSplashFilter bean id: ${bean.userId} - $currentUin ")
        return false
    }

    /**
     * Only adMaterialId 100082 is checked. It needs a non-empty videoUrls list with every URL
     * non-empty and already cached. Other materials pass.
     */
    private fun checkRedPacketResources(bean: AdInfo): Boolean {
        if (bean.ui?.adMaterialId == 100082) {
            val videoUrls = bean.ui?.videoUrls
            if (videoUrls.isNullOrEmpty()) {
                CoreLog.logError("SplashMaterialManager", "checkRedPacket, videoUrls is null or empty")
                return false
            }
            for (url in videoUrls) {
                if (url.isNullOrEmpty()) {
                    CoreLog.logError("SplashMaterialManager", "checkRedPacket, url is null or empty")
                    return false
                }
                if (!FileUtils2.getOperationCachePath(url).fileExists()) {
                    CoreLog.logError("SplashMaterialManager", "checkRedPacket, url=$url not exist")
                    return false
                }
            }
        }
        return true
    }

    /**
     * Like getValidAdList, but without loading from disk or filtering by adSource, and with
     * checkBirthDayFilter added. filesExist picks the ads whose files are present (true) or the
     * ones still missing files (false).
     */
    @JvmStatic
    fun getAvailableAds(posId: String, filesExist: Boolean): List<AdInfo> = OperationSplashConfig(posId).let { config -> OperationSplashRecord(posId).let { record -> getPosAdMap(posId)?.let { it.values.toList().filter { isValidAd(it, config) && isPriorityMatch(it, record) && AdTimeUtils.isLocalElapsedRealtimeValid(it) && AdValidityChecker.isAdValid(it) && checkBirthDayFilter(it) && checkRedPacketResources(it) && passesSuperUserFilter(it) }.filter { (if (filesExist) checkFilesExist(it) else !checkFilesExist(it)) } } ?: emptyList() } }

    /**
     * Returns "id:version" for the cached clType 1 ads that pass isValidAd, checkFilesExist and
     * the validity check, in priority order.
     */
    @JvmStatic
    fun getLiveCacheAdIds(posId: String): Array<String>? = OperationSplashConfig(posId).let { config -> getPosAdMap(posId)?.let { it.values.toList().filter { it.base?.clType == 1 && isValidAd(it, config) && checkFilesExist(it) && AdValidityChecker.isAdValid(it) } .sortedWith(getPriorityComparator()) } ?: emptyList() }.run {
        val ids: MutableList<String> = ArrayList()
        for (adInfo in this) {
            val adId = adInfo.base?.cl
            val version = adInfo.base?.version
            // One ad without an id or version makes the whole result null, not just a shorter
            // array.
            if (TextUtils.isEmpty(adId) || TextUtils.isEmpty(version)) {
                CoreLog.debug("SplashMaterialManager", "getLiveCacheAdId error :null adid:$adId  version:$version")
                return null
            }
            ids.add("$adId:$version")
        }
        ids.toTypedArray()
    }

    /**
     * Returns "id:version" for the ads from getValidAdList. It is null if any of them lacks an id
     * or version.
     */
    @JvmStatic
    fun getCacheAdIds(posId: String): Array<String>? = getValidAdList(posId).run {
        val ids: MutableList<String> = ArrayList()
        for (adInfo in this) {
            val adId = adInfo.base?.cl
            val version = adInfo.base?.version
            if (TextUtils.isEmpty(adId) || TextUtils.isEmpty(version)) {
                CoreLog.debug("SplashMaterialManager", "getCacheAdId error :null adid:$adId  version:$version")
                return null
            }
            // splashStyle 1 ads are skipped only after the id and version check, so they can still
            // make the result null.
            if (adInfo.base?.splashStyle == 1) continue
            ids.add("$adId:$version")
        }
        ids.toTypedArray()
    }

    /**
     * Returns "id:extInfo" for the available ads whose files are present. A missing extInfo
     * becomes an empty string, and only a missing id makes the result null.
     */
    @JvmStatic
    fun getAllCacheAdIds(posId: String?): Array<String>? = getAvailableAds(posId.orEmpty(), true).run {
        val ids: MutableList<String> = ArrayList()
        for (adInfo in this) {
            val adId = adInfo.base?.cl
            val extInfoStr = adInfo.base?.extInfo ?: ""
            if (TextUtils.isEmpty(adId)) {
                CoreLog.debug("SplashMaterialManager", "getAllCacheAdId error :null adid:$adId  extInfo:$extInfoStr")
                return null
            }
            if (adInfo.base?.splashStyle == 1) continue
            ids.add("$adId:$extInfoStr")
        }
        ids.toTypedArray()
    }

    /**
     * Returns null only for a null or empty posId. Any other posId gets a map, created empty if
     * none exists, so callers can put into it directly.
     */
    private fun getPosAdMap(posId: String?): ConcurrentHashMap<String, AdInfo>? {
        if (posId.isNullOrEmpty()) {
            return null
        }
        return adCache.run { if (get(posId) == null) put(posId, ConcurrentHashMap()); get(posId) }
    }

    /**
     * An ad counts as present when its resourceUrl file or its aesImg file exists and every
     * non-blank segment of splashResources, split on "|", exists.
     */
    private fun checkFilesExist(adInfo: AdInfo): Boolean {
        val aesImg = adInfo.ui?.aesImg
        val imgAesExist = if (!aesImg.isNullOrEmpty()) FileUtils2.getOperationCachePath(aesImg).fileExists() else false
        val fileExist: Boolean = FileUtils2.getOperationCachePath(adInfo.resourceUrl).fileExists()
        // No splashResources at all counts as present.
        val splashResourceExist = adInfo.base?.splashResources?.split("|")?.all { it.isBlank() || FileUtils2.getOperationCachePath(it).fileExists() } ?: true
        CoreLog.debug("SplashMaterialManager", "checkFile adId:${adInfo.base?.cl} exists:$fileExist, imgAesExist:$imgAesExist,splashResourceExist:$splashResourceExist")
        return (fileExist || imgAesExist) && splashResourceExist
    }

    /**
     * Applies only to adSource 18 ads; null beans and every other source pass. The ad must belong
     * to currentUin if it names a user, must have all the text or media fields its material type
     * needs, and must have its logo, image and video files on disk.
     */
    @JvmStatic
    fun checkBirthDayFilter(bean: AdInfo?): Boolean {
        CoreLog.debug("SplashMaterialManager", "checkBirthDayFilter bean id: ${bean?.userId} - $currentUin ")
        if (bean == null || bean.base?.adSource != 18L) return true
        if (!bean.userId.isNullOrEmpty() && bean.userId != currentUin) return false
        // Materials other than 100101 need all the listed texts and a landing page. 100101 needs
        // imgS, songId, videoUrls and businessSdkExt instead.
        if (bean.ui?.adMaterialId != 100101) {
            if (bean.ui?.corporateImageName.isNullOrEmpty()) return false
            if (bean.landingPage?.landingPage.isNullOrEmpty()) return false
            if (bean.ui?.guideButtonText.isNullOrEmpty()) return false
            if (bean.ui?.legalText.isNullOrEmpty()) return false
            if (bean.ui?.allowMicAuthorityText.isNullOrEmpty()) return false
            if (bean.ui?.denyMicAuthorityText.isNullOrEmpty()) return false
            if (bean.ui?.leftButtonText.isNullOrEmpty()) return false
            if (bean.ui?.rightButtonText.isNullOrEmpty()) return false
            if (bean.ui?.saveVideoText.isNullOrEmpty()) return false
        } else {
            if (bean.ui?.imgS.isNullOrEmpty()) return false
            if (bean.ui?.songId.isNullOrEmpty()) return false
            if (bean.ui?.videoUrls.isNullOrEmpty() || bean.businessSdkExt.isNullOrEmpty()) return false
        }
        val videoUrls = bean.ui?.videoUrls
        val urls: List<String>? = bean.ui?.imgS?.split("|")
        // Without a corporate logo this check passes. With one, the logo file must exist.
        val logoExist = if (!bean.ui?.corporateLogo.isNullOrEmpty()) FileUtils2.getOperationCachePath(bean.ui?.corporateLogo ?: "").fileExists() else true
        var imgSExist = false
        if (!urls.isNullOrEmpty()) urls.forEach { imgSExist = FileUtils2.getOperationCachePath(it).fileExists() }
        var videoUrlsExist = false
        videoUrls?.forEach { if (it != null) videoUrlsExist = FileUtils2.getOperationCachePath(it).fileExists() }
        return logoExist && imgSExist && videoUrlsExist
    }

    /**
     * Downloads the optional files listed in the "oneshot" object of customParam. These downloads
     * have no callback, so they never change a preload result.
     */
    private fun downloadNotNecessaryRes(adInfo: AdInfo, posId: String) {
        try {
            adInfo.customParam?.let {
                JSONObject(it).optJSONObject("oneshot")?.let { customParamJson ->
                    downloadFileIfAbsent(customParamJson.optString("img"), adInfo, posId, null)
                    downloadFileIfAbsent(customParamJson.optString("splash_last_frame"), adInfo, posId, null)
                    downloadFileIfAbsent(customParamJson.optString("song_list_img"), adInfo, posId, null)
                    downloadFileIfAbsent(customParamJson.optString("banner_img"), adInfo, posId, null)
                    downloadFileIfAbsent(customParamJson.optString("banner_video"), adInfo, posId, null)
                    downloadFileIfAbsent(customParamJson.optString("banner_logo"), adInfo, posId, null)
                    downloadFileIfAbsent(customParamJson.optString("phonemax_img"), adInfo, posId, null)
                    downloadFileIfAbsent(customParamJson.optString("phonemax_video"), adInfo, posId, null)
                    downloadFileIfAbsent(customParamJson.optString("interactive_guide_img"), adInfo, posId, null)
                    downloadFileIfAbsent(customParamJson.optString("interactive_texture_img"), adInfo, posId, null)
                    downloadFileIfAbsent(customParamJson.optString("phonemax_video_first_frame"), adInfo, posId, null)
                    customParamJson.optJSONArray("ocean_ball")?.let { oceanBalls ->
                        for (index in 0 until oceanBalls.length()) {
                            val oceanBallJson = oceanBalls.optJSONObject(index)
                            // getString throws for an element without "img". The outer catch then
                            // logs it, and the remaining elements are not downloaded.
                            downloadFileIfAbsent(oceanBallJson?.getString("img"), adInfo, posId, null)
                        }
                    }
                }
            }
        } catch (t: Throwable) {
            CoreLog.logException("SplashMaterialManager", "downloadNotNecessaryRes", t)
        }
    }

    /**
     * Reads the saved JSON file of posId as UTF-8 text. It returns null when the file is missing,
     * empty, over the size limit, too large for free memory, unreadable or blank.
     */
    private fun readPreloadFile(posId: String?): String? {
        val file = getCacheDir(posId)
        var content: String? = null
        if (!file.exists()) {
            CoreLog.logError("FileUtils", "read skip, file not exists")
        } else {
            val size = file.length()
            // The upper limit is 52428800 bytes, which is 50 MiB.
            if (size > 0L && size <= 52428800L) {
                val runtime = Runtime.getRuntime()
                val free = runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory())
                // Needs 2.5 times the file size in free heap. Example: a 4000000-byte file needs
                // more than 10000000 bytes free.
                if (5 * size / 2 > free) {
                    CoreLog.logError("FileUtils", LogMessageBuilder.appendLong("read skip, low memory, free=", free, ", size=").append(size).toString())
                } else {
                    try {
                        content = BufferedReader(InputStreamReader(FileInputStream(file), Charsets.UTF_8), 8192).use { reader ->
                            val builder = StringBuilder(size.toInt().coerceAtMost(Int.MAX_VALUE))
                            val buffer = CharArray(8192)
                            while (true) {
                                val charRead = reader.read(buffer)
                                if (charRead == -1) break
                                builder.append(buffer, 0, charRead)
                            }
                            builder.toString()
                        }
                    } catch (t: OutOfMemoryError) {
                        CoreLog.logException("FileUtils", "read OOM", t)
                    } catch (e: Exception) {
                        CoreLog.logException("FileUtils", "read error", e)
                    }
                }
            } else {
                CoreLog.logError("FileUtils", "read skip, size=$size")
            }
        }
        // Empty content and failed reads both end in null, which readPreloadList treats as an
        // empty list.
        if (TextUtils.isEmpty(content)) { CoreLog.logInfo("SplashMaterialManager", "getPreloadFileContent content is null"); return null }
        return content
    }

    /**
     * Serializes the list to JSON and overwrites the position's file.
     */
    private fun writePreloadFile(list: ArrayList<AdInfo>, posId: String?) {
        val file = getCacheDir(posId)
        // Holding the lock keeps two IO tasks from writing the same file at once.
        synchronized(fileLock) {
            var gsonStr: String? = ""
            // If serialization fails, gsonStr stays empty and the existing file is left as it is.
            try { gsonStr = JsonUtils2.toJson7(JsonUtils2.getGson(), list) } catch (t: Throwable) { }
            if (!gsonStr.isNullOrEmpty()) { file.writeFileFromString(gsonStr) } else { CoreLog.debug("SplashMaterialManager", "writePreloadFile file content is null") }
        }
    }

    /**
     * The same daily rule as in isValidAd, but without the memberLevel condition. It is used by
     * handlePreloadList to decide whether a same-version cached ad is replaced.
     */
    private fun shouldResetDailyCount(config: OperationSplashConfig, oldInfo: AdInfo) = BooleanConfigReader.readBoolean(config, StringBuilder(), "useDayShowMaxTimes", config.store, false) && oldInfo.lastShowTime != 0L && !AdTimeUtils.isSameDayOfMillis(oldInfo.lastShowTime, AdTimeUtils.getCurrentTime())

    /**
     * Removes an ad that is no longer sent: from adCache, from its files on disk, and from the
     * saved JSON list of posId.
     */
    private fun clearUselessMaterials(posId: String, uselessInfo: AdInfo) {
        val adId = uselessInfo.base?.cl
        if (adId != null) {
            val removed = getPosAdMap(posId)?.remove(adId)
            CoreLog.debug("SplashMaterialManager", "clearUseless 删除缓存素材 adId:${uselessInfo.base?.cl} url: ${uselessInfo.resourceUrl} $removed")
        }
        deleteUnusedMaterial(uselessInfo)
        val dataList = readPreloadList(posId)
        if (dataList.isEmpty()) return
        dataList.firstOrNull { it.base?.cl == uselessInfo.base?.cl }?.let { dataBean -> CoreLog.debug("SplashMaterialManager", "dataDelete content adId:${uselessInfo.base?.cl}"); dataList.remove(dataBean); writePreloadFile(dataList, posId) }
    }

    /**
     * Deletes the image, video, scroll icon and aesImg files of an ad, then the extra files
     * handled by areMaterialsReady. The results are only logged.
     */
    @JvmStatic
    fun deleteUnusedMaterial(operationAdBean: AdInfo) {
        val imgDelete = FileUtils2.deleteFilePath(FileUtils2.getOperationCachePath(operationAdBean.ui?.img ?: ""))
        val videoDelete = FileUtils2.deleteFilePath(FileUtils2.getOperationCachePath(operationAdBean.ui?.video ?: ""))
        val scrollIconImageDelete = FileUtils2.deleteFilePath(FileUtils2.getOperationCachePath(operationAdBean.ui?.scrollIconImage ?: ""))
        val imgAesDelete = FileUtils2.deleteFilePath(FileUtils2.getOperationCachePath(operationAdBean.ui?.aesImg ?: ""))
        // For adSource 18 this call also deletes the ad's videoUrls, imgS and corporateLogo files.
        val deleteBirthDayInfo = areMaterialsReady(operationAdBean)
        CoreLog.debug("SplashMaterialManager", "fileDelete ${imgDelete || videoDelete || scrollIconImageDelete || imgAesDelete} deleteBirthDayInfo:$deleteBirthDayInfo")
    }

    /**
     * Sends one "splashLoad" report with the given subAction. Calls without an ad, such as network
     * retries, only log.
     */
    private fun reportPreloadAction(adInfo: AdInfo?, startTime: Long?, action: String, posId: String?) {
        CoreLog.debug("SplashMaterialManager", "attaReportSubaction: $action startTime：$startTime")
        adInfo ?: return
        val uin = currentUin
        CoreLog.debug("AttaSplashReport", "preloadReport: $action startTime：$startTime")
        val event = ReportEvent("splashLoad")
        // costTime is the time since startTime, or null when no start time was given.
        event.costTime = if (startTime == null) null else System.currentTimeMillis() - startTime
        event.subAction = action
        // A null startTime becomes the string "null" here.
        event.startTime = startTime.toString()
        event.userId = uin
        event.cl = adInfo.base?.cl
        event.adSource = adInfo.base?.adSource.toString()
        event.extra = null
        event.posId = posId
        event.extraValue = 0L
        AttaReportManager.reportModel(event)
    }

    /**
     * Deletes the videoUrls, imgS and corporateLogo files of an adSource 18 ad and returns the
     * result of the last delete attempted. Other sources return true and nothing is deleted.
     */
    private fun areMaterialsReady(betaDeleteBean: AdInfo): Boolean {
        if (betaDeleteBean.base?.adSource != 18L) return true
        var deleteBirthDayInfo = false
        betaDeleteBean.ui?.videoUrls?.forEach { if (it != null) deleteBirthDayInfo = FileUtils2.deleteFilePath(FileUtils2.getOperationCachePath(it)) }
        betaDeleteBean.ui?.imgS?.split("|")?.forEach { deleteBirthDayInfo = FileUtils2.deleteFilePath(FileUtils2.getOperationCachePath(it)) }
        betaDeleteBean.ui?.corporateLogo?.let { deleteBirthDayInfo = FileUtils2.deleteFilePath(FileUtils2.getOperationCachePath(it)) }
        return deleteBirthDayInfo
    }

    /**
     * Starts a download for every non-null URL whose file is missing and returns false if any was
     * started. Null and empty lists return true.
     */
    private fun downloadUrlsFromList(urlList: List<String?>?, adInfo: AdInfo, posId: String?, callback: ValueCallback<Boolean>?): Boolean {
        var result = true
        urlList?.forEach { if (it != null && !FileUtils2.getOperationCachePath(it).fileExists()) { downloadByUrl(it, adInfo, posId, callback); result = false } }
        if (result && urlList != null && urlList.isNotEmpty()) AdLogAppender2.appendAndLog(StringBuilder("adId:").append(adInfo.base?.cl).append(" url:"), urlList.joinToString(), " 文件已存在不用下载", "SplashMaterialManager")
        return result
    }
}
