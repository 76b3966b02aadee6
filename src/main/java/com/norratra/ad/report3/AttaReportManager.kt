/*
 * Collects report lines in memory per atta id and posts each id's pending lines together as one
 * JSON POST. Callers go through reportWithDefaults or reportAction, which build a ReportEvent on a
 * background executor and append its pipe-separated string to reportCache. Reaching 10 pending
 * lines flushes that id at once, and any report starts a 10-second PollingTask that calls
 * flushBatch for every id. A per-id AtomicBoolean in reportingFlags keeps one request in flight
 * per id, and a response drops the sent lines from the head of the list. Network changes and
 * foreground/background switches start the polling task if none exists; in the background it stops
 * after a tick that enqueues nothing.
 */
package com.norratra.ad.report3

import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.network.ConnType
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.hybridcache.ErrorReporter
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.network.ContentType
import com.norratra.ad.network.JsonRequestBody
import com.norratra.ad.network.NetResponse
import com.norratra.ad.network.RequestError
import com.norratra.ad.network.RequestManager2
import com.norratra.ad.storage2.AppStateManager
import com.norratra.ad.storage2.AppStateListener
import com.norratra.ad.storage2.NetworkUtils
import com.norratra.ad.thread.ExecutorType
import com.norratra.ad.thread.PollingTask
import com.norratra.ad.thread.SafeJob
import com.norratra.ad.thread.TaskExecutor2
import com.norratra.ad.tmead.core.madmodel.AdInfo
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONArray
import org.json.JSONObject

object AttaReportManager {
    /**
     * Pending lines per atta id, in the order they were added; the shown code never removes an id
     * from this map, it only empties its list.
     */
    private val reportCache = ConcurrentHashMap<String, CopyOnWriteArrayList<String>>()
    /**
     * Per-id in-flight marker: set in flushBatch before enqueueing, cleared by either request
     * callback or when the payload cannot be built.
     */
    private val reportingFlags = ConcurrentHashMap<String, AtomicBoolean>()
    /**
     * Guards creation and teardown of batchTask, the whole of flushBatch, and the trimming of a
     * list in onResponse.
     */
    private val lock = Any()
    private var batchTask: PollingTask? = null
    /**
     * Polling body: each tick flushes every id first, then may stop the task.
     */
    private val flushRunnable = Runnable { releaseTaskIfIdle() }
    
    /**
     * Written by the app-state listener and read on the polling thread, hence volatile.
     */
    @Volatile
    private var isForeground = true

    /**
     * Runs once, on first access to the object, so listeners are registered a single time.
     */
    init {
        NetworkUtils.addNetworkStateListener(object : NetworkUtils.NetworkStateListener2 {
            override fun onNetworkStatusChanged(oldValue: ConnType?, newValue: ConnType?) {
                scheduleBatchFlush()
            }
        })
        AppStateManager.addForegroundListener(object : AppStateListener {
            override fun onForeGround() {
                isForeground = true
                scheduleBatchFlush()
            }

            override fun onBackGround() {
                isForeground = false
                scheduleBatchFlush()
            }
        })
    }

    /**
     * Calls flushBatch for every id, and reported becomes true if any of them enqueued a request.
     * In the foreground the task keeps polling even when idle. In the background a tick with
     * nothing sent quits the worker and nulls batchTask, so the next report or state change
     * creates a fresh one.
     */
    fun  releaseTaskIfIdle()  {
        var reported = false
        for (entry in reportCache.entries) {
            if (flushBatch(entry.key)) {
                reported = true
            }
        }
        if (!isForeground && !reported) {
            CoreLog.logInfo("AttaReportManager", "在后台且无任务上报，将定时任务置为null")
            synchronized(lock) {
                batchTask?.quitWorker()
                batchTask = null
            }
        }
    }

