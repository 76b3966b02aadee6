package app.ranking

import d51.b1_2

/**
 * Cell DSL — 向容器添加 PlayBarView
 */
internal fun b1_2<*, *>.addCell(init: PlayBarView.() -> Unit) {
    // Each call hands A1 a new PlayBarView together with the init block.
    A1(PlayBarView(), init)
}
