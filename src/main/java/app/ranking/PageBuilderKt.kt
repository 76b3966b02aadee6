/*
 * Creates a new ItemPage and passes it, with the init block, to A1 on the receiver.
 */
package app.ranking

import d51.b1_2

fun b1_2<*, *>.configureWith(init: ItemPage.() -> Unit) {
    val page = ItemPage()

    this.A1(page, init)
}
