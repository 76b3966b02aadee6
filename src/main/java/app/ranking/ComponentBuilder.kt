/*
 * Passes a new EditorPickPage and its init block to A1 on a b1_2 receiver.
 */
package app.ranking

import d51.b1_2

fun b1_2<*, *>.addComponent(init: EditorPickPage.() -> Unit) {
    A1(EditorPickPage(), init)
}
