/*
 * Source-only annotation that lists task states as Int codes from 0 to 4: IDLE, START, RUNNING,
 * FINISHED, RELEASE.
 */
package com.zaltatro.sudice.task

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * TaskState
 *
 * Task 的执行状态
 */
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
