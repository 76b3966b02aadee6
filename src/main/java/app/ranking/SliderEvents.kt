/*
 * Holds four optional EditorPickItem callbacks, all null until assigned, so callers must
 * null-check each one before invoking it.
 */
package app.ranking

import app.homepage.EditorPickItem
import d51.c0_2

/** 滑动容器事件定义。 */
class SliderEvents : c0_2() {
    var onPageChange: ((EditorPickItem) -> Unit)? = null

    var onItemClick: ((EditorPickItem) -> Unit)? = null

    var onSwipeStart: ((EditorPickItem) -> Unit)? = null

    var onSwipeEnd: ((EditorPickItem) -> Unit)? = null
}
