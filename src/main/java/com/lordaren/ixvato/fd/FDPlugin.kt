/*
 * Connects the fd_core NorraRoManager to the crash and report pipeline. updateConfig must run
 * first: it chooses the config source, and its result gates init. init checks the CPU ABI, starts
 * the manager on fdHandler, and forwards crash stacks to it. enable registers issueHandler, whose
 * callbacks turn native issues, page records and fd dump files into Issue objects. Those issues
 * are mostly built in tasks posted to fdHandler, and reportIssue turns each one into a ReportData
 * and sends the batch through ReportMachine.reportNow.
 */
package com.lordaren.ixvato.fd

import android.app.Application
import android.os.Handler
import com.lordaren.fd_core.NorraRoIssue
import com.lordaren.fd_core.NorraRoManager
import com.lordaren.ixvato.fd.config.FDIxvatoConfig
import com.lordaren.ixvato.fd.config.FDOverrideConfig
import com.lordaren.ixvato.fd.config.IFDConfig
import com.lordaren.ixvato.lib.base.IxvaToLog
import com.lordaren.ixvato.lib.base.Global
import com.lordaren.ixvato.lib.base.brigde.CrashDesc
import com.lordaren.ixvato.lib.base.brigde.CrashObserver
import com.lordaren.ixvato.lib.base.brigde.CrashPublisher
import com.lordaren.ixvato.lib.base.plugin.Plugin
import com.lordaren.ixvato.lib.base.report.Issue
import com.lordaren.ixvato.lib.base.report.IssueFile
import com.lordaren.ixvato.lib.base.report.ReportData
import com.lordaren.ixvato.lib.base.report.ReportMachine
import com.lordaren.ixvato.lib.base.util.thread.ThreadManager
import fileutil.copyFile
import app.fd.PageFdMonitor.PageBundle
import app.norraro.FDRecordHandler
import java.io.File
import kotlin.math.max
import org.json.JSONObject

/**
 * A non-empty overrideConfig picks FDOverrideConfig, and that same string is what updateConfig
 * later feeds to it. fdEvent supplies the extra report data and files attached to issues.
 */
class FDPlugin(private val overrideConfig: String? = null, private val fdEvent: IIxvaToFDEvent? = null) : Plugin() {

    companion object {

        private const val TAG = "FDPlugin"

        const val TYPE_FD = "FDPlugin"
        const val TYPE_FD_CODE = "05"
        const val TYPE_FD_NAME = "fd_leak"

        const val MAX_INCLUDE_FILE_COUNT = 3
    }

    /**
     * Stays null until enableThresholdDetect runs, and handleFDDump does nothing while it is null.
     */
    private var fdThreadDetector: FDThresholdDetect? = null
    /**
     * Written only by updateConfig, and init refuses to start while it is false, so updateConfig
     * has to be called before init.
     */
    private var updateConfigValidate = false
        /**
         * The config class is fixed at construction, and updateConfig dispatches on this concrete
         * type.
         */
        private var fdConfig: IFDConfig<*> =
            if (!overrideConfig.isNullOrEmpty()) {
                FDOverrideConfig(fdEvent)
            } else {
                FDIxvatoConfig(fdEvent)
            }
        /**
         * Runs on the default thread looper. It is handed to NorraRoManager.init, and dump copying
         * and report building are posted to it.
         */
        private val fdHandler = Handler(ThreadManager.getDefaultThreadLooper())

        override fun pluginName(): String {
            return TYPE_FD
        }

        override fun init(app: Application) {
            if (!updateConfigValidate) {
                IxvaToLog.w(TAG, "init -> failed, due to updateConfigValidate is false")
                return
            }
            // isX86Abi does a substring match, so an ABI such as "x86_64" or "i686" stops init
            // before the manager starts.
            if (FDPluginUtil.isX86Abi(Global.comInfo.cpuType)) {
                IxvaToLog.w(TAG, "init -> failed, due to updateConfigValidate is false")

                return
            }
            val config = fdConfig.getConfig()
            if (config == null) {
                IxvaToLog.w(TAG, "init -> failed, validateConfig == null")
                return
            }
            // The crash observer below is registered only when this returns true.
            val result = NorraRoManager.init(app, config, fdHandler)
            IxvaToLog.i(TAG, "init -> $result, validateConfig=$config")
            if (result) {
                // Crash observers are only attached after NorraRoManager.init succeeded. Java and
                // native crash stacks are forwarded, while ANRs and crashes without a stack are
                // ignored.
                CrashPublisher.registerObserver(object : CrashObserver {
                    override fun onAnr(crashDesc: CrashDesc) {
                    }

                    override fun onJavaCrash(crashDesc: CrashDesc) {
                        val crashStack = crashDesc.exceptionStack ?: return
                        NorraRoManager.onCrashHappened(crashStack)
                    }

                    override fun onNativeCrash(crashDesc: CrashDesc) {
                        val crashStack = crashDesc.exceptionStack ?: return
                        NorraRoManager.onCrashHappened(crashStack)
                    }
                })
            }
        }

