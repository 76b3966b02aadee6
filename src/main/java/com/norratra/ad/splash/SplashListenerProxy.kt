/*
 * Wraps an optional splash listener and passes each overridden callback on to it unchanged, after
 * writing tracking or log entries for the pick, show, click and exposure steps tied to
 * placementId. When the delegate is null, only the logging and the interface's own default
 * handling run. The proxy keeps no state of its own besides the delegate and placement id.
 */
package com.norratra.ad.splash

import android.webkit.ValueCallback
import com.qq.e.tg.splash.SplashOrder
import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.operationsplash.TMESplashConfig
import com.norratra.ad.integration.operationsplash.operationSplash.TMEOperSplashAdAsset
import com.norratra.ad.integration.operationsplash.operationSplash.controller.TMEOperSplashAdListener
import com.norratra.ad.log3.AdEventTracker
import com.norratra.ad.log3.CoreLog
import org.json.JSONObject

/**
 * Forwards splash callbacks to [delegate] and logs pick, show, click and exposure events for [placementId].
 */
class SplashListenerProxy(
    private val delegate: TMEOperSplashAdListener?,
    private val placementId: String
) : TMEOperSplashAdListener {

    /**
     * The interface's default handling runs first, then the delegate gets the same JSON object.
     */
    override fun onAdCustomAction(jsonObject: JSONObject) {
        super.onAdCustomAction(jsonObject)
        delegate?.onAdCustomAction(jsonObject)
    }

    override fun onADClicked() {
        delegate?.onADClicked()
    }

    /**
     * A click position of 0 counts as a failure and logs both a click and a jump failure with
     * reason "unknown:0". Any other value, negative included, is recorded as a click success. The
     * delegate is called in both cases.
     */
    override fun onADClicked(clickPosition: Int) {
        if (clickPosition != 0) {
            AdEventTracker.instance.logClickSuccess(placementId)
        } else {
            val reason = "unknown:$clickPosition"
            CoreLog.e("CoreLogger", "[Splash]Click-$placementId-Fail-$reason")
            CoreLog.e("CoreLogger", "[Splash]Jump-$placementId-Fail-$reason")
        }
        delegate?.onADClicked(clickPosition)
    }

    override fun onADDismissed() {
        delegate?.onADDismissed()
    }

    /**
     * Exposure goes to the event tracker rather than the core log.
     */
    override fun onADExposure() {
        AdEventTracker.instance.logExposeSuccess(placementId)
        delegate?.onADExposure()
    }

    /**
     * Pick success is logged only on this path, not when onADFetchWithResult arrives.
     */
    override fun onADFetch(tmeSplashAdAsset: TMEOperSplashAdAsset) {
        CoreLog.i("CoreLogger", "[Splash]Pick-$placementId-Success")
        delegate?.onADFetch(tmeSplashAdAsset)
    }

    override fun onADFetchWithResult(order: SplashOrder?) {
        delegate?.onADFetchWithResult(order)
    }

    override fun onADPresent() {
        CoreLog.i("CoreLogger", "[Splash]Show-$placementId-Success")
        delegate?.onADPresent()
    }

    override fun onADSkip() {
        delegate?.onADSkip()
    }

    override fun onADTick(remainTime: Long) {
        delegate?.onADTick(remainTime)
    }

    override fun onAlphaVideoTransformStart() {
        delegate?.onAlphaVideoTransformStart()
    }

    override fun onFetchOperateDone(contentType: String, targetId: Int) {
        delegate?.onFetchOperateDone(contentType, targetId)
    }

    override fun onLimitAdViewClicked() {
        delegate?.onLimitAdViewClicked()
    }

    override fun onMuteChange(isMuted: Boolean) {
        super.onMuteChange(isMuted)
        delegate?.onMuteChange(isMuted)
    }

    /**
     * The failure reason is the error's toString text.
     */
    override fun onNoAD(error: AdError) {
        val reason = error.toString()
        CoreLog.e("CoreLogger", "[Splash]Pick-$placementId-Fail-$reason")
        delegate?.onNoAD(error)
    }

    /**
     * If the delegate is null, this proxy never invokes rewardCallback.
     */
    override fun onReward(rewardInfo: JSONObject?, rewardCallback: ValueCallback<Boolean>) {
        delegate?.onReward(rewardInfo, rewardCallback)
    }

    override fun onSplashConfigChanged(config: TMESplashConfig) {
        delegate?.onSplashConfigChanged(config)
    }
}
