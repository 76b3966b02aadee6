package app.ranking

import d51.b1_2

/** 内嵌 SongItemView 的轻依赖 helper */
fun b1_2<*, *>.addItem(init: SongItemView.() -> Unit) {
    // Each call hands A1 a new SongItemView together with the init block.
    A1(SongItemView(), init)
}