        /**
         * 重新 Enable 一遍
         */
        fun enableThresholdDetect(threshold: Int, interval: Long = 10 * 1000L) {
            // Any previous detector is destroyed first, so at most one detector runs at a time.
            fdThreadDetector?.destroy()
            // The interval has a floor of 10 s: 3000 becomes 10000, while 60000 stays as given.
            FDThresholdDetect(threshold, max(interval, 10 * 1000L)).also {
                it.start()
                fdThreadDetector = it
            }
        }

        override fun enable(): MutableList<String> {
            // Returns the "05" code. disable must unregister this same issueHandler instance.
            NorraRoManager.register(issueHandler, fdConfig.getHackerMethod(), fdConfig.getHackerStack())
            return mutableListOf(TYPE_FD_CODE)
        }

        override fun disable() {
            IxvaToLog.i(TAG, "disable")
            NorraRoManager.unregister(issueHandler)
        }

        override fun destroy() {
            IxvaToLog.i(TAG, "destroy")
            // The detector is destroyed, but the field keeps its reference to it.
            NorraRoManager.clean()
            fdConfig.clean()
            fdThreadDetector?.destroy()
        }

        /**
         * fd 事件監聽, 开始进行的全量数据上报
         */
        private val issueHandler = object : FDRecordHandler() {
            // Reports only when a threshold detector exists. It copies cache/fd_dump to
            // fd_dump_report on fdHandler, lets the detector append to the copy, and reports one
            // issue with that file attached.
            override fun handleFDDump() {
                val fDThresholdDetect = fdThreadDetector ?: return
                IxvaToLog.i(TAG, "reportCurrentFdInfo")

                fdHandler.post {
                    // With no application, or no dump file, the posted task ends without
                    // reporting.
                    val cacheDir = Global.app?.cacheDir ?: return@post
                    val fdDumpFile = File(cacheDir, "fd_dump")
                    if (!fdDumpFile.exists()) return@post

                    val fdDumpReport = File(cacheDir, "fd_dump_report")

                    try {
                        // A failed copy drops the whole report without logging.
                        copyFile(fdDumpFile, fdDumpReport, true)
                    } catch (e: Throwable) {
                        return@post
                    }

                    // Reads the field again at run time, so a detector replaced by
                    // enableThresholdDetect after posting is the one that appends.
                    fdThreadDetector?.appendFdInfo(fdDumpReport)

                    // An empty copy produces no issue.
                    if (fdDumpReport.exists() && fdDumpReport.length() > 0) {
                        val commonInfo = fdEvent?.reportExtraData
                        // When fdEvent gives no list, a new one is created. The dump file is then
                        // appended to whichever list is used.
                        var fileList = fdEvent?.fdReportExtraFile
                        if(fileList == null){
                            fileList = ArrayList<IssueFile>()
                        }
                        fileList.add(IssueFile("fd_collect_info.txt", fdDumpReport.path))
                        // Builds a synthetic stack. A collected count of 812 gives
                        // "java:\ncom.lordaren.ixvato.fdCount-812\ncom.lordaren.ixvato.fd.FDThresholdDetect.checkOverThreshold\n".
                        val stringBuffer = StringBuffer("java:\n").append("com.lordaren.ixvato.fdCount-${fDThresholdDetect.getCollectFdCount()}").append("\n").append("com.lordaren.ixvato.fd.FDThresholdDetect.checkOverThreshold").append("\n")
                        val jsonValue = JSONObject()
                        // Since enterFD is 0, leaveFD and fdDiff both equal the collected count,
                        // e.g. 0, 812, 812.
                        jsonValue.put("enterFD", 0)
                        jsonValue.put("leaveFD", fDThresholdDetect.getCollectFdCount())
                        jsonValue.put("fdDiff", fDThresholdDetect.getCollectFdCount())
                        jsonValue.put("leakType",  "fdThreshold")
                        jsonValue.put("stack", stringBuffer.toString())


                        reportIssue(
                            Issue(
                                TYPE_FD_CODE,
                                TYPE_FD_NAME,
                                jsonValue,
                                fileList,
                                customData = commonInfo,
                            )
                        )
                    }
                }
            }

            // A single issue is sent with no page info or files. When the config is null, the
            // defaults 2 and 1 become "FramePointer" and "None" in FDPluginUtil.
            override fun handleFDIssue(issue: NorraRoIssue) {
                reportIssue(
                    Issue(
                        TYPE_FD_CODE,
                        TYPE_FD_NAME,
                        FDPluginUtil.parseIssue(
                            issue,
                            fdConfig.getConfig()?.stackSolution ?: 2L,
                            fdConfig.getConfig()?.javaStackMode ?: 1L
                        )
                    )
                )
            }

            override fun handleFDRecord(pageInfo: PageBundle?, issueList: ArrayList<NorraRoIssue>) {
                reportFDRecordData(pageInfo, issueList)
            }
        }

