/*
 * Loads and parses native ads for one slot on top of BaseAdController. loadAd fills the shared
 * params map, may replace slotId with the mapped position id, and stops with an error event when
 * the search keyword does not match the position config. Otherwise it submits an AdLoadCallable
 * built from this controller to TaskExecutor, and the adapter hooks below create and drive a
 * NativeADAdapter. The parse methods go through getFactory().strategy and wrap each result in
 * NativeAdAssetWrapper. isAdTypeSupported is true only when the mapped position config has a
 * cacheCount above zero; a missing config counts as zero.
 */
package com.norratra.ad.nativead

import android.content.Context
import com.norratra.ad.adapter.common.NativeADAdapter
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.core.adapter.AdAdapter
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.core.model.AudioContext
import com.norratra.ad.exception.AdException
import com.norratra.ad.factory.AdapterFactory
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.intercept.AdParams
import com.norratra.ad.load.AdLogAppender2
import com.norratra.ad.loader.AdLoadCallable
import com.norratra.ad.loader.AdResponse
import com.norratra.ad.loader.BaseAdController
import com.norratra.ad.mediation.AdapterConfig
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.model.AdEvent
import com.norratra.ad.nativeasset.BaseNativeAdAsset
import com.norratra.ad.nativeasset.NativeAdAssetWrapper
import com.norratra.ad.nativeasset.NativeAdLoader
import com.norratra.ad.thread.TaskExecutor

/**
 * 原生广告控制器
 */
