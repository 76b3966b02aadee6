package com.norratra.ad.nativeasset2

import com.norratra.ad.tmead.core.madmodel.AdInfo

/**
 * Base of the core-layer native ad assets: one ad (adInfo) of a material specification.
 * isPreload's meaning is set by the subclass (image assets: preload, media assets: show the
 * transparent video).
 */
abstract class BaseNativeAdAsset(val specificationId: String, val isPreload: Boolean, adInfo: AdInfo) : NativeAdAsset {

    private val mAdInfo: AdInfo = adInfo

    override fun getAdInfo(): AdInfo = mAdInfo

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