    fun  reportModel(report: ReportModel)  {
        // Uses the creation time SafeJob keeps for this thread when it has one, otherwise the
        // current time.
        report.setActionTime(SafeJob.creationTimeLocal.get() ?: System.currentTimeMillis())
        // If serialization fails the string is null and the report is dropped without a log.
        report.getReportString()?.let { json ->
            val attaId = report.getAttaId()
            // putIfAbsent followed by get makes concurrent first reports for one id share a single
            // list.
            reportCache.putIfAbsent(attaId, CopyOnWriteArrayList())
            val list = reportCache[attaId]
            list?.add(json)
            // Example: the 10th pending line triggers a flush right away; if a request for that id
            // is already in flight, flushBatch returns false and the lines wait for the next tick.
            if ((list?.size ?: 0) >= 10) {
                flushBatch(attaId)
            }
            synchronized(lock) {
                if (batchTask == null) {
                    batchTask = PollingTask(flushRunnable, 10 * 1000L, false, "Report-AttaBatch").apply {
                        startPolling(null)
                    }
                }
            }
        }
    }
    /**
     * Hands the whole append-and-flush path to the background executor, so the caller never takes
     * the lock.
     */
    fun  reportModelAsync(report: ReportModel)  { TaskExecutor2.runOnRbgExecutor { reportModel(report) } }
    /**
     * Same steps as reportModel, except that the model comes from factory, which runs on the
     * calling thread.
     */
    fun  reportBlock(factory: () -> ReportModel)  {
        val report = factory()
        report.setActionTime(SafeJob.creationTimeLocal.get() ?: System.currentTimeMillis())
        report.getReportString()?.let { json ->
            val attaId = report.getAttaId()
            reportCache.putIfAbsent(attaId, CopyOnWriteArrayList())
            val list = reportCache[attaId]
            list?.add(json)
            if ((list?.size ?: 0) >= 10) {
                flushBatch(attaId)
            }
            synchronized(lock) {
                if (batchTask == null) {
                    batchTask = PollingTask(flushRunnable, 10 * 1000L, false, "Report-AttaBatch").apply {
                        startPolling(null)
                    }
                }
            }
        }
    }
    /**
     * Here factory itself runs on the executor, so building the model, including its log line,
     * also leaves the caller's thread.
     */
    fun  reportBlockAsync(factory: () -> ReportModel)  { TaskExecutor2.runOnRbgExecutor { reportBlock(factory) } }
    /**
     * Builds {"attaid": id, "data": [lines]} and returns its text with the number of lines it
     * holds; that count is exactly what onResponse later removes from the head of the list.
     * Returns null after logging if anything throws.
     */
    fun  buildBatchPayload(attaId: String): Pair<String, Int>?              = try {
        val json = JSONObject()
        json.put("attaid", attaId)
        val array = JSONArray()
        // Iterating a CopyOnWriteArrayList uses a snapshot, so lines added meanwhile are left for
        // a later batch.
        reportCache[attaId]?.forEach { array.put(it) }
        val reportSize = array.length()
        json.put("data", array)
        Pair(json.toString(), reportSize)
    } catch (e: Throwable) {
        ErrorReporter.logWithMessage(e, StringBuilder("json toString error, error msg = "), "AttaReportManager")
        null
    }

    /**
     * The parameter defaults are evaluated per call, so memberLevel reflects AdSdkCore.memberLevel
     * at report time. Only the argument order changes before reportAction.
     */
    fun  reportWithDefaults(
        eventName: String,
        ad: AdInfo?,
        subAction: String? = null,
        value: Long? = null,
        placementId: String? = "",
        code: String? = null,
        extra: String? = null,
        count: Long? = 0,
        flag: Boolean? = null,
        memberLevel: Long? = AdSdkCore.memberLevel.toLong(),
        extraValue: Long? = null,
        respSeq: String? = null,
        extraText: String? = null
    )    {
        reportAction(
            eventName,
            subAction,
            ad,
            placementId,
            value,
            code,
            extra,
            respSeq,
            count,
            flag,
            memberLevel,
            extraValue,
            extraText
        )
    }

