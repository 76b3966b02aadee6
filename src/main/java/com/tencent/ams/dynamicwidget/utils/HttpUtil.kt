/*
 * Wraps the HttpUtils GET and POST JSON calls with default settings. The shorter overloads chain
 * down: the URL-only form adds a timeout of 30000, the next adds a retry count of 1, and the full
 * form passes everything to HttpUtils. POST follows the same chain while carrying its nullable
 * body bytes.
 */
package com.tencent.ams.dynamicwidget.utils

import com.tencent.ams.dsdk.utils.HttpUtils

object HttpUtil {
    private const val DEFAULT_TIMEOUT = 30 * 1000
    private const val DEFAULT_RETRY_TIMES = 1

    /**
     * 发起HTTP GET请求
     */
    fun getHttpJson(urlStr: String): String? {
        return getHttpJson(urlStr, DEFAULT_TIMEOUT)
    }

    /**
     * 发起HTTP POST请求
     */
    fun postHttpJson(urlStr: String, data: ByteArray?): String? {
        return postHttpJson(urlStr, data, DEFAULT_TIMEOUT)
    }

    /**
     * 发起HTTP GET请求
     */
    fun getHttpJson(urlStr: String, timeout: Int): String? {
        return getHttpJson(urlStr, timeout, DEFAULT_RETRY_TIMES)
    }

    /**
     * 发起HTTP POST请求
     */
    fun postHttpJson(urlStr: String, data: ByteArray?, timeout: Int): String? {
        return postHttpJson(urlStr, data, timeout, DEFAULT_RETRY_TIMES)
    }

    /**
     * 发起HTTP GET请求
     */
    fun getHttpJson(urlStr: String, timeout: Int, maxRetryTimes: Int): String? {
        // Returns HttpUtils' string as is, including null.
        return HttpUtils.getHttpJson(urlStr, timeout, maxRetryTimes)
    }

    /**
     * 发起HTTP POST请求
     */
    fun postHttpJson(urlStr: String, data: ByteArray?, timeout: Int,
                     maxRetryTimes: Int): String? {
        return HttpUtils.postHttpJson(urlStr, data, timeout, maxRetryTimes)
    }
}
