/*
 * Binds an editor-pick item to a row and supplies a favorite lambda that asks the page again on
 * every call.
 */
package app.inspiration

import components.EditorRecommendListItemAttr
import app.homepage.EditorPickItem

class RecommendItemBinder(
    private val item: EditorPickItem,
    private val page: TunedRecommendPage,
) {
    fun bindRecommendItem(attr: EditorRecommendListItemAttr) {
        attr.bindItem(item)
        attr.favoriteProvider { FavoriteStateProvider(page, item).isFavorite() }
    }
}
