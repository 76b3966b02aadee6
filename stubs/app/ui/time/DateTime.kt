// Stand-in for the declarative UI core's date-time utility as package app.ui.time names it (relocated Kuikly-style
// core, Kuikly's DateTime; no registry serves it): the current time.
package app.ui.time

object DateTime {
    /** the current time in milliseconds since the epoch */
    fun currentTimestamp(): Long = System.currentTimeMillis()
}
