/*
 * Queues report objects and sends them to the report endpoint in batches of at most ten. Each
 * batch is encoded as protobuf or as a JSON data_reports array, depending on
 * TMEConfig.maReportByPB. A send is triggered when an add brings the queue to ten, by a 10-second
 * fixed-delay task started on add, when the network comes back, and when the app goes to the
 * background. The reporting flag allows only one request in flight: reportBatch sets it and
 * ReportBatchCallback clears it. Entries leave the queue only when the server answers with code
 * 200, and then only the ones that were sent, so a failed batch is retried later.
 */
package com.norratra.ad.report

import com.norratra.ad.network.ConnType
import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.config.TMEConfig
import com.norratra.ad.network.ContentType
import com.norratra.ad.network.JsonRequestBody
import com.norratra.ad.network.NetResponse
import com.norratra.ad.network.RequestError
import com.norratra.ad.network.RequestManager2
import com.norratra.ad.url.UrlBuilder
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.proto.ItemList2
import com.norratra.ad.proto.IntStringMessage
import com.norratra.ad.storage2.AppStateListener
import com.norratra.ad.storage2.AppStateManager
import com.norratra.ad.storage2.NetworkUtils
import com.norratra.ad.thread.TaskExecutor
import com.norratra.ad.thread.NamedThreadFactory
import com.norratra.ad.thread.SafeJob
import com.norratra.ad.report3.AttaReportManager
import com.norratra.ad.report3.ReportEvent
import org.json.JSONArray
import org.json.JSONObject
import java.lang.ref.SoftReference
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.min
import kotlin.random.Random

/**
 * 中台批量上报
 */
internal object MadReportBatcher : AppStateListener, NetworkUtils.NetworkStateListener2 {

    private const val TAG = "MADReportBatch"
    /**
     * Changed only under the object's monitor. The copy-on-write list lets the unsynchronized size
     * reads in onBackGround and periodicReport run without locking.
     */
    private val reportQueue = CopyOnWriteArrayList<MADReportObj>()
    /**
     * True from when reportBatch builds a request until its callback finishes. It keeps periodic,
     * immediate and network-triggered sends from overlapping.
     */
    private val reporting = AtomicBoolean(false)
    private val reportExecutor = Executors.newSingleThreadScheduledExecutor(
        NamedThreadFactory(5, "TMEAds-Report-MAD")
    )

    /**
     * Handle of the periodic task; null means none is scheduled, so startTask will create one.
     */
    @Volatile
    private var reportTask: ScheduledFuture<*>? = null

    private const val CYCLE_INTERVAL_SECONDS = 10L
    private val reportRunnable: Runnable = Runnable { periodicReport() }
    /**
     * Both listeners are registered the first time the object is accessed.
     */
    init {
        NetworkUtils.addNetworkStateListener(this)
        registerAppStateListener()
    }

    private fun registerAppStateListener() {
        AppStateManager.initialized
        AppStateManager.addSoftForegroundListener(SoftReference(this))
    }

    /**
     * Adding the tenth entry queues an immediate background send. The periodic task is started in
     * every case, so leftover entries are still sent.
     */
    fun addReportBean(madReportObj: MADReportObj) {
        synchronized(this) {
            reportQueue.add(madReportObj)
            if (reportQueue.size >= 10) {
                reportBatchImmediately()
            }
            startTask()
            CoreLog.logInfo(TAG, "addReportBean size:${reportQueue.size}")
        }
    }

    @Synchronized
    private fun reportBatch() {
        if (reportQueue.size == 0) {
            return
        }
        // Only one request may be in flight. A concurrent call simply returns, and its entries
        // wait for the next trigger.
        if (!reporting.compareAndSet(false, true)) {
            return
        }
        // Only the first ten entries are encoded: with 13 queued, size is 10 and the other 3 stay
        // for a later round.
        val (requestBody, size) = if (TMEConfig.maReportByPB) {
            val itemListBuilder = ItemList2.newBuilder()
            for (i in reportQueue.indices) {
                if (i >= 10) {
                    break
                }
                val reportObj = reportQueue[i]
                itemListBuilder.addItems(reportObj.toProto())
            }
            Pair(ProtoRequestBody(itemListBuilder.build()), min(reportQueue.size, 10))

        } else {
            val jsonObject = JSONObject()
            val jsonArray = JSONArray()
            for (i in reportQueue.indices) {
                if (i >= 10) {
                    break
                }
                val reportObj = reportQueue[i]
                jsonArray.put(reportObj.toJsonObject())

            }
            jsonObject.put("data_reports", jsonArray)
            val requestBodyStr = jsonObject.toString()
            Pair(JsonRequestBody.create(requestBodyStr, ContentType.JSON), min(reportQueue.size, 10))
        }

        CoreLog.logInfo(TAG, "reportBatch start, size:$size")
        // The periodic task is cancelled while the request runs. Only a later addReportBean
        // schedules it again.
        stopTask()

        val request = Request.newBuilder().apply {
            if (TMEConfig.maReportByPB) {
                addHeader("Accept", "application/proto")
                addHeader("Content-Type", "application/proto")
            }
            method("POST")
            url(
                UrlBuilder.buildReportUrl(
                    true,
                    false
                )
            )
            body(requestBody)
        }.build()

        val startTime = System.currentTimeMillis()

        CoreLog.debug(TAG, "reportBatch, $request")
        RequestManager2.getInstance().enqueue(
            request,
            ReportBatchCallback(
                startTime,
                size
            )
        )
    }


