package com.lordaren.jalderel.common.knative.jalderel.plugin

import app.resources6.PluginContext

/**
 * Jalderel 插件接口
 */
interface JalderelPlugin {
    /**
     * 处理方法调用
     */
    fun handleMethod(
        context: PluginContext,
        method: String,
        params: String?,
        callback: ((Any?) -> Unit)?
    ): Any?

    /**
     * 资源清理
     */
    fun onDestroy() {}
}
