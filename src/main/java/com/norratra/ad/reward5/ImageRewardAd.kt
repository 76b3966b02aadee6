/*
 * Shows a still-image reward ad that runs a simulated playback clock in 1000 ms steps. onExpose
 * inflates the image views, works out the total duration and reward time, may switch to image-text
 * click reward, and then opens the landing page. After the cover image loads, each onProgressTick
 * advances cachedPosition, updates progress, grants the reward at its threshold and re-queues
 * message 2000 until the duration runs out. A visibility-checking layout starts a stay timer when
 * the image shows and reports the stay when it is hidden.
 */
package com.norratra.ad.reward5

import android.graphics.Bitmap
import android.view.View
import android.view.ViewStub
import android.webkit.ValueCallback
import android.widget.ImageView
import android.widget.Toast
import com.norratra.ad.base.viewtrack.TMEAdCheckVisibleFrameLayout
import com.norratra.ad.image.ImageLoadListener
import com.norratra.ad.image.ImageLoader
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.reward2.RewardAdController
import com.norratra.ad.reward3.AdPlayController
import com.norratra.ad.reward3.MidcardController
import com.norratra.ad.thread.TaskExecutor
import com.norratra.ad.tmead.core.madmodel.AdInfo
import kotlin.math.max
import resources.R

/**
 * 图片激励广告
 */
