/*
 * Immutable start, end and duration values; duration is stored, not derived from the times.
 */
package app.vocalist

data class VocalistClimax(
    private val startTime: Long = 0,
    private val endTime: Long = 0,
    private val duration: Long = 0
) {

    fun getDuration() = duration

    fun getEndTime() = endTime

    fun getStartTime() = startTime
}
