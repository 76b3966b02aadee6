/*
 * Lets a page report whether dragging the playing bar is blocked.
 */
package com.zaltatro.common.base

interface DragInterceptor {

    /**
     * 当前页面是否禁止拖拽下方的 playingBar
     */
    fun shouldInterceptDrag(): Boolean
}
