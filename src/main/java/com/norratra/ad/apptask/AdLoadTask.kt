/*
 * Serves cached server-to-server native ads for one position id from a JSON array kept in
 * DownloadBusinessDataManager.cacheStore, together with swap rotation, task-completion counting
 * and removal of used entries. loadAd runs the subclass's prepareLoad, checks the member-level
 * block and then queues loadAdFromCache on the serial executor. loadAdFromCache reads the cache
 * and prunes expired entries under a per-position interned lock string, reports the config, and
 * then either picks entries itself or hands off to handleSwap. parseCachedAds turns the chosen
 * JSON strings into assets on the AD_REQ executor through TMES2SNativeAd and processAd. Results
 * return through ValueCallback as a Boolean/Boolean/list Triple, and all persisted state sits
 * under keyPrefix plus "_cacheAd_", "_md5Ticket_" or "_taskComplete_" plus posId.
 */
package com.norratra.ad.apptask

import android.app.Application
import android.content.Context
import android.util.Log
import android.webkit.ValueCallback
import com.norratra.ad.base.encrypt.EncryptManager
import com.norratra.ad.base.utils.AdTimeUtils
import com.norratra.ad.callback.CallbackUtils
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.integration.nativead.TMENativeAdListener
import com.norratra.ad.integration.nativead.TMES2SNativeAd
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.report3.AttaReportManager
import com.norratra.ad.thread.ExecutorType
import com.norratra.ad.thread.TaskExecutor
import com.norratra.ad.thread.TaskExecutor2
import org.json.JSONArray
import org.json.JSONObject

/**
 * posId keys every cacheStore entry and every PosConfigManager lookup made here; subclasses supply
 * prepareLoad and processAd.
 */
