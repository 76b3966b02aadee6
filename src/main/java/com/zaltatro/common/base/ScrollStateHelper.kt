package com.zaltatro.common.base

import kotlin.jvm.JvmStatic

/**
 * 父容器控制子页面是否可滚动的帮助类
 */
@Deprecated("悦音12交互变更，已弃用")
object ScrollStateHelper {

    /**
     * 判断当前是否可滚动
     */
    @JvmStatic
    fun isScrollEnabled(): Boolean = true

    /**
     * 已弃用，设置不再生效
     */
    fun setScrollable(scrollable: Boolean) {
    }
}
