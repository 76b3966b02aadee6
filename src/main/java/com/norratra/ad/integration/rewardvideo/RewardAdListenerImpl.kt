/*
 * Relays each RewardADListener callback, with the same arguments, to the one listener fixed at
 * construction, on the caller's thread and in arrival order. Because the interface gives every
 * method an empty body, each callback is overridden here explicitly. A callback later added to
 * RewardADListener but not overridden here would run the empty default and never reach the wrapped
 * listener.
 */
package com.norratra.ad.integration.rewardvideo

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import com.norratra.ad.integration.error.AdError

/**
 * The listener a web reward adapter hands to its TMERewardVideoAD: every callback is passed on
 * unchanged to the adapter it was built for.
 */
class RewardAdListenerImpl(private val listener: RewardADListener) : RewardADListener {
    override fun onADLoad() {
        listener.onADLoad()
    }

    override fun onVideoCached(isVideoCache: Boolean) {
        listener.onVideoCached(isVideoCache)
    }

    override fun onADShow() {
        listener.onADShow()
    }

    override fun onADExpose() {
        listener.onADExpose()
    }

    override fun onADClick() {
        listener.onADClick()
    }

    override fun onADClose() {
        listener.onADClose()
    }

    override fun onADSkip() {
        listener.onADSkip()
    }

    override fun onReward() {
        listener.onReward()
    }

    override fun onExtraReward() {
        listener.onExtraReward()
    }

    /**
     * Both onExtraReward overloads are relayed on their own; neither one calls the other.
     */
    override fun onExtraReward(version: Int) {
        listener.onExtraReward(version)
    }

    override fun onRewardGradient(gradientLevel: Int) {
        listener.onRewardGradient(gradientLevel)
    }

    override fun onRewardGradientLevelAndTime(gradientLevel: Int, gradientCurrentTime: Int) {
        listener.onRewardGradientLevelAndTime(gradientLevel, gradientCurrentTime)
    }

    /**
     * The token string is handed on as received; the Bundle overload below is forwarded by its own
     * override.
     */
    override fun onRewardGradientLive(gradientLevelSum: Int, gradientLevel: Int, time: Int, token: String) {
        listener.onRewardGradientLive(gradientLevelSum, gradientLevel, time, token)
    }

    override fun onRewardGradientLive(bundle: Bundle) {
        listener.onRewardGradientLive(bundle)
    }

    override fun onRewardADEvent(event: RewardADEvent) {
        listener.onRewardADEvent(event)
    }

    override fun onRewardDataPassthrough(msg: String) {
        listener.onRewardDataPassthrough(msg)
    }

    override fun onLandingPageReward() {
        listener.onLandingPageReward()
    }

    override fun onLandingPageOrdered() {
        listener.onLandingPageOrdered()
    }

    override fun onVideoComplete() {
        listener.onVideoComplete()
    }

    override fun onVideoError() {
        listener.onVideoError()
    }

    override fun onVideoVolumeChanged(volume: Boolean) {
        listener.onVideoVolumeChanged(volume)
    }

    /**
     * The same AdError instance reaches the wrapped listener, so any state it carries is kept.
     */
    override fun onError(error: AdError) {
        listener.onError(error)
    }

    /**
     * The FrameLayout is passed by reference, so views the wrapped listener adds to it go into the
     * container the caller supplied.
     */
    override fun onAdCustomContainer(customContainer: FrameLayout) {
        listener.onAdCustomContainer(customContainer)
    }

    override fun onVipAdCustomContainer(customContainer: FrameLayout) {
        listener.onVipAdCustomContainer(customContainer)
    }

    override fun onCloseAutoOpen(status: Int) {
        listener.onCloseAutoOpen(status)
    }

    override fun onOpenVipShow() {
        listener.onOpenVipShow()
    }

    /**
     * The view and status go through untouched, so the wrapped listener decides how to show the
     * close dialog.
     */
    override fun onShowCloseDialog(view: View, status: Int) {
        listener.onShowCloseDialog(view, status)
    }
}
