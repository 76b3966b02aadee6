/*
 * Passes a new CardGalleryPage and the caller's init block to A1.
 */
package app.ranking

import d51.b1_2

/** 向容器添加 CardGalleryPage 子视图 */
fun b1_2<*, *>.addItemView(init: CardGalleryPage.() -> Unit) {
    A1(CardGalleryPage(), init)
}
