package app.underage

import base.PageScope

/**
 * 创建并渲染一个 [ScrollPicker]（单列滚动选择器）。
 *
 * 该函数用于创建滚动选择器组件，并在指定的 [PageScope] 上下文中渲染该组件。
 *
 * @param itemList 用户可选择的项目数组。每个项目表示一个可选的值。
 * @param defaultIndex 默认选中项的索引。如果为 null，表示没有初始选中项。
 * @param init 对选择器进行配置的代码块。
 */
fun PageScope<*, *>.scrollPicker(
    itemList: Array<String>,
    defaultIndex: Int?,
    init: ScrollPicker.() -> Unit
) {
    // 创建并渲染滚动选择器
    val scrollPicker = ScrollPicker(
        itemList = itemList,
        defaultIndex = defaultIndex
    )
    // init runs on the new picker; that is where its attr and event blocks are set.
    addChild(scrollPicker, init)
}
