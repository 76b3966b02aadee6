package ui.binding

import page.PageScope

fun PageScope<*, *>.bindItem(
    bindValue: () -> Any?,
    creator: BindValueItem.() -> Unit,
) {
    // Creator's children exist only while the value from bindValue is non-null.
    val item = BindValueItem(bindValue, creator)
    addChild(item) {}
}
