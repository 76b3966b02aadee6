package app.ranking

import app.homepage.EditorPickCardModel
import app.jalderel.dsl.BaseModel
import app.observable.ObservableMode
import app.observable.observableList

internal class PlaylistPager : BaseModel() {

    val playlistItems by observableList<EditorPickCardModel>(ObservableMode.defaultMode())

    var pageListener: ((EditorPickCardModel) -> Unit)? = null

    /**
     * Must be assigned before its first read; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var title: String
}
