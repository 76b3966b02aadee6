/*
 * Samples network requests and file downloads and reports each sampled one twice: once as an
 * easy-trace event and once as a TRAFFIC_MONITOR APM record. The init block picks the sampling
 * rate and the set of sampled ordinals a single time. Both report methods draw ordinals from one
 * shared counter, so requests and downloads interleave in the same sequence. A call is reported
 * when its ordinal is a key in sampledIds, or whenever the rate is exactly 1. reportApmMetrics is
 * the common sink for the APM record.
 */
package com.zaltatro.common.network

import android.text.TextUtils
import app.context2.AppState
import app.realtime.ConfigManager2
import app.stats.EasyTraceReporter
import com.zaltatro.android.sword.patch.utils.FuncSamplingUtil
import com.zaltatro.common.apm.ApmDataEnum
import com.zaltatro.common.apm.ApmMgrDelegate
import com.zaltatro.common.config.CommonConfigKeys
import com.zaltatro.common.filemanager.downloadengine.DownloadStateInfo
import com.zaltatro.common.filemanager.job.DownloadTask2
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.DeviceInfoUtils
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes
import java.util.Arrays
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

object TrafficMonitor {
    /**
     * The init block overwrites this. It becomes the configured value when the user is picked and
     * 0 when not. If init throws before assigning it, it stays 0.1 while sampledIds stays null, so
     * nothing is sampled.
     */
    private var sampleRate = 0.1f
    /**
     * Incremented only after a call passes its early-return checks, so offline calls and excluded
     * URLs use up no ordinals. After Int.MAX_VALUE increments it wraps to negative values.
     */
    private val requestCounter = AtomicInteger(0)
    /**
     * Keys are the counter values chosen for sampling. Only the key's presence is checked, never
     * its value. Null unless the user was picked.
     */
    private var sampledIds: ConcurrentHashMap<Int, Int>? = null

    init {
        try {
            val isPickedByMid = SystemUtils.isPickedByMid(CommonConfigKeys.listenTrafficSampling)
            if (isPickedByMid) {
                sampleRate = ConfigManager2.getInstance().getFloat(CommonConfigKeys.listenTrafficRate, 0.1f)
                // Built only after the rate has been read, so the map is generated from the
                // configured rate rather than the default.
                sampledIds = FuncSamplingUtil.generateRandomValuesForUser(sampleRate, false, 5000)
                DebugLog.logInfoWithStack(
                    "TrafficMonitorManager",
                    "funcRate sampling $sampleRate"
                );
            } else {
                // A zero rate makes both halves of every isSampled check false, which turns off
                // reporting in both methods.
                sampleRate = 0f;
            }
            // Runs on both branches, so the final rate is logged whether or not the user was
            // picked.
            DebugLog.logInfoWithStack(
                "TrafficMonitorManager",
                "funcRate $sampleRate"
            );
        } catch (e: Exception) {

        }
    }

    /**
     * Writes one APM record in a fixed order: start time, flag, one recordValue per field, then
     * recordTime. Numeric arguments are converted to strings. totalSize is stored under the key
     * "metric1". The two body-size parameters are not read in this body.
     */
    fun reportApmMetrics(
        requestBodySize: Long,
        responseBodySize: Long,
        totalSize: String,
        state_1: String,
        state_2: String,
        state_3: String,
        realtime1: Int,
        realtime2: String,
        realtime3: Int,
        realtime6: String,
        offline1: Long,
        hash: String,
        offline4: Long,
        offline5: Int,
        state: Boolean,
        fs: String
    ) {

        // The start time and the closing recordTime both use -2. The start must come before the
        // values so they attach to the record that recordTime closes.
        ApmMgrDelegate.getInstance()
            .setStartTime(ApmDataEnum.TRAFFIC_MONITOR, -2)
        ApmMgrDelegate.getInstance()
            .setFlag(ApmDataEnum.TRAFFIC_MONITOR, state)
        ApmMgrDelegate.getInstance()
            .recordValue(ApmDataEnum.TRAFFIC_MONITOR, "metric1", totalSize)
        ApmMgrDelegate.getInstance()
            .recordValue(ApmDataEnum.TRAFFIC_MONITOR, "state_1", state_1)
        ApmMgrDelegate.getInstance()
            .recordValue(ApmDataEnum.TRAFFIC_MONITOR, "state_2", state_2)
        ApmMgrDelegate.getInstance()
            .recordValue(ApmDataEnum.TRAFFIC_MONITOR, "state_3", state_3)
        ApmMgrDelegate.getInstance()
            .recordValue(ApmDataEnum.TRAFFIC_MONITOR, "realtime1", realtime1.toString())
        ApmMgrDelegate.getInstance()
            .recordValue(ApmDataEnum.TRAFFIC_MONITOR, "realtime2", realtime2)
        ApmMgrDelegate.getInstance()
            .recordValue(ApmDataEnum.TRAFFIC_MONITOR, "realtime3", realtime3.toString())
        ApmMgrDelegate.getInstance()
            .recordValue(ApmDataEnum.TRAFFIC_MONITOR, "realtime6", realtime6)
        ApmMgrDelegate.getInstance()
            .recordValue(ApmDataEnum.TRAFFIC_MONITOR, "offline1", offline1.toString())
        ApmMgrDelegate.getInstance()
            .recordValue(ApmDataEnum.TRAFFIC_MONITOR, "hash", hash)
        ApmMgrDelegate.getInstance()
            .recordValue(ApmDataEnum.TRAFFIC_MONITOR, "offline4", offline4.toString())
        ApmMgrDelegate.getInstance()
            .recordValue(ApmDataEnum.TRAFFIC_MONITOR, "offline5", offline5.toString())
        // The same boolean already set as the flag is also stored as the string "1" or "0".
        ApmMgrDelegate.getInstance()
            .recordValue(ApmDataEnum.TRAFFIC_MONITOR, "state", if (state) "1" else "0")
        ApmMgrDelegate.getInstance()
            .recordValue(ApmDataEnum.TRAFFIC_MONITOR, "fs", fs)
        // Called last so that every value above is already recorded when the time is taken.
        ApmMgrDelegate.getInstance()
            .recordTime(ApmDataEnum.TRAFFIC_MONITOR, -2)
    }

