/*
 * Read-only holder for one grouped click row: view path code, list row, click count, latest time.
 */
package prediction3

class ViewStat(private val viewId: Int, private val row: Int, private val count: Int, private val lastTime: Long) {
    fun getViewId(): Int {
        return viewId
    }

    fun getRow(): Int {
        return row
    }

    fun getCount(): Int {
        return count
    }

    fun getLastTime(): Long {
        return lastTime
    }
}
