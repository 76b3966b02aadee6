/*
 * Holds one page of path and row predictions together with its total and average counts, keeping
 * the page id private.
 */
package app.prediction

class PathRowPage(
    pageId: Int,
    totalCount: Int,
    averageCount: Int,
    itemList: List<PathRowPrediction>
) {
    private val pageId: Int
    val totalCount: Int
    val averageCount: Int
    val itemList: List<PathRowPrediction>

    init {
        this.pageId = pageId
        this.totalCount = totalCount
        this.itemList = itemList
        this.averageCount = averageCount
    }
}
