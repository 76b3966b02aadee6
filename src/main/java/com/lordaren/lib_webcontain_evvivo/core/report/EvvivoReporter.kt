/*
 * Turns bundle errors, download results, load results and timing data into string maps and sends
 * each one to EvvivoApi.reportData. Performance data goes through evvivoSpeedReport to
 * evvivoFirstFrameReport, which then calls dataSpeedReport when a show-data event is present. The
 * two timing reports share reportListFirstFrame, a set of project names that sets the coldStart
 * flag: the first report for a project is marked 1 and every later one 0. Only
 * evvivoLoadResultReport hands its work to a thread pool; the other reports are sent on the
 * caller's thread.
 */
package com.lordaren.lib_webcontain_evvivo.core.report

import com.tencent.kg.hippy.loader.EvvivoBusinessBundleInfo
import com.tencent.kg.hippy.loader.data.HippyLoaderMonitorEvent
import com.tencent.kg.hippy.loader.data.HippyLoaderPerformanceReportData
import com.lordaren.lib_webcontain_base.util.ThreadUtil
import com.lordaren.lib_webcontain_base.util.WLog
import com.lordaren.lib_webcontain_evvivo.EvvivoApi
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArraySet

/**
 * Every report goes to EvvivoApi.reportData under "native.dev_report". The "type" field tells the
 * report kinds apart.
 */
class EvvivoReporter {

