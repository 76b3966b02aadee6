/*
 * Runs user-task work on Rx io threads and decides whether a user task is needed. runSourceTask
 * and runUserTask each wrap their argument in a one-item Observable and switch to Schedulers.io().
 * runSourceTask may then finish the search-and-play task, and runUserTask reports the task as
 * done. Errors from either pipeline go to DebugLog.reportException instead of reaching the caller.
 * needUserTask reads only ObleVelAllManager state, and setPendingRunnable stores a runnable in
 * object-wide state.
 */
package com.zaltatro.framework.valrenix.freelistenall.tasks

import android.text.TextUtils
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.framework.valrenix.freelistenall.ObleVelAllManager
import kotlin.jvm.JvmStatic
import rx.Observable
import rx.schedulers.Schedulers
import app.task4.TaskActionReporter
import app.task4.UserTask
import app.task4.UserTaskManager

object UserTaskHelper {
    private var lastRunTime: Long = -1
    private var pendingRunnable: Runnable? = null

    @JvmStatic
    fun runSourceTask(source: String) {

        // handleSource runs on an io thread, so this call returns at once without blocking the
        // caller.
        Observable.just<String>(source)
            .observeOn(Schedulers.io())
            .subscribe({ s: String? -> this.handleSource(s) }) { e ->
                DebugLog.reportException(e)
            }
    }

    /**
     * Null or empty input is ignored. Only a source that contains the "/搜索/" segment finishes
     * SEARCH_SONG_AND_PLAY_TASK.
     */
    private fun handleSource(s: String?) {
        if (!TextUtils.isEmpty(s)) {
            if (s?.contains("/搜索/") == true) {
                UserTaskManager.finish("SEARCH_SONG_AND_PLAY_TASK", true);
            }
        }
    }

    @JvmStatic
    fun needUserTask(): Boolean {
        // The checks run in order, so an existing retention task wins even when nothing is
        // blocked.
        if (ObleVelAllManager.hasRetentionTask()) {
            return false
        }
        // Both conditions must hold. Available potential without global blocking still returns
        // true.
        if (ObleVelAllManager.hasPotentialAvailable() && ObleVelAllManager.isGlobalBlocking) {
            return false
        }
        return true
    }

    @JvmStatic
    fun runUserTask(userTask: UserTask) {
        Observable.just<UserTask>(userTask)
            .observeOn(Schedulers.io())
            .subscribe({ userTask1 ->
                val reporter: TaskActionReporter = TaskActionReporter()
                // A new reporter is made for each call, and it sends the task id with the action
                // "done" from the io thread.
                reporter.reportAction(userTask1.taskId, "done")
            }) { e ->
                DebugLog.reportException(e)
            }
    }


    @JvmStatic
    fun setPendingRunnable(runnable: Runnable?) {
        pendingRunnable = runnable
    }


    interface UserTaskHolder
}
