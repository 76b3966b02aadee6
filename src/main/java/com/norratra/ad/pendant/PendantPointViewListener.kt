/*
 * Receives callbacks from the TGAdPointView that plays a pendant's video and relays them to the
 * OlympicPendantImpl and its listener. Each view change or listener call is posted through
 * TaskExecutor2.runOnUiOrPost, while event reports are sent on the calling thread. Init success
 * stores the point view and then adds it to the container. Completion, errors, clicks and
 * dismissal report events, close the pendant or remove its view. The pendant's released flag is
 * reset on each play start and limits the full-play report to one per play.
 */
package com.norratra.ad.pendant

import android.view.Gravity
import android.widget.FrameLayout
import com.qq.e.tg.tangram.pointservice.TGADPointViewListener
import com.qq.e.tg.tangram.pointservice.TGAdPointView
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.adapter.common.stat.VideoSeeInfo
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.integration.nativead.TMENativeAdContainer
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.storage2.FileUtils2
import com.norratra.ad.storage2.ViewUtils2
import com.norratra.ad.thread.TaskExecutor2

internal class PendantPointViewListener(
    val pendant: OlympicPendantImpl,
    val localPath: String,
    val container: TMENativeAdContainer
) : TGADPointViewListener {

    /**
     * Captured once at construction, so the completion report uses this asset even if
     * pendant.adAsset later changes.
     */
    private val asset: TMENativeAdAsset? = pendant.adAsset

    override fun onAdPointViewInitSuccess(tgAdPointView: TGAdPointView?) {
        // Stored before posting so that showPointView, running later on the UI thread, finds the
        // view.
        pendant.pointView = tgAdPointView
        TaskExecutor2.runOnUiOrPost { showPointView(pendant, localPath, container) }
    }

    override fun onViewClick(clickId: Int) {
        CoreLog.logInfo(TAG, "onViewClick $clickId")
        TaskExecutor2.runOnUiOrPost { handleViewClick(clickId, pendant) }
    }

    override fun onVideoPlayUpdate(time: Long) {
        CoreLog.logInfo(TAG, "progress $time")
        TaskExecutor2.runOnUiOrPost { reportPlayProgress(pendant, time) }
    }

    override fun onVideoPlayComplete() {
        CoreLog.logInfo(TAG, "onVideoPlayComplete isNull: ${pendant.pointView == null}")
        // Only the first completion after a play start sends this report; onVideoPlayStart clears
        // the flag again.
        if (pendant.released.compareAndSet(false, true)) {
            asset?.onMadEvent(
                MadReportEvent(
                    action = "video_see_time",
                    videoSeeInfo = VideoSeeInfo().apply {
                        this.videoBeginFrame = 1
                        this.videoEndFrame = 1
                        this.videoBeginTime = 0
                        this.videoPlayPosition = 0
                        // The video_duration extra is in seconds and is scaled to milliseconds, so
                        // 15 gives 15000; a missing or non-Int value gives 0.
                        this.videoDuration =
                            ((pendant.adAsset?.getExtra("video_duration") as? Int)
                                ?: 0) * 1000
                        this.videoEndTime =
                            ((pendant.adAsset?.getExtra("video_duration") as? Int)
                                ?: 0) * 1000
                        this.videoPlayDuration =
                            ((pendant.adAsset?.getExtra("video_duration") as? Int)
                                ?: 0) * 1000
                        this.videoReplayCount = 0
                        this.videoPlayType = 0
                        this.videoEndType = 0
                    }
                )
            )
        }
        TaskExecutor2.runOnUiOrPost { notifyMaskPlayComplete(pendant) }
    }

    override fun onVideoPlayPause() {
        CoreLog.logInfo(TAG, "onVideoPlayPause ")
    }

    override fun onVideoPlayStart() {
        CoreLog.logInfo(TAG, "onVideoPlayStart ")
        // Re-arms the one-time completion report for this play.
        pendant.released.set(false)
    }

    override fun onVideoPlayError(errorCode: Int) {
        // The log line includes whether a file exists at localPath.
        CoreLog.logInfo(
            TAG,
            "onVideoPlayError $errorCode $localPath ${with(FileUtils2) { localPath.fileExists() }}"
        )
        pendant.adAsset?.onMadEvent(
            MadReportEvent(
                action = "video_see_time",
                videoSeeInfo = VideoSeeInfo().apply {
                    // Reported with no other play data; the pendant is then closed on the UI
                    // thread.
                    this.videoPlayError = 2
                }
            )
        )
        TaskExecutor2.runOnUiOrPost { closePendant(pendant) }
    }

    override fun onViewMaterialsDownloadStart() {
        CoreLog.logInfo(TAG, "onViewMaterialsDownloadStart ")
    }

    override fun onViewMaterialsDownloadComplete() {
        CoreLog.logInfo(TAG, "onViewMaterialsDownloadComplete ")
    }

    override fun onViewMaterialsDownloadFailed() {}

    override fun onDismiss() {
        CoreLog.logInfo(TAG, "onDismiss ")
        TaskExecutor2.runOnUiOrPost { removeCurrentView(pendant) }
    }

    override fun onVideoPlayStop() {
        CoreLog.logInfo(TAG, "onVideoPlayStop ")
    }

    companion object {

        private val TAG = "OlympicPendantImpl"

        private fun notifyMaskPlayComplete(pendant: OlympicPendantImpl) {
            // Completion is forwarded only while a point view is stored on the pendant.
            if (pendant.pointView != null) {
                pendant.listener.onAdMaskPlayComplete()
            }
        }

        private fun handleViewClick(
            clickId: Int,
            pendant: OlympicPendantImpl
        ) {
            // Click id 2 is the close button; any other id is treated as an ad click and passes
            // entity 63 through.
            if (clickId != 2) {
                // 点击区域，透传entity
                pendant.adAsset?.callOnClick("{\"entity\":63}")
            } else {
                // 点击关闭按钮关闭挂件
                pendant.adAsset?.onMadEvent(
                    MadReportEvent(
                        "nfb",
                        feedbackAction = "nfb_close",
                        actionEntity = 63
                    )
                )
                // This path notifies the listener before releasing the ad, while closePendant
                // releases first.
                pendant.listener.onAdClose()
                pendant.releaseAd()
            }
        }

        private fun closePendant(
            pendant: OlympicPendantImpl
        ) {
            pendant.releaseAd()
            pendant.listener.onAdClose()
        }

        private fun showPointView(
            pendant: OlympicPendantImpl,
            localPath: String,
            container: TMENativeAdContainer
        ) {
            val pointView = pendant.pointView
            // With no stored point view nothing is added and onAdRenderSuccess is not called.
            if (pointView != null) {
                val params = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                params.gravity = Gravity.BOTTOM
                pointView.setFloatingIconDisable(true)
                pointView.setVideoLocalPath(localPath)
                CoreLog.logInfo(TAG, "localPath:$localPath")
                val videoDuration =
                    (pendant.adAsset?.getExtra("video_duration") as? Int)
                        ?: 0
                // setVideoDuration is skipped for a zero or missing duration.
                if (videoDuration != 0) {
                    pointView.setVideoDuration(videoDuration * 1000)
                }
                // Any earlier mask view is detached first, so the container holds only the one
                // created below.
                pendant.maskView?.let {
                    with(ViewUtils2) { it.removeSelf() }
                }
                pendant.maskView = pointView.creatAdPointView()
                container.addView(pendant.maskView, params)
                pendant.listener.onAdRenderSuccess()
            }
        }

        private fun removeCurrentView(pendant: OlympicPendantImpl) {
            // Detaches the mask view from its parent without clearing pendant.maskView.
            pendant.maskView?.let {
                with(ViewUtils2) { it.removeSelf() }
            }
        }

        private fun reportPlayProgress(pendant: OlympicPendantImpl, time: Long) {
            pendant.listener.onAdVideoPlayUpdate(time)
        }
    }
}
