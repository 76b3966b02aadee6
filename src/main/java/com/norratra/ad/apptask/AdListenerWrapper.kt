/*
 * Logs each callback and forwards it to the wrapped listener; on load, each asset is first passed
 * to the task's recordMd5Ticket.
 */
package com.norratra.ad.apptask

import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.integration.nativead.TMENativeAdListener
import com.norratra.ad.log3.CoreLog

class AdListenerWrapper (
    private val adListener: TMENativeAdListener,
    private val uaTask: AdLoadTask
) : TMENativeAdListener{
    override fun onAdError(error: AdError) {
        CoreLog.i("AdListenerWrapper","wrapper onAdError ")
        adListener.onAdError(error)
    }

    override fun onAdEvent(eventType: Int, map: Map<String, Any>?) {
        CoreLog.i("AdListenerWrapper","wrapper onAdEvent ")
        // Runs the interface's default onAdEvent before forwarding to the wrapped listener.
        super.onAdEvent(eventType, map)
        adListener.onAdEvent(eventType, map)
    }

    override fun onAdLoaded(adList: List<TMENativeAdAsset>) {
        CoreLog.i("AdListenerWrapper","wrapper onAdLoaded ")

        // Iterates a toList copy, and every record finishes before the wrapped listener's
        // onAdLoaded runs.
        adList.toList().forEach { uaTask.recordMd5Ticket(it) }
        adListener.onAdLoaded(adList)
    }

}
