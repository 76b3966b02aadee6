/*
 * Loads native ads from one AMS placement and passes them on as asset objects. The constructor
 * builds a NativeUnifiedAD loader with an inner listener, registers the entry's app id and tags
 * the shared params with the platform name. loadAd starts a request, and the result returns later
 * through NativeAdListener. Loaded ads are wrapped and stored in params under "native_ad_list".
 * Success then goes to the one-shot adapterCallback or, if none is set, to mAdListener as a 10001
 * event carrying the params map; failure goes through onAdapterLoadFail.
 */
package com.norratra.ad.adapter.ams.nativead

import android.content.Context
import com.qq.e.comm.util.AdError
import com.qq.e.tg.nativ.NativeADUnifiedListener
import com.qq.e.tg.nativ.NativeUnifiedAD
import com.qq.e.tg.nativ.NativeUnifiedADData
import com.norratra.ad.adapter.common.NativeADAdapter
import com.norratra.ad.ams.AmsAdHelper
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.intercept.AdParams
import com.norratra.ad.log2.NativeAdWrapper
import com.norratra.ad.model.AdEvent
import com.norratra.ad.nativeasset.BaseNativeAdAsset
import com.norratra.ad.thread.TaskExecutor
import com.norratra.ad.trace.AdEventDispatcher

class AMSNativeAdAdapter(context: Context, entry: AdNetworkEntry, params: AdParams) : NativeADAdapter(context, entry,
        params) {
    private val mNativeAd: NativeUnifiedAD

    init {
        // The loader takes the context from SdkEnv.getContext(), not the Context passed to this
        // adapter.
        mNativeAd = NativeUnifiedAD(SdkEnv.getContext(), entry.appId, entry.placementId,
                NativeAdListener())

        AmsAdHelper.initAppId(entry.appId)
        params.putString("platform", "AMS")
    }

    /**
     * Every wrapper shares this adapter's params and entry, so they all see the same map; an empty
     * input gives an empty list.
     */
    fun generateTMEAdsList(ads: List<NativeUnifiedADData>): List<BaseNativeAdAsset> {
        return ads.map {
            NativeAdWrapper(it, params, getAdnEntry())
        }
    }

    inner class NativeAdListener : NativeADUnifiedListener {
        override fun onADLoaded(adList: List<NativeUnifiedADData>?) {
            // A null adList skips storing "native_ad_list" but still reports success, so receivers
            // must allow the key to be missing.
            TaskExecutor.runInstantly({
                params.let { adParams ->
                    adList?.let {
                        val tmeAdNativeAssets = generateTMEAdsList(it)
                        adParams.paramsMap["native_ad_list"] = tmeAdNativeAssets
                    }
                    // The callback is cleared after one use, so a later result is sent as an event
                    // instead of reaching the same callback twice.
                    if (adapterCallback != null) {
                        adapterCallback!!.onSuccess(adParams)
                        adapterCallback = null
                    } else {
                        // 10001: load success event
                        mAdListener?.let {
                            AdEventDispatcher.dispatch(AdEvent.Builder(10001).apply { addExtras(adParams.paramsMap) }, it)
                        }
                    }
                }

            })
        }

        override fun onNoAD(error: AdError) {
            onAdapterLoadFail(error.errorCode, error.errorMsg)
        }
    }

    override fun loadAd() {
        val loadAdParams = AmsAdHelper.buildLoadAdParams(params, null)
        // Defaults to one ad when "ad_count" is not set in params.
        var adCount = params.getInt("ad_count", 1)
        mNativeAd.setVideoPlayPolicy(1)
        mNativeAd.setVideoADContainerRender(1)
        mNativeAd.loadData(adCount, loadAdParams)
    }
}
