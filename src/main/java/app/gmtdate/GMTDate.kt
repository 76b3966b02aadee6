/*
 * Calendar fields of one moment plus its timestamp. compareTo orders by timestamp alone while
 * equals compares every field, so two dates can compare as 0 yet be unequal. EPOCH comes from
 * fromTimestamp(0L).
 */
package app.gmtdate

data class GMTDate(private val seconds: Int, private val minutes: Int, private val hours: Int, private val dayOfWeek: AbTestConfig,
              private val dayOfMonth: Int, private val dayOfYear: Int, private val month: CollectSpecialPlayUris, private val year: Int,
              private val timestamp: Long) : Comparable<GMTDate> {
    override fun compareTo(other: GMTDate) = timestamp compareTo other.timestamp

    companion object {
        private val EPOCH: GMTDate = fromTimestamp(0L)
    }
}
