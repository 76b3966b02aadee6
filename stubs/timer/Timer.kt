// Stand-in for the declarative UI core's page timer (relocated Kuikly-style core, package timer; no registry
// serves it): runs the callback once after the delay on the main thread; the returned id names the timer and
// clearTimeout cancels it while it has not run.
package timer

import android.os.Handler
import android.os.Looper

private var nextTimerId = 0
private val pending = HashMap<String, Runnable>()
private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/** runs [callback] after [delay] ms for page [pagerId]; returns the timer's id */
fun setTimeout(pagerId: String, delay: Int, callback: () -> Unit): String {
    val id = synchronized(pending) { "$pagerId-${++nextTimerId}" }
    val task = Runnable {
        synchronized(pending) { pending.remove(id) }
        callback()
    }
    synchronized(pending) { pending[id] = task }
    mainHandler.postDelayed(task, delay.toLong())
    return id
}

/** cancels the timer [timerId] if it has not run yet */
fun clearTimeout(timerId: String) {
    val task = synchronized(pending) { pending.remove(timerId) } ?: return
    mainHandler.removeCallbacks(task)
}

/** runs [callback] after [delay] ms for the page this node/holder belongs to; returns the timer's id */
fun com.tencent.kuikly.core.base.PagerScope.delayTask(delay: Int, callback: () -> Unit): String =
    setTimeout(pagerId, delay, callback)
