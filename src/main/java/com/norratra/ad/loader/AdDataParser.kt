/*
 * Parses the ad data returned by the selected network, as a string or as protobuf bytes, into one
 * or more ad instances, and declares the callback for a load's result.
 */
package com.norratra.ad.loader

import com.norratra.ad.exception.AdException

/**
 * 把当前选中渠道返回的广告数据（字符串或 pb 字节）解析为广告实例
 */
interface AdDataParser {

    /** 解析字符串数据，返回一个或多个广告实例 */
    fun parseAdData(adDataStr: String): List<Any?>?

    /** 解析 pb 字节数据，返回一个或多个广告实例 */
    fun parseAdBytes(adDataBytes: ByteArray): List<Any?>?

    /** 解析字符串数据为单个广告实例 */
    fun parseAdDataObject(adDataStr: String): Any?

    /**
     * 一次广告加载的结果回调
     */
    interface AdLoadCallback {
        // Receives the response of a load that succeeded.
        fun onResponse(response: AdResponse)

        // Receives the AdException of a load that failed.
        fun onError(exception: AdException)
    }
}
