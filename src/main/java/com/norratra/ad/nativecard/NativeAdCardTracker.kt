package com.norratra.ad.nativecard

import android.view.View
import com.norratra.ad.adapter.common.stat.MadReportEvent

/**
 * What a native ad's midcard and endcard controllers tell their owner: card shown, hidden,
 * completed or clicked, video progress and sound, and the MAD events to report.
 */
interface NativeAdCardTracker {
    fun isEndcardAvailable(): Boolean

    fun onAttached()

    fun dismissMidcard()

    fun completeEndcard()

    fun hideMidcard()

    fun mute()

    fun unmute()

    fun onMadEvent(event: MadReportEvent)

    fun onVideoProgress(currentTime: Int, duration: Int)

    fun onViewExpose(viewType: String)

    fun onWidgetClick(view: View, type: String)
}
