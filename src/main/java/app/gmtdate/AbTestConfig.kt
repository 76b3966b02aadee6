package app.gmtdate

/**
 * Day of the week of a GMTDate, indexed from Monday = 0, with its short English name.
 */
enum class AbTestConfig(val value: String) {
    MONDAY("Mon"), TUESDAY("Tue"), WEDNESDAY("Wed"), THURSDAY("Thu"), FRIDAY("Fri"), SATURDAY("Sat"), SUNDAY("Sun");

    companion object {
        /** The day at the given index (Monday = 0 ... Sunday = 6). */
        fun fromIndex(index: Int): AbTestConfig = values()[index]
    }
}
