/*
 * Holds one page of value predictions together with its total and average counts, keeping the page
 * id private.
 */
package app.prediction

class ItemPage(
    pageId: Int,
    totalCount: Int,
    averageCount: Int,
    itemList: List<ValuePrediction>
)  {
    private val pageId: Int
    val totalCount: Int
    val averageCount: Int
    val itemList: List<ValuePrediction>

    init {
        this.pageId = pageId
        this.totalCount = totalCount
        this.itemList = itemList
        this.averageCount = averageCount
    }
}
