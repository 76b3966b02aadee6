/*
 * One abstract base that combines TMEADExtCallBack, TMENativeAdEventListener and TMEVideoListener
 * and gives empty bodies to the ad-event and video callbacks, so a subclass overrides only the
 * events it needs. Default methods not overridden here, such as onPreAdClick, which runs doClick,
 * come from the interfaces unchanged.
 */
package com.norratra.ad.integration.nativead

import com.norratra.ad.integration.TMEVideoListener
import com.norratra.ad.integration.error.AdError
import com.norratra.ad.annotation.Keep2

@Keep2
abstract class TMENativeAdTemplateListener : TMEADExtCallBack(), TMENativeAdEventListener, TMEVideoListener {
    override fun onADClick() {
    }

    override fun onADError(error: AdError) {
    }

    override fun onADShow() {
    }

    override fun onCloseClick() {

    }

    override fun onCloseDialogCancelClick() {
    }

    override fun onCloseDialogConfirmClick() {
    }

    override fun onMidcardExpose() {
    }

    override fun onMidcardHide() {
    }

    override fun onReward() {
    }

    override fun onVideoVolumeChanged(videoMute: Boolean) {
    }

    /**
     * Not part of TMENativeAdEventListener, which only has onVideoVolumeChanged above; it comes
     * from another supertype and is also left empty.
     */
    override fun onMediaVolumeChanged(isMute: Boolean) {
    }

    override fun onVideoLoad() {
    }

    override fun onVideoAdStartPlay() {
    }

    override fun onVideoPlayJank() {
    }

    override fun onVideoError(errorCode: Int, errorMsg: String) {
    }

    override fun onVideoAdComplete() {
    }

    override fun onVideoAdPaused() {
    }

    override fun onVideoResume() {
    }

    override fun onProgressUpdate(current: Long, duration: Long) {
    }

    override fun onVideoSize(videoWidth: Int, videoHeight: Int, renderWidth: Int, renderHeight: Int) {
    }

    override fun onADLongClick() {
    }

    override fun onEndcardComplete() {
    }

    override fun onEndcardExpose() {
    }
}