    /**
     * Returns an empty string on every path, including when the call is sampled.
     */
    fun reportRequestTraffic(
        url: String,
        requestBodySize: Long,
        responseBodySize: Long,
        error: String
    ): String {
        // When offline the method returns before counting, so the sampling sequence only advances
        // for connected calls.
        if (!DeviceInfoUtils.isNetworkConnected(AppState.getContext())) {
            return "";
        }
        // Empty URLs and these event-posting paths are skipped before counting.
        if (TextUtils.isEmpty(url) || url.contains("/v3/post?") || url.contains("/v2/post?") ||
            url.contains("/postEvent.")
        ) {
            return "";
        }
        val currentValue = requestCounter.incrementAndGet()
        // Example: with rate 0.1 and a map holding key 7, only the 7th counted call among these is
        // reported. With rate 1 every call is reported, even when sampledIds is null.
        val isSampled = (sampleRate > 0 && sampledIds?.get(currentValue) != null) || (sampleRate == 1f)

        if (isSampled) {
            // An empty error becomes "1". That value also sets the state flag at the APM call to
            // true. An error of "timeout" gives ivar6 "timeout" and a false state.
            val httpCodeStr = if (TextUtils.isEmpty(error)) "1" else error
            // Example: 300 request bytes plus 1200 response bytes give 1500. That value is sent as
            // ivar4 and as metric1.
            val totalSize = requestBodySize + responseBodySize
            EasyTraceReporter.reportDefault(
                FunctionTraceTask(EasyTraceCodes.TRAFFIC_MONITOR)
                    .setIvar1(url)
                    .setIvar2(requestBodySize.toString())
                    .setIvar3(responseBodySize.toString())
                    .setIvar4(totalSize.toString())
                    .setIvar5("http") //domain
                    .setIvar6(httpCodeStr)
            )

            // The URL goes into the realtime6 slot and the request size into offline1. The other
            // slots get zero or empty values.
            reportApmMetrics(
                0L,
                0L,
                totalSize.toString(),
                "业务请求",
                "",
                "",
                0,
                "",
                0,
                url,
                requestBodySize,
                "",
                0L,
                0,
                httpCodeStr == "1",
                httpCodeStr
            )
        }
        // Logged for every counted call, sampled or not. The map lookup prints null when the
        // ordinal is not a key.
        DebugLog.logInfoWithStack(
            "TrafficMonitorManager",
            "reportTraffic  $currentValue ${sampledIds?.get(currentValue)}"
        );
        return "";
    }