class ImageRewardAd(rewardLogic: RewardAdController, adInfo: AdInfo?) :
    SingleModeRewardAd(rewardLogic, adInfo) {
    /**
     * Set only when the cover loads; until then onProgressTick only logs, so a failed load never
     * starts the clock.
     */
    private var imageLoaded: Boolean = false
    private var coverImageView: ImageView? = null
    private var checkVisibleLayout: TMEAdCheckVisibleFrameLayout? = null
    private var playImageView: ImageView? = null

    override fun onExpose() {
        super.onExpose()
        initView()
        if (mode == "singleMode" || mode == "multiGradientMode") {
            val adDuration = (adInfo?.ui?.duration ?: 0) * 1000
            // With level reward the longer of rewardTime and the ad duration is used. Otherwise a
            // duration of 0 keeps rewardTime, and any other duration wins and also becomes
            // rewardTime, e.g. ui.duration 20 gives 20000 ms for both.
            videoDuration = if (isLevelRewardEnabled) max(rewardTime, adDuration) else if (adDuration == 0) rewardTime else adDuration.also { rewardTime = it }
            CoreLog.logInfo(TAG, "totalDuration = $videoDuration")
            topViewDelegate?.updateTotalDuration(videoDuration)
            // Click reward hides countdown and mute, turns off extra reward, mid card and end
            // card, and sets rewardTime to imageTextClickRewardTime, 3000 ms by default.
            if (adInfo?.ui?.enableImageTextClickReward == 1) {
                imageTextClickReward = true
                topViewDelegate?.apply {
                    countDownView?.visibility = View.GONE
                    muteButton?.visibility = View.GONE
                }
                extraRewardEnabled = false
                midcardDelegate?.hide()
                endcardEnabled = false
                rewardTime = adInfo?.ui?.imageTextClickRewardTime ?: 3000
                CoreLog.logInfo(TAG, "onCreate, is image click reward ad, rewardTime = $rewardTime")
            }
        }
        openLandingPage()
    }

    private fun initView() {
        // Views are looked up only once. The stub is inflated only while it still has a parent,
        // because inflating detaches it.
        if (checkVisibleLayout == null) {
            val stub = rewardLogic.findViewById<ViewStub>(R.id.image_reward_stub)
            if (stub != null && stub.parent != null) stub.inflate()

            checkVisibleLayout = rewardLogic.findViewById(R.id.check_visible_layout)
            coverImageView = rewardLogic.findViewById(R.id.cover_image_view)
            playImageView = rewardLogic.findViewById(R.id.play_image_view)
        }
        coverImage?.visibility = View.INVISIBLE
        checkVisibleLayout?.visibility = View.VISIBLE
        checkVisibleLayout?.apply {
            // Visibility changes go to onVisibilityChanged, which starts or reports the stay
            // timer.
            visibilityCallback = ValueCallback { visibility ->
                onVisibilityChanged(this@ImageRewardAd, visibility)
            }
            minVisiblePercent = 50
        }
        playImageView?.visibility = View.INVISIBLE
        CoreLog.logInfo(TAG, "initView, coverUrl = $coverUrl")
        ImageLoader.getInstance().load(
            coverUrl, coverImageView,
            object : ImageLoadListener {
                override fun onLoadingFailed(url: String?, view: View?, code: Int, msg: String?) {
                    val showFailedToast = Runnable {
                        Toast.makeText(
                            rewardLogic.activity, rewardLogic.getStringById(R.string.image_load_failed), Toast.LENGTH_SHORT
                        ).show()
                    }
                    TaskExecutor.post4(showFailedToast)
                }

                override fun onLoadingCancelled(url: String?, loadSuccess: Boolean) {}

                override fun onLoadingStarted(url: String?, tag: String?) {}

                override fun onLoadingComplete(url: String?, view: View?, loadedImage: Bitmap?) {
                    CoreLog.logInfo(TAG, "onLoadingComplete ")
                    imageLoaded = true
                    // The first tick runs only after the image is shown, which starts the
                    // simulated clock.
                    onProgressTick()
                }
            }, false
        )
    }

    override fun resetUI() {
        super.resetUI()
        checkVisibleLayout?.visibility = View.GONE
    }

    override fun onProgressTick() {
        if (!imageLoaded) {
            CoreLog.logInfo(TAG, "has image reward load fail")
        } else {
            // Each tick adds 1000 to cachedPosition at its end, so one tick counts as one second
            // of progress.
            playProgress = cachedPosition + positionOffset
            val videoDuration = videoDuration
            if (videoDuration > 0) {
                // E.g. playProgress 6000 of 15000 gives 40 percent with 9000 ms left.
                adProgressStep = playProgress * 100 / videoDuration
                initialDuration = videoDuration - playProgress
            }
            updateProgress()
            if (mode == "singleMode" || mode == "multiGradientMode") {
                if (isLevelRewardEnabled) {
                    callOnRewardIfReady()
                } else if (playProgress >= rewardTime) {
                    CoreLog.logInfo(TAG, "has image reward")
                    tryCallOnReward(false)
                }
                if (initialDuration > 0) {
                    messageHandler.removeMessages(2000)
                    // Removing pending 2000 messages first keeps at most one tick queued.
                    messageHandler.sendEmptyMessageDelayed(2000, 1000)
                } else {
                    // 播放结束
                    onRewardEnd()
                }
            } else {
                // 未配置时长或时长为0时按15秒计
                val adDuration = ((adInfo?.ui?.duration ?: 0) * 1000).takeIf { it != 0 } ?: 15000
                if (adDuration - cachedPosition > 0) {
                    messageHandler.removeMessages(2000)
                    messageHandler.sendEmptyMessageDelayed(2000, 1000)
                } else {
                    onRewardEnd()
                }
            }
            cachedPosition += 1000
        }
    }

    override fun tryCallOnReward(minimized: Boolean) {
        // In image-text click mode the reward passes through only after a click.
        if (imageTextClickReward) {
            if (clicked) super.tryCallOnReward(minimized)
        } else super.tryCallOnReward(minimized)
    }

    /**
     * Always false, so this ad never plays video.
     */
    override fun canPlayVideo() = false

    override fun setupDelegates() {
        // The end card and mid card controllers exist only in singleMode.
        if (mode == "singleMode") {
            endcardDelegate = AdPlayController(rewardLogic, adInfo, this)
            midcardDelegate = MidcardController(rewardLogic, adInfo, this)
        }
    }

    override fun onResume() {
        super.onResume()

        // While the end card shows, resume neither restarts ticks nor grants the reward.
        if (endcardDelegate?.isShowing() == true) {
            return
        }

        if (rewardLogic.shouldShowCloseTip()) {
            // Ticks restart after 1000 ms only when the controller says the close tip should show.
            messageHandler.sendEmptyMessageDelayed(2000, 1000)
        }

        // Grants a reward already earned by time on resume, passing true for minimized.
        if (playProgress >= rewardTime && !isLevelRewardEnabled) {
            tryCallOnReward(true)
        }
    }

    override fun getLogTag() = "RewardAd_SingleMode_ImageReward"

    companion object {
        private const val TAG = "RewardAd_SingleMode_ImageReward"

        fun onVisibilityChanged(rewardAd: ImageRewardAd, visibility: Boolean) {
            if (visibility) {
                // Stay timing starts only when imgStayStart is 0 and the close tip applies, so
                // repeated visible events keep the first start time.
                if (rewardAd.rewardLogic.shouldShowCloseTip() && rewardAd.imgStayStart == 0L) {
                    CoreLog.debug(TAG, "image view visible, start record")
                    rewardAd.imgStayStart = System.currentTimeMillis()
                }
            } else {
                rewardAd.reportImageStayTime()
            }
        }
    }
}