    /**
     * 网络状态变化
     */
    override fun onNetworkStatusChanged(oldStatus: ConnType?, newStatus: ConnType?) {
        // Fires only on a move from no or unknown network to another state. NETWORK_NO to a
        // connected type triggers a send; NETWORK_UNKNOWN to NETWORK_NO does not.
        if ((oldStatus == ConnType.NETWORK_NO || oldStatus == ConnType.NETWORK_UNKNOWN) &&
            (newStatus != ConnType.NETWORK_NO && newStatus != ConnType.NETWORK_UNKNOWN)) {
            CoreLog.logInfo(TAG, "network change : $oldStatus -> $newStatus, report immediately")
            reportBatchImmediately()
        }
    }

    /**
     * A null size labels a single report and a non-null size labels a batch; cost is the elapsed
     * time in milliseconds. Only a random value of 0 out of 0..99 passes, so about one call in 100
     * is sent.
     */
    fun reportMetric(resultCode: Int, startTime: Long, size: Int?) {
        val reportSourceStr = if (size == null) {
            if (TMEConfig.maReportByPB) "pb" else "json"
        } else {
            if (TMEConfig.maReportByPB) "pbBatch" else "jsonBatch"
        }
        val reportTime = System.currentTimeMillis() - startTime
        if (Random.nextInt(0, 100) < 1) {
            AttaReportManager.reportModel(
                ReportEvent("report").apply {
                    source = reportSourceStr
                    cost = reportTime
                    code = resultCode.toString()
                    extra = size?.toString()
                }
            )
        }
    }

    /**
     * Returns the server code and message. In protobuf mode a parse error propagates to the
     * caller; in JSON mode it becomes code 410 with an empty message. The response is closed once
     * parsing succeeds.
     */
    fun parseResponse(response: NetResponse): Pair<Int, String> {
        return if (TMEConfig.maReportByPB) {
            val msg = IntStringMessage.parseFrom(response.body?.inputStream)
            msg.code to msg.label
        } else {
            try {
                val responseBodyStr = response.body!!.readText()
                val jsonObject = JSONObject(responseBodyStr)
                val retCode = jsonObject.getInt("ret_code")
                val msg = jsonObject.getString("err_msg") ?: ""
                retCode to msg
            } catch (e: Throwable) {
                CoreLog.e(TAG, "parseServerRealResponse catch error, responseBody = ${response.body}", e)
                410 to ""
            }
        }.also {
            response.close()
        }
    }

    /**
     * 立即上报
     */
    fun reportBatchImmediately() {
        // Runs on a background thread, so the caller never waits on the object's monitor or on
        // building the request.
        TaskExecutor.runOnBackground {
            reportBatchTask()
        }
    }

    private fun reportBatchTask() {
        reportBatch()
    }

    private fun periodicReport() {
        CoreLog.logInfo(TAG, "report batch each 10s with size:${reportQueue.size}")
        reportBatch()
    }

    /**
     * Does nothing while a task exists. The first run comes 10 seconds after scheduling, and each
     * later run comes 10 seconds after the previous one ends.
     */
    @Synchronized
    private fun startTask() {
        if (reportTask == null) {
            CoreLog.logInfo(TAG, "startTask , report by ${if (TMEConfig.maReportByPB) "PB" else "Json"}")
            reportTask = reportExecutor.scheduleWithFixedDelay(
                SafeJob.Factory.create(reportRunnable, false),
                CYCLE_INTERVAL_SECONDS,
                CYCLE_INTERVAL_SECONDS,
                TimeUnit.SECONDS
            )
        }
    }

    @Synchronized
    private fun stopTask() {
        // Clearing the field lets the next startTask schedule a fresh task.
        reportTask?.let {
            CoreLog.logInfo(TAG, "stopTask")
            if (!it.isCancelled) {
                it.cancel(true)
            }
        }
        reportTask = null
    }

    /**
     * Holds the start time and the number of entries sent, so a success removes exactly that many
     * from the head of the queue.
     */
    class ReportBatchCallback(
        private val startTime: Long,
        private val size: Int
    ) : RequestTypeCallback<NetResponse> {
        override fun onRequestStart() {
        }

        /**
         * The queue is left unchanged, so the same entries are retried on the next trigger.
         */
        override fun onFailure(request: Request, error: RequestError) {
            reportMetric(error.errorCode, startTime, size)
            CoreLog.e(TAG, "reportBatch fail !!!", error)
            reporting.set(false)
        }

        override fun onResponse(request: Request, response: NetResponse) {
            try {
                val (errCode, msg) = parseResponse(response)
                if (errCode == 200) {
                    stopTask()
                    synchronized(this@MadReportBatcher) {
                        // Entries added during the request sit after the sent ones, so removing
                        // the first size entries drops only what was sent.
                        if (reportQueue.size <= size) {
                            reportQueue.clear()
                        } else {
                            for (i in 0 until size) {
                                reportQueue.removeAt(0)
                            }
                        }
                    }
                    CoreLog.logInfo(TAG, "reportBatch success")
                    reportMetric(0, startTime, size)
                } else {
                    CoreLog.logInfo(TAG, "reportBatch fail errCode : $errCode ,msg: $msg")
                    reportMetric(errCode, startTime, size)
                }
            } catch (e: Throwable) {
                CoreLog.e(TAG, "reportBatch onResponse, error", e)
            } finally {
                response.close()
            }
            // Placed after the catch and finally blocks, so the flag is cleared even when parsing
            // throws.
            reporting.set(false)
        }
    }

    override fun onForeGround() {
    }

    /**
     * Flushes pending entries when the app leaves the foreground.
     */
    override fun onBackGround() {
        if (reportQueue.size > 0) {
            CoreLog.logInfo(TAG, "enter background, report immediately")
            reportBatchImmediately()
        }
    }
}
