/*
 * Forwards a track click to SongActions with the clicked song's mixId and the editors_choice
 * source.
 */
package app.inspiration

import actions.SongActions
import app.homepage.EditorPickItem

class ItemTrackClickHandler(
    private val page: TunedRecommendPage,
) {

    fun onItemTrackClick(clickedItem: EditorPickItem) {
        SongActions.handleTrackAction(page, clickedItem.song.mixId, "editors_choice")
    }
}
