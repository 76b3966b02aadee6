/*
 * Keeps a process-wide registry of UserTask objects grouped by task name and notifies them when
 * that name is finished. submit and finish return at once and do their work on RxJava's io
 * scheduler. Registration and completion both lock on the same interned string literal, so the
 * shared map is never changed by both at once. cancel is finish with removal, and errors in the
 * background work go to DebugLog.reportException.
 */
package app.task4

import android.text.TextUtils
import com.zaltatro.common.utils.DebugLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import rx.Observable
import rx.schedulers.Schedulers

object UserTaskManager {

    /**
     * Maps each task name to every task registered under it, in registration order. It is touched
     * only inside the string lock.
     */
    private val tasksByUnique = mutableMapOf<String, MutableList<UserTask>>()

    @JvmStatic
    fun submit(userTask: UserTask) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(userTask, null, 176342768330769L).isSupported) {
            return
        }
        Observable.just<UserTask?>(userTask).observeOn(Schedulers.io())
            .subscribe({ taskToAdd: UserTask? ->
                synchronized("UserTaskManager.class.locker") {
                    registerTask(taskToAdd!!)
                }
            }, {
                DebugLog.reportException(it)
            })
    }

    private fun registerTask(userTask: UserTask) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(userTask, this, 176347063298066L).isSupported) {
            return
        }
        val taskName: String = userTask.getTaskName()
        // An empty name throws when any logging is on, and the subscriber's error callback reports
        // it; otherwise the task is silently dropped.
        if (TextUtils.isEmpty(taskName)) {
            if (DebugLog.anyLogEnabled) {
                throw RuntimeException("unique is '$taskName'")
            }
            return
        }
        // Duplicates are kept: submitting the same task twice adds it twice, and it is then
        // notified twice per finish.
        val options: MutableList<UserTask> = tasksByUnique.getOrPut(taskName) {
            mutableListOf()
        }
        options.add(userTask)
    }

    @JvmStatic
    fun cancel(unique: String) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(unique, null, 176351358265363L).isSupported) {
            return
        }
        finish(unique, true)
    }

    @JvmStatic
    fun finish(unique: String, isRemove: Boolean) {
        if (SwordSwitches.switches2 != null
            && SwordProxy.proxy2Arg(unique, isRemove, null, 176355653232660L).isSupported
        ) {
            return
        }
        Observable.just<Void?>(null).observeOn(Schedulers.io()).subscribe({
            setTaskDone(unique, isRemove)
        },{
            DebugLog.reportException(it)
        } )
    }

    private fun setTaskDone(unique: String, withRemoving: Boolean) {
        if (SwordSwitches.switches2 != null
            && SwordProxy.proxy2Arg(unique, withRemoving, this, 176359948199957L).isSupported
        ) {
            return
        }
        synchronized("UserTaskManager.class.locker") {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(
                    "log.test.oblevel",
                    "setTaskDone: unique=" + unique + " withRemoving=" + withRemoving
                )
            }
            // An unknown name is ignored. When withRemoving is false, the tasks stay registered
            // and are notified again by the next finish of that name.
            val tasks = tasksByUnique[unique] ?: return
            // onTaskCompleted runs while the lock is held, so it holds up submits and other
            // finishes until it returns.
            tasks.forEach { it.onTaskCompleted() }
            if (withRemoving) {
                tasksByUnique.remove(unique)
            }
        }
    }


}
