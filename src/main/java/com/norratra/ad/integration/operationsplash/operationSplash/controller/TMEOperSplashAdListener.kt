/*
 * Declares the callbacks a splash ad integration reports to its host: fetch results, presentation,
 * clicks, countdown ticks, dismissal, skip, exposure and fetch failure. Implementers must supply
 * those core callbacks. All the rest, covering reward, custom action, config change, operation
 * content, alpha video and mute, default to doing nothing, so implementers override only what they
 * handle.
 */
package com.norratra.ad.integration.operationsplash.operationSplash.controller

import android.webkit.ValueCallback
import com.qq.e.tg.splash.SplashOrder
import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.operationsplash.TMESplashConfig
import com.norratra.ad.integration.operationsplash.operationSplash.TMEOperSplashAdAsset
import com.norratra.ad.annotation.Keep2
import org.json.JSONObject

/**
 * splash事件监听器
 */
@Keep2
interface TMEOperSplashAdListener {

    // 获取广告数据完毕
    fun onADFetch(tmeSplashAdAsset: TMEOperSplashAdAsset)

    /**
     * Delivers the raw SplashOrder rather than a wrapped asset. The result is nullable, so
     * implementations must cope with a fetch that produced no order.
     */
    fun onADFetchWithResult(result: SplashOrder?)

    // 广告展示出来
    fun onADPresent()

    // 广告点击
    fun onADClicked()

    // 广告点击
    fun onADClicked(type: Int)

    // LimitAdView 点击
    fun onLimitAdViewClicked() {}

    // 倒计时tick
    fun onADTick(tick: Long)

    // 广告关闭
    fun onADDismissed()

    // 跳过广告
    fun onADSkip()

    // 广告曝光
    fun onADExposure()

    // 广告拉取失败
    fun onNoAD(error: AdError)

    // 奖励回调，结果通过 rewardCallback 返回
    fun onReward(extraParam: JSONObject?, rewardCallback: ValueCallback<Boolean>) {}

    // 广告自定义行为
    fun onAdCustomAction(jsonObject: JSONObject) {}

    // 开屏配置变更
    fun onSplashConfigChanged(config: TMESplashConfig) {}

    // 运营内容拉取完成
    fun onFetchOperateDone(contentType: String, operationType: Int) {}

    // 透明视频变换开始
    fun onAlphaVideoTransformStart() {}

    // 视频静音切换通知；mute 当前静音状态
    fun onMuteChange(mute: Boolean) {}
}
