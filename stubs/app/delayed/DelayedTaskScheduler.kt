// Stand-in for the declarative UI core's page timer as package app.delayed names it (relocated Kuikly-style
// core; no registry serves it): the timer of package timer (see there).
package app.delayed

object DelayedTaskScheduler {
    /** runs [action] after [delayMs] ms for page [pagerId]; returns the task's id */
    fun schedule(pagerId: String, delayMs: Int, action: () -> Unit): String = timer.setTimeout(pagerId, delayMs, action)

    /** cancels the task [taskId] if it has not run yet */
    fun cancel(taskId: String) = timer.clearTimeout(taskId)
}
