/*
 * Attaches a new SnapSliderView to the page and runs init on it.
 */
package app.jalderel.gallery

import base.PageScope

/**
 * 添加图集列表组件
 */
fun PageScope<*, *>.addGalleryItemView(init: SnapSliderView<*, *>.() -> Unit) {
    addChild(SnapSliderView(), init)
}
