package com.norratra.ad.loader

import com.norratra.ad.core.adapter.AdAdapter
import com.norratra.ad.core.model.AdNetworkEntry
import org.json.JSONException

/**
 * 广告控制器：为每个渠道配置创建适配器 [A]，让适配器发起加载，构造请求数据并解析返回的广告数据
 */
interface AdController<A : AdAdapter> {

    /** 根据渠道配置创建适配器，找不到对应平台时返回 null */
    fun createAdapter(entry: AdNetworkEntry): A?

    /** 由适配器向其平台发起广告加载 */
    fun loadAd(adapter: A)

    /** 构造该适配器的请求数据（S2S） */
    @Throws(JSONException::class)
    fun buildAdData(adapter: A): String?

    /** 解析字符串数据，返回一个或多个广告实例 */
    fun parseAdDataList(adapter: A, adData: String): List<Any?>?

    /** 解析 pb 字节数据，返回一个或多个广告实例 */
    fun parseAdBytes(adapter: A, adData: ByteArray): List<Any?>?

    /** 解析字符串数据为单个广告实例 */
    fun parseAdDataObject(adapter: A, adData: String): Any?
}
