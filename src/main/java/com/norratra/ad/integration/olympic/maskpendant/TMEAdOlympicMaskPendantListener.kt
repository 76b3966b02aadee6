/*
 * Callbacks for ad load, render, show, click, close, mask playback and errors; only
 * onAdVideoPlayUpdate has a default empty body.
 */
package com.norratra.ad.integration.olympic.maskpendant

import com.norratra.ad.annotation.Keep2

@Keep2
interface TMEAdOlympicMaskPendantListener {

    fun needLoadAd()

    fun onAdClick()

    fun onAdClose()

    fun onAdLoad()

    fun onAdMaskPlayComplete()

    fun onAdRenderSuccess()

    fun onAdShow()

    fun onAdVideoPlayUpdate(progress: Long) {
    }

    fun onError(code: Int, msg: String)
}
