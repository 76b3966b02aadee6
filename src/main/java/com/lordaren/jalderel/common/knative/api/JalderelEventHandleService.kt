package com.lordaren.jalderel.common.knative.api

/**
 * 委托事件交互处理
 */
interface JalderelEventHandleService {

    /**
     * 注册事件与处理函数
     */
    fun registerEvent(eventName: String, func: () -> Unit)

    /**
     * 解注册事件
     */
    fun unregisterEvent(eventName: String)

    /**
     * 执行对应注册事件
     */
    fun invokeHandle(eventName: String)
}
