package com.norratra.ad.hybridcache

import android.content.Context
import android.webkit.ValueCallback
import com.norratra.ad.adapter.common.HybridCacheAdAdapter
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.core.adapter.AdAdapter
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.exception.AdException
import com.norratra.ad.factory.AdapterFactory
import com.norratra.ad.loader.AdLoadCallable
import com.norratra.ad.loader.AdResponse
import com.norratra.ad.loader.BaseAdController
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.mediation.AdapterConfig
import com.norratra.ad.thread.TaskExecutor

/**
 * Controller for one hybrid cache slot. preloadAd fills the slot's cache and loadAd fetches an ad
 * to use; both merge the given params, map the slot to its real pos id and start the load on the
 * AD_REQ executor. The adapter the load picks is told which of the two to do.
 */
internal class HybridCacheAdController(context: Context, slotId: String) :
    BaseAdController<HybridCacheAdAdapter>(context, slotId), HybridCacheAdBase {

    /**
     * Whether the running load is a preload. Volatile because the adapter is driven on the load
     * executor.
     */
    @Volatile
    private var preload: Boolean = false

    override fun getAdType(): String = "hybrid_cache"

    override fun onError(error: AdException) {
        CoreLog.logError(TAG, "onError, preload = $preload, error = $error")
    }

    override fun onAdResponse(response: AdResponse) {
        CoreLog.logInfo(TAG, "onAdResponse, preload = $preload")
    }

    override fun createAdapter(entry: AdNetworkEntry): HybridCacheAdAdapter? =
        AdapterFactory.createAdAdapter<HybridCacheAdAdapter>(context, entry, params, AdapterConfig.adapterClassMap)

    override fun loadAd(adapter: HybridCacheAdAdapter) {
        if (preload) {
            adapter.preloadAd()
        } else {
            adapter.loadAd()
        }
    }

    override fun loadAd(loadAdParams: LoadAdParams?) {
        start(false, loadAdParams)
    }

    override fun preloadAd(loadAdParams: LoadAdParams?) {
        start(true, loadAdParams)
    }

    private fun start(preload: Boolean, loadAdParams: LoadAdParams?) {
        // Null params merge an empty builder's defaults instead.
        params.putAll((loadAdParams ?: LoadAdParams.newBuilder().build()).params)
        val posId = mapPosId(null)
        if (slotId != posId) {
            slotId = posId
            params.putValue(posId, "slot_id")
        }
        this.preload = preload
        CoreLog.logInfo(TAG, "${System.identityHashCode(this)} ${if (preload) "preloadAd" else "loadAd"} $slotId")
        @Suppress("UNCHECKED_CAST")
        TaskExecutor.submitWithCallback(AdLoadCallable(this as BaseAdController<AdAdapter>), ValueCallback<Any?> { })
    }

    companion object {
        private const val TAG = "HybridCacheAdController"
    }
}
