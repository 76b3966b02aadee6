/*
 * Sends cloud-sync statistics down two paths. Trace tasks go through EasyTraceReporter for
 * operation results and inserted songs, and Starlink events cover special-command errors. Two
 * limits are read from ConfigManager2 lazily, once per process. isReportEnabled samples users by
 * userId modulo 1000 against the threshold limit, but none of the reporting methods here check it
 * themselves.
 */
package com.zaltatro.framework.mymusic.cloudtool

import app.context2.AppState
import app.realtime.ConfigManager2
import app.stats.EasyTraceReporter
import app.user.CommonEnvManager
import com.zaltatro.android.common.entity.KGPlaylistMusic
import com.zaltatro.common.config.CommonConfigKeys
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.TaskExecutor
import com.zaltatro.datacollect.StarlinkReporter
import com.zaltatro.datacollect.starlink.StarlinkEvent
import com.zaltatro.framework.mymusic.playlist.protocol.ListenSwitchConfig
import com.zaltatro.framework.statistics.easytrace.FunctionPart1
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask
import java.math.BigInteger

object CloudStatReporter {

    /**
     * Evaluated on first use only, so config updates made later in the same process are not seen.
     */
    private val maxThresholdLazy by lazy {
        loadThresholdLimit()
    }
    private val maxReportLazy by lazy {
        loadReportLimit()
    }

    private fun getReportLimit(): Int = maxReportLazy

    private fun getThresholdLimit(): Int = maxThresholdLazy

    private fun loadReportLimit(): Int {
        // Caps how many songs reportInsertedMusics reads, defaulting to 20.
        return ConfigManager2.getInstance()
            .getInt(CommonConfigKeys.musicSyncReportMixidCount, 20)
    }

    private fun loadThresholdLimit(): Int {
        // 1000 equals the modulus in isReportEnabled, so debug builds admit every logged-in user.
        if (AppState.debugBuild) return 1000
        return ConfigManager2.getInstance()
            .getInt(CommonConfigKeys.musicSyncBiReport, 1)
    }

    fun reportEvent(svar1: String?, svar2: String?,svar3:String?) {
        // The event is dropped silently while the listen switch is off.
        if (ListenSwitchConfig.isEnabled()) {
            val widgetTraceTask = WidgetTraceTask(FunctionPart1.CLOUD_OPERATE_RESULT).apply {
                setSvar1(svar1)
                setSvar2(svar2)
                setAbsSvar3(svar3)

            }
            EasyTraceReporter.reportWithFlag(
                widgetTraceTask,
                true
            )
        }
    }

    fun reportSpecialCmdError(type: String, reason: String?) {
        // Runs on TaskExecutor so the caller does not wait, and any exception while building or
        // sending the event is swallowed.
        TaskExecutor.execute(Runnable {
            reportCommandError(type, reason)
        })
    }

    private fun reportCommandError(type: String, reason: String?) {
        try {
            StarlinkReporter.report(
                StarlinkEvent.create("statistics")
                    .putField("element_id", "special_cmd_error")
                    .putField("type", type)
                    .putField("fs", "0")
                    .putField("reason", reason ?: "")
            )
        } catch (e: Exception) {
            return
        }

    }

    /**
     * 上报插入歌单歌曲的统计信息
     */
    fun reportInsertedMusics(
        insertMusics: List<KGPlaylistMusic>,
        syncNum: Int,
        totalNum: Int,
        validId: String,
    ) {


        // Only the first readingMixid songs are read, so a limit of 20 on 50 inserted songs reads
        // 20.
        val readingMixid = getReportLimit()
        var index = 0

        val mixIds = buildString {
            for (i in 0 until insertMusics.size) {
                if (index >= readingMixid) break
                append(insertMusics[i].getMixId()).append("+")
                index++
            }
            val firstMixid = indexOf("+")
            if (firstMixid != -1) delete(firstMixid, length)
        }

        // An empty insert list produces an empty string, and no report is sent.
        if (StringUtils2.isEmpty(mixIds)) return
        val functionTraceTask = FunctionTraceTask(AppState.getContext(), FunctionPart1.INSERT_MUSIC_SYNC).apply {
            setSvar1(mixIds)
            setSvar2(syncNum.toString())
            setAbsSvar3(totalNum.toString())
            setSvar4(CommonEnvManager.getVipPeriodEnd().toString())
            setIvar1(SystemUtils.getServerTime().toString())
            setIvar2(validId)
        }
        EasyTraceReporter.report(functionTraceTask)

    }

    /**
     * A user passes when userId mod 1000 is below the threshold. With threshold 1 only ids ending
     * in 000 pass. A logged-out id of 0 or a threshold of 0 returns false. BigInteger.mod keeps
     * the remainder non-negative.
     */
    fun isReportEnabled(): Boolean {
        val userId = CommonEnvManager.getUserId()
        if (userId == 0L) return false
        if (getThresholdLimit() == 0) return false
        val value =
            BigInteger.valueOf(userId).mod(BigInteger.valueOf(1000L))
        return BigInteger.valueOf(getThresholdLimit().toLong()).compareTo(value) > 0
    }
}
