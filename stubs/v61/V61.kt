// Stand-in for the declarative UI core's timer under shrunk package v61 (relocated Kuikly-style core; no registry
// serves it): b_2.e(pagerId, delay, callback) starts a page timer (timer.setTimeout) and returns its id.
package v61

object b_2 {
    /** setTimeout */
    fun e(pagerId: String, delay: Int, callback: () -> Unit): String = timer.setTimeout(pagerId, delay, callback)
}
