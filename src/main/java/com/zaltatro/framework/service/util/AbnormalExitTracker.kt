/*
 * Keeps a mark file saying whether playback is active in the master process, so a later start can
 * report an exit that happened during playback. markPlaying writes "1" and schedules a check 1500
 * ms later; that check and direct calls go through markPaused, which writes "0" and cancels the
 * pending check. The playing flag and pauseFrom are shared state, guarded by the object monitor.
 * If reportAbnormalExit finds "1", it adds the platform exit record when the SDK is 30 or above,
 * plus the separate remote-die mark, and then deletes that mark.
 */
package com.zaltatro.framework.service.util

import android.app.ActivityManager
import android.app.ApplicationExitInfo
import android.content.Context
import android.os.Build
import androidx.annotation.RequiresApi
import app.context2.AppState
import com.zaltatro.common.constant.GlobalEnv
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.FileUtil
import com.zaltatro.common.worker.WorkInstruction
import com.zaltatro.common.worker.WorkScheduler
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2
import deviceinfo.DeviceStats
import app.stats.EasyTraceReporter
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.util.regex.Pattern

object AbnormalExitTracker {
    /**
     * Instruction 100 rechecks playback 1500 ms after markPlaying; if playback has stopped, the
     * mark is reset to paused and the last pauseFrom value is passed through unchanged.
     */
    private val scheduler = object : WorkScheduler() {
        override fun handleInstruction(inst: WorkInstruction?) {
            if (inst?.what == 100) {
                if (!PlaybackServiceUtil.isPlayingNow()) {
                    markPaused(getPauseFrom())
                }
            }
        }
    }

    private val markFilePath = GlobalEnv.getDirPath(GlobalEnv.PLAY_DATA_DIR) + "/playMark.temp"
    private val remoteDieMarkPath = GlobalEnv.getDirPath(GlobalEnv.PLAY_DATA_DIR) + "/playRemoteDieMark.temp"

    /**
     * Last value given to markPaused; the delayed check reuses it rather than supplying its own.
     */
    private var pauseFrom = 0
    /**
     * True only after a "1" mark was written successfully; markPaused clears it.
     */
    private var playing = false
    /**
     * Compiled on first use by getExitReasonInfo.
     */
    private val subreasonPattern =
        lazy { compileSubreasonPattern() }

    fun getPauseFrom(): Int {
        return pauseFrom
    }


    @JvmStatic
    fun clearRemoteDieMark() {
        FileUtil.deleteFile(File(remoteDieMarkPath))
    }


