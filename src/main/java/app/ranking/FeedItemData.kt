/*
 * Holds one editor pick for FeedItemPage, which reads the height field as its width input.
 */
package app.ranking

import app.homepage.EditorPickItem
import d51.b0_2

class FeedItemData : b0_2() {
    lateinit var pick: EditorPickItem
    var height: Float = 0f
}
