package app.ranking

import app.jalderel.dsl.PageScope

/**
 * 函数名称：buildChild
 * 功能描述：（DSL 构建扩展）在当前父视图容器中创建并配置一个 [FeedCardView2] 子组件。
 * 参数：
 * @param this 外部调用上下文。
 * @param init 子组件的配置函数。
 * 返回值描述：Unit
 * 异常/边界：无。
 */
internal fun PageScope<*, *>.buildChild(init: FeedCardView2.() -> Unit) {
    // Each call adds a new FeedCardView2 to this scope and applies init to it.
    addChild(
        FeedCardView2(),
        init
    )
}