    /**
     * Fetches up to 20 exit records for this package across all its processes (pid 0). Returns the
     * first one, in list order, whose process name equals processName and whose timestamp lies
     * within fromTime..endTime inclusive. Any exception, or no match, gives null.
     */
    @RequiresApi(Build.VERSION_CODES.R)
    @JvmStatic
    private fun findExitInfo(
        processName: String?,
        fromTime: Long,
        endTime: Long
    ): ApplicationExitInfo? {
        try {
            val manager =
                AppState.getContext().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager?
            val list = manager?.getHistoricalProcessExitReasons(
                AppState.getContext().packageName,
                0,
                20
            )
            list?.let {
                it.forEach { e ->
                    if (processName == e.processName
                        && fromTime <= e.timestamp
                        && endTime >= e.timestamp
                    ) {
                        return e
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }


    /**
     * Uses the window from 0 to now, so it returns the first matching record of any age among the
     * 20 fetched.
     */
    @RequiresApi(Build.VERSION_CODES.R)
    @JvmStatic
    fun getLastExitInfo(processName: String?): ProcessExitInfo? {
        return getExitReasonInfo(processName, 0, System.currentTimeMillis())
    }

    @RequiresApi(Build.VERSION_CODES.R)
    @JvmStatic
    fun getExitReasonInfo(processName: String?, fromTime: Long, endTime: Long): ProcessExitInfo? {

        val originInfo: ApplicationExitInfo = findExitInfo(processName, fromTime, endTime)
            ?: return null

        val totalInfo = originInfo.toString()

        // The sub-reason is parsed from the record's text: "subreason=5" yields 5. No match, or
        // digits too large for an Int (toInt throws), yields 0.
        val subReason = subreasonPattern.value.let { pattern ->
            try {
                val matcher = pattern.matcher(totalInfo)
                if (matcher.find()) {
                    matcher.group(1)!!.toInt()
                } else {
                    0
                }
            } catch (e: Exception) {
                0
            }
        }
        return ProcessExitInfo(
            reasonInt = originInfo.reason,
            subReasonInt = subReason,
            desc = originInfo.description,
            timeStamp = originInfo.timestamp,
            totalInfo = totalInfo,
            originInfo = originInfo
        )
    }

    private fun compileSubreasonPattern(): Pattern {
        return Pattern.compile("subreason=(\\d+)")
    }

    /**
     * A missing or unreadable file, or any content other than exactly "1", counts as not playing.
     */
    @JvmStatic
    private fun isPlayMarked(): Boolean {
        return "1" == FileUtil.readFileText(markFilePath)
    }


    /**
     * Sets the mark to match current playback; only the master process writes marks.
     */
    @JvmStatic
    fun checkAbnormalExit() {
        if (!AppState.isMasterProcess()) {
            return
        }
        if (PlaybackServiceUtil.isPlayingNow()) {
            markPlaying()
        } else {
            markPaused(0)
        }
    }

    @JvmStatic
    fun markPaused(from: Int) {
        synchronized(this) {
            if (!AppState.isMasterProcess()) {
                return
            }
            // Stored even if the file write below fails.
            pauseFrom = from
            if (writeMarkFile(markFilePath, "0".toByteArray())) {
                DebugLog.logDebugPair("AbnormalExist", "mark pause $from")
            }
            // Cancels any pending delayed check so it cannot fire after the pause.
            scheduler.removeInstructions(100)
            playing = false
        }
    }

    @JvmStatic
    fun markPlaying() {
        synchronized(this) {
            if (!AppState.isMasterProcess()) {
                return
            }

            if (playing) {
                return//避免频繁写
            }

            // playing is set only on a successful write, so a failed write is tried again on the
            // next call.
            if (writeMarkFile(markFilePath, "1".toByteArray())) {
                playing = true
                PlayerLogger.logDebug("AbnormalExist", "mark play: ")
                scheduler.sendEmptyInstructionDelayed(100, 1500L)
            }
        }
    }

    @JvmStatic
    fun writeRemoteDieMark(mark: String) {
        writeMarkFile(remoteDieMarkPath, mark.toByteArray())
    }

    @JvmStatic
    fun readRemoteDieMark(): String? {
        return FileUtil.readFileText(remoteDieMarkPath)
    }

    /**
     * 上报异常退出事件
     */
    @JvmStatic
    fun reportAbnormalExit() {
        // A "1" mark here means the previous process ended after markPlaying with no later
        // markPaused.
        val markPlay = isPlayMarked()
        val sdk = Build.VERSION.SDK_INT
        PlayerLogger.logDebug(
            "AbnormalExist",
            "try to report...markPlay=$markPlay, sdk=$sdk"
        )
        // Nothing to report, but a stale remote-die mark is still removed.
        if (!markPlay) {
            clearRemoteDieMark()
            return
        }
        // Fs records the outcome: "0" below SDK 30, "1" when a matching record was found, "2" when
        // none was.
        val task: FunctionTraceTask = FunctionTraceTask(EasyTraceKeys2.PLAY_EXIT)
            .setSvar1("playExit").setIvar12("$sdk")
        //sdk >= 30 才能获取退出原因
        if (sdk < 30) {
            task.setFs("0")
        } else {
            val info = getLastExitInfo("com.norratra.venus.support")
            PlayerLogger.logDebug("AbnormalExist", "send process-exit reason: $info")
            info?.let {
                // Ivar3 carries the raw remote-die mark text, which is null when no mark was
                // written.
                task.setFs("1").setSvar2(it.getDescription()).setSvar4(it.getTotalInfo())
                    .setIvar1("" + it.getReason()).setIvar2("" + it.getSubReason())
                    .setIvar3(readRemoteDieMark())
                    .setIvar4("" + it.getPss()).setIvar5("" + it.getRss())
                    .setIvar6("" + DeviceStats.current()).setIvar7("" + it.getImportance())
            } ?: run {
                task.setFs("2")
            }
        }
        // Runs on both SDK branches, so each remote-die mark feeds at most one report.
        clearRemoteDieMark()
        EasyTraceReporter.reportDefault(task)
    }

    @Deprecated("没多大用，灰度数据极少")
    @JvmStatic
    fun reportRemoteDieExit(remoteDieTime: Long) {
        val sdk = Build.VERSION.SDK_INT
        if (sdk < 30) {
            return
        }
        val task = FunctionTraceTask(EasyTraceKeys2.PLAY_EXIT)
        // Searches only the 100000 ms before remoteDieTime; for example, remoteDieTime 1,000,000
        // searches 900,000 to 1,000,000.
        getExitReasonInfo(
            "com.norratra.venus.support",
            remoteDieTime - 100000,
            remoteDieTime
        )?.let {
            task.setSvar1("playExistReasonPatch").setSvar2(it.getDescription())
                .setSvar4(it.getTotalInfo())
                .setIvar1("" + it.getReason()).setIvar2("" + it.getSubReason())
                .setIvar3(readRemoteDieMark())
                .setIvar4("" + it.getPss()).setIvar5("" + it.getRss())
                .setIvar6("" + DeviceStats.current()).setIvar7("" + it.getImportance())
            EasyTraceReporter.reportDefault(task)
            PlayerLogger.logDebug("AbnormalExist", "send sendExistReasonForPatch reason: ${it}")
        } ?: run {
            DebugLog.logInfo("AbnormalExist", "没有拿到暂无退出原因")
        }
    }


    /**
     * Overwrites the file with data (append is false) and creates it first if it is absent. Any
     * exception gives false, and errors on close are ignored.
     */
    @JvmStatic
    private fun writeMarkFile(path: String, data: ByteArray): Boolean {
        var fos: FileOutputStream? = null
        return try {
            val markFile = File(path)
            if (!markFile.exists()) {
                FileUtil.createFile(path)
            }
            fos = FileOutputStream(markFile, false)
            fos.write(data)
            fos.flush()
            true
        } catch (ioe: Exception) {
            false
        } finally {
            fos?.let {
                try {
                    it.close()
                } catch (ioe: IOException) {
                }
            }
        }
    }
}
