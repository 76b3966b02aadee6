// Stand-in for the declarative UI core's page timer (relocated Kuikly-style core, package timer; no registry
// serves it): runs the callback once after the delay on the main thread; the returned id names the timer.
package timer

import android.os.Handler
import android.os.Looper

private var nextTimerId = 0

/** runs [callback] after [delay] ms for page [pagerId]; returns the timer's id */
fun setTimeout(pagerId: String, delay: Int, callback: () -> Unit): String {
    Handler(Looper.getMainLooper()).postDelayed({ callback() }, delay.toLong())
    return "$pagerId-${++nextTimerId}"
}
