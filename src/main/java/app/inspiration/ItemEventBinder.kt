/*
 * Wires a row's play, favorite, secondary and track click events to handler objects. Each handler
 * holds the page and receives the clicked item.
 */
package app.inspiration

import components.EditorRecommendListItemEvent

class ItemEventBinder(
    private val page: TunedRecommendPage,
) {

    fun bindItemEvents(event: EditorRecommendListItemEvent) {
        event.onPlayClick(ItemPlayClickHandler(page)::onItemClick)
        event.onFavoriteClick(ItemFavoriteClickHandler(page)::onItemFavoriteClick)
        event.onSecondaryClick(ItemSecondaryActionHandler(page)::onItemSecondaryClick)
        event.onTrackClick(ItemTrackClickHandler(page)::onItemTrackClick)
    }
}
