/*
 * Base type for a task that UserTaskManager groups by getTaskName and notifies through
 * onTaskCompleted. taskId defaults to empty, and its getter returns the proxy's result when the
 * proxy supports the call.
 */
package app.task4

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches

abstract class UserTask(taskId: String = "") {

    val taskId: String = taskId
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 176394307938837L) as SwordProxyResult
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return field
        }

    abstract fun getTaskName():String
    abstract fun onTaskCompleted()

    companion object
}
