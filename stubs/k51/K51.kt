// Stand-in for the declarative UI core's timer under shrunk package k51 (relocated Kuikly-style core; no registry
// serves it): b_2.a.c(pagerId, timerId) cancels a page timer (timer.clearTimeout).
package k51

class b_2 {
    companion object a {
        /** clearTimeout */
        fun c(pagerId: String, timerId: String) = timer.clearTimeout(timerId)
    }
}
