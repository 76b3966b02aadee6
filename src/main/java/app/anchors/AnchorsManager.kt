/*
 * Provides a main-thread guard that throws from any other thread, and a comparator that sorts
 * ArkUnit tasks in ascending order.
 */
package app.anchors

import android.os.Looper
import ark.ArkUnit

object AnchorsManager {
    @JvmStatic
    fun checkMainThread() {
        if (Thread.currentThread() != Looper.getMainLooper().thread) {
            throw RuntimeException("AnchorsManager#start should be invoke on MainThread!")
        }
    }

    // Higher priority first, then lower sequence first.
    @JvmStatic
    fun compareTasks(task1: ArkUnit, task2: ArkUnit): Int {
        // Example: priorities 5 and 3 give -1, so task1 sorts first; equal priority and equal
        // sequence give 0.
        if (task1.priority() < task2.priority()) {
            return 1
        }
        return if (task1.priority() > task2.priority()) {
            -1
        }else if (task1.sequence() < task2.sequence()) {
            -1
        }else if (task1.sequence() > task2.sequence()) {
            1
        }else {
            0
        }
    }
}
