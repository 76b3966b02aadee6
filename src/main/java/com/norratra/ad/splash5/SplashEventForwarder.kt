/*
 * Relays splash-ad callbacks to the listener held by the SplashViewManager, adding very little
 * logic of its own. Load, start and countdown events pass through at most once, guarded by three
 * flags that are set only after the listener call returns. All other events are forwarded each
 * time they arrive, except window focus changes, which are dropped. Loaded events hand on the
 * manager's splashAdView rather than the view argument, and skips always pass type 0.
 */
package com.norratra.ad.splash5

import com.norratra.ad.operation.internal.splash.view.SplashAdView
import org.json.JSONObject

class SplashEventForwarder(val manager: SplashViewManager) : SplashAdListener {

    // Guards so that start, load and countdown callbacks reach the listener only once.
    var adStarted = false

    var adLoaded = false

    var countdownStarted = false

    override fun onAdLoaded(status: Int?, view: SplashAdView?, errMsg: String?) {
        if (adLoaded) {
            return
        }
        this.manager.adListener.onAdLoaded(status, this.manager.splashAdView, errMsg)
        // The flag is set after the call, so if the listener throws, a later onAdLoaded is still
        // passed on.
        adLoaded = true
    }

    override fun onAdStart() {
        if (this.adStarted) {
            return
        }
        this.manager.adListener.onAdStart()
        this.adStarted = true
    }

    override fun onSkip(skipType: Int) {
        this.manager.adListener.onSkip(0)
    }

    override fun onReport(key: String?, value: Int?) {
        this.manager.adListener.onReport(key, value)
    }

    override fun onProgress(progress: Int) {
        this.manager.adListener.onProgress(progress)
    }

    override fun onAdFinish() {
        this.manager.adListener.onAdFinish()
    }

    override fun onError(errCode: Int, extraMsg: String) {
        this.manager.adListener.onError(errCode, extraMsg)
    }

    override fun onAdData(jsonObj: JSONObject) {
        this.manager.adListener.onAdData(jsonObj)
    }

    override fun onCountdown(countdown: Int) {
        if (this.countdownStarted) {
            return
        }
        this.manager.adListener.onCountdown(countdown)
        // Only the first countdown value reaches the listener; every later tick is dropped, so it
        // never sees the count go down.
        this.countdownStarted = true
    }

    override fun onMuteChange(muted: Boolean) {
        this.manager.adListener.onMuteChange(muted)
    }

    override fun onVideoStart() {
        this.manager.adListener.onVideoStart()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
    }
}