public abstract class AdLoadTask(public val posId: String) {
    public companion object {
        /**
         * The second flag tracks whether a list arrived: a failed parse gives (true, false, null)
         * and a parsed list gives (true, true, list).
         */
        private fun deliverAds(
            valueCallback: ValueCallback<Triple<Boolean, Boolean, List<TMENativeAdAsset>?>>,
            list: List<TMENativeAdAsset>?
        ) {
            CallbackUtils.reply(
                valueCallback,
                Triple(first = true, second = list != null, third = list)
            )
        }

        /**
         * Unlike deliverAds, the second flag is true even when list is null. The swap counter
         * rises only for click swaps, and only after the reply has been sent.
         */
        private fun deliverSwapResult(
            valueCallback: ValueCallback<Triple<Boolean, Boolean, List<TMENativeAdAsset>?>>,
            isClickSwap: Boolean,
            task: AdLoadTask,
            list: List<TMENativeAdAsset>?
        ) {
            CallbackUtils.reply(
                valueCallback,
                Triple(first = true, second = true, third = list)
            )
            if (isClickSwap) {
                DownloadBusinessDataManager.incSwapTimes(task.posId)
            }
        }

        /**
         * Answers with ret 0 plus swapTimes, maxSwapTimes and leftTime. maxSwapTimes falls back to
         * 0 when the position has no config. If any of the lookups throws, the reply carries only
         * ret 1.
         */
        private fun getTaskConfigInternal(valueCallback: ValueCallback<JSONObject>, task: AdLoadTask) {
            try {
                JSONObject().let { jSONObject ->
                    jSONObject.put("ret", 0)
                    jSONObject.put(
                        "swapTimes",
                        DownloadBusinessDataManager.getSwapTimes(task.posId)
                    )
                    jSONObject.put(
                        "maxSwapTimes",
                        PosConfigManager.getPosConfig(
                            task.posId,
                            false
                        )?.downloadZoneRefreshCount ?: 0
                    )
                    jSONObject.put(
                        "leftTime",
                        DownloadBusinessDataManager.getCacheLeftTime(task.posId)
                    )
                    CallbackUtils.reply(valueCallback, jSONObject)
                }
            } catch (e: Exception) {
                CoreLog.printException("UATaskLoadAdManager", "getTaskConfig error", e)
                JSONObject().let { jSONObject2 ->
                    jSONObject2.put("ret", 1)
                    CallbackUtils.reply(valueCallback, jSONObject2)
                }
            }
        }

        /**
         * Runs on the serial executor. Its steps in order are: read counters and config, load and
         * prune the cache, report, apply the optional task limit, then branch to swap or normal
         * delivery. Every path ends in exactly one reply on valueCallback, either directly or
         * through parseCachedAds.
         */
        private fun loadAdFromCache(
            task: AdLoadTask,
            adParams: LoadAdParams,
            valueCallback: ValueCallback<Triple<Boolean, Boolean, List<TMENativeAdAsset>?>>,
            adCount: Int,
            isSwap: Boolean,
            isClickSwap: Boolean
        ) {
            val swapTimes = DownloadBusinessDataManager.getSwapTimes(task.posId)
            // Defaults to 3 when the position has no config, while getTaskConfigInternal reports 0
            // in that case.
            val maxRefreshCount: Int = PosConfigManager.getPosConfig(
                task.posId,
                false
            )?.downloadZoneRefreshCount ?: 3
            val arrayList: ArrayList<String> = ArrayList()
            val posId: String = task.posId
            // Interning makes equal key strings yield the same object, so this block and
            // removeCachedAd lock on one monitor per position and their read-modify-write passes
            // cannot interleave.
            val lock = (AdSdkCore.keyPrefix + "_cacheAd_" + posId + "_lock").intern()
            val cacheAdList: List<Pair<String, String>> = synchronized(lock) {
                val cacheAdStr: String = DownloadBusinessDataManager.cacheStore.getString(
                    AdSdkCore.keyPrefix + "_cacheAd_" + posId,
                    ""
                )
                if (cacheAdStr.isEmpty()) {
                    CoreLog.i("DownloadBusinessDataManager", "getCacheAd $posId, empty")
                    emptyList()
                } else {
                    try {
                        val jSONArray = JSONArray(cacheAdStr)
                        val length: Int = jSONArray.length()
                        val validAds = ArrayList<Pair<String, String>>()
                        val validArray = JSONArray()
                        var hasInvalid = false
                        for (i in 0 until length) {
                            // optJSONObject gives null for a non-object element, and the !! then
                            // throws into the outer catch. A single bad element therefore empties
                            // the whole result for this read.
                            val jSONObject = jSONArray.optJSONObject(i)!!
                            val cacheAd: DownloadBusinessDataManager.CacheAd? = try {
                                DownloadBusinessDataManager.CacheAd(
                                    jSONObject.optLong("expiredTime"),
                                    jSONObject.optString("key"),
                                    jSONObject.optString("adStr")
                                )
                            } catch (e: Throwable) {
                                null
                            }
                            if (cacheAd != null) {
                                // An entry survives only with a non-empty key and an expiredTime
                                // strictly after now. With expiredTime 1000 and a current time of
                                // 1000, the entry is dropped.
                                if (cacheAd.key.length > 0 && cacheAd.expiredTime > AdTimeUtils.getCurrentTime()) {
                                    validAds.add(Pair(cacheAd.key, cacheAd.adStr))
                                    validArray.put(jSONObject)
                                } else {
                                    CoreLog.w(
                                        "DownloadBusinessDataManager",
                                        "getCacheAd $posId, invalid, key:" + cacheAd.key + ", expiredTime:" + cacheAd.expiredTime + ", currentTime:" + AdTimeUtils.getCurrentTime()
                                    )
                                    hasInvalid = true
                                }
                            }
                        }
                        // Write back only the still valid entries
                        if (hasInvalid) {
                            // An empty string is stored instead of "[]" so that the next read
                            // takes the isEmpty branch directly.
                            DownloadBusinessDataManager.cacheStore.putString(
                                AdSdkCore.keyPrefix + "_cacheAd_" + posId,
                                if (validArray.length() > 0) validArray.toString() else ""
                            )
                        }
                        CoreLog.i(
                            "DownloadBusinessDataManager",
                            "getCacheAd $posId, success, size: " + validAds.size
                        )
                        validAds
                    } catch (e: Throwable) {
                        CoreLog.printException("DownloadBusinessDataManager", "getCacheAd $posId error", e)
                        emptyList()
                    }
                }
            }
            // Only the ad JSON strings are kept; the keys are dropped here.
            for (obj in cacheAdList) {
                arrayList.add(obj.second)
            }
            // Defaults to 1 when the position has no config.
            val maxTaskCount: Int = PosConfigManager.getPosConfig(
                task.posId,
                false
            )?.downloadZoneTaskCount ?: 1
            val taskCompleteTimes = DownloadBusinessDataManager.getTaskCompleteTimes(task.posId)
            AttaReportManager.reportWithDefaults(
                "downloadTaskZone",
                null,
                "config",
                maxRefreshCount.toLong(),
                task.posId,
                maxTaskCount.toString(),
                taskCompleteTimes.toString(),
                extraValue = swapTimes.toLong(),
                extraText = arrayList.size.toString()
            )
            // The completion limit applies only when the caller sets this flag. With maxTaskCount
            // 1, one completion so far and the flag true, the reply is (false, false, null) and
            // nothing is parsed.
            val checkTaskMaxCount: Boolean =
                adParams.params.getBoolean("appTask_downloadCheckMaxCount", false)
            if (taskCompleteTimes >= maxTaskCount && checkTaskMaxCount) {
                CoreLog.i(
                    "UATaskLoadAdManager",
                    "loadAdFromCache complete :$taskCompleteTimes "
                )
                CallbackUtils.reply(
                    valueCallback,
                    Triple(first = false, second = false, third = null)
                )
                return
            }
            CoreLog.i(
                "UATaskLoadAdManager",
                "loadAdFromCache, maxTaskCount:" + maxTaskCount + ", currentCount:" + taskCompleteTimes + ", adCount:" + adCount + ", checkMaxCount:" + checkTaskMaxCount
            )
            // The swap path goes straight to handleSwap, before the empty check and the adCount
            // cut, and handleSwap handles an empty cache list itself.
            if (isSwap) {
                task.handleSwap(
                    swapTimes,
                    maxRefreshCount,
                    arrayList,
                    adParams,
                    isClickSwap,
                    valueCallback
                )
                return
            }
            if (arrayList.isEmpty()) {
                CallbackUtils.reply(
                    valueCallback,
                    Triple(first = true, second = false, third = null)
                )
                return
            }
            // Takes the first adCount entries in stored order. With 5 cached entries and adCount
            // 2, entries 0 and 1 are parsed. An adCount of 0 gives an empty list, which
            // parseS2SAds answers with null, so the final reply is (true, false, null).
            val arrayList3 = ArrayList<String>()
            arrayList.forEachIndexed { index, adStr ->
                if (index < adCount) {
                    arrayList3.add(adStr)
                }
            }
            task.parseCachedAds(adParams, arrayList3, toListCallback(valueCallback))
        }

        /**
         * Runs on the AD_REQ executor. Each string is parsed and then passed through processAd
         * with false; entries that fail either step are dropped. The callback receives null, never
         * an empty list, when nothing survives.
         */
        private fun parseS2SAds(
            cacheAdInfoList: List<String>,
            valueCallback: ValueCallback<List<TMENativeAdAsset>?>,
            ad: TMES2SNativeAd,
            loadAdParams: LoadAdParams,
            task: AdLoadTask
        ) {
            if (cacheAdInfoList.isEmpty()) {
                CoreLog.w("UATaskLoadAdManager", "cacheLoad no cacheAdInfoList")
                CallbackUtils.reply(valueCallback, null)
                return
            }
            // Called before any parsing; its return value is not used here.
            ad.getS2SRequestParams(1, loadAdParams)
            val arrayList: ArrayList<TMENativeAdAsset> = ArrayList()
            val it = cacheAdInfoList.iterator()
            while (it.hasNext()) {
                val parseSingleS2SData: TMENativeAdAsset? =
                    ad.parseSingleS2SData(it.next())
                if (parseSingleS2SData != null) {
                    val processAd: TMENativeAdAsset? =
                        task.processAd(parseSingleS2SData, false)
                    if (processAd != null) {
                        arrayList.add(processAd)
                    }
                }
            }
            if (arrayList.isEmpty()) {
                CoreLog.i("UATaskLoadAdManager", "cacheLoad parseS2SData error")
                CallbackUtils.reply(valueCallback, null)
                return
            }
            CoreLog.i(
                "UATaskLoadAdManager",
                "cacheLoad parseS2SData suc, ad size:" + arrayList.size
            )
            CallbackUtils.reply(valueCallback, arrayList)
        }

        /**
         * A ticket extra that is missing or not a String is stored as the encrypted empty string.
         * handleSwap later compares this stored value with the encrypted report.ticket of each
         * cached ad.
         */
        private fun recordMd5TicketInternal(asset: TMENativeAdAsset, task: AdLoadTask) {
            val ticket: String = asset.getExtra("ticket") as? String ?: ""
            val md5Ticket: String = EncryptManager.encrypt(ticket)
            val posId: String = task.posId
            DownloadBusinessDataManager.cacheStore.putString(
                AdSdkCore.keyPrefix + "_md5Ticket_" + posId,
                md5Ticket
            )
            CoreLog.i("DownloadBusinessDataManager", "recordMd5Ticket posId: $posId, value:$md5Ticket")
        }

        /**
         * The ticket is encrypted and matched against each entry's "key", so stored keys are
         * expected in encrypted form. The rewrite also drops entries that have expired or have
         * empty keys, as the read in loadAdFromCache does.
         */
        private fun removeCachedAd(
            s: String?,
            task: AdLoadTask
        ) {
            if (s == null || s.length <= 0) {
                CoreLog.i(
                    "UATaskLoadAdManager",
                    "deleteCache, fail, ticket invalid"
                )
            } else {
                CoreLog.i(
                    "UATaskLoadAdManager",
                    "deleteCache, delete cache success"
                )
                val key: String = EncryptManager.encrypt(s)
                val posId: String = task.posId
                (AdSdkCore.keyPrefix + "_cacheAd_" + posId + "_lock").intern().let { obj ->
                    synchronized(obj) {
                        val cacheAdStr: String = DownloadBusinessDataManager.cacheStore.getString(
                            AdSdkCore.keyPrefix + "_cacheAd_" + posId,
                            ""
                        )
                        if (cacheAdStr.isEmpty()) {
                            CoreLog.w(
                                "DownloadBusinessDataManager",
                                "removeAd $posId, key:$key, empty"
                            )
                            // let and synchronized are inline, so this return leaves
                            // removeCachedAd and releases the monitor.
                            return
                        }
                        try {
                            JSONArray(cacheAdStr).let { jSONArray ->
                                val length: Int = jSONArray.length()
                                val jSONArray2 = JSONArray()
                                var i = 0
                                while (i < length) {
                                    val i2 = i + 1
                                    // A non-object element throws here, the catch below logs it,
                                    // and the stored array is then left unchanged.
                                    val jSONObject = jSONArray.optJSONObject(i)!!
                                    val optCacheAd: DownloadBusinessDataManager.CacheAd? = try {
                                        DownloadBusinessDataManager.CacheAd(
                                            jSONObject.optLong("expiredTime"),
                                            jSONObject.optString("key"),
                                            jSONObject.optString("adStr")
                                        )
                                    } catch (e: Throwable) {
                                        null
                                    }
                                    // Keep every valid entry except the removed one
                                    if (optCacheAd != null && optCacheAd.key.length > 0 && optCacheAd.key != key && optCacheAd.expiredTime > AdTimeUtils.getCurrentTime()) {
                                        jSONArray2.put(jSONObject)
                                    }
                                    i = i2
                                }
                                DownloadBusinessDataManager.cacheStore.putString(
                                    AdSdkCore.keyPrefix + "_cacheAd_" + posId,
                                    if (jSONArray2.length() > 0) jSONArray2.toString() else ""
                                )
                                CoreLog.i(
                                    "DownloadBusinessDataManager",
                                    "removeAd $posId, success, key:$key"
                                )
                            }
                        } catch (e: Throwable) {
                            CoreLog.printException(
                                "DownloadBusinessDataManager",
                                "removeAd $posId error, key:$key",
                                e
                            )
                        }
                    }
                }
            }
        }

        /**
         * Adapts a list callback to the Triple callback, so parsed results are wrapped the same
         * way as deliverAds.
         */
        private fun toListCallback(
            callback: ValueCallback<Triple<Boolean, Boolean, List<TMENativeAdAsset>?>>
        ): ValueCallback<List<TMENativeAdAsset>?> {
            return ValueCallback { list -> deliverAds(callback, list) }
        }

        /**
         * Stores the current date, SEPARATOR and the incremented count as one string; for example,
         * two earlier completions are saved with the count 3. deleteCache then queues removal of
         * the finished ticket's entry on the IO executor, so the entry can outlive this call
         * briefly.
         */
        private fun updateTaskCompleteInternal(ticket: String, task: AdLoadTask) {
            CoreLog.i("UATaskLoadAdManager", "updateTaskComplete ticket:$ticket")
            val posId: String = task.posId
            val times = DownloadBusinessDataManager.getTaskCompleteTimes(posId) + 1
            DownloadBusinessDataManager.cacheStore.putString(
                AdSdkCore.keyPrefix + "_taskComplete_" + posId,
                DownloadBusinessDataManager.getCurrentDate() + DownloadBusinessDataManager.SEPARATOR + times
            )
            CoreLog.i("DownloadBusinessDataManager", "incTaskCompleteTimes $posId, times:$times")
            task.deleteCache(ticket)
        }
    }

