/*
 * Connects a native ad asset to its mid-card and end-card controllers and to the host's listeners.
 * Both controllers are built lazily on first access, and each receives this delegate, the ad info
 * and the asset's ad type. Card callbacks such as expose, hide, complete, widget click and mute go
 * either to the asset or to the AdEventListener. The host calls updateMediaProgress on each
 * playback tick; it stores the video listener and position, shows a card once play time crosses
 * that card's start time, and reports progress with a duration stretched to cover the end card's
 * show time. MAD expose events become exposure reports through MADReportManager.
 */
package com.norratra.ad.nativecard

import android.view.View
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.callback4.AdEventListener
import com.norratra.ad.callback4.VideoEventListener
import com.norratra.ad.card.NativeAdEndcardDelegate
import com.norratra.ad.card.VideoMediaController
import com.norratra.ad.exposereport.AdExposeReporter
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.nativeasset2.BaseNativeAdAsset
import com.norratra.ad.report.ExposureMode
import com.norratra.ad.report.ExposureRule
import com.norratra.ad.report.MADReportManager
import com.norratra.ad.tmead.core.madmodel.AdInfo

public class NativeAdDelegate(public val nativeAsset: BaseNativeAdAsset, public val adInfo: AdInfo) : NativeAdCardTracker {
    /**
     * Position passed back with onVideoProgress; each updateMediaProgress call overwrites it, and
     * it stays 0 until the first call.
     */
    public var adPosition: Int = 0
    /**
     * Receives card lifecycle callbacks; each forward is skipped silently while this is null.
     */
    public var listener: AdEventListener? = null
    /**
     * Replaced on every updateMediaProgress call, so onVideoProgress reaches whichever listener
     * the latest tick supplied.
     */
    public var videoListener: VideoEventListener? = null

    /** The view group the host shows the ad's cards in; null when none (the mask clears it on release). */
    public var cardContainer: android.view.ViewGroup? = null

    /**
     * Created on first access, and updateMediaProgress always touches it; the controller keeps a
     * reference back to this delegate.
     */
    public val midcardController: VideoMediaController by lazy { createMidcardController(this) }

    public val endcardController: NativeAdEndcardDelegate by lazy { createEndcardController(this) }

    private fun createEndcardController(delegate: NativeAdDelegate): NativeAdEndcardDelegate {
        return NativeAdEndcardDelegate(delegate, delegate.adInfo, delegate.nativeAsset.getADType())
    }

    private fun createMidcardController(delegate: NativeAdDelegate): VideoMediaController {
        return VideoMediaController(delegate, delegate.adInfo, delegate.nativeAsset.getADType())
    }

    public override fun isEndcardAvailable(): Boolean {
        return if ("midcard" == "midcard") this.endcardController.endcardShown else false
    }

    /**
     * Attaching the card tells the asset that playback has started.
     */
    public override fun onAttached() {
        this.nativeAsset.onPlayStarted()
    }

    public override fun dismissMidcard() {
        this.midcardController.dismiss(true)
    }

    public override fun completeEndcard() {
        if ("endcard" == "endcard") {
            val adListener: AdEventListener? = this.listener
            if (adListener != null) {
                adListener.onEndcardComplete()
            }
        }
    }

    public override fun hideMidcard() {
        if ("midcard" == "midcard") {
            val adListener: AdEventListener? = this.listener
            if (adListener != null) {
                adListener.onMidcardHide()
            }
        }
    }

    public fun isCardShowing(): Boolean {
        return if ("endcard" == "endcard") {
            this.endcardController.endcardShown
        } else {
            if ("endcard" == "midcard") this.midcardController.endcardShown else false
        }
    }

    /**
     * mute passes true and unmute passes false to the asset's visibility hook.
     */
    public override fun mute() {
        this.nativeAsset.onVisibilityChanged(true)
    }