    companion object {
        const val TAG = "EvvivoReporter"

        //项目名
        //加载耗时（ms）
        //引擎创建耗时（ms）
        //下载耗时（ms）
        //加载bundle脚本耗时（ms）
        //创建view耗时（ms）
        //是否预加载
        //展示数据耗时（可选）
        //展示FirstFrame的时间
        const val EVVIVO_FRAME_SHOW_TYPE = 2200
        /**
         * Type code for dataSpeedReport, the data-ready timing report.
         */
        const val EVVIVO_DATA_READY = 10043

        //coldStart 标记：1 为该项目首次上报，0 为非首次
        private const val FIRST_TAP_MARK = "1"
        /**
         * coldStart is 0 once a project name is already in reportListFirstFrame.
         */
        private const val NOT_FIRST_TAP_MARK = "0"
        /**
         * Type code for evvivoDownloadBundleReport.
         */
        const val EVVIVO_DOWNLOAD_RESULT = 850

        //新版本上报
        const val NEW_EVVIVO_REPORT_TYPE = 2000
        //evvivo-error 上报(JS、Framework 错误)
        const val EVVIVO_ERROR_REPORT_TYPE = 2100
        //bundle 加载来源
        const val EVVIVO_BUNDLE_LOAD_TYPE_ASSERT = 1L
        /**
         * Load-source codes; evvivoExceptionReport picks one from the bundle flags.
         */
        const val EVVIVO_BUNDLE_LOAD_TYPE_CACHED = 2L
        const val EVVIVO_BUNDLE_LOAD_TYPE_DOWNLOAD = 3L

        /**
         * Created on first use and never cleared in this class, so it lasts as long as the
         * companion object. CopyOnWriteArraySet lets reports on different threads read and add
         * without an outside lock.
         */
        private val reportListFirstFrame: CopyOnWriteArraySet<String> by lazy { CopyOnWriteArraySet<String>() }

        /**
         * Sends nothing unless both projectName and version are non-empty; otherwise it only logs
         * bundleInfo.simpleInfo(). The code field is 100 for a native exception and 200 otherwise,
         * and a null exception message becomes an empty string.
         */
        fun evvivoExceptionReport(
            bundleInfo: EvvivoBusinessBundleInfo,
            nativeException: Boolean,
            e: Exception
        ) {
            val projectName = bundleInfo.projectName
            val version = bundleInfo.version
            WLog.i(
                TAG,
                "reportEvvivoLoadResult " +
                        "projectName = $projectName, version = $version, nativeException = $nativeException"
            )

            if (projectName.length == 0 || version.length == 0) {
                WLog.e(
                    TAG,
                    "evvivo exception error, jsOrNativeError = $nativeException, ${bundleInfo.simpleInfo()}"
                )
                return
            }
            val data = HashMap<String, String>()
            data["type"] = EVVIVO_ERROR_REPORT_TYPE.toString()
            data["projectName"] = projectName
            data["url"] = bundleInfo.url
            data["message"] = e.message ?: ""
            data["version"] = version
            data["code"] = if (nativeException) "100" else "200"
            // The branches are tested in order, so the asset flag wins even when isDownloadFile is
            // also true. With both flags false the source is 2, the cached value.
            data["from"] = (when {
                bundleInfo.loadPrerequestFileFromAssert -> {
                    EVVIVO_BUNDLE_LOAD_TYPE_ASSERT
                }
                bundleInfo.isDownloadFile -> {
                    EVVIVO_BUNDLE_LOAD_TYPE_DOWNLOAD
                }
                else -> {
                    EVVIVO_BUNDLE_LOAD_TYPE_CACHED
                }
            }).toString()
            EvvivoApi.reportData("native.dev_report", data)
        }

         /**
          * Unlike the other reports, this one has no early return. A null downloadUrl becomes an
          * empty string, and a null costTime or fileSize becomes 0.
          */
         fun evvivoDownloadBundleReport(
            bundleInfo: EvvivoBusinessBundleInfo,
            code: Int?,
            httpCode: Int?,
            downloadUrl: String?,
            costTime: Long?,
            fileSize: Long?
        ) {
            val projectName = bundleInfo.projectName
            WLog.i(
                TAG,
                "evvivoDownloadBundleReport project=$projectName, code=$code, httpCode=$httpCode" +
                        ", downloadUrl=$downloadUrl, costTime=$costTime，type=${bundleInfo.type}"
            )
            val data = HashMap<String, String>()
            data["type"] = EVVIVO_DOWNLOAD_RESULT.toString()
            data["url"] = bundleInfo.url
            data["downloadUrl"] = downloadUrl ?: ""
            data["projectName"] = projectName
            data["version"] = bundleInfo.version
            // A failure with an HTTP status reports that status, and every other case reports 0.
            // For example, code 1 with httpCode 404 gives 404, code 0 with httpCode 200 gives 0,
            // and code 5 with a null httpCode gives 0.
            data["code"] =
                if ((code == null || code != 0) && httpCode != null) {
                    httpCode.toString()
                } else {
                    "0"
                }
            data["costTime"] = costTime?.toString() ?: "0"
            data["fileSize"] = fileSize?.toString() ?: "0"
            EvvivoApi.reportData("native.dev_report", data)
        }

        /**
         * Report types 10 and 20 both go to evvivoFirstFrameReport. Any other type returns with
         * nothing sent beyond the info log.
         */
        fun evvivoSpeedReport(
            bundleInfo: EvvivoBusinessBundleInfo,
            evvivoLoaderPerformanceReportData: HippyLoaderPerformanceReportData
        ) {
            WLog.i(
                TAG,
                "evvivoSpeedReport evvivoLoaderPerformanceReportType=${evvivoLoaderPerformanceReportData.reportType}"
            )
            when (evvivoLoaderPerformanceReportData.reportType) {
                10 -> {
                    //evvivo  首屏耗时统计
                    evvivoFirstFrameReport(bundleInfo, evvivoLoaderPerformanceReportData)
                }
                20 -> {
                    //evvivo  首屏耗时统计
                    evvivoFirstFrameReport(bundleInfo, evvivoLoaderPerformanceReportData)
                }
                else ->
                    return
            }
        }

        /**
         * Sends only when the record has a createViewTime event and both showDataTime and
         * firstFrameTime resolve to a value other than -1. A missing key and a stored total of -1
         * both count as absent.
         */
        fun dataSpeedReport(
            bundleInfo: EvvivoBusinessBundleInfo,
            evvivoLoaderPerformanceReportData: HippyLoaderPerformanceReportData
        ) {
            WLog.i(
                TAG,
                "dataSpeedReport"
            )
            if (!evvivoLoaderPerformanceReportData.loaderEvent.containsKey(
                    "createViewTime"
                )
            ) {
                WLog.e(TAG, "no create view time!")
                return
            }

            // The cast to a nullable HippyLoaderMonitorEvent turns a missing key into null, so the
            // -1 default applies. A value of any other type would throw ClassCastException.
            val showDataTime = (evvivoLoaderPerformanceReportData.loaderEvent["showDataTime"]
                    as HippyLoaderMonitorEvent?)?.totalTime ?: -1L
            val firstFrameTime = (evvivoLoaderPerformanceReportData.loaderEvent["firstFrameTime"]
                    as HippyLoaderMonitorEvent?)?.totalTime ?: -1L

            if (showDataTime == -1L || firstFrameTime == -1L) {
                return
            }

            val projectName = evvivoLoaderPerformanceReportData.projectName
            val totalTime = evvivoLoaderPerformanceReportData.totalTime
            // The remaining stages default to 0 when missing, so a 0 in the report may mean the
            // stage was never recorded.
            val engineTime = (evvivoLoaderPerformanceReportData.loaderEvent["createEngineTime"]
                    as HippyLoaderMonitorEvent?)?.totalTime ?: 0L
            val downloadTime = (evvivoLoaderPerformanceReportData.loaderEvent["downloadBundleTime"]
                    as HippyLoaderMonitorEvent?)?.totalTime ?: 0L
            val loadBundleTime = (evvivoLoaderPerformanceReportData.loaderEvent["firstLoadBundleTime"]
                    as HippyLoaderMonitorEvent?)?.totalTime ?: 0L
            val createViewTime = (evvivoLoaderPerformanceReportData.loaderEvent["createViewTime"]
                    as HippyLoaderMonitorEvent?)?.totalTime ?: 0L

            val data = HashMap<String, String>()
            data["type"] = EVVIVO_DATA_READY.toString()
            data["url"] = bundleInfo.url
            data["projectName"] = projectName
            data["totalTime"] = totalTime.toString()
            data["engineTime"] = engineTime.toString()
            data["downloadTime"] = downloadTime.toString()
            data["loadBundleTime"] = loadBundleTime.toString()
            data["createViewTime"] = createViewTime.toString()
            data["isPreload"] = if (evvivoLoaderPerformanceReportData.isPreload) "1" else "0"
            data["isSSR"] = if (evvivoLoaderPerformanceReportData.isSSR) "1" else "0"
            data["firstFrameTime"] = firstFrameTime.toString()
            data["showDataTime"] = showDataTime.toString()

            // If the project is not yet in the set, coldStart is 1 and the name is added, so the
            // next report for it carries 0.
            val tag = reportListFirstFrame.contains(evvivoLoaderPerformanceReportData.projectName).let {
                if (it) NOT_FIRST_TAP_MARK else FIRST_TAP_MARK
            }
            if (tag == FIRST_TAP_MARK) {
                reportListFirstFrame.add(evvivoLoaderPerformanceReportData.projectName)
            }

            data["coldStart"] = tag
            data["jsVersion"] = evvivoLoaderPerformanceReportData.jsVersion
            EvvivoApi.reportData("native.dev_report", data)
        }

        /**
         * Sends the first-frame report with the same stage timings as dataSpeedReport, where a
         * missing stage becomes 0. It then chains to dataSpeedReport when a showDataTime event
         * exists.
         */
        fun evvivoFirstFrameReport(
            bundleInfo: EvvivoBusinessBundleInfo,
            evvivoLoaderPerformanceReportData: HippyLoaderPerformanceReportData
        ) {
            WLog.i(
                TAG,
                "evvivoFirstFrameReport"
            )
            val projectName = evvivoLoaderPerformanceReportData.projectName
            val totalTime = evvivoLoaderPerformanceReportData.totalTime
            val engineTime = (evvivoLoaderPerformanceReportData.loaderEvent["createEngineTime"]
                    as HippyLoaderMonitorEvent?)?.totalTime ?: 0L
            val downloadTime = (evvivoLoaderPerformanceReportData.loaderEvent["downloadBundleTime"]
                    as HippyLoaderMonitorEvent?)?.totalTime ?: 0L
            val loadBundleTime = (evvivoLoaderPerformanceReportData.loaderEvent["firstLoadBundleTime"]
                    as HippyLoaderMonitorEvent?)?.totalTime ?: 0L
            val createViewTime = (evvivoLoaderPerformanceReportData.loaderEvent["createViewTime"]
                    as HippyLoaderMonitorEvent?)?.totalTime ?: 0L

            val data = HashMap<String, String>()
            data["type"] = EVVIVO_FRAME_SHOW_TYPE.toString()
            data["url"] = bundleInfo.url
            data["projectName"] = projectName
            data["totalTime"] = totalTime.toString()
            data["engineTime"] = engineTime.toString()
            data["downloadTime"] = downloadTime.toString()
            data["loadBundleTime"] = loadBundleTime.toString()
            data["createViewTime"] = createViewTime.toString()
            data["isPreload"] = if (evvivoLoaderPerformanceReportData.isPreload) "1" else "0"
            data["isSSR"] = if (evvivoLoaderPerformanceReportData.isSSR) "1" else "0"

            // The project is in the set by the time the dataSpeedReport call below runs, so a
            // data-ready report sent from here always carries coldStart 0.
            val tag = reportListFirstFrame.contains(evvivoLoaderPerformanceReportData.projectName).let {
                if (it) NOT_FIRST_TAP_MARK else FIRST_TAP_MARK
            }
            if (tag == FIRST_TAP_MARK) {
                reportListFirstFrame.add(evvivoLoaderPerformanceReportData.projectName)
            }

            data["coldStart"] = tag
            data["jsVersion"] = evvivoLoaderPerformanceReportData.jsVersion
            EvvivoApi.reportData("native.dev_report", data)

            //检测是否有数据就绪性能数据
            if (evvivoLoaderPerformanceReportData.loaderEvent.containsKey("showDataTime")){
                // One performance record can therefore produce two reports: the first-frame one
                // above and a data-ready one.
                WLog.e(
                    TAG,
                    "there is VIEW_TO_SHOW_DATA time"
                )
                dataSpeedReport(bundleInfo, evvivoLoaderPerformanceReportData)
            }
        }

        /**
         * bundleInfo may be null. A null bundle or an empty project name only logs an error and
         * sends nothing.
         */
        fun evvivoLoadResultReport(
            code: Int,
            subCode: Int,
            message: String?,
            bundleInfo: EvvivoBusinessBundleInfo?
        ) {
            val projectName = bundleInfo?.projectName
            val version = bundleInfo?.version
            WLog.i(
                TAG,
                "evvivoLoadResultReport code = $code, sub code = $subCode, message = $message," +
                        "project = $projectName, version = $version"
            )

            if (projectName.isNullOrEmpty()) {
                WLog.e(TAG, "evvivo load result error. code = $code")
                return
            }

            //加载结果在线程池中上报
            ThreadUtil.runOnThreadPool {
                // The map is built on the pool thread. projectName has been checked as non-null
                // above, and a null url or version becomes an empty string.
                val data = HashMap<String, String>()
                data["type"] = NEW_EVVIVO_REPORT_TYPE.toString()
                data["projectName"] = projectName
                data["url"] = bundleInfo?.url ?: ""
                data["message"] = message ?: ""
                data["version"] = version ?: ""
                data["code"] = code.toString()
                data["subCode"] = subCode.toString()
                EvvivoApi.reportData("native.dev_report", data)
            }
        }

    }
}
