/*
 * Adds a new SlidePage as a child through A1 and runs init on it.
 */
package app.jalderel.gallery

import d51.b1_2

/**
 * 滑页容器
 * 支持水平/垂直分页、自动轮播循环。
 */
fun b1_2<*, *>.slidePage(init: SlidePage.() -> Unit) {
    A1(SlidePage(), init)
}
