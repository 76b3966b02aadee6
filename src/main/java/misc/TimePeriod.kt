package misc

/**
 * A start time and an end time of day, each held as an hour and a minute.
 */
data class TimePeriod(val hourStart: Int, val minuteStart: Int, val hourEnd: Int, val minuteEnd: Int)