    /**
     * Only "expose" actions are reported; any other action is dropped.
     */
    public override fun onMadEvent(event: MadReportEvent) {
        if (event.action == "expose") {
            // exposeType 1 selects strict exposure; any other value, including null, selects
            // loose.
            val exposureMode: ExposureMode = if (event.exposeType == 1) ExposureMode.STRICT else ExposureMode.LOOSE
            // A missing duration or percent is reported as 0.
            val rule = ExposureRule(exposureMode, event.duration ?: 0, event.percent ?: 0)
            val areaParams = AdExposeReporter.ExposeAreaParams()
            // Width and height are copied only when present; otherwise the area params keep their
            // defaults.
            if (event.width != null) {
                val width = event.width
                areaParams.width = width ?: 0
            }
            if (event.height != null) {
                val height = event.height
                areaParams.height = height ?: 0
            }
            MADReportManager.reportExposeSimple(this.adInfo, rule, null, event.actionEntity, null, 0, areaParams, null, null, null, null, null)
        }
    }

    public override fun onVideoProgress(currentTime: Int, duration: Int) {
        if ("endcard" == "endcard") {
            val listener: VideoEventListener? = this.videoListener
            if (listener != null) {
                listener.onVideoProgress(this.adPosition, currentTime, duration)
            }
        }
    }

    /**
     * View types other than endcard and midcard are ignored.
     */
    public override fun onViewExpose(viewType: String) {
        if (viewType == "endcard") {
            val adListener: AdEventListener? = this.listener
            if (adListener != null) {
                adListener.onEndcardExpose()
            }
        } else if (viewType == "midcard") {
            val adListener: AdEventListener? = this.listener
            if (adListener != null) {
                adListener.onMidcardExpose()
            }
        }
    }

    public override fun onWidgetClick(view: View, type: String) {
        // Only when the asset claims the click does the listener get state 0 and the asset get
        // index 1; otherwise the click has no effect here.
        if (this.nativeAsset.shouldIntercept(view, type)) {
            CoreLog.logInfo("NativeAdCardDelegate", "onWidgetClick, type is $type")
            val adListener: AdEventListener? = this.listener
            if (adListener != null) {
                adListener.onAdStateChange(0)
            }

            this.nativeAsset.setAdIndex(1)
        }
    }

    public override fun unmute() {
        this.nativeAsset.onVisibilityChanged(false)
    }

    /**
     * from is treated as the video duration and playTime as the current position; the mid card and
     * then the end card are checked before progress is forwarded.
     */
    public fun updateMediaProgress(listener: VideoEventListener?, position: Int, playTime: Int, from: Int) {
        this.videoListener = listener
        this.adPosition = position
        val midcardController: VideoMediaController = this.midcardController
        // The mid card shows only while its controller is visible and play time has reached its
        // start time.
        if (midcardController.isVisible && playTime >= midcardController.getStartTime()) {
            midcardController.showEndcard(true, null)
        }

        val endcardController: NativeAdEndcardDelegate = this.endcardController
        // The controller's playTime field receives the duration argument, not the current
        // position.
        endcardController.playTime = from
        if (endcardController.isVisible) {
            CoreLog.logInfo(
                "NativeAdEndcardDelegate",
                "onMediaProgressUpdate,needShowEndcard, duration:$from, endcardStartTime:${endcardController.endcardStartTime}, current:$playTime"
            )
            // The end card needs a video longer than its start time and playback at or past that
            // time.
            if (from > endcardController.endcardStartTime && playTime >= endcardController.endcardStartTime) {
                endcardController.showEndcard(true, null)
            }
        }

        // Once an endcard applies, the reported duration includes the endcard's show time.
        if (!endcardController.isVisible) {
            this.handleVideoCallback(listener, position, playTime, from, false)
        } else if (from < endcardController.endcardStartTime) {
            // Example with endcardStartTime 15 and endcardShowTime 5: a duration of 10 is reported
            // as 15, while a duration of 30 falls to the last branch and is reported as 20.
            this.handleVideoCallback(listener, position, playTime, from + endcardController.endcardShowTime, false)
        } else {
            this.handleVideoCallback(listener, position, playTime, endcardController.endcardStartTime + endcardController.endcardShowTime, false)
        }
    }

    /**
     * With complete set it signals completion, otherwise it forwards progress; a null listener
     * makes it do nothing.
     */
    private fun handleVideoCallback(listener: VideoEventListener?, position: Int, playTime: Int, from: Int, complete: Boolean) {
        if (complete) {
            if (listener != null) {
                listener.onVideoAdComplete()
            }
        } else if (listener != null) {
            listener.onVideoProgress(position, playTime, from)
        }
    }
}
