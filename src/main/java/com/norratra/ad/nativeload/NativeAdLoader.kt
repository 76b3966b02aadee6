/*
 * Routes one native ad load's results, errors, teardown and render-manager lookups to a single
 * handler, and picks that handler from the position's configuration. The handler is built lazily
 * on the first access to loadHandler, and every override here reaches it through that property. A
 * PosConfigBean with a cacheCount above zero selects LoadAndBidNativeAdHandler; otherwise
 * DefaultLoadHandler is used. The handler is chosen from the config present at first use and is
 * not rebuilt afterwards.
 */
package com.norratra.ad.nativeload

import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.intercept.AdParams
import com.norratra.ad.load.AdHandlerProvider
import com.norratra.ad.load.AdLoader
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.loader2.BaseAdHandler
import com.norratra.ad.loader2.DefaultLoadHandler
import com.norratra.ad.loader2.LoadAndBidNativeAdHandler
import com.norratra.ad.vectorlayout.VectorLayoutRenderMgr
import kotlin.lazy

class NativeAdLoader(
    private val adLoadCallback: AdLoadCallback,
    private val entry: AdNetworkEntry,
    private val params: AdParams
) : AdLoader, AdHandlerProvider {
    /**
     * Passing this is possible because lazy defers the call until the constructor has finished, so
     * entry, params and adLoadCallback are set by then.
     */
    private val handlerLazy = lazy {
        createLoadHandler(this)
    }

    override fun onAdLoadResult(loadedJson: String?) {
        loadHandler.handleLoadResult(loadedJson)
    }

    override fun onAdLoadError(errorMsg: String?) {
        // A load error is passed to loadAdToShow along with its message, not reported as a
        // failure.
        loadHandler.loadAdToShow(errorMsg)
    }

    override fun destroy() {
        loadHandler.helper.release()
    }

    override fun getAdHandler(): VectorLayoutRenderMgr? {
        CoreLog.debug("MADLoadNativeAdHandler", "adHandler = $loadHandler")
        return loadHandler.helper.adHandler
    }

    override fun getAdHandlerById(id: Long?): VectorLayoutRenderMgr? {
        return loadHandler.helper.findAdHandler(id)
    }

    val loadHandler: BaseAdHandler by handlerLazy

    companion object {
        private fun createLoadHandler(adLoader: NativeAdLoader): BaseAdHandler {
            val bean = PosConfigManager.getPosConfig(adLoader.entry.posId, false)
            // A missing bean or a null cacheCount counts as 0; for example, cacheCount 3 selects
            // the load-and-bid handler, while null or 0 falls back to the default one.
            return if (bean != null && (bean.cacheCount ?: 0) > 0) {
                CoreLog.logInfo("MADLoadNativeAdHandler", "init LoadAndBidNativeAdHandler")
                LoadAndBidNativeAdHandler(bean, adLoader.adLoadCallback, adLoader.entry, adLoader.params)
            } else {
                CoreLog.logInfo("MADLoadNativeAdHandler", "init DefaultLoadNativeAdHandler")
                DefaultLoadHandler(adLoader.adLoadCallback, adLoader.entry, adLoader.params)
            }
        }
    }
}
