package reportutil

/**
 * A per-thread StringBuilder that starts with the given capacity, so building a report key on a
 * thread needs no resizing for keys up to that length.
 */
class SizedThreadLocal(private val capacity: Int) : ThreadLocal<StringBuilder>() {
    override fun initialValue(): StringBuilder = StringBuilder(capacity)
}
