/*
 * Describes one ad request: slot, type, params and timeout in ms, plus a strategy config that an
 * interceptor fills in after construction.
 */
package com.norratra.ad.loader

import com.norratra.ad.core.model.AdStrategyConfig
import com.norratra.ad.intercept.AdParams

/**
 * AdRequest
 * @Description: SDK 内定义的广告请求数据结构
 */
class AdRequest(
    val slotId: String,
    val type: String,
    val params: AdParams,
    val timeout: Long
) {
    // 广告请求配置对象
    var config: AdStrategyConfig? = null

    override fun toString(): String {
        return "AdRequest(slotId='$slotId', type=$type, params=$params, timeout=$timeout, config=$config)"
    }
}
