/*
 * Holds the two time checks the rate-limit strategies use: a rolling 24 hours, and the calendar
 * day that begins at local midnight.
 */
package app.ratelimit

import java.util.Calendar

/**
 * Local midnight of the day this value is first read. Being lazy, it is computed once and reused
 * by every later isInToday call.
 */
private val startOfDay: Long by lazy {
    val calendar = Calendar.getInstance()
    calendar.set(Calendar.HOUR_OF_DAY, 0)
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.MILLISECOND, 0)
    calendar.timeInMillis
}

fun isWithin24Hours(lastTimeMillis: Long): Boolean {
    // The window is half-open, so a time exactly 24 hours after the stored time already falls
    // outside it.
    return System.currentTimeMillis() < lastTimeMillis + 24 * 60 * 60 * 1000.toLong()
}

fun isInToday(millis: Long): Boolean {
    return millis >= startOfDay && millis < startOfDay + 24 * 60 * 60 * 1000.toLong()
}
