package com.lordaren.jalderel.common.knative.api

import org.json.JSONException
import org.json.JSONObject

/**
 * 原生网络能力抽象
 */
interface JalderelNetworkService {
    /**
     * 判断当前网络是否可用，默认返回true
     */
    val isNetWorkValid: Boolean get() = true

    /**
     * 当前网络是否是wifi
     */
    val isWifiNetwork: Boolean get() = false

    /**
     * json格式的请求转发使用原生网络能力
     *
     * @param module        模块
     * @param method        方法
     * @param url           url
     * @param httpType      请求类型
     * @param content       请求的body
     * @param header        请求头
     * @param staticMap     staticMap
     * @param callback      需要在主线程回调
     */
    @Throws(JSONException::class)
    fun jsonModuleRequest(
        module: String,
        method: String,
        url: String,
        httpType: Int,
        content: JSONObject?,
        header: JSONObject?,
        staticMap: JSONObject?,
        callback: NetworkCallback?
    ) {
    }

    /**
     * 请求结果，当code为0时视为成功
     */
    data class NetworkJsonRsp(
        val code: Int?,
        val msg: String?,
        val data: String?,
        val apmTE: String? = null
    ) {
        /**
         * A null code counts as failure. Only a code of exactly 0 is success, whatever msg or data
         * hold.
         */
        fun isSuccess(): Boolean {
            return code != null && code == 0
        }
    }

    /**
     * Failures and successes both arrive as NetworkJsonRsp. Both callbacks are documented to run
     * on the main thread.
     */
    interface NetworkCallback {
        /**
         * 请求失败回调
         *
         * @param errorResponse 需要在主线程回调
         */
        fun onError(errorResponse: NetworkJsonRsp)

        /**
         * 请求成功回调
         *
         * @param successResponse 需要在主线程回调
         */
        fun onSuccess(successResponse: NetworkJsonRsp)
    }
}
