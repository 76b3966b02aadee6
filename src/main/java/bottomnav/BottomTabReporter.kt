/*
 * Builds and sends an exposure trace describing the bottom navigation tabs. reportTabs reads the
 * tab list and encodes each tab as position, name and a red-point flag into one comma-separated
 * string. It stores that string in the task's svar1 and queues sendEvent on TaskExecutor. Both
 * methods first query SwordProxy and do nothing more when it reports the call as supported.
 */
package bottomnav

import app.context2.AppState
import app.stats.EasyTraceReporter
import com.zaltatro.common.base.manager.BottomTabManager
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.TaskExecutor
import com.zaltatro.framework.setting.operator.SettingPrefs
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

object BottomTabReporter {

    @JvmStatic
    private fun sendEvent(functionTraceTask: FunctionTraceTask) {
        if (!(SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(
                functionTraceTask,
                null,
                152235116538900L
            ).isSupported)
        ) {
            EasyTraceReporter.reportDefault(functionTraceTask)
        }
    }

    fun reportTabs() {
        if (!(SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(
                this,
                152222231637009L
            ).isSupported)
        ) {
            try {
                val easyTraceEvent = EasyTraceEvent(
                    128416,
                    "底部导航",
                    "曝光",
                    "底部导航"
                )
                val functionTraceTask =
                    FunctionTraceTask(AppState.getContext(), easyTraceEvent)
                var value = ""
                val entities = BottomTabManager.copyTabs()
                if (!entities.isEmpty()) {
                    val size = entities.size
                    var i = 0
                    var i2 = 0
                    while (true) {
                        if (i2 >= size) {
                            break
                        }
                        val bottomTabEntity = entities[i2]
                        // The flag is 1 only for the money tab type, and only while that tab has
                        // not yet been clicked.
                        var showRedPoint = 0
                        if (bottomTabEntity.type == "make_money " && !SettingPrefs.getInstance()
                                .isMakeMoneyTabClicked
                        ) {
                            showRedPoint = 1
                        }
                        // Each entry is its 1-based position, the tab name and the flag, so two
                        // tabs give for example 1:Home:0,2:Earn:1.
                        value = value.toString() + (i + 1) + ":" + bottomTabEntity.name
                            .toString() + ":" + showRedPoint
                        // This check leaves no comma after the last entry; with no tabs the string
                        // stays empty.
                        if (i != entities.size - 1) {
                            value = value.toString() + ","
                        }
                        i = i + 1
                        i2 = i2 + 1
                    }
                }
                functionTraceTask.setSvar1(value)
                TaskExecutor.execute(Runnable { sendEvent(functionTraceTask) })
            } catch (e: Exception) {
                DebugLog.logThrowable(e)
            }
        }
    }

}
