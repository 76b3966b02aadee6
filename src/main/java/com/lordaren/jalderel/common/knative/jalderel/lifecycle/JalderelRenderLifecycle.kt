/*
 * Declares callbacks for four render lifecycle stages, each receiving the route info of the page
 * concerned.
 */
package com.lordaren.jalderel.common.knative.jalderel.lifecycle

import com.lordaren.jalderel.common.knative.data.JalderelRouterInfo

/**
 * Jalderel 渲染生命周期接口。
 */
interface JalderelRenderLifecycle {
    fun onCreate(info: JalderelRouterInfo)
    fun onResume(info: JalderelRouterInfo)
    fun onPause(info: JalderelRouterInfo)
    fun onDestroy(info: JalderelRouterInfo)
}
