/*
 * Builds a GMTDate from a GMT calendar with the root locale, using the calendar's current time
 * when no timestamp is given.
 */
package app.gmtdate

import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

private val GMT_ZONE = TimeZone.getTimeZone("GMT")

fun fromTimestamp(timestamp: Long? = null): GMTDate =
        Calendar.getInstance(GMT_ZONE, Locale.ROOT)!!.fromCalendar(timestamp)

fun Calendar.fromCalendar(timestamp: Long?): GMTDate {
    // A non-null timestamp overwrites the receiver's time.
    if (timestamp != null) this.timeInMillis = timestamp

    // For the GMT calendar made by fromTimestamp both offsets are 0, so the stored timestamp
    // equals timeInMillis; in the fields below, Sunday 1 maps to (1 + 5) % 7 = 6 and Monday 2 to
    // 0.
    val gmtOffset = this[Calendar.ZONE_OFFSET] + this[Calendar.DST_OFFSET]

    // DAY_OF_WEEK starts at Sunday = 1; the index starts at Monday = 0
    return GMTDate(this[Calendar.SECOND],
            this[Calendar.MINUTE],
            this[Calendar.HOUR_OF_DAY],
            AbTestConfig.fromIndex((this[Calendar.DAY_OF_WEEK] + 5) % 7),
            this[Calendar.DAY_OF_MONTH],
            this[Calendar.DAY_OF_YEAR],
            CollectSpecialPlayUris.fromIndex(this[Calendar.MONTH]),
            this[Calendar.YEAR],
            timeInMillis + gmtOffset)
}
