/*
 * Public mask ad type that implements IMaskAd by delegating every call to a MaskAdImpl built in
 * init from the same context, slot and listener. The listener reaches the implementation only
 * wrapped in AsyncMaskAdListener. Calls that return a value fall back to false or null when impl
 * is null. The companion's updateSplashShowTime records the current time in MaskAdExtraConfig
 * under a key scoped by environment and user.
 */
package com.norratra.ad.integration.maskad

import android.content.Context
import android.view.View
import android.webkit.ValueCallback
import android.widget.RelativeLayout
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.integration.maskad.impl.IMaskAd
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.integration.nativead.TMENativeAdContainer
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.mask.AsyncMaskAdListener
import com.norratra.ad.mask.MaskAdExtraConfig
import com.norratra.ad.mask.MaskAdImpl
import com.norratra.ad.annotation.Keep2

@Keep2
class TMEMaskAd(context: Context, slotId: String, listener: TMEMaskAdListener) :
    IMaskAd(context, slotId, listener) {

    @Keep2
    companion object {
        const val TAG = "TMEMaskAd"

        /**
         * The key combines the test-environment flag and the user id, so isTestEnv false with
         * userId 42 gives lastShowTime_false_42, and environments and users keep separate
         * timestamps. A failure is logged without the exception and otherwise ignored.
         */
        fun updateSplashShowTime() {
            try {
                val config = MaskAdExtraConfig.INSTANCE
                config.putLong("lastShowTime_${AdSdkCore.isTestEnv()}_${AdSdkCore.userId}", System.currentTimeMillis())
            } catch (e: Exception) {
                CoreLog.i(TAG, "updateSplashShowTime ")
            }
        }
    }

    /**
     * Nullable and mutable, yet assigned only in init; the superclass constructor runs before
     * init, so impl is still null while it runs.
     */
    private var impl: IMaskAd? = null

    init {
        impl = MaskAdImpl(context, slotId, AsyncMaskAdListener(listener))
    }

    /**
     * Reports false, meaning not shown, when impl is missing; bannerContainer may be null.
     */
    override fun showAd(maskContainer: TMENativeAdContainer, bannerContainer: TMENativeAdContainer?): Boolean {
        return impl?.showAd(maskContainer, bannerContainer) ?: false
    }

    override fun release(type: TMEMaskType?) {
        impl?.release(type)
    }

    override fun canShow(): Boolean {
        return impl?.canShow() ?: false
    }

    override fun preloadAd(loadAdParams: LoadAdParams?) {
        impl?.preloadAd(loadAdParams)
    }

    override fun preloadAdByJson(json: String) {
        impl?.preloadAdByJson(json)
    }

    override fun pauseVideo() {
        impl?.pauseVideo()
    }

    override fun resumeVideo() {
        impl?.resumeVideo()
    }

    override fun showMaskAnimStart() {
        impl?.showMaskAnimStart()
    }

    override fun feedbackClose(type: TMEMaskType?) {
        impl?.feedbackClose(type)
    }

    override fun muteVideo(mute: Boolean) {
        impl?.muteVideo(mute)
    }

    /**
     * Returns null both when impl is missing and when the implementation creates no banner.
     */
    override fun createBannerView(): RelativeLayout? {
        return impl?.createBannerView()
    }

    override fun updateCustomUIInfo(params: Map<String, Any?>) {
        impl?.updateCustomUIInfo(params)
    }

    override fun getExtra(key: String): Any? {
        return impl?.getExtra(key)
    }

    override fun setCustomViewConfig(config: TMEMaskAdCustomViewConfig) {
        impl?.setCustomViewConfig(config)
    }

    override fun getS2SRequestParams(count: Int, loadAdParams: LoadAdParams?): String? {
        return impl?.getS2SRequestParams(count, loadAdParams)
    }

    override fun onMadEvent(event: MadReportEvent) {
        impl?.onMadEvent(event)
    }

    override fun setOnMuteVideo(callback: ValueCallback<Boolean>) {
        impl?.setOnMuteVideo(callback)
    }

    override fun getOriginNativeAsset(): TMENativeAdAsset? {
        return impl?.getOriginNativeAsset()
    }

    override fun setLandingPageRewardView(view: View) {
        impl?.setLandingPageRewardView(view)
    }
}