    /**
     * Without a click, it prefers the ad last recorded by recordMd5Ticket and falls back to
     * rotating by refreshCount. With a click, it serves an ad only once refreshCount has reached
     * maxCount and the optional cache-size rule allows it. Click results go through
     * deliverSwapResult, which can raise the swap count.
     */
    fun handleSwap(
        refreshCount: Int,
        maxCount: Int,
        cacheList: ArrayList<String>,
        params: LoadAdParams,
        isClickSwap: Boolean,
        callback: ValueCallback<Triple<Boolean, Boolean, List<TMENativeAdAsset>?>>
    ) {
        CoreLog.i(
            "UATaskLoadAdManager",
            "handleSwap refreshCount: $refreshCount max: $maxCount cacheSize:${cacheList.size} isClickSwap:$isClickSwap"
        )
        // A non-click swap on an empty cache replies (true, false, null) and does not touch the
        // swap counter.
        if (!isClickSwap && cacheList.isEmpty()) {
            CallbackUtils.reply(
                callback,
                Triple(first = true, second = false, third = null)
            )
            return
        }
        if (!isClickSwap) {
            val lastMd5TicketAd: String = DownloadBusinessDataManager.cacheStore.getString(
                AdSdkCore.keyPrefix + "_md5Ticket_" + posId,
                ""
            )
            CoreLog.i("DownloadBusinessDataManager", "getMd5Ticket posId: $posId, value:$lastMd5TicketAd")
            CoreLog.i("UATaskLoadAdManager", "getLastAd lastMd5TicketAd:$lastMd5TicketAd ")
            // Look for the ad whose ticket was recorded last
            val lastAd: String? = cacheList.firstOrNull { adStr ->
                try {
                    // The ticket is read from report.ticket. An ad string that is not valid JSON
                    // counts as a non-match instead of ending the search.
                    val ticket: String =
                        JSONObject(adStr).optJSONObject("report")?.optString("ticket") ?: ""
                    EncryptManager.encrypt(ticket) == lastMd5TicketAd
                } catch (e: Exception) {
                    CoreLog.e(
                        "UATaskLoadAdManager",
                        "handleSwap lastMd5TicketAd:$lastMd5TicketAd no ad "
                    )
                    false
                }
            }
            if (lastAd != null && lastAd.length > 0) {
                CoreLog.i("UATaskLoadAdManager", "handleSwap lastMd5TicketAd has ad")
                parseCachedAds(params, listOf(lastAd), toListCallback(callback))
                return
            }
            CoreLog.i("UATaskLoadAdManager", "handleSwap lastMd5TicketAd no ad")
            // Rotates by refreshCount; for example, refreshCount 5 with 3 cached ads selects index
            // 2.
            parseCachedAds(
                params,
                listOf(cacheList[refreshCount % cacheList.size]),
                toListCallback(callback)
            )
            return
        }
        // With refreshCount 2 and maxCount 3, the click is answered with (true, false, null) and
        // nothing is parsed.
        if (refreshCount < maxCount) {
            CallbackUtils.reply(
                callback,
                Triple(first = true, second = false, third = null)
            )
            return
        }
        // When the position's "swapTimesAssociateCacheSize" extra is 1, a cache holding no more
        // entries than maxCount answers (true, false, null).
        if ((PosConfigManager.getPosConfig(
                posId,
                false
            )?.getExtraValueInt("swapTimesAssociateCacheSize", 0) ?: 0) == 1 && cacheList.size <= maxCount
        ) {
            CallbackUtils.reply(
                callback,
                Triple(first = true, second = false, third = null)
            )
        } else if (cacheList.isEmpty()) {
            // An empty cache on the click path replies with the second flag true and a null list,
            // and the counter is not increased.
            CallbackUtils.reply(
                callback,
                Triple(first = true, second = true, third = null)
            )
        } else {
            val swapCallback = ValueCallback<List<TMENativeAdAsset>?> { list ->
                deliverSwapResult(callback, isClickSwap, this, list)
            }
            if (cacheList.isEmpty()) {
                CoreLog.i("UATaskLoadAdManager", "getRoundRobinAd no cache 1")
                CallbackUtils.reply(swapCallback, null)
                return
            }
            // Same rotation as the non-click path: refreshCount 4 with 3 entries starts at index
            // 1.
            var adStr: String? = cacheList[refreshCount % cacheList.size]
            try {
                // With a single entry there is no other ad to switch to, so the comparison is
                // skipped.
                if (cacheList.size != 1) {
                    val md5Ticket: String = DownloadBusinessDataManager.cacheStore.getString(
                        AdSdkCore.keyPrefix + "_md5Ticket_" + posId,
                        ""
                    )
                    CoreLog.i("DownloadBusinessDataManager", "getMd5Ticket posId: $posId, value:$md5Ticket")
                    val ticket: String =
                        JSONObject(adStr).optJSONObject("report")?.optString("ticket") ?: ""
                    val adMd5Ticket: String = EncryptManager.encrypt(ticket)
                    // Do not show the same ad twice in a row
                    if (md5Ticket.length > 0 && md5Ticket == adMd5Ticket) {
                        CoreLog.i("UATaskLoadAdManager", "getRoundRobinAd same ticket change")
                        // Moves to the next index, so refreshCount 4 with 3 entries moves from
                        // index 1 to index 2. If the comparison throws, the first pick is kept.
                        adStr = cacheList[(refreshCount + 1) % cacheList.size]
                    }
                }
            } catch (e: Exception) {
                CoreLog.printException("UATaskLoadAdManager", "getRoundRobinAd compare error", e)
            }
            if (adStr == null) {
                CoreLog.i("UATaskLoadAdManager", "getRoundRobinAd no cache 2 ")
                CallbackUtils.reply(swapCallback, null)
            } else {
                parseCachedAds(params, listOf(adStr), swapCallback)
            }
        }
    }

