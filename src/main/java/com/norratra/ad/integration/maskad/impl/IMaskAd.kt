package com.norratra.ad.integration.maskad.impl

import android.content.Context
import android.view.View
import android.webkit.ValueCallback
import android.widget.RelativeLayout
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.integration.maskad.TMEMaskAdCustomViewConfig
import com.norratra.ad.integration.maskad.TMEMaskAdListener
import com.norratra.ad.integration.maskad.TMEMaskType
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.integration.nativead.TMENativeAdContainer

/**
 * The mask ad's API: the public TMEMaskAd and its implementation MaskAdImpl (to which TMEMaskAd
 * forwards every call) both extend it. Holds the context, ad slot id and listener they are built with.
 */
abstract class IMaskAd(val context: Context, val slotId: String, val listener: TMEMaskAdListener) {

    /** Shows the loaded mask in [maskContainer] (and its banner in [bannerContainer]); false when nothing is shown. */
    abstract fun showAd(maskContainer: TMENativeAdContainer, bannerContainer: TMENativeAdContainer?): Boolean

    abstract fun release(type: TMEMaskType?)

    abstract fun canShow(): Boolean

    abstract fun preloadAd(loadAdParams: LoadAdParams?)

    abstract fun preloadAdByJson(json: String)

    abstract fun pauseVideo()

    abstract fun resumeVideo()

    abstract fun showMaskAnimStart()

    abstract fun feedbackClose(type: TMEMaskType? = null)

    abstract fun muteVideo(mute: Boolean)

    abstract fun createBannerView(): RelativeLayout?

    abstract fun updateCustomUIInfo(params: Map<String, Any?>)

    abstract fun getExtra(key: String): Any?

    abstract fun setCustomViewConfig(config: TMEMaskAdCustomViewConfig)

    abstract fun getS2SRequestParams(count: Int, loadAdParams: LoadAdParams?): String?

    abstract fun onMadEvent(event: MadReportEvent)

    abstract fun setOnMuteVideo(callback: ValueCallback<Boolean>)

    abstract fun getOriginNativeAsset(): TMENativeAdAsset?

    abstract fun setLandingPageRewardView(view: View)
}
