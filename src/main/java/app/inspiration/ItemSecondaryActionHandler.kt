/*
 * Forwards a secondary click to SongActions with the page and the clicked song's mixId.
 */
package app.inspiration

import actions.SongActions
import app.homepage.EditorPickItem

class ItemSecondaryActionHandler(
    private val page: TunedRecommendPage,
) {

    fun onItemSecondaryClick(clickedItem: EditorPickItem) {
        SongActions.handleSecondaryAction(page, clickedItem.song.mixId)
    }
}