    /**
     * The same report for callers that pass every value by position with a trailing defaults mask
     * (bit i set: parameter i was left out). Left-out placementId, count and memberLevel take
     * reportWithDefaults' defaults; the other left-out values are null there too.
     */
    fun  reportWithDefaults(
        eventName: String,
        ad: AdInfo?,
        subAction: String?,
        value: Long?,
        placementId: String?,
        code: String?,
        extra: String?,
        count: Long?,
        flag: Boolean?,
        memberLevel: Long?,
        extraValue: Long?,
        respSeq: String?,
        extraText: String?,
        mask: Int
    )    {
        // Bit i stands for parameter i counted from eventName as 0: 0x10 is placementId, 0x80 is
        // count, 0x200 is memberLevel. Example: mask 0x90 sends "" as placementId and 0 as count,
        // while the passed values of the others are kept.
        reportWithDefaults(
            eventName,
            ad,
            subAction,
            value,
            if (mask and 0x10 != 0) "" else placementId,
            code,
            extra,
            if (mask and 0x80 != 0) 0L else count,
            flag,
            if (mask and 0x200 != 0) AdSdkCore.memberLevel.toLong() else memberLevel,
            extraValue,
            respSeq,
            extraText
        )
    }

    /**
     * The model is built lazily inside the async block, so AdInfo fields are read on the executor
     * thread, not when this method is called.
     */
    fun  reportAction(
        eventName: String,
        subAction: String?,
        ad: AdInfo?,
        placementId: String?,
        value: Long?,
        code: String?,
        extra: String?,
        respSeq: String?,
        count: Long?,
        flag: Boolean?,
        memberLevel: Long?,
        extraValue: Long?,
        extraText: String?
    )      = reportBlockAsync {
        buildReportModel(
            eventName,
            subAction,
            ad,
            code,
            value,
            respSeq,
            placementId,
            extra,
            count,
            flag,
            memberLevel,
            extraValue,
            extraText
        )
    }

    /**
     * Unlocked null check; a race here only posts a redundant startBatchTask, which re-checks
     * under the lock.
     */
    fun  scheduleBatchFlush()   {
        if (batchTask != null) return
        TaskExecutor2.runOnRbgExecutor { startBatchTask() } 
    }

