package com.lordaren.jalderel.common.knative.api

import android.app.Activity
import android.view.ViewGroup

/**
 * 悬浮窗模块
 */
interface JalderelFloatWindowService {
    /**
     * 绑定悬浮窗视图
     */
    fun bindView(view: ViewGroup)

    /**
     * 关闭页面并转为悬浮窗
     */
    fun finishToFloatWindow(activity: Activity, params: String?)

    /**
     * 处理从悬浮窗打开的情况
     */
    fun handleOpenFromFloatWindow(view: ViewGroup)

    /**
     * 关闭悬浮窗
     */
    fun close()
}
