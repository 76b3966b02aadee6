/*
 * Holds a column width starting at 0 and an editor pick that must be set before it is read, or
 * reading it throws.
 */
package app.ranking

import d51.b0_2
import app.homepage.EditorPickItem

class RankPickState : b0_2() {
    var colWidth = 0f
    lateinit var pick: EditorPickItem
}