    /**
     * Returns true only when a request was enqueued. The lock is held throughout, including
     * payload building, so ticks and size-triggered flushes for the same id never interleave.
     */
    fun  flushBatch(attaId: String): Boolean    = synchronized(lock) {
        val list = reportCache[attaId]
        if (list == null || list.isEmpty()) {
            CoreLog.logDebug("AttaReportManager", "reportCache is null or empty, attaId = $attaId")
            return false
        } else {
            reportingFlags.putIfAbsent(attaId, AtomicBoolean(false))
            val flag = reportingFlags[attaId]
            // A request already in flight for this id: leave the lines for a later tick.
            if (flag?.get() == true) {
                CoreLog.logDebug("AttaReportManager", "is reporting")
                return false
            } else flag?.set(true)
            // On a build failure the flag is reset so the next attempt is not blocked.
            val requestData = buildBatchPayload(attaId) ?: run {
                flag?.set(false)
                return false
            }
            val reportSize = requestData.second
            CoreLog.logDebug("AttaReportManager", "report batch, reportSize = $reportSize, attaID = $attaId")
            return try {
                RequestManager2.getInstance().enqueue(
                    Request.Builder().apply {
                        // Sent as a POST with a JSON body on the RBG executor, marked as scheduled
                        // and tagged as a batch report by the header.
                        this.headers["Atta-Type"] = "batch-report"
                        method = "POST"
                        url = "https://ads-report.example/mareportsimp/ReportSimpleBatch"
                        body = JsonRequestBody.create(requestData.first, ContentType.JSON)
                        executorType = ExecutorType.RBG
                        isScheduled = true
                    }.build(),
                    object : RequestTypeCallback<Any> {
                        override fun onRequestStart() {}
                        override fun onResponse(request: Request, response: Any) {
                            val resp = response as NetResponse
                            try {
                                // Trimming happens on any response, before ret_code is read, so a
                                // non-zero ret_code does not put the lines back.
                                synchronized(lock) {
                                    val cached = reportCache[attaId]
                                    if (cached != null) {
                                        // New lines are appended behind the sent ones, so removing
                                        // reportSize entries from the front drops exactly what was
                                        // sent. Example: 12 sent and 15 now cached leaves the 3
                                        // newer lines; if fewer than 12 remain, the list is
                                        // cleared.
                                        if (cached.size < reportSize) {
                                            cached.clear()
                                        } else {
                                            repeat(reportSize) {
                                                cached.removeAt(0)
                                            }
                                        }
                                    }
                                }
                                // The body is read before close, since it cannot be read
                                // afterwards.
                                val responseDate = resp.body?.readText()
                                resp.close()
                                CoreLog.logInfo("AttaReportManager", "reportBatch onResponse: left size:${reportCache[attaId]?.size} $responseDate ResponseCode=${resp.code}")
                                if (null != responseDate) {
                                    val json = JSONObject(responseDate)
                                    // JSONObject.get throws when a key is missing; that lands in
                                    // the catch below and is only logged.
                                    val retCode = json.get("ret_code")
                                    val errMsg: Any? = json.get("err_msg")
                                    if (retCode != 0) {
                                        CoreLog.logInfo("AttaReportManager", "reportBatch Failure, ret_code=$retCode, err_msg=$errMsg")
                                    }
                                }
                            } catch (e: Throwable) {
                                CoreLog.logError("AttaReportManager", "reportBatch onResponse, error", e)
                            }
                            // Cleared after all handling, letting the next tick send this id
                            // again.
                            flag?.set(false)
                        }

                        // The cache is left untouched, so the same lines are sent again on a later
                        // tick.
                        override fun onFailure(request: Request, error: RequestError) {
                            try {
                                CoreLog.logInfo("AttaReportManager", "reportBatch onFailure: $error")
                            } catch (e: Throwable) {
                                CoreLog.logError("AttaReportManager", "reportBatch onFailure, error", e)
                            }
                            flag?.set(false)
                        }
                    }
                )
                true
            } catch (e: Throwable) {
                CoreLog.logError("AttaReportManager", "reportBatch error", e)
                false
            }
        }
    }

    /**
     * Creates and starts the task only if none exists, polling every 10 * 1000 ms, that is 10
     * seconds.
     */
    fun  startBatchTask()    = synchronized(lock) {
        if (batchTask == null) {
            batchTask = PollingTask(flushRunnable, 10 * 1000L, false, "Report-AttaBatch").apply {
                startPolling(null)
            }
        }
    }

    /**
     * Values from ad win over the explicit respSeq and placementId; userId falls back to
     * AdSdkCore.userId when the ad's is null or empty. Without ad, adSource becomes the text
     * "null" and adPos becomes "null_null", or "null_" followed by respSeq's value when an ad with
     * no base is given.
     */
    fun  buildReportModel(
        eventName: String,
        subAction: String?,
        ad: AdInfo?,
        code: String?,
        value: Long?,
        respSeq: String?,
        placementId: String?,
        extra: String?,
        count: Long?,
        flag: Boolean?,
        memberLevel: Long?,
        extraValue: Long?,
        extraText: String?
    ): ReportModel  {
        CoreLog.logInfo("AttaReportManager", "report, action:$eventName, subAction:$subAction, ad:${ad?.base?.cl}, code:$code")
        return ReportEvent(eventName).apply {
            this.subAction = subAction
            this.value = value?.toString()
            this.respSeq = ad?.respSeq ?: respSeq
            this.userId = if (ad?.userId.isNullOrEmpty()) AdSdkCore.userId else ad?.userId
            this.cl = ad?.base?.cl
            this.adSource = ad?.base?.adSource.toString()
            this.adPos = "${ad?.base?.adPos}_${ad?.respSeq}"
            this.flag = false
            posId = ad?.posId ?: placementId
            this.code = code
            this.extra = extra
            this.count = count
            this.flag = flag
            this.memberLevel = memberLevel
            this.extraValue = extraValue
            this.extraText = extraText
        } 
    }
}
