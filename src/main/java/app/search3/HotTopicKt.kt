package app.search3

import base.PageScope

/**
 * 创建 SongItemView 子视图，并用 init 进行配置
 */
internal fun PageScope<*, *>.addChild(init: SongItemView.() -> Unit) {
    // Each call creates a new SongItemView and passes it with init to attach.
    this.addChild(SongItemView(), init)
}
