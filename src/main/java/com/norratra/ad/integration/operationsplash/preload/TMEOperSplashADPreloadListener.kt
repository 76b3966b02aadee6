/*
 * Receives preload outcomes for operation splash ads: success with the splash type, failure with
 * an AdError, and optional config, cache-status and extra-parameter notices. These optional
 * notices do nothing unless overridden.
 */
package com.norratra.ad.integration.operationsplash.preload

import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.operationsplash.TMESplashConfig
import com.norratra.ad.integration.operationsplash.operationSplash.TMEOperSplashAdAsset
import com.norratra.ad.annotation.Keep2

/**
 * splash预加载事件监听器
 */
@Keep2
interface TMEOperSplashADPreloadListener {

    // 预加载成功
    fun onLoadSuccess(adType:String)

    /**
     * The default drops adAssets and forwards to the single-argument overload. Implementers that
     * ignore assets only need onLoadSuccess(adType).
     */
    fun onLoadSuccess(adType:String, adAssets:List<TMEOperSplashAdAsset>?) {
        onLoadSuccess(adType)
    }

    // 预加载失败
    fun onError(error: AdError)

    // 配置相关
    fun onConfigLoaded(config: TMESplashConfig) {}

    // 缓存结果通知
    fun onCached(status: Int) {}

    // 预加载拓展回调
    fun onLoadSuccessExtra(customParam: Map<String, Any?>) {}
}
