/*
 * Wraps an optional hybrid cache ad listener so that each of its four callbacks is forwarded
 * through TaskExecutor2.runOnUiOrPost. With a null listener, every callback returns at once and
 * nothing is scheduled.
 */
package com.norratra.ad.hybrid

import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.hybridad.TMEHybridCacheAdAsset
import com.norratra.ad.integration.hybridad.TMEHybridCacheAdListener
import com.norratra.ad.thread.TaskExecutor2

internal class HybridCacheAdListenerDelegate(val listener: TMEHybridCacheAdListener?) :
    TMEHybridCacheAdListener {

    override fun onAdLoadError(error: AdError) {
        // The null check runs before scheduling, so no task is queued for a missing listener. The
        // other three overrides follow the same pattern.
        listener ?: return
        TaskExecutor2.runOnUiOrPost {
            notifyLoadError(listener, error)
        }
    }

    override fun onAdLoaded(adAsset: TMEHybridCacheAdAsset) {
        listener ?: return

        TaskExecutor2.runOnUiOrPost {
            notifyLoaded(listener, adAsset)
        }
    }

    override fun onAdPreloadError(error: AdError) {
        listener ?: return
        TaskExecutor2.runOnUiOrPost {
            notifyPreloadError(listener, error)
        }
    }

    override fun onAdPreloaded() {
        listener ?: return
        TaskExecutor2.runOnUiOrPost {
            notifyPreloaded(listener)
        }
    }

    companion object {

        /**
         * The companion helpers take the listener as a parameter, so each posted lambda passes in
         * the value that was null-checked before posting.
         */
        private fun notifyPreloaded(listener: TMEHybridCacheAdListener) {
            listener.onAdPreloaded()
        }

        private fun notifyLoaded(listener: TMEHybridCacheAdListener, hybridCacheAdAsset: TMEHybridCacheAdAsset) {
            listener.onAdLoaded(hybridCacheAdAsset)
        }

        private fun notifyLoadError(listener: TMEHybridCacheAdListener, error: AdError) {
            listener.onAdLoadError(error)
        }

        private fun notifyPreloadError(listener: TMEHybridCacheAdListener, error: AdError) {
            listener.onAdPreloadError(error)
        }
    }
}
