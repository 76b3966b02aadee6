/*
 * Tracks the last loaded page and whether more exist. After reset, nextPage returns 0; it returns
 * null once hasMore is false.
 */
package app.topic

class TopicPageState(
    private var loadedPage: Int,
    private var hasMore: Boolean
) {
    fun nextPage(): Int? = if (hasMore) loadedPage + 1 else null
    fun setState(page: Int, hasMore: Boolean) {
        loadedPage = page
        this.hasMore = hasMore
    }
    fun reset() {
        loadedPage = -1
        hasMore = true
    }
}
