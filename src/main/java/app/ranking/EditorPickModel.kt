package app.ranking

import app.homepage.AuthorDisplayInfo
import app.homepage.EditorPickItem
import app.homepage.SongDisplayInfo
import base.BaseModel
import collection.ObservableList
import observable.observableList
import reactive.ObservableMode

class EditorPickModel : BaseModel() {
    val editorPickItems: ObservableList<EditorPickItem> by observableList(this, ObservableMode.create())

    var itemClickHandler: ((SongDisplayInfo) -> Unit)? = null

    var selectHandler: ((AuthorDisplayInfo) -> Unit)? = null

    var refreshHandler: (() -> Unit)? = null

    /**
     * Must be assigned before it is first read, or Kotlin throws
     * UninitializedPropertyAccessException.
     */
    lateinit var title: String

}
