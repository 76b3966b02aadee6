/*
 * Wraps a nullable preload listener for one placement. The two onLoadSuccess overloads and onError
 * record an event with AdEventTracker on the calling thread before handing the callback to
 * TaskExecutor2.runOnUiOrPost. The other three callbacks are forwarded without any tracking.
 */
package com.norratra.ad.preload

import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.operationsplash.TMESplashConfig
import com.norratra.ad.integration.operationsplash.operationSplash.TMEOperSplashAdAsset
import com.norratra.ad.integration.operationsplash.preload.TMEOperSplashADPreloadListener
import com.norratra.ad.thread.TaskExecutor2
import com.norratra.ad.log3.AdEventTracker

/**
 * Reports preload results for the placement and forwards every callback to the wrapped listener
 * through the task executor.
 */
class PreloadListenerProxy(
    val listener: TMEOperSplashADPreloadListener?,
    val placementId: String
) : TMEOperSplashADPreloadListener {
    /**
     * Both success overloads report the same placement event, so a loader that calls both records
     * two successes.
     */
    override fun onLoadSuccess(adType: String) {
        AdEventTracker.instance.reportLoadSuccess(placementId)
        TaskExecutor2.runOnUiOrPost {
            listener?.onLoadSuccess(adType)
        }
    }

    override fun onLoadSuccess(adType: String, list: List<TMEOperSplashAdAsset>?) {
        AdEventTracker.instance.reportLoadSuccess(placementId)
        TaskExecutor2.runOnUiOrPost {
            listener?.onLoadSuccess(adType, list)
        }
    }

    /**
     * With a null listener the block is still passed to the executor but does nothing when it
     * runs.
     */
    override fun onCached(i: Int) {
        TaskExecutor2.runOnUiOrPost {
            listener?.onCached(i)
        }
    }

    override fun onConfigLoaded(config: TMESplashConfig) {
        TaskExecutor2.runOnUiOrPost {
            listener?.onConfigLoaded(config)
        }
    }

    override fun onError(error: AdError) {
        // The tracker receives the error as its toString() text, not as the AdError object.
        AdEventTracker.instance.reportLoadError(placementId, error.toString())
        TaskExecutor2.runOnUiOrPost {
            listener?.onError(error)
        }
    }

    override fun onLoadSuccessExtra(customParam: Map<String, Any?>) {
        TaskExecutor2.runOnUiOrPost {
            listener?.onLoadSuccessExtra(customParam)
        }
    }

}
