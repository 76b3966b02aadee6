package app.gmtdate

/**
 * Month of a GMTDate, indexed from January = 0 (as Calendar.MONTH), with its short English name.
 */
enum class CollectSpecialPlayUris(val value: String) {
    JANUARY("Jan"), FEBRUARY("Feb"), MARCH("Mar"), APRIL("Apr"), MAY("May"), JUNE("Jun"),
    JULY("Jul"), AUGUST("Aug"), SEPTEMBER("Sep"), OCTOBER("Oct"), NOVEMBER("Nov"), DECEMBER("Dec");

    companion object {
        /** The month at the given index (January = 0 ... December = 11). */
        fun fromIndex(index: Int): CollectSpecialPlayUris = values()[index]
    }
}
