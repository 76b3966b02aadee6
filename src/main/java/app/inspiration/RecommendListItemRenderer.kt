/*
 * Renders one list entry by casting the untyped item data to EditorPickItem and building a row
 * from it. The cast throws for null or any other type.
 */
package app.inspiration

import components.EditorRecommendListItem
import app.homepage.EditorPickItem
import ui.binding.g0_2

class RecommendListItemRenderer(
    private val page: TunedRecommendPage,
) {
    fun renderItem(view: g0_2, itemData: Any?, rowIndex: Int, infoIndex: Int) {
        val item = itemData as EditorPickItem
        view.EditorRecommendListItem(EditorRecommendItemBuilder(item, page)::buildRecommendItem)
    }
}