    /**
     * The whole body runs inside a try, so a null stat or file class that throws ends the report
     * silently, apart from the stack trace.
     */
    fun reportDownloadTraffic(f: DownloadTask2, info: DownloadStateInfo, state: Int) {
        try {
            if (!DeviceInfoUtils.isNetworkConnected(AppState.getContext())) {
                return
            }
            DebugLog.logInfoWithStack(
                "testfilehash",
                "hash ${f.getFileHash()} name ${f.getFileName()} size ${f.getFileSize()} f.getQualityType ${f.getQualityType()} " +
                        "getFileClassID ${f.getFileClass() != null && f.getFileClass().getClassId() > 0} holdtype ${f.getDowningHolderTypeStr()}"
            )
            // Uses the same counter as reportRequestTraffic, so a download takes the next ordinal
            // after any request.
            val currentValue = requestCounter.incrementAndGet()
            val isSampled = (sampleRate > 0 && sampledIds?.get(currentValue) != null) || (sampleRate == 1f)

            // 随机生产一个是非，看本次是否需要上报 有较小的概率误差
            if (isSampled) {
                val hash = f.getFileHash()
                var httpCode: String = state.toString()
                // Any other state is sent as its own number. isSuc below is false only for this
                // state.
                if (state == 2) {
                    // 2 为错误，携带detailCode
                    httpCode = info.getErrorCode().toString()
                }
                val qualityType = f.getDowningHolderTypeStr()
                // The p2p block and the http block below are independent. When both stats are
                // present, one download produces two trace events and two APM records.
                if (info.getTrafficStat() != null && info.getTrafficStat().getP2pStat() != null) {
                    val msg = if (f.getFileClass() != null) {
                        Arrays.toString(f.getFileClass().getClassIds())
                    } else {
                        ""
                    }
                    // Example: total 5000 with http 3000 leaves 2000, which gives "p2p". Total
                    // 3000 with http 3000 leaves 0, which gives "cdn".
                    val domain = if (info.getTrafficStat()
                            .getP2pStat()
                            .getTotalSize() - info.getTrafficStat()
                            .getP2pStat()
                            .getHttpSize() > 0
                    ) {
                        "p2p"
                    } else "cdn"
                    EasyTraceReporter.reportDefault(
                        FunctionTraceTask(EasyTraceCodes.TRAFFIC_MONITOR)
                            .setIvar1(msg)
                            .setIvar4(info.getTrafficStat().getP2pStat().getTotalSize().toString())
                            .setIvar5(domain)
                            .setIvar6(httpCode)
                    )
                    // Example: upload 2 plus download 3 gives 5, times 1024 is 5120. The result is
                    // passed as offline5.
                    val responeLastTime = (info.getTrafficStat()
                        .getP2pStat()
                        .getUploadKb() + info.getTrafficStat()
                        .getP2pStat()
                        .getDownloadKb()) * 1024
                    val isSuc = state != 2;
                    // Falls back to 0 when the task has no file class.
                    val detailFile = if (f.getFileClass() != null) { f.getFileClass().getClassId() } else 0;
                    // The holder-type string fills both state_3 and realtime2, the task's quality
                    // type goes into realtime3, and the class-id list goes into realtime6.
                    reportApmMetrics(
                        0L,
                        0L,
                        info.getTrafficStat().getP2pStat().getTotalSize().toString(),
                        "下载",
                        domain,
                        qualityType,
                        detailFile,
                        qualityType,
                        f.getQualityType(),
                        msg,
                        0L,
                        hash,
                        f.getFileSize(),
                        responeLastTime,
                        isSuc,
                        httpCode
                    )
                    DebugLog.logInfoWithStack(
                        "TrafficMonitorManager",
                        "${if (f.getFileClass() != null) {
                            Arrays.toString(f.getFileClass().getClassIds())
                        } else {
                            "null"
                        }} p2p233 ${info.getTrafficStat().getP2pStat()
                            .getHttpSize()}"
                    )

                }
                // This block always labels the traffic "cdn" and passes 0 where the p2p block
                // passes the kilobyte product.
                if (info.getTrafficStat() != null && info.getTrafficStat().getHttpStat() != null) {
                    val msg = if (f.getFileClass() != null) {
                        Arrays.toString(f.getFileClass().getClassIds())
                    } else {
                        ""
                    }
                    EasyTraceReporter.reportDefault(
                        FunctionTraceTask(EasyTraceCodes.TRAFFIC_MONITOR)
                            .setIvar1(msg)
                            .setIvar4(info.getTrafficStat()
                                .getHttpStat()
                                .getHttpSize()
                                .toString()
                            )
                            .setIvar5("cdn")
                            .setIvar6(httpCode)
                    )

                    val isSuc = state != 2;
                    val detailFile = if (f.getFileClass() != null) { f.getFileClass().getClassId() } else 0;
                    reportApmMetrics(
                        0L,
                        0L,
                        info.getTrafficStat().getHttpStat().getHttpSize().toString(),
                        "下载",
                        "cdn",
                        qualityType,
                        detailFile,
                        qualityType,
                        f.getQualityType(),
                        msg,
                        0L,
                        hash,
                        f.getFileSize(),
                        0,
                        isSuc,
                        httpCode
                    )
                    DebugLog.logInfoWithStack(
                        "TrafficMonitorManager",
                        "${if (f.getFileClass() != null) {
                            Arrays.toString(f.getFileClass().getClassIds())
                        } else {
                            "null"
                        }} http233 ${info.getTrafficStat().getHttpStat()
                            .getHttpSize()}"
                    );
                }
            }
            // Logged for every connected download, whether sampled or not.
            DebugLog.logInfoWithStack(
                "TrafficMonitorManager",
                "reportDonwloadTraffic  $currentValue ${sampledIds?.get(currentValue)}"
            );
        } catch (e: Exception) {
            // The exception is printed and the method returns normally, so a failed report never
            // reaches the caller.
            e.printStackTrace()
        }
    }
}
