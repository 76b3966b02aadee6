/*
 * Gives empty bodies to every abstract callback of TMENativeAdEventListener and to
 * onVideoVolumeChanged, so a subclass overrides only the events it needs; the other default
 * methods stay inherited, so onPreAdClick still runs doClick unless overridden.
 */
package com.norratra.ad.integration.nativead

import com.norratra.ad.integration.error.AdError
import com.norratra.ad.annotation.Keep2

@Keep2
abstract class TMENativeAdEventListenerAdapter : TMENativeAdEventListener {
    override fun onADClick() {
    }

    override fun onADShow() {
    }

    override fun onADError(error: AdError) {
    }

    override fun onReward() {
    }

    override fun onCloseClick() {
    }

    override fun onVideoVolumeChanged(videoMute: Boolean) {
    }

    override fun onMidcardExpose() {
    }

    override fun onMidcardHide() {
    }

    override fun onCloseDialogConfirmClick(){
    }

    override fun onCloseDialogCancelClick() {
    }

    override fun onADLongClick() {
    }

    override fun onEndcardComplete() {
    }

    override fun onEndcardExpose() {
    }
}
