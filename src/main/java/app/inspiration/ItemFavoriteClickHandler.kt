/*
 * Toggles the clicked song's favorite state through the page, keyed by its mixId.
 */
package app.inspiration

import app.homepage.EditorPickItem

class ItemFavoriteClickHandler(
    private val page: TunedRecommendPage,
) {

    fun onItemFavoriteClick(clickedItem: EditorPickItem) {
        page.toggleFavorite(clickedItem.song.mixId)
    }
}