    /**
     * Returning null drops the ad from the parsed result; parseS2SAds always passes false as flag.
     */
    public abstract fun processAd(
        ad: TMENativeAdAsset,
        flag: Boolean
    ): TMENativeAdAsset?

    fun getTaskConfig(valueCallback: ValueCallback<JSONObject>) {
        // Shares the serial queue with loadAdFromCache and updateTaskComplete, so the reply
        // reflects updates that were queued earlier.
        TaskExecutor.execute(
            ExecutorType.SERIAL,
            Runnable { getTaskConfigInternal(valueCallback, this) }
        )
    }

    /**
     * Serialized with loads, so a load queued afterwards sees the incremented completion count.
     */
    fun updateTaskComplete(ticket: String) {
        TaskExecutor.execute(
            ExecutorType.SERIAL,
            Runnable { updateTaskCompleteInternal(ticket, this) }
        )
    }

    /**
     * prepareLoad runs before the member-level check, so it also runs for blocked requests. Errors
     * reach the listener through AdListenerWrapper, while the cache result goes through
     * UATaskLoadAdCallback as the Triple callback.
     */
    fun loadAd(
        adCount: Int,
        loadAdParams: LoadAdParams,
        adListener: TMENativeAdListener
    ) {
        val isSwap: Boolean = loadAdParams.params.getBoolean("appTask_isSwap", false)
        val isClickSwap: Boolean = loadAdParams.params.getBoolean("appTask_isClickSwap", false)
        prepareLoad(loadAdParams)
        val listenerWrapper = AdListenerWrapper(adListener, this)
        val memberLevel: Int = AdSdkCore.memberLevel
        val disableRequestLevel: List<Int>? = PosConfigManager.getPosConfig(
            posId,
            false
        )?.disableRequestLevel
        // A member level listed in the position's disableRequestLevel stops the load with AdError
        // code 2, and nothing is queued.
        if (disableRequestLevel != null && disableRequestLevel.contains(memberLevel)) {
            CoreLog.e(
                "UATaskLoadAdManager",
                "loadAd, posId:" + posId + ", memberLevel:" + memberLevel + ", block by disableRequestLevel:" + disableRequestLevel.joinToString(
                    ","
                )
            )
            listenerWrapper.onAdError(AdError(2, "block by disableRequestLevel"))
            return
        }
        CoreLog.i(
            "UATaskLoadAdManager",
            "loadAd, posId:$posId, isSwap:$isSwap, adCount:$adCount"
        )
        loadAdSerial(
            loadAdParams,
            isSwap,
            isClickSwap,
            UATaskLoadAdCallback(adCount, loadAdParams, this, listenerWrapper, isClickSwap),
            adCount
        )
    }

