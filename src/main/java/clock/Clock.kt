/*
 * Supplies the current wall-clock time in milliseconds by delegating to System.currentTimeMillis.
 */
package clock

/** 当前时间来源。 */
object Clock {
    fun currentTimeMillis(): Long = System.currentTimeMillis()
}
