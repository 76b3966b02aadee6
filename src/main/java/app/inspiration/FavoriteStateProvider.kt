/*
 * Checks the item's song mixId against the page's favorite state.
 */
package app.inspiration

import app.homepage.EditorPickItem

class FavoriteStateProvider(
    private val page: TunedRecommendPage,
    private val item: EditorPickItem,
) {
    fun isFavorite(): Boolean = page.isFavorite(item.song.mixId)
}
