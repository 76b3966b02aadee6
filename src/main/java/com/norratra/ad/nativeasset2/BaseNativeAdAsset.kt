package com.norratra.ad.nativeasset2

import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.model.PosConfigBean
import com.norratra.ad.integration.nativead.TMEADExtCallBack
import com.norratra.ad.logging.NativeAdCallbackDispatcher
import com.norratra.ad.tmead.core.madmodel.AdInfo

/**
 * Base of the core-layer native ad assets: one ad (adInfo) of a material specification.
 * isPreload's meaning is set by the subclass (image assets: preload, media assets: show the
 * transparent video).
 */
abstract class BaseNativeAdAsset(val specificationId: String, val isPreload: Boolean, adInfo: AdInfo) : NativeAdAsset {

    // A field, not a property: a property getter would clash with NativeAdAsset.getAdInfo().
    @JvmField
    val adInfo: AdInfo = adInfo

    /** The host's extra callback (red package clicks, VL layout params), set by setAdExtCallBack. */
    var adExtCallBack: TMEADExtCallBack? = null

    /** The preload/error listener (preloadVideo/preloadMedia hand theirs in). */
    var adListener: NativeAdCallbackDispatcher? = null

    /** The event dispatcher of the bound template (state changes, clicks, downloads). */
    var adListenerCallback: NativeAdCallbackDispatcher? = null

    /** The dispatcher of a running preloadMedia, cancelled (onCancel) once the asset is ready. */
    var errorCallback: NativeAdCallbackDispatcher? = null

    /** The ad material's size from its ui info, 0 when not given. Fields, as adInfo. */
    @JvmField
    val adWidth: Int = adInfo.ui?.adMaterialWidth ?: 0

    @JvmField
    val adHeight: Int = adInfo.ui?.adMaterialHeight ?: 0

    override fun getAdWidth(): Int = adWidth

    override fun getAdHeight(): Int = adHeight

    /** The ad's position id. */
    val adPosId: String?
        get() = adInfo.posId

    override fun getAdInfo(): AdInfo = adInfo

    override fun setAdExtCallBack(adExtCallBack: TMEADExtCallBack) {
        this.adExtCallBack = adExtCallBack
    }

    /** This position's config, null when none is known. */
    fun getPosConfig(): PosConfigBean? = PosConfigManager.getPosConfig(adPosId)

    /**
     * A card was attached over the ad; media assets pause their player. Nothing to do without
     * media.
     */
    open fun onPlayStarted() {
    }

    /**
     * Media assets show or hide their feed layout. Nothing to do without media.
     */
    open fun onVisibilityChanged(visible: Boolean) {
    }
}
