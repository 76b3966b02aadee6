/*
 * Pairs a lateinit title with delegated writeForItems and a nullable onSelect callback.
 */
package app.ranking

import app.homepage.WriteForItem
import d51.b0_2
import r51.d_2

class TitledListView : b0_2() {
    var onSelect: ((WriteForItem) -> Unit)? = null
    val writeForItems: s51.d_2<WriteForItem> by t51.a_2.d(this, d_2.a.a())
    lateinit var title: String
}
