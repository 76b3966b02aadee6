package app.search3

import d51.b1_2

/** 向容器添加 HotTopicPage 子视图的扩展函数 */
fun b1_2<*, *>.initScope( init: HotTopicPage.() -> Unit) {
    // Each call creates a new HotTopicPage and hands init to A1.
    A1(HotTopicPage(), init)
}
