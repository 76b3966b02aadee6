/*
 * Abstract contract for a mask-and-pendant ad: subclasses supply every operation. The constructor
 * stores the context, position id, source id, load params and listener as public properties.
 * loadParams is the only var, so its value can be replaced after construction.
 */
package com.norratra.ad.integration.olympic.maskpendant.impl

import android.content.Context
import com.norratra.ad.annotation.Keep2
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.integration.nativead.TMENativeAdContainer
import com.norratra.ad.integration.olympic.maskpendant.TMEAdOlympicMaskPendantListener

@Keep2
abstract class IOlympicMaskPendant(
    val context: Context,
    val posId: String,
    val sourceId: Int,
    var loadParams: LoadAdParams,
    val listener: TMEAdOlympicMaskPendantListener
) {

    abstract fun getStatus(): Int

    abstract fun getValidPointInfo(): String

    abstract fun hideMaskAd()

    abstract fun hidePendantAd()

    abstract fun loadAd(loadParams: LoadAdParams)

    abstract fun onEnterBackground()

    abstract fun onEnterForeground()

    abstract fun releaseAd()

    abstract fun reportClient(code: Int, sceneType: String)

    /**
     * Unlike showPendantAd, this returns a Boolean for the caller to check.
     */
    abstract fun showMaskAd(maskContainer: TMENativeAdContainer): Boolean

    abstract fun showPendantAd(pendantContainer: TMENativeAdContainer)

    abstract fun startPolling()

    abstract fun stopPolling()

    abstract fun switchSmallPendantAd()
}
