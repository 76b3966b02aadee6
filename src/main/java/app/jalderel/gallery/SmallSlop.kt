/*
 * Sets the enableSmallSlop prop of the item to the given value.
 */
package app.jalderel.gallery

import app.ui.layout.FlexItemBase

/**
 * 设置 enableSmallSlop 属性。
 */
fun FlexItemBase.enableSmallSlop(value: Boolean) {
    setProp("enableSmallSlop", value)
}
