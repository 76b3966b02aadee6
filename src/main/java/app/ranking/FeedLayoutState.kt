/*
 * Feed layout state: the two heights (defaults 0 and 500) and editorPickCardModels are delegated
 * through t51.a_2, while feedCursor, refreshing and pageIndex are plain fields.
 */
package app.ranking

import app.homepage.EditorPickCardModel
import d51.b0_2
import r51.d_2

class FeedLayoutState : b0_2() {
    var bottomBarHeight: Float by t51.a_2.a(this, d_2.a.a(), 0f)
    var feedViewportHeight: Float by t51.a_2.a(this, d_2.a.a(), 500f)
    var feedCursor: Int = 0
    var refreshing = false
    var pageIndex: Int = 0
    val editorPickCardModels: s51.d_2<EditorPickCardModel> by t51.a_2.d(this, d_2.a.a())
}
