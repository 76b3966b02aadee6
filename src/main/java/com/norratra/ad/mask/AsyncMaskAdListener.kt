/*
 * Adapts every TMEMaskAdListener callback into a task handed to TaskExecutor2.runOnUiOrPost, so
 * the wrapped listener receives it there rather than directly on the caller's thread. The class
 * keeps no state of its own beyond the listener, which is a val. Its null check therefore gives
 * the same answer for the object's whole lifetime, and one wrapper can serve any number of
 * callbacks.
 */
package com.norratra.ad.mask

import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.maskad.TMEMaskAdListener
import com.norratra.ad.integration.maskad.TMEMaskType
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.thread.TaskExecutor2
import org.json.JSONObject

/**
 * Forwards each callback to the wrapped listener through TaskExecutor2.runOnUiOrPost;
 * callbacks are dropped when no listener is set.
 */
class AsyncMaskAdListener(val listener: TMEMaskAdListener?): TMEMaskAdListener {


    override fun onADClick(type: TMEMaskType) {
        // Inside run the innermost implicit receiver is the wrapped listener, so the unqualified
        // onADClick call reaches it. If run were swapped for let or also, the call would bind to
        // this wrapper instead, which re-posts and recurses without end; the same holds for every
        // method below.
        listener?.run { TaskExecutor2.runOnUiOrPost { onADClick(type) } }
    }

    override fun onADShow(type: TMEMaskType) {
        listener?.run { TaskExecutor2.runOnUiOrPost { onADShow(type) } }

    }

    override fun onAdCache() {
        listener?.run { TaskExecutor2.runOnUiOrPost { onAdCache() } }

    }

    override fun onAdClickClose(type: TMEMaskType) {
        listener?.run { TaskExecutor2.runOnUiOrPost { onAdClickClose(type) } }

    }

    override fun onAdCustomAction(jsonObject: JSONObject) {
        // The lambda captures the JSONObject reference and this wrapper makes no copy, so any
        // change the caller makes before the posted task runs is what the listener sees.
        listener?.run { TaskExecutor2.runOnUiOrPost { onAdCustomAction(jsonObject) } }

    }

    override fun onAdError(error: AdError) {
        listener?.run { TaskExecutor2.runOnUiOrPost { onAdError(error) } }

    }

    override fun onAdLoad(adAsset: TMENativeAdAsset) {
        // The asset is forwarded as the same reference, with no check or copy here; the listener
        // decides what to do with it.
        listener?.run { TaskExecutor2.runOnUiOrPost { onAdLoad(adAsset) } }

    }

    override fun onAdRenderSuccess(type: TMEMaskType) {
        listener?.run { TaskExecutor2.runOnUiOrPost { onAdRenderSuccess(type) } }

    }

    override fun onBannerProgressUpdate(progress: Int, duration: Int) {
        // Banner progress arrives as Int pairs and is passed on unchanged, with no scaling or
        // clamping between progress and duration.
        listener?.run { TaskExecutor2.runOnUiOrPost { onBannerProgressUpdate(progress,duration) } }
    }

    override fun onBannerVideoAdComplete() {
        listener?.run { TaskExecutor2.runOnUiOrPost { onBannerVideoAdComplete() } }

    }

    override fun onBannerVideoAdPaused() {
        listener?.run { TaskExecutor2.runOnUiOrPost { onBannerVideoAdPaused() } }

    }

    override fun onBannerVideoAdStartPlay() {
        listener?.run { TaskExecutor2.runOnUiOrPost { onBannerVideoAdStartPlay() } }

    }

    override fun onBannerVideoError(code: Int, errorMsg: String) {
        listener?.run { TaskExecutor2.runOnUiOrPost { onBannerVideoError(code,errorMsg) } }

    }

    override fun onBannerVideoLoad() {
        listener?.run { TaskExecutor2.runOnUiOrPost { onBannerVideoLoad() } }

    }

    override fun onBannerVideoPlayJank() {

        listener?.run { TaskExecutor2.runOnUiOrPost { onBannerVideoPlayJank() } }
    }

    override fun onBannerVideoResume() {
        listener?.run { TaskExecutor2.runOnUiOrPost { onBannerVideoResume() } }

    }

    override fun onCloseAd(type: TMEMaskType) {
        listener?.run { TaskExecutor2.runOnUiOrPost { onCloseAd(type) } }

    }

    override fun onMediaVolumeChanged(volume: Boolean) {
        listener?.run { TaskExecutor2.runOnUiOrPost { onMediaVolumeChanged(volume) } }

    }

    override fun onProgressUpdate(progress: Long, duration: Long) {
        // Unlike the banner variant, main video progress is Long, and both values pass through as
        // given.
        listener?.run { TaskExecutor2.runOnUiOrPost { onProgressUpdate(progress,duration) } }

    }

    override fun onVideoAdComplete() {
        listener?.run { TaskExecutor2.runOnUiOrPost { onVideoAdComplete() } }

    }

    override fun onVideoAdPaused() {
        listener?.run { TaskExecutor2.runOnUiOrPost { onVideoAdPaused() } }

    }

    override fun onVideoAdStartPlay() {
        listener?.run { TaskExecutor2.runOnUiOrPost { onVideoAdStartPlay() } }

    }

    override fun onVideoCacheFailed(code: Int, errorMsg: String) {
        // Code and message pass straight through; the error is not converted to an AdError, so it
        // never reaches onAdError.
        listener?.run { TaskExecutor2.runOnUiOrPost { onVideoCacheFailed(code,errorMsg) } }

    }

    override fun onVideoPlayJank() {
        listener?.run { TaskExecutor2.runOnUiOrPost { onVideoPlayJank() } }
    }

    override fun onVideoResume() {
        // The final callback follows the same null-check-then-post path as the rest, so a wrapper
        // built with a null listener silently does nothing for it too.
        listener?.run { TaskExecutor2.runOnUiOrPost { onVideoResume() } }

    }
}
