/*
 * Int task states from IDLE 0 to RELEASE 4; SOURCE retention keeps the annotation out of compiled
 * classes.
 */
package com.zaltatro.common.task.task

@Retention(AnnotationRetention.SOURCE)
annotation class TaskState {
    companion object {
        const val IDLE = 0
        const val START = 1
        const val RUNNING = 2
        const val FINISHED = 3
        const val RELEASE = 4
    }
}
