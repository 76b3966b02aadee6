/*
 * Keeps one process-wide list of fee download tasks. Callers add a task and remove it later, and
 * both calls ignore null. The backing list is created lazily on first use.
 */
package com.zaltatro.framework.valrenix

import lazy.LazyFactory

object FeeTaskRegistry {
    private val taskList: MutableList<FeeDownloadTaskBase> by LazyFactory.create { ArrayList() }

    @JvmStatic
    fun addTask(task: FeeDownloadTaskBase?) {
        if (task == null) {
            return
        }
        tasks.add(task)
    }

    private val tasks: MutableList<FeeDownloadTaskBase>
        get() = taskList

    @JvmStatic
    fun removeTask(task: FeeDownloadTaskBase?) {
        if (task == null) {
            return
        }
        // MutableList.remove drops only the first equal entry, so a task added twice stays listed
        // once after one removal.
        tasks.remove(task)
    }
}
