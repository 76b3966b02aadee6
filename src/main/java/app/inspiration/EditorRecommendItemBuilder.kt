/*
 * Sets up one editor-pick list row by handing the view a RecommendItemBinder for the item's data
 * and an ItemEventBinder for its clicks.
 */
package app.inspiration

import components.EditorRecommendListItemView
import app.homepage.EditorPickItem

class EditorRecommendItemBuilder(
    private val item: EditorPickItem,
    private val page: TunedRecommendPage,
) {
    fun buildRecommendItem(view: EditorRecommendListItemView) {
        view.c1(RecommendItemBinder(item, page)::bindRecommendItem)
        view.B0(ItemEventBinder(page)::bindItemEvents)
    }
}
