/*
 * Defines the SDK's error type, pairing an integer code and message with an optional adapter; the
 * companion holds one shared instance per common failure, each created with no adapter.
 */
package com.norratra.ad.exception

import com.norratra.ad.core.adapter.AdAdapter

class AdException(
    val code: Int,
    override val message: String,
    val adapter: AdAdapter?,
) : Exception(message) {
    companion object {
        val TIMEOUT = AdException(-3, "请求超时", null)

        val UNAVAILABLE = AdException(-101, "不可用", null)

        val NO_NETWORK = AdException(-4, "无网络，请检查网络", null)

        val TOO_FREQUENT = AdException(-5, "请求太频繁", null)

        val DUPLICATE_REQUEST = AdException(4001113, "重复请求", null)

        // 广告适配器相关异常
        val NO_ADAPTER = AdException(-103, "无广告适配器", null)

        /** 广告对象已释放 */
        val AD_RELEASED = AdException(-105, "广告对象已释放", null)
    }
    
    /**
     * Shows only code and message, leaving out the adapter.
     */
    override fun toString(): String {
        return "AdException(code=$code, msg='$message')"
    }
}
