/*
 * Runs a task at once while the pending state is normal or load-failed, and otherwise keeps it as
 * the single pending task.
 */
package app.intent

import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

object ForeSplashStarter {

    private const val STATE_NORMAL = 0

    private const val STATE_LOAD_FAILED = 0x4

    @Volatile
    private var pendingState = STATE_NORMAL

    @Volatile
    private var pendingTask: Runnable? = null

    private var startTime: Long = -1L

    init {
        if (DebugLog.isAnyLogEnabled) {
            DebugLog.logInfoWithStack(
                "ForeSplashStater",
                "ForeSplashStater. init"
            )
        }
    }

    fun runOrDefer(task: Runnable) {
        // When the proxy reports that it handled the call, the method returns without running or
        // storing the task.
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(task, this, 153819959494677L).isSupported) return
        if (pendingState != STATE_NORMAL && pendingState != STATE_LOAD_FAILED) {
            // Only one deferred task is held, so a later call replaces any task stored earlier.
            pendingTask = task
        } else {
            task.run()
        }
    }
}
