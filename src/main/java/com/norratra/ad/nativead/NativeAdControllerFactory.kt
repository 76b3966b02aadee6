/*
 * Picks the native ad loader for a slot from the boolean config "nativeAdActive", which defaults
 * to true when unset.
 */
package com.norratra.ad.nativead

import android.content.Context
import com.norratra.ad.config.TMEConfig
import com.norratra.ad.logging.DebugLog
import com.norratra.ad.nativeasset.NativeAdLoader

/**
 * 根据 nativeAdActive 配置创建原生广告控制器
 */
object NativeAdControllerFactory {
    fun createController(context: Context, slotId: String): NativeAdLoader {
        // The value is true when native ads are active, so true (or missing) yields
        // NativeAdControllerImpl and false yields DisabledNativeAdController.
        val isCloseNativeAd = TMEConfig.getBooleanConfig("nativeAdActive", true)
        DebugLog.logBoolean("nativeAdActive = ", isCloseNativeAd, "NativeAdControllerFactory")
        return if (isCloseNativeAd)
            NativeAdControllerImpl(
                context = context,
                slotId = slotId
            ) else DisabledNativeAdController(
            context = context,
            slotId = slotId
        )
    }
}
