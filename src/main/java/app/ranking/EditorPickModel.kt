/*
 * Carries the state for an editor-pick section: an observable list of items, a title, and optional
 * callbacks for item clicks, author selection and refresh, each null until assigned.
 */
package app.ranking

import app.homepage.AuthorDisplayInfo
import app.homepage.EditorPickItem
import app.homepage.SongDisplayInfo
import base.BaseState
import com.tencent.kuikly.core.reactive.collection.ObservableList
import app.observable.observableList
import reactive.ObservableMode

class EditorPickModel : BaseState() {
    val editorPickItems: ObservableList<EditorPickItem> by observableList(ObservableMode.defaultMode())

    var itemClickHandler: ((SongDisplayInfo) -> Unit)? = null

    var selectHandler: ((AuthorDisplayInfo) -> Unit)? = null

    var refreshHandler: (() -> Unit)? = null

    /**
     * Must be assigned before first read, or access throws.
     */
    lateinit var title: String

}
