/*
 * Immutable record of a failed send, holding begin and end ids plus the first post time, all
 * defaulting to zero.
 */
package app.cache

data class LastSentFailInfo(
    val lastSentEndId: Int = 0,
    val firstPostTime: Int = 0,
    val lastSentBeginId: Int = 0
) {
    override fun toString(): String {
        return "LastSentFailInfo(firstPostTime=$firstPostTime, lastSentBeginId=$lastSentBeginId, lastSentEndId=$lastSentEndId)"
    }
}
