/*
 * Stands in as a native ad loader that never requests or parses ads: every parser and fetchAdData
 * return null, isAdTypeSupported returns false for any position, and the lifecycle and adapter
 * hooks do nothing. Only loadAd has an effect, and it reports a failure instead of loading.
 */
package com.norratra.ad.nativead

import android.content.Context
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.adapter.common.NativeADAdapter
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.core.model.AudioContext
import com.norratra.ad.exception.AdException
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.intercept.AdListener
import com.norratra.ad.loader.AdResponse
import com.norratra.ad.loader.BaseAdController
import com.norratra.ad.model.AdEvent
import com.norratra.ad.nativeasset.NativeAdLoader

/**
 * nativeAdActive 配置为 false 时使用的原生广告控制器，不发起广告请求
 */
internal class DisabledNativeAdController(context: Context, slotId: String) :
    BaseAdController<NativeADAdapter>(context, slotId), NativeAdLoader {

    /**
     * Returns null for any input, as do findAssetById and parseAssetsFromBytes, so callers get no
     * assets.
     */
    override fun parseAssets(adDataStr: String): List<TMENativeAdAsset>? = null

    override fun findAssetById(adDataStr: String): TMENativeAdAsset? = null

    override fun parseAssetsFromBytes(adDataBytes: ByteArray): List<TMENativeAdAsset>? = null

    override fun release() {
    }

    override fun getAdType(): String {
        return "native"
    }



    /**
     * Sends event 10002 with errCode 4001111 and a message that nativeAdActive is false; with a
     * null adListener the call is skipped and nothing is reported.
     */
    override fun loadAd(adCount: Int, params: LoadAdParams?) {
        adListener?.onEvent(
            AdEvent(
                AdEvent.Builder(10002)
                    .addExtra(4001111, "errCode")
                    .addExtra("SDK 配置不请求自渲染广告（nativeAdActive 配置成 false）", "errMsg")
            )
        )
    }

    override fun fetchAdData(adCount: Int, params: LoadAdParams?): String? {
        return null
    }

    /**
     * Returns false for every posId, including null.
     */
    override fun isAdTypeSupported(posId: Int?) = false



    override fun setAudioContext(audioContext: AudioContext) {
    }

    /**
     * Does not store the given listener, so loadAd's failure event only reaches a listener that
     * was set some other way.
     */
    override fun setAdListener(adListener: AdListener) {
    }

    override fun createAdapter(adNetworkEntry: AdNetworkEntry): NativeADAdapter? {
        return null
    }

    override fun onError(adException: AdException) {
    }

    override fun loadAd(adapter: NativeADAdapter) {
    }

    override fun onAdResponse(adResponse: AdResponse) {
    }

}