        override fun updateConfig(config: JSONObject?) {
            // An override config ignores the JSON argument and re-reads the constructor string.
            // Any other config type counts as a failure.
            val updateSuc = when (val processor = fdConfig) {
                is FDOverrideConfig -> {
                    IxvaToLog.i(TAG, "update FDOverrideConfig")
                    processor.updateConfig(overrideConfig)
                }

                is FDIxvatoConfig -> {
                    IxvaToLog.i(TAG, "update FDIxvatoConfig")
                    processor.updateConfig(config)
                }

                else -> {
                    false
                }
            }
            IxvaToLog.i(TAG, "updateConfig -> $updateSuc")
            // A false result here also blocks any later init.
            updateConfigValidate = updateSuc
        }

        /**
         * Builds one Issue per NorraRoIssue, all carrying the same page info, and sends them in a
         * single reportIssue call on fdHandler.
         */
        fun reportFDRecordData(pageInfo: PageBundle?, issueList: ArrayList<NorraRoIssue>) {
            fdHandler.post {
                val resultList = ArrayList<Issue>()

                val customMap = fdEvent?.reportExtraData
                var fileList = fdEvent?.fdReportExtraFile

                var hasAddExtraFilePage = 0

                for (issue in issueList) {
                    // Stacks shorter than 20 characters are skipped entirely.
                    if(issue.stack.length < 20) continue

                    var extraFileList: ArrayList<IssueFile>? = null
                    if(  fileList != null && fileList.isNotEmpty()){
                        // Each eligible issue has a 50% chance of getting the shared extra-file
                        // list, capped at 3 issues per call. With 10 issues, anywhere from 0 to 3
                        // carry files.
                        if (hasAddExtraFilePage < MAX_INCLUDE_FILE_COUNT && Math.random() >= 0.5) {
                            IxvaToLog.i(TAG, "set extraFile")
                            hasAddExtraFilePage++
                            extraFileList = fileList
                        }
                    }


                    resultList.add(
                        Issue(
                            TYPE_FD_CODE,
                            TYPE_FD_NAME,
                            FDPluginUtil.parseIssue(
                                issue,
                                fdConfig.getConfig()?.stackSolution ?: 2L,
                                fdConfig.getConfig()?.javaStackMode ?: 1L,
                                pageInfo
                            ),
                            files = extraFileList,
                            customData = customMap
                        )
                    )
                }

                // An empty result list is discarded by reportIssue.
                reportIssue(resultList)
            }
        }

    override fun reportIssue(issueList: List<Issue>) {
        // Without an application, the whole batch is dropped.
        Global.app ?: return

        if (issueList.isEmpty()) {
            return
        }

        IxvaToLog.i(TAG, "reportIssue: size = ${issueList.size}")

        val reportList = mutableListOf<ReportData>()

        for (issue in issueList) {
            // Each issue gets a back-reference to this plugin before it is converted.
            issue.plugin = this

            val perfType = issue.perfType
            val sourceVia = issue.sourceVia
            val sourceViaVer = issue.sourceViaVer

            val perfName = issue.perfName

            val reportData = ReportData()
            reportData.params.put("key_fire_eye_perf_pbi",
                ReportData.generatePerfPluginBaseInfo(perfType, sourceVia, sourceViaVer, perfName))

            val files = issue.files
            if (!files.isNullOrEmpty()) {
                // The attachment entry is added only when the issue has files.
                reportData.params.put("key_fire_eye_af", ReportData.generatePerfAttachData(files))
            }

            reportData.params.put("key_fire_eye_ui", Global.comInfo.userId)
            reportData.params.put("key_fire_eye_di", Global.comInfo.deviceId)

            val customData = issue.customData
            if (customData != null) {
                val jsonObject = JSONObject()
                // Each custom key gets the prefix "C03_", so "scene" becomes "C03_scene".
                for (key in customData.keys) {
                    jsonObject.put("C03_" + key, customData[key])
                }
                reportData.params.put("key_fire_eye_vm", jsonObject)
            }

            // The issue content is the JSON built by FDPluginUtil, or the threshold JSON from
            // handleFDDump.
            reportData.params.put("key_fire_eye_perf_cd", issue.content)

            reportList.add(reportData)
        }
        // All converted reports go out in one reportNow call.
        ReportMachine.reportNow(reportList, null)
    }


}
