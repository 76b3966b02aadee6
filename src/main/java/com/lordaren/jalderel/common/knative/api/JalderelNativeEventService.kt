package com.lordaren.jalderel.common.knative.api

import org.json.JSONException
import org.json.JSONObject

/**
 * 事件交互处理
 */
interface JalderelNativeEventService {

    /**
     * 注册JS事件监听器
     */
    fun registerEventListener(listener: EventListener)

    /**
     * 解注册JS事件监听器
     */
    fun unregisterEventListener(listener: EventListener)

    /**
     * 注册JS事件
     */
    fun subscribeJSBridgeEvent(event: String)

    /**
     * 解注册JS事件
     */
    fun unsubscribeJSBridgeEvent(event: String)

    /**
     * 事件回调
     */
    fun onEvent(eventName: String, data: JSONObject?)

    /**
     * JS事件监听器
     */
    interface EventListener {
        /**
         * JS事件回调
         */
        @Throws(JSONException::class)
        fun onJsBridgeEvent(event: String, data: JSONObject?)
    }
}
