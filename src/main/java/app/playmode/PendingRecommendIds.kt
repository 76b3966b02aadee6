/*
 * One-shot handoff of recommendation ids: setPendingIds keeps only positive ids and stores null
 * when none remain, and takePendingIds returns the ids and clears them.
 */
package app.playmode

object PendingRecommendIds {
    @Volatile
    private var pendingIds: List<Long>? = null

    @JvmStatic
    fun setPendingIds(ids: List<Long>?) {
        pendingIds = ids?.filter { it > 0 }?.takeIf { it.isNotEmpty() }
    }

    @JvmStatic
    fun takePendingIds(): List<Long>? {
        val value = pendingIds
        pendingIds = null
        return value
    }
}
