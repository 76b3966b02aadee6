/*
 * Read-only holder for one grouped page row: page id, row count and latest time.
 */
package prediction3

class PageStat(private val pageId: Int, private val count: Int, private val lastTime: Long) {
    fun getPageId(): Int {
        return pageId
    }

    fun getCount(): Int {
        return count
    }

    fun getLastTime(): Long {
        return lastTime
    }
}