    /**
     * Only queues the work; the serial executor runs queued cache reads and writes one at a time.
     */
    internal fun loadAdSerial(
        params: LoadAdParams,
        isSwap: Boolean,
        isClickSwap: Boolean,
        callback: UATaskLoadAdCallback,
        adCount: Int
    ) {
        TaskExecutor.execute(
            ExecutorType.SERIAL,
            Runnable {
                loadAdFromCache(this, params, callback, adCount, isSwap, isClickSwap)
            }
        )
    }

    fun parseCachedAds(
        params: LoadAdParams,
        cacheList: List<String>,
        callback: ValueCallback<List<TMENativeAdAsset>?>
    ) {
        // Tries AdSdkCore.appContext first, then SdkEnv.application, and finally
        // ActivityThread.currentApplication through reflection, caching that result in
        // SdkEnv.application. Any failure, including a null result failing the cast, throws
        // IllegalStateException on the caller's thread before any task is queued.
        val context: Context = AdSdkCore.appContext ?: try {
            SdkEnv.application ?: run {
                val currentApplication = Class.forName("android.app.ActivityThread")
                    .getDeclaredMethod("currentApplication")
                currentApplication.isAccessible = true
                val app = currentApplication.invoke(null)
                Log.i("UniSDK_SdkEnv", "getContext from invoke $app")
                SdkEnv.application = app as Application
                app
            }
        } catch (e: Throwable) {
            throw IllegalStateException("sdk not init. context is null")
        }
        // The ad object is built on the calling thread, while parsing happens on the AD_REQ
        // executor.
        val ad = TMES2SNativeAd(context, posId)
        TaskExecutor.execute(
            ExecutorType.AD_REQ,
            Runnable {
                parseS2SAds(cacheList, callback, ad, params, this)
            }
        )
    }

    /**
     * A null asset is ignored; otherwise the write is queued on the serial executor behind any
     * pending loads.
     */
    public fun recordMd5Ticket(asset: TMENativeAdAsset?) {
        if (asset == null) {
            return
        }
        TaskExecutor.execute(
            ExecutorType.SERIAL,
            Runnable { recordMd5TicketInternal(asset, this) }
        )
    }

    /**
     * Runs on TaskExecutor2's IO executor, not the serial queue, so only the per-position lock in
     * removeCachedAd keeps it from interleaving with cache reads.
     */
    public fun deleteCache(s: String?) {
        TaskExecutor2.runOnIoExecutor { removeCachedAd(s, this) }
    }

    /**
     * Called synchronously at the start of loadAd, before any check or queued work.
     */
    public abstract fun prepareLoad(loadAdParams: LoadAdParams)
}
