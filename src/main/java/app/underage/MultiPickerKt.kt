/*
 * Adds a MultiPicker built from itemList to the page and configures it with init.
 */
package app.underage

import base.PageScope

fun PageScope<*, *>.multiPicker(
    itemList: Array<PickerConfig>,
    init: MultiPicker.() -> Unit
) {
    // 创建并渲染选择器
    addChild(MultiPicker(itemList), init)
}
