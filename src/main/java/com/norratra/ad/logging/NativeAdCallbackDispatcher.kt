/*
 * Receives every ad, video, download and extension callback from the ad runtime and relays each
 * one to whichever of five optional listeners owns that kind of event. Each relay uses a safe
 * call, so an event whose listener is null is silently dropped rather than queued. Download
 * callbacks also record the latest progress and a numeric state in volatile fields. Those fields
 * keep the last reported download status readable without asking any listener. Listeners can be
 * assigned or replaced at any time, and only events arriving afterwards reach the new one.
 */
package com.norratra.ad.logging

import android.graphics.Bitmap
import android.os.Bundle
import com.norratra.ad.callback4.ErrorListener
import com.norratra.ad.callback4.NativeAdListener
import com.norratra.ad.callback4.VideoEventListener
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.integration.TMEDownloadListener
import com.norratra.ad.integration.TMEVideoListener
import com.norratra.ad.integration.TMEVideoPreloadListener
import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.nativead.TMEADExtCallBack
import com.norratra.ad.integration.nativead.TMENativeAdEventListener
import com.norratra.ad.intercept.AdParams
import com.norratra.ad.nativeasset2.NativeAdAsset
import com.norratra.ad.tmead.nativead.widget.AdJumpActionInfo
import org.json.JSONObject

class NativeAdCallbackDispatcher(
    params: AdParams,
    entry: AdNetworkEntry,
    private val ad: NativeAdAsset
) : TMEADExtCallBack(), NativeAdListener, VideoEventListener, ErrorListener {

    /**
     * Volatile so that a value written by whichever thread delivers download callbacks is seen by
     * other threads. Only onDownloadActive changes it, so after a pause, failure or finish it
     * keeps the last active percentage.
     */
    @Volatile
    internal var downloadProgress = 0

    // Download state: 1 initial, 2 active, 3 paused, 4 failed, 5 finished
    @Volatile
    internal var downloadState: Int = 1

    /**
     * Receives onCancel and onError as video-cache outcomes.
     */
    var videoPreloadListener: TMEVideoPreloadListener? = null

    var videoListener: TMEVideoListener? = null

    var nativeAdListener: TMENativeAdEventListener? = null

    var downloadListener: TMEDownloadListener? = null


    /**
     * Receives click-type posts, click bundles, reward-ad clicks, last-frame bitmaps and video
     * play callbacks.
     */
    var extCallBack: TMEADExtCallBack? = null


    /**
     * The type argument is not forwarded, and the Int positions are widened to Long for the
     * listener.
     */
    override fun onVideoProgress(type: Int, position: Int, duration: Int) {
        videoListener?.onProgressUpdate(position.toLong(), duration.toLong())

    }

    /**
     * One state change is reported twice: once as a plain click to the native listener, then as a
     * click type to the extension callback.
     */
    override fun onAdStateChange(clickType: Int) {
        nativeAdListener?.onADClick()
        extCallBack?.postAdClickType(clickType)
    }

    /**
     * Intentionally empty: URL load events are not relayed to any listener.
     */
    override fun onLoadUrl(event: String) {
    }

    /**
     * A cancel from the source is reported to the preload listener as onVideoCache.
     */
    override fun onCancel() {
        videoPreloadListener?.onVideoCache()
    }

    override fun onError(code: Int, errorMsg: String) {
        videoPreloadListener?.onVideoCacheFailed(code, errorMsg)
    }


    /**
     * Code and message are wrapped in an AdError, because the native listener takes an error
     * object rather than separate values.
     */
    override fun onAdFailed(errorCode: Int, errorMsg: String) {
        nativeAdListener?.onADError(AdError(errorCode, errorMsg))
    }

    override fun getVideoLastFrame(url: String?, bitmap: Bitmap?) {
        extCallBack?.getVideoLastFrame(url, bitmap)
    }

    override fun onADClick(clickArea: Int, clickType: Int) {
        nativeAdListener?.onADClick(clickArea, clickType)
    }

    override fun onADLongClick() {
        nativeAdListener?.onADLongClick()
    }

    override fun onADShow() {
        nativeAdListener?.onADShow()
    }

    override fun onAdCustomAction(jsonObject: JSONObject) {
        nativeAdListener?.onAdCustomAction(jsonObject)
    }

    override fun onAdJumpActionCall(info: AdJumpActionInfo?) {
        nativeAdListener?.onAdJumpActionCall(info)
    }

    override fun onClickAd(bundle: Bundle) {
        extCallBack?.onClickAd(bundle)
    }

    override fun onClickShowRewardAd() {
        extCallBack?.onClickShowRewardAd()
    }

    override fun onCloseClick() {
        nativeAdListener?.onCloseClick()
    }

    override fun onCloseDialogCancelClick() {
        nativeAdListener?.onCloseDialogCancelClick()
    }

    override fun onCloseDialogConfirmClick() {
        nativeAdListener?.onCloseDialogConfirmClick()
    }

    /**
     * The listener is notified before the state fields change. A listener that reads downloadState
     * inside this callback therefore still sees the previous state.
     */
    override fun onDownloadActive(progress: Int) {
        downloadListener?.onDownloadActive(progress)
        downloadProgress = progress
        downloadState = 2
    }

    override fun onDownloadFailed() {
        downloadListener?.onDownloadFailed()
        downloadState = 4
    }

    override fun onDownloadFinished() {
        downloadListener?.onDownloadFinished()
        downloadState = 5
    }

    override fun onDownloadPaused() {
        downloadListener?.onDownloadPaused()
        downloadState = 3
    }

    override fun onEndcardComplete() {
        nativeAdListener?.onEndcardComplete()
    }

    override fun onEndcardExpose() {
        nativeAdListener?.onEndcardExpose()
    }

    override fun onMediaVolumeChanged(mute: Boolean) {
        videoListener?.onMediaVolumeChanged(mute)
    }

    override fun onMidcardExpose() {
        nativeAdListener?.onMidcardExpose()
    }

    override fun onMidcardHide() {
        nativeAdListener?.onMidcardHide()
    }

    /**
     * The block is passed through untouched. Whether and when it runs is up to the native
     * listener, and with no listener it never runs.
     */
    override fun onPreAdClick(type: Int, block: Function0<Unit>) {
        nativeAdListener?.onPreAdClick(type, block)
    }

    override fun onReward() {
        nativeAdListener?.onReward()
    }

    override fun onVideoAdComplete() {
        videoListener?.onVideoAdComplete()
    }

    override fun onVideoAdPaused() {
        videoListener?.onVideoAdPaused()
    }

    override fun onVideoAdStartPlay() {
        videoListener?.onVideoAdStartPlay()
    }

    override fun onVideoError(code: Int, errorMsg: String) {
        videoListener?.onVideoError(code, errorMsg)
    }

    override fun onVideoLoad() {
        videoListener?.onVideoLoad()
    }

    override fun onVideoPlayJank() {
        videoListener?.onVideoPlayJank()
    }


    override fun onVideoResume() {
        videoListener?.onVideoResume()
    }

    override fun onVideoSize(videoWidth: Int, videoHeight: Int, viewWidth: Int, viewHeight: Int) {
        videoListener?.onVideoSize(videoWidth, videoHeight, viewWidth, viewHeight)
    }

    override fun postAdClickType(clickType: Int) {
        extCallBack?.postAdClickType(clickType)
    }

    override fun videoPlayCallBack(name: String?, map: Map<String, Any>) {
        extCallBack?.videoPlayCallBack(name, map)

    }

}
