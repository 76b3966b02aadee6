/*
 * Acts as the first state of the task widget flow and decides whether to show the coin guide.
 * executeTask picks a guide variant based on view style, stage task count and stored dates;
 * otherwise it reports result 1 through the callback. On every path it then stores today as the
 * exposure date, which needsExposureToday reads back through the companion's load and compare
 * helpers. nextState sends code 0 to JumpUiState and every other code to RouteState.
 */
package app.musicalnote.pendant

import ads.DateUtils2
import android.content.Context
import app.context2.AppState
import coinmode.CoinCommingMode
import com.zaltatro.android.app.player.ads.PlayerTaskCenterWidgetState
import com.zaltatro.android.app.player.ads.TaskCallback
import com.zaltatro.android.musicalnote.listensong.ListenSongStagesTaskRecorder
import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import app.prefs.PrefsHelper
import app.prefs2.SharedPrefsHelper
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 设置状态 然后进行一些列业务操作
 */
class DailyGuideState : PlayerTaskCenterWidgetState() {

    /**
     * Returns true unless the stored exposure date falls on the current calendar day in the
     * default time zone. A missing or unreadable stored date also gives true.
     */
    fun needsExposureToday(): Boolean {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy0Arg(this, 48932563132424L)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        return try {
            val simpleDateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
            // Formatting and then parsing trims the current time to midnight today.
            val today = simpleDateFormat.parse(simpleDateFormat.format(Date()))
            val lastExposureDate: Date? = loadExposureDate(AppState.getContext())
            !isSameDay(lastExposureDate, today)
        } catch (e: ParseException) {
            if (DebugLog.isDebug) {
                DebugLog.logException("xyz_task_center_state", e)
            }
            // A parse failure counts as not yet shown.
            true
        }
    }

    override fun executeTask(stateMachine: PlayerStateMachine, input: Any?, callback: TaskCallback?) {
        if (SwordSwitches.switches1 != null && SwordProxy.proxy3Arg(stateMachine, input, callback, this, 48928268164623L).isSupported) return
        // Style 1 uses its own rule, based on the stage task count, the recorder's taskTimeMs and
        // the stored lastShowGuideTime pref. Other styles use the exposure date instead.
        if (stateMachine.view.getStyle() == 1) {
            //4013样式
            if (stateMachine.view.getManager().getStageTaskCount() == 0 && ListenSongStagesTaskRecorder.getInstance().stageState?.taskTimeMs == 0L) {
                //当前没有阶段任务也没有累加值
                stateMachine.view.showCoinType(CoinCommingMode.GUIDE_FORE)
            } else {
                // This branch is also reached when stageState is null, because a null taskTimeMs
                // never equals 0L. With no stage tasks, the guide shows only when
                // DateUtils2.isSameDay says the stored time and now fall on different days.
                if (stateMachine.view.getManager().getStageTaskCount() == 0) {
                    //当前没有阶段任务但是有累加值
                    val lastShowGuideTime = PrefsHelper.getLongPref(AppState.getContext(), "PlayerPendantTaskCenter", "lastShowGuideTime")
                    val currentTimeMillis = System.currentTimeMillis()
                    if (!DateUtils2.isSameDay(lastShowGuideTime, currentTimeMillis)) {
                        stateMachine.view.showCoinType(CoinCommingMode.GUIDE_FORE)
                    } else {
                        if (DebugLog.isDebug) {
                            DebugLog.logDebug("xyz_task4013_state", "GUIDE already shown today, continue state machine")
                        }
                        callback?.onResult(1, null)
                    }
                } else {
                    //当前有阶段任务 直接走完流程
                    callback?.onResult(1, null)
                }
            }
        } else if (needsExposureToday() && !stateMachine.view.getManager().isFinished()) {
            // Every run ends by saving today's date, so this branch can fire only on the first run
            // of a day, and only while the manager is not finished.
            stateMachine.view.showCoinType(CoinCommingMode.GUIDE)
        } else {
            callback?.onResult(1, null)
        }
        // Runs on every path, including style 1 and the paths that show nothing, so later runs
        // today see the exposure as done.
        saveExposureDate()
    }

    override fun nextState(state: Int): PlayerTaskCenterWidgetState? {
        if (SwordSwitches.switches1 != null) {
            val result = SwordProxy.proxy1Arg(state, this, 48923973197326L)
            if (result.isSupported) return result.result as PlayerTaskCenterWidgetState?
        }
        // Code 0, which PlayerStateMachine.advance passes, leads to JumpUiState; any other code
        // leads to RouteState.
        return if (state == 0) JumpUiState() else RouteState()
    }

    /**
     * 曝光日期的读写
     */
    companion object ExposureDateHelper {
        /**
         * Stores the date as a yyyy/MM/dd string, the same pattern that loadExposureDate parses.
         */
        private fun saveExposureDate() {
            if (SwordSwitches.switches1 != null && SwordProxy.proxy0Arg(this, 48636210384395L).isSupported) return
            val simpleDateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
            val currentDateStr = simpleDateFormat.format(Date())
            SharedPrefsHelper.putValue(AppState.getContext(), "KEY_PLAYER_TASK_CENTER_WIDGET_LAST_EXPOSURE_DATE", currentDateStr)
        }

        /**
         * Compares the two dates as yyyyMMdd strings in the default time zone, so any two times on
         * the same calendar day match. If either date is null the result is false, so a date that
         * was never stored counts as a new day.
         */
        fun isSameDay(date1: Date?, date2: Date?): Boolean {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy2Arg(date1, date2, this, 48627620449801L)
                if (result.isSupported) return result.result as Boolean
            }
            if (date2 != null && date1 != null) {
                val sf = SimpleDateFormat("yyyyMMdd", Locale.getDefault())
                return sf.format(date1) == sf.format(date2)
            }
            return false
        }

        fun loadExposureDate(context: Context): Date? {
            if (SwordSwitches.switches1 != null) {
                val result = SwordProxy.proxy1Arg(context, this, 48631915417098L)
                if (result.isSupported) return result.result as Date?
            }
            // Returns null when the key is absent or the stored text fails to parse, and
            // needsExposureToday treats that as not yet exposed.
            val lastExposureDateStr = SharedPrefsHelper.getValue(AppState.getContext(), "KEY_PLAYER_TASK_CENTER_WIDGET_LAST_EXPOSURE_DATE", null as String?) as String?
            if (lastExposureDateStr != null) {
                val simpleDateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
                try {
                    return simpleDateFormat.parse(lastExposureDateStr)
                } catch (e: ParseException) {
                    if (DebugLog.isDebug) {
                        DebugLog.logException("xyz_task_center_state", e)
                    }
                }
            }
            return null
        }
    }
}
