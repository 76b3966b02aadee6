package app.ranking

import d51.b1_2

/**
 * Section 渲染 — 向容器添加 FeedPage
 */
fun b1_2<*, *>.addSection(init: FeedPage.() -> Unit) {
    // Each call hands A1 a new FeedPage together with the init block.
    A1(FeedPage(), init)
}
