/*
 * Process-wide singleton for auto-reward free mode that keeps in-memory mode flags, answers
 * reward-task queries and sends trace reports. setClientAutoOpenFreeMode must run before
 * needShowRewardDetentionDialog for the client flag to count. Bonus minutes and bonus consumption
 * both use the task id "autoOpenBonus" in RewardAdObleVelRecordManager. Each free-mode start or
 * end sends two traces: a plain one keyed by source, then a BI one built from FreeModeBiEvent.
 */
package app.sydevo

import android.util.Log
import app.freemode.RewardAdObleVelUtils
import app.stats.EasyTraceReporter
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask
import com.zaltatro.framework.valrenix.oblevel.rewardad.RewardAdObleVelRecordManager
import com.zaltatro.framework.valrenix.oblevel.rewardad.entity.UserConfig
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2
import freemode.bi.FreeModeBiEvent

/**
 * 自动领奖管理类，对外暴露自动领奖管理业务能力。
 */
object SydeVoManager {

    /**
     * Mode values start at 0 and live only in memory; the value 2 is the only one that makes the
     * detention dialog show.
     */
    private var clientAutoOpenFreeMode = 0
    private var h5AutoOpenFreeMode = 0

    fun warmUp() {
        // 空实现
    }

    /**
     * 设置客户端的免听模式开启状态
     */
    fun setClientAutoOpenFreeMode(mode: Int) {
        // Passing a new Exception makes the log carry the caller's stack trace, showing who
        // changed the mode.
        Log.d("SydeVoManager", "clientIsAutoOpenFreeMode: $mode", Exception())
        clientAutoOpenFreeMode = mode
    }

    /**
     * 是否需要显示奖励挽留弹窗
     */
    fun needShowRewardDetentionDialog(): Boolean {
        Log.d(
            "SydeVoManager",
            "needShowRewardDetentionDialog: clientIsAutoOpenFreeMode:$clientAutoOpenFreeMode h5IsAutoOpenFreeMode:$h5AutoOpenFreeMode",
            Exception()
        )
        // Either source at mode 2 is enough; for example, client 2 with h5 0 returns true.
        return clientAutoOpenFreeMode == 2
                || h5AutoOpenFreeMode == 2
    }

    fun getUserConfig(): UserConfig? {
        return RewardAdObleVelRecordManager.getInstance().userConfig2
    }

    /**
     * 获取自动开启的福利时长（任务总时长）
     * @return 任务总时长，单位：分钟
     */
    fun getAutoOpenBonusMinutes(): Int {
        // A negative value counts as no bonus, and seconds are truncated to whole minutes, so 150
        // gives 2 and 59 gives 0.
        val taskSeconds =
            RewardAdObleVelRecordManager.getInstance().getTaskSecondsById("autoOpenBonus")
        if (taskSeconds >= 0) {
            return taskSeconds / 60
        }
        return 0
    }

    /**
     * 自动领奖任务有剩余时，消耗自动开启福利的任务
     * @param isSydeVoTaskRemain: 自动领奖任务是否有剩余
     */
    fun reportAutoOpenBonus(isSydeVoTaskRemain: Boolean) {
        // The bonus task is consumed only when the auto-reward task still has time left; otherwise
        // nothing happens.
        if (isSydeVoTaskRemain) {
            RewardAdObleVelRecordManager.getInstance().useExtraTask("autoOpenBonus")
        }
    }

    /**
     * 上报免听任务模式领卡开始
     * @param source 入口
     * @param pt 上报的 pt 值
     * @param event 事件类型ID
     */
    fun reportFreeModeTaskStart(source: Int, pt: Int, event: Int) {
        EasyTraceReporter.reportDefault(
            FunctionTraceTask(EasyTraceKeys2.FREE_MODE_TASK_START).apply {
                setIvar2(source.toString())
                setIvar3(event.toString())
            }
        )

        // The source and its task id feed FreeModeBiEvent, which supplies the entrance, task and
        // time fields of the BI record.
        val taskId = RewardAdObleVelUtils.getFreeModeTaskId(source)

        val biEvent = FreeModeBiEvent(source, taskId)

        EasyTraceReporter.reportDefault(
            FunctionTraceTask(EasyTraceCodes.FREE_MODE_TASK_START_BI).apply {
                this.setIvar1(biEvent.getEntranceId())
                this.setIvar2(biEvent.getEntranceText())
                this.setIvar3(biEvent.getTaskId())
                this.setIvar4(biEvent.getIvar4())
                this.setIvar5(biEvent.getTaskTime())
                // These fixed values are the same in every start report; only pt changes per call.
                this.setSty("2")
                this.setSvar1("1")
                this.setAbsSvar3("1")
                this.setPt(pt.toString())
                this.setKid(biEvent.getKid())
            }
        )
    }

    fun reportFreeModeTaskEnd(source: Int) {
        EasyTraceReporter.reportDefault(
            FunctionTraceTask(EasyTraceKeys2.FREE_MODE_TASK_END).apply {
                setIvar2(source.toString())
            }
        )

        val taskId = RewardAdObleVelUtils.getFreeModeTaskId(source)

        val biEvent = FreeModeBiEvent(source, taskId)

        EasyTraceReporter.reportDefault(
            FunctionTraceTask(EasyTraceCodes.FREE_MODE_TASK_END_BI).apply {
                this.setIvar1(biEvent.getEntranceId())
                this.setIvar2(biEvent.getEntranceText())
                this.setIvar3(biEvent.getTaskId())
                this.setIvar4(biEvent.getIvar4())
                this.setIvar5(biEvent.getTaskTime())
                this.setSty("2")
                this.setSvar1("1")
                this.setAbsSvar3("1")
                // Unlike the start report, the end report sets sn instead of pt and carries no
                // event id.
                this.setSn("1")
                this.setKid(biEvent.getKid())
            }
        )
    }

}
