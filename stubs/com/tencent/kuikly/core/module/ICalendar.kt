// Stand-in for the Kuikly UI framework's calendar value (com.tencent.kuikly.core.module.ICalendar; no registry serves
// it): a point in time whose fields are read as java.util.Calendar reads them (local time zone; MONTH 0-based).
package com.tencent.kuikly.core.module

interface ICalendar {
    enum class Field(internal val calendarField: Int) {
        YEAR(java.util.Calendar.YEAR),
        MONTH(java.util.Calendar.MONTH),
        DAY_OF_MONTH(java.util.Calendar.DAY_OF_MONTH),
        DAY_OF_YEAR(java.util.Calendar.DAY_OF_YEAR),
        DAY_OF_WEEK(java.util.Calendar.DAY_OF_WEEK),
        HOUR_OF_DAY(java.util.Calendar.HOUR_OF_DAY),
        MINUTE(java.util.Calendar.MINUTE),
        SECOND(java.util.Calendar.SECOND),
        MILLISECOND(java.util.Calendar.MILLISECOND),
    }

    /** the value of [field] */
    fun get(field: Field): Int

    /** the time in ms since the epoch */
    fun timeInMillis(): Long
}

/** An ICalendar over java.util.Calendar. */
internal class JavaCalendar(timeMillis: Long) : ICalendar {
    private val calendar: java.util.Calendar = java.util.Calendar.getInstance().apply { timeInMillis = timeMillis }
    override fun get(field: ICalendar.Field): Int = calendar.get(field.calendarField)
    override fun timeInMillis(): Long = calendar.timeInMillis
}
