/*
 * Holds playlist page state: an observable card list, an optional card listener, and a lateinit
 * title that throws if read before it is set.
 */
package app.ranking

import app.homepage.EditorPickCardModel
import base.BaseState
import reactive.ObservableMode
import app.observable.observableList

internal class PlaylistPager : BaseState() {

    val playlistItems by observableList<EditorPickCardModel>(ObservableMode.defaultMode())

    var pageListener: ((EditorPickCardModel) -> Unit)? = null

    lateinit var title: String
}
