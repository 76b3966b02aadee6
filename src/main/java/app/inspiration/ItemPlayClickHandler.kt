/*
 * Plays the page's whole editor-pick song list from the clicked song. It passes source arguments
 * tagged with the page title, and the page's sceneArgs as state.
 */
package app.inspiration

import actions.PlayHelper
import app.homepage.EditorPickItem
import p51.f_2

class ItemPlayClickHandler(
    private val page: TunedRecommendPage,
) {

    fun onItemClick(clickedItem: EditorPickItem) {
        val musicList = page.editorPickItems.map { it.song }
        val pageArgs = page.buildPageArgs("card_theme|${page.pageTitle}")
        val stateParams = f_2().apply {
            s("sceneArgs", page.sceneArgs)
        }
        PlayHelper.playSongList(page, clickedItem.song, musicList, pageParams = pageArgs, pageState = stateParams)
    }
}
