/*
 * Builds a NativeAdLoader for one slot id through NativeAdControllerFactory and forwards every
 * call to it. getS2SRequestParams returns what fetchAdData gives for a count and optional
 * LoadAdParams, parseS2SData turns string or byte data into assets, parseSingleS2SData passes a
 * string to findAssetById, and setAudioContext passes the audio context on.
 */
package com.norratra.ad.integration.nativead

import android.content.Context
import com.norratra.ad.TMEAds
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.core.model.AudioContext
import com.norratra.ad.nativead.NativeAdControllerFactory
import com.norratra.ad.nativeasset.NativeAdLoader
import com.norratra.ad.annotation.Keep2

@Keep2
class TMES2SNativeAd(context: Context, slotId: String) {
    private val mDelegate: NativeAdLoader

    init {
        // Passing the application context keeps the loader from being given the caller's
        // short-lived context, such as an Activity.
        val ctx = context.applicationContext
        mDelegate = NativeAdControllerFactory.createController(ctx, slotId)
        TMEAds.isInitialized()
    }

    fun parseS2SData(adDataStr: String): List<TMENativeAdAsset>? {
        return mDelegate.parseAssets(adDataStr)
    }

    fun parseS2SData(adDataBytes: ByteArray): List<TMENativeAdAsset>? {
        return mDelegate.parseAssetsFromBytes(adDataBytes)
    }

    fun getS2SRequestParams(count: Int, loadAdParams: LoadAdParams? = null): String? {
        return mDelegate.fetchAdData(count, loadAdParams)
    }

    fun parseSingleS2SData(adDataStr: String): TMENativeAdAsset? {
        return mDelegate.findAssetById(adDataStr)
    }

    fun setAudioContext(audioContext: AudioContext) {
        mDelegate.setAudioContext(audioContext)
    }
}
