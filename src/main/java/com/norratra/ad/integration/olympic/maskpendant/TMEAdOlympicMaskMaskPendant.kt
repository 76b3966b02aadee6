/*
 * Exposes the mask-and-pendant ad as a concrete IOlympicMaskPendant by handing each overridden
 * method, with its arguments and return value unchanged, to one OlympicPendantImpl. That instance
 * is built from the same constructor arguments the base class stores. No other state is kept here,
 * so any ordering among loading, showing, hiding, polling, lifecycle and release calls is whatever
 * OlympicPendantImpl enforces.
 */
package com.norratra.ad.integration.olympic.maskpendant

import android.content.Context
import com.norratra.ad.annotation.Keep2
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.integration.nativead.TMENativeAdContainer
import com.norratra.ad.integration.olympic.maskpendant.impl.IOlympicMaskPendant
import com.norratra.ad.pendant.OlympicPendantImpl

/**
 * Public entry point that forwards every call to the internal implementation.
 */
@Keep2
class TMEAdOlympicMaskMaskPendant(
    context: Context,
    posId: String,
    sourceId: Int,
    loadParams: LoadAdParams,
    listener: TMEAdOlympicMaskPendantListener
) : IOlympicMaskPendant(context, posId, sourceId, loadParams, listener) {

    /**
     * Created once per wrapper and given the same listener instance that the base class exposes as
     * listener.
     */
    private val olympicMaskPendantImpl: OlympicPendantImpl =
        OlympicPendantImpl(context, posId, sourceId, loadParams, listener)

    override fun getValidPointInfo(): String {
        return olympicMaskPendantImpl.getValidPointInfo()
    }

    /**
     * Passes the new params only to the implementation; the inherited loadParams property is not
     * reassigned here and keeps its constructor value unless it is changed elsewhere.
     */
    override fun loadAd(loadParams: LoadAdParams) {
        olympicMaskPendantImpl.loadAd(loadParams)
    }

    /**
     * The Boolean comes straight from the implementation, so what false means is decided there.
     */
    override fun showMaskAd(maskContainer: TMENativeAdContainer): Boolean {
        return olympicMaskPendantImpl.showMaskAd(maskContainer)
    }

    override fun showPendantAd(pendantContainer: TMENativeAdContainer) {
        olympicMaskPendantImpl.showPendantAd(pendantContainer)
    }

    override fun hidePendantAd() {
        olympicMaskPendantImpl.hidePendantAd()
    }

    override fun switchSmallPendantAd() {
        olympicMaskPendantImpl.switchSmallPendantAd()
    }

    override fun startPolling() {
        olympicMaskPendantImpl.startPolling()
    }

    override fun stopPolling() {
        olympicMaskPendantImpl.stopPolling()
    }

    override fun onEnterBackground() {
        olympicMaskPendantImpl.onEnterBackground()
    }

    override fun onEnterForeground() {
        olympicMaskPendantImpl.onEnterForeground()
    }

    override fun hideMaskAd() {
        olympicMaskPendantImpl.hideMaskAd()
    }

    override fun releaseAd() {
        olympicMaskPendantImpl.releaseAd()
    }

    override fun reportClient(code: Int, sceneType: String) {
        olympicMaskPendantImpl.reportClient(code, sceneType)
    }

    /**
     * Returned as-is; MaskPendantConstant.Status defines codes 0 to 3 that callers can compare
     * this against.
     */
    override fun getStatus(): Int {
        return olympicMaskPendantImpl.getStatus()
    }
}
