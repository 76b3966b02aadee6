/*
 * Carries a loaded adapter and its result params back to the controller; errorCode is fixed at
 * zero.
 */
package com.norratra.ad.loader

import com.norratra.ad.core.adapter.AdAdapter
import com.norratra.ad.intercept.AdParams

/**
 * AdResponse
 * @Description: SDK 内定义的广告请求的广告数据返回结构
 */
class AdResponse(
    val msg: String,
    val adapter: AdAdapter?,
    val params: AdParams?
) {
    val errorCode = 0
}
