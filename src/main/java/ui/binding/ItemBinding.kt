/*
 * Adds to this page scope a child that rebuilds whenever bindValue changes.
 */
package ui.binding

import base.PageScope

fun PageScope<*, *>.bindItem(
    bindValue: () -> Any?,
    creator: BindValueItem.() -> Unit,
) {
    val item = BindValueItem(bindValue, creator)
    addChild(item) {}
}