internal class NativeAdControllerImpl(context: Context, slotId: String) :
    BaseAdController<NativeADAdapter>(context, slotId), NativeAdLoader {

    companion object {
        private const val TAG = "NativeAdControllerImpl"
    }

    /**
     * Returns null when parsing yields null or an empty list; any Throwable is logged and also
     * gives null. This includes a null strategy hitting `!!` or an item that is not a
     * BaseNativeAdAsset.
     */
    override fun parseAssets(adDataStr: String): List<TMENativeAdAsset>? {
        return try {
            val assets = getFactory().strategy!!.parseAdData(adDataStr)?.map {
                NativeAdAssetWrapper(it as BaseNativeAdAsset)
            }
            if (assets.isNullOrEmpty()) {
                return null
            }
            assets
        } catch (t: Throwable) {
            CoreLog.logException(TAG, "formatS2SData error", t)
            null
        }
    }

    override fun findAssetById(adDataStr: String): TMENativeAdAsset? {
        return try {
            // The `as?` cast turns a parsed object that is not a TMENativeAdAsset into null rather
            // than an exception.
            return getFactory().strategy!!.parseAdDataObject(adDataStr) as? TMENativeAdAsset

        } catch (t: Throwable) {
            CoreLog.logException(TAG, "parseSingleS2SData error", t)
            null
        }
    }

    /**
     * Works like parseAssets but reads raw bytes; empty, null and failing results all come back as
     * null.
     */
    override fun parseAssetsFromBytes(adDataBytes: ByteArray): List<TMENativeAdAsset>? {
        return try {
            val assets = getFactory().strategy!!.parseAdBytes(adDataBytes)?.map{
                NativeAdAssetWrapper(it as BaseNativeAdAsset)
            }
            if (assets.isNullOrEmpty()) {
                return null
            }
            assets
        } catch (t: Throwable) {
            CoreLog.logException(TAG, "formatS2SData error", t)
            null
        }
    }

    override fun getAdType(): String {
        return "native"
    }

    /**
     * Null params fall back to the defaults from an empty LoadAdParams builder. In both cases the
     * values are merged into the params kept on the controller rather than replacing them.
     */
    override fun loadAd(adCount: Int, params: LoadAdParams?) {
        if (params != null) {
            super.params.putAll(params.params)
        } else {
            super.params.putAll(LoadAdParams.newBuilder().build().params)
        }
        super.params.putValue(adCount, "ad_count")
        // 获取最终的posId并赋予slotId
         val posId = mapPosId(null)
        // Only a changed id is written back, so slotId and the "slot_id" param stay in step for
        // the filter below and the submitted task.
        if (slotId != posId) {
            slotId = posId
            super.params.putString("slot_id", slotId)
        }

        // 根据广告位配置的搜索关键字过滤当前广告位的拉取
        val posConfig = PosConfigManager.getPosConfig(slotId, false)
        // With no position config the keyword filter is skipped and the request always goes ahead.
        if (posConfig != null) {
            val targetSearchKeyWord = super.params.getString("search_keyword", "")
            // An empty keyword always passes. Keyword "a" with null or empty searchKeywords fails
            // with 4001602. Keyword "a" with searchKeywords ["b"] fails with 4001603. The second
            // branch runs only when the list is non-empty, so its `!!` holds.
            if (targetSearchKeyWord.isNotEmpty() && posConfig.searchKeywords.isNullOrEmpty()) {
                CoreLog.logWarn(
                    TAG,
                    "search keyword = $targetSearchKeyWord but posConfig has no search keywords, cancel request"
                )
                adListener?.onEvent(
                    AdEvent(
                        AdEvent.Builder(10002)
                            .addExtra(
                                4001602,
                                "errCode"
                            )
                            .addExtra("广告位搜索匹配列表为空！", "errMsg")
                    )
                )
                CoreLog.logWarn(TAG, "loadAD, request has been filtered, cancel request")
                // Returning here means no task is submitted, so the listener's error event is the
                // only outcome.
                return
            } else if (targetSearchKeyWord.isNotEmpty() && !posConfig.searchKeywords!!.contains(
                    targetSearchKeyWord
                )
            ) {
                CoreLog.logWarn(
                    TAG,
                    "search keyword = $targetSearchKeyWord not in pos config! Cancel request"
                )
                adListener?.onEvent(
                    AdEvent(
                        AdEvent.Builder(10002)
                            .addExtra(
                                4001603,
                                "errCode"
                            )
                            .addExtra("关键字不匹配", "errMsg")
                    )
                )
                CoreLog.logWarn(TAG, "loadAD, request has been filtered, cancel request")
                return
            }
        }

        AdLogAppender2.appendAndLog(StringBuilder("doLoadAd("), slotId, "), submit task", "BaseAdController")
        // The load runs asynchronously with no callback; results come back through the hooks and
        // the listener, not as a return value.
        TaskExecutor.submitWithCallback(AdLoadCallable(this as BaseAdController<AdAdapter>), null)
    }

    override fun loadAd(adapter: NativeADAdapter) {
        adapter.loadAd()
    }

    /**
     * Clears the controller's listener first and then detaches the adapter's, so neither forwards
     * events after release; the adapter itself is kept.
     */
    override fun release() {
        CoreLog.debug(TAG, "release")
        adListener = null
        adapter?.setAdListener(null)
    }

    /**
     * Unlike loadAd, null params leave the existing params untouched. Only ad_count is updated
     * before the base class builds the S2S request string, and any failure is logged and returns
     * null.
     */
    override fun fetchAdData(adCount: Int, params: LoadAdParams?): String? {
        return try {
            if (params != null) {
                this.params.putAll(params.params)
            }
            this.params.putValue(adCount, "ad_count")
            super.getS2SRequestParams()
        } catch (t: Throwable) {
            CoreLog.logException(TAG, "getRequestParams error", t)
            null
        }
    }

    /**
     * This and the three parse hooks below are the per-adapter steps behind getFactory().strategy,
     * each passing the input to the matching S2S method on the adapter.
     */
    override fun buildAdData(adapter: NativeADAdapter): String? {
        return adapter.getS2SRequestParams()
    }

    override fun parseAdDataObject(adapter: NativeADAdapter, adDataStr: String): Any? {
        return adapter.parseSingleS2SData(adDataStr)
    }

    @Suppress("UNCHECKED_CAST")
    override fun parseAdDataList(adapter: NativeADAdapter, adDataStr: String): List<Any>? {
        // The unchecked cast does not check the element types; a wrong item type surfaces later as
        // the ClassCastException caught in parseAssets.
        return adapter.parseS2SData(adDataStr) as List<Any>?
    }

    @Suppress("UNCHECKED_CAST")
    override fun parseAdBytes(adapter: NativeADAdapter, adDataBytes: ByteArray): List<Any>? {
        return adapter.parseS2SData(adDataBytes) as List<Any>?
    }

    /**
     *  @param  posId 广告位id
     *  根据广告位id判断原生广告是否支持
     */
    override fun isAdTypeSupported(posId: Int?)  =
        ((PosConfigManager
            .getPosConfig(mapPosId(posId?.toString()), false)?.cacheCount
            ?: 0) > 0)



    /**
     * Stored under "audio_context" in the same params map that createAdapter passes to the adapter
     * factory.
     */
    override fun setAudioContext(audioContext: AudioContext) {
        params.putValue(audioContext, "audio_context")
    }

    /**
     * Builds the adapter from the network entry, the current params wrapped in AdParams, and the
     * class map from AdapterConfig; the result may be null.
     */
    override fun createAdapter(adNetworkEntry: AdNetworkEntry) =
        AdapterFactory.createAdAdapter<NativeADAdapter>(
            context,
            adNetworkEntry,
            AdParams(params),
            AdapterConfig.adapterClassMap
        )

    /**
     * Errors and responses are ignored here, so load results reach callers only through the
     * adapter and listener.
     */
    override fun onError(adException: AdException) {
    }

    override fun onAdResponse(adResponse: AdResponse) {

    }
}
