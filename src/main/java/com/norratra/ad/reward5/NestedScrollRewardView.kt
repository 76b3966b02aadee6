/*
 * Runs an ad layout in which a video sits above a scrollable landing page inside a
 * ConsecutiveScrollerLayout, and moves the video between that top area and a small floating window
 * in the end-card layout. onExpose sizes finalVideoHeight, builds the views and loads the page.
 * onProgressTick then starts an expand animation once playback passes landingExposeTime, and
 * scroll callbacks shrink the top area, snap between video and page, and swap the video into or
 * out of the floating window. clickCount tracks the stage (0 untouched, 1 expanded, 2 full page);
 * animating, closedByUser, floatingShown and isVideoReady block repeated swaps and one-time
 * reports. endCardLayout and closeImage are only looked up in onResume, so the floating window has
 * no host before that runs.
 */
package com.norratra.ad.reward5

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.reward2.RewardAdController
import com.norratra.ad.reward3.MidcardController
import com.norratra.ad.report.ExposureMode
import com.norratra.ad.report.ExposureRule
import com.norratra.ad.report.MADReportManager
import com.norratra.ad.storage2.DisplayUtil
import com.norratra.ad.storage2.ViewUtils2
import com.norratra.ad.thread.TaskExecutor2
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.isAMSAd
import com.norratra.ad.tmead.reward.widget.ConsecutiveScrollerLayout
import app.resources5.IdRes2
import rounding.MathUtils2

/**
 * The touch listeners set on the container and the web view only record positions or forward
 * events; all stage state lives in the fields below.
 */
@SuppressLint("ClickableViewAccessibility")
internal class NestedScrollRewardView(rewardLogic: RewardAdController, info: AdInfo?) : AmsWebViewReward(rewardLogic, info) {

    /**
     * Set by the close button and by video completion; once true, showVideoInFloating returns
     * early and the scroll listener stops swapping the video.
     */
    private var closedByUser = false
    private var floatingContainer: ConstraintLayout? = null
    private var scrollLayout: ConsecutiveScrollerLayout? = null
    private var videoFrame: FrameLayout? = null
    /**
     * Last value of scrollY >= finalVideoHeight, so the swap between card and floating window runs
     * only when that result changes.
     */
    private var floatingShown = false
    private var stubView: View? = null
    private var endCardLayout: ConstraintLayout? = null
    private var closeImage: ImageView? = null
    /**
     * Container screen Y recorded on touch down, by both onTouchDown and the container's own
     * listener, and compared with its position once scrolling stops.
     */
    private var floatingScreenY = 0
    private var finalVideoHeight = 0f
    /**
     * Ratios are held multiplied by 1000; onExpose divides by 1000 before using them, and replaces
     * these defaults with the ad's values.
     */
    private var landscapeVideoRatio = 1777
    private var portraitVideoRatio = 563
    /**
     * True while either animator runs; it blocks scroll-driven swaps and stops onProgressTick from
     * starting the expand animation.
     */
    private var animating = false
    private var iconTextView: TextView? = null
    /**
     * Cleared once the user reaches the page by scrolling or touching; if it is still true at
     * completion, onVideoCompleted sends an extra exposure report.
     */
    private var pendingCloseReport = true

    /**
     * With an empty URL the web view is still set up but nothing loads and no touch listener is
     * attached. Any error is logged rather than thrown.
     */
    fun initWebView(url: String) {
        try {
            webView = rewardLogic.findViewById(IdRes2.landingWebView)
            setupWebView(webViewClient, webChromeClient, webView)
            if (url.isEmpty()) {
                CoreLog.logWarn(getLogTag(), "initWebView, landing page url is empty!")
                return
            }
            webView?.loadUrl(url)
            webView?.setOnTouchListener(touchListener)
        } catch (t: Throwable) {
            CoreLog.logException(getLogTag(), "initWebView error: ", t)
        }
    }

    override fun onExpose() {
        interactiveAd = true
        super.onExpose()
        // Example: screen width 1080, material 1920x1080 gives 1080 / (1920/1080) = 607.5 before
        // MathUtils2.roundToInt. With no material height, 1080 is used. A missing width falls back
        // to the screen width, which gives a square area.
        val h = adInfo?.ui?.adMaterialHeight
        this.finalVideoHeight = (
            if (h != null) {
                val screenWidth = DisplayUtil.getScreenWidthPx(rewardLogic.activity)
                val w = adInfo?.ui?.adMaterialWidth ?: screenWidth
                val finalHeight = screenWidth / (w.toDouble() / h)
                MathUtils2.roundToInt(finalHeight)
            } else {
                1080
            }
            ).toFloat()
        renderType =
            1
        initViews()
        landscapeVideoRatio = adInfo?.ui?.rewardLandVideoRadio ?: 1777
        portraitVideoRatio = adInfo?.ui?.rewardPortVideoRadio ?: 563
        // The ratio from the ad replaces the height above only when it differs from the default.
        // Example: landscape ratio 2000 with displayHeight 2400 gives 2400 / 2.0 = 1200.
        if (this.special) {
            if (this.landscapeVideoRatio != 1777) {
                this.finalVideoHeight = this.rewardLogic
                    .displayHeight / (this.landscapeVideoRatio / 1000.0f)
            }
        } else {
            if (this.portraitVideoRatio != 563) {
                this.finalVideoHeight = this.rewardLogic
                    .displayHeight / (this.portraitVideoRatio / 1000.0f)
            }
        }
        // With a zero expose time the page is shown at once at final height; otherwise the page
        // stays hidden until startExpandAnimation reveals it.
        if (landingExposeTime == 0) {
            resetFloatingWindow()
        }
        onViewsInitialized()
    }

    /**
     * Inflates stubs only while they are still attached, so a repeated call reuses the views
     * already inflated.
     */
    private fun initViews() {
        val floatingStub = rewardLogic.findViewById<ViewStub>(IdRes2.floatingStub)
        if (floatingStub != null && floatingStub.parent != null) {
            floatingStub.inflate()
        }
        floatingContainer = rewardLogic.findViewById(IdRes2.floatingContainer)
        videoFrame = rewardLogic.findViewById(IdRes2.videoFrame)
        scrollLayout = rewardLogic.findViewById(IdRes2.scrollLayout)
        this.videoView = rewardLogic.findViewById(IdRes2.videoView)
        videoView?.setPosIdInfo(adInfo?.posId)
        // Moves videoFrame into the floating container at full size, centered (gravity 17 is
        // center).
        if (floatingStub != null) {
            videoFrame?.let { ViewUtils2.removeSelf(it) }
            val params = FrameLayout.LayoutParams(-1, -1)
            params.gravity = 17
            floatingContainer?.addView(videoFrame, params)
        }
        updateVideoScale()
        val endCardStub = rewardLogic.findViewById<ViewStub>(IdRes2.playerStub)
        if (endCardStub != null && endCardStub.parent != null) {
            endCardStub.inflate()
            val frameLayout = rewardLogic.findViewById<FrameLayout>(IdRes2.playerContainer)
            val playerView = rewardLogic.findViewById<FrameLayout>(IdRes2.playerLayout)
            ViewUtils2.removeSelf(playerView)
            frameLayout.addView(playerView)
        }
        // Runs on every scroll step; the shrink, the snap and the swap below each use
        // finalVideoHeight as their boundary.
        scrollLayout?.setOnVerticalScrollChangeListener { _, scrollY, oldY, scrollState ->
            // Shrink the top video area down to its final height while scrolling up
            val deltaY = scrollY - oldY
            if (deltaY > 0) {
                val params = floatingContainer?.layoutParams as ViewGroup.LayoutParams
                val nowHeight = params.height
                val endHeight = this.finalVideoHeight
                if (nowHeight > endHeight) {
                    // Example: height 1080, final 607.5, deltaY 100 gives 980; a deltaY of 600
                    // would give 480, so the height is clamped to 607 instead.
                    val shrinkHeight = nowHeight - deltaY
                    if (shrinkHeight < endHeight) {
                        params.height = this.finalVideoHeight.toInt()
                    } else {
                        params.height = shrinkHeight
                    }
                    floatingContainer?.layoutParams = params
                }
            }
            // Once scrolling stops, snap to the web content or back to the video
            if (scrollState == 0) {
                val location = IntArray(2)
                floatingContainer?.getLocationOnScreen(location)
                val screenY = location[1]
                // A negative step means the container moved up since the touch started; movement
                // smaller than landingScrollThreshold is ignored.
                val step = screenY - floatingScreenY
                val threshold = landingScrollThreshold
                if (Math.abs(step) >= threshold) {
                    if (step < 0) {
                        // Only snaps while the top area is still partly visible; scrolls to
                        // webContentView when present, else to webView.
                        if (scrollY < finalVideoHeight) {
                            if (webContentView != null) {
                                scrollLayout?.scrollToView(webContentView)
                            } else {
                                scrollLayout?.scrollToView(webView)
                            }
                        }
                        // reportFloatingClick sets isVideoReady, so this click report goes out
                        // only the first time the page is reached this way.
                        if (!isVideoReady) {
                            reportFloatingClick()
                            adInfo?.let { adInfo ->
                                MADReportManager.reportEventWithMap(adInfo, "click", null, 14, 5, null, null, null, MADReportManager.extraToJson(mutableMapOf<String, String?>().apply {
                                    put("channel_type", rewardLogic.rewardConfig?.adMaterial?.getString("channel_type", ""))
                                }), null, rewardLogic.sourceId, null, null, null, null, 63204)
                            }
                            pendingCloseReport = false
                        }
                    } else if (scrollY < finalVideoHeight) {
                        scrollLayout?.scrollToView(floatingContainer)
                    }
                }
            }

            // No swap after completion, after the close button, during an animation, or once the
            // container is hidden for full-page mode.
            if (videoCompleted || closedByUser || animating || floatingContainer?.visibility == View.GONE) {
                return@setOnVerticalScrollChangeListener
            }
            // Move the video into the floating window once the top area is scrolled out
            val isShow = scrollY >= finalVideoHeight
            if (floatingShown != isShow) {
                floatingShown = isShow
                if (isShow) {
                    showVideoInFloating()
                    // After the video moves to the floating window, the container height is forced
                    // to exactly finalVideoHeight, and the height it had is logged.
                    floatingContainer?.let { container ->
                        TaskExecutor2.postToView({
                            val params = floatingContainer?.layoutParams as ViewGroup.LayoutParams
                            CoreLog.logInfo(getLogTag(), "showFloatingWindow, height = ${params.height}")
                            if (params.height != this.finalVideoHeight.toInt()) {
                                params.height = this.finalVideoHeight.toInt()
                                floatingContainer?.layoutParams = params
                            }
                        }, container)
                    }
                } else {
                    showVideoInCard()
                }
            }

        }

        // Uses the ad's icon text when given, else a fixed label.
        iconTextView = rewardLogic.findViewById<TextView?>(IdRes2.iconText)?.apply {
            text = adInfo?.ui?.iconText ?: "广告"
        }
        // RoundRectShape takes eight radii, an x and y pair for each corner, all 2dp here. Alpha
        // 77 of 255 gives a black background at about 30% opacity.
        val radii = FloatArray(8)
        for (i in radii.indices) {
            radii[i] = DisplayUtil.dp2px(rewardLogic.activity, 2f).toFloat()
        }
        val d = ShapeDrawable(RoundRectShape(radii, null, null))
        d.paint.color = Color.BLACK
        d.paint.alpha = 77
        iconTextView?.background = d

        // Returns false, so the touch still reaches the children and the scroller after the
        // position is recorded.
        floatingContainer?.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                val location = IntArray(2)
                floatingContainer?.getLocationOnScreen(location)
                floatingScreenY = location[1]
            }
            false
        }

        val cachedLandingPageUrl = adInfo?.landingPage?.landingPage ?: ""
        if (adInfo?.isAMSAd() == true) {
            // For AMS ads the plain web view is loaded only when loadAmsWebView reports a value
            // other than true, including null.
            this.loadAmsWebView({ value ->
                if (value != true) {
                    this.initWebView(cachedLandingPageUrl)
                }
            }, cachedLandingPageUrl)
        } else {
            this.initWebView(cachedLandingPageUrl)
        }
    }

    /**
     * Sets the container to finalVideoHeight through TaskExecutor2.postToView and hides the page.
     */
    fun resetFloatingWindow() {
        floatingContainer?.let {
            TaskExecutor2.postToView({
                val params = floatingContainer?.layoutParams as ViewGroup.LayoutParams
                params.height = finalVideoHeight.toInt()
                floatingContainer?.layoutParams = params
            }, it)
        }
        this.setVideoVisible(false)
    }

    /**
     * Guarded by isVideoReady, so these reports are sent once. AMS ads also get an async click
     * report and a landing-page report.
     */
    fun reportFloatingClick() {
        if (isVideoReady) {
            return
        }
        isVideoReady = true
        adInfo?.let { adInfo ->
            MADReportManager.reportEventWithMap(adInfo, "click", null, 15, null, null, null, null, MADReportManager.extraToJson(mutableMapOf<String, String?>().apply {
                put("channel_type", rewardLogic.rewardConfig?.adMaterial?.getString("channel_type", ""))
            }), null, rewardLogic.sourceId, null, null, null, null, 63220)
        }
        if (adInfo?.isAMSAd() == true) {
            MADReportManager.reportClickAsync(adInfo!!)
            MADReportManager.reportLandingPage(adInfo!!, "102")
        }
    }

    /**
     * Puts the video back in the top area at finalVideoHeight, in videoFrame when present, else in
     * the container, and hides the end-card layout.
     */
    fun showVideoInCard() {
        videoView?.let { ViewUtils2.removeSelf(it) }
        videoView?.visibility = View.VISIBLE
        if (videoFrame != null) {
            val params = FrameLayout.LayoutParams(-1, this.finalVideoHeight.toInt())
            params.gravity = 17
            endCardLayout?.visibility = View.GONE
            videoFrame?.addView(videoView, params)
        } else {
            val params = ConstraintLayout.LayoutParams(-1, this.finalVideoHeight.toInt())
            endCardLayout?.visibility = View.GONE
            floatingContainer?.addView(videoView, params)
        }
    }

    /**
     * Constraining all four sides to endCardLayout centers the video in it. special gives a wide
     * 142x80dp window; otherwise it is tall, 80x142dp.
     */
    fun showVideoInFloating() {
        if (videoCompleted) {
            return
        }
        if (closedByUser) {
            CoreLog.logInfo(getLogTag(), "already clicked close floating window, return")
            return
        }
        videoView?.let { ViewUtils2.removeSelf(it) }
        videoView?.visibility = View.VISIBLE

        val params = ConstraintLayout.LayoutParams(-2, -2)
        params.startToStart = IdRes2.endCardLayout
        params.topToTop = IdRes2.endCardLayout
        params.endToEnd = IdRes2.endCardLayout
        params.bottomToBottom = IdRes2.endCardLayout
        if (this.special) {
            params.width = DisplayUtil.dp2px(rewardLogic.activity, 142f)
            params.height = DisplayUtil.dp2px(rewardLogic.activity, 80f)
        } else {
            params.width = DisplayUtil.dp2px(rewardLogic.activity, 80f)
            params.height = DisplayUtil.dp2px(rewardLogic.activity, 142f)
        }
        endCardLayout?.visibility = View.VISIBLE
        videoView?.let { endCardLayout?.addView(it, params) }
        // Keeps the close button and icon label above the newly added video.
        closeImage?.bringToFront()
        iconTextView?.bringToFront()
    }

    /**
     * Runs once, when clickCount moves from 0 to 1; later calls return at once.
     */
    fun startExpandAnimation() {
        if (clickCount != 0) {
            return
        }
        clickCount = 1
        CoreLog.logInfo(getLogTag(), "start video animator, deviceHeight= ${rewardLogic.displayWidth}, finalHeight = $finalVideoHeight")
        adInfo?.let { adInfo ->
            MADReportManager.reportExpose(adInfo, ExposureRule(ExposureMode.STRICT, 0, 50), 13, null, MADReportManager.extraToJson(mutableMapOf<String, String?>().apply {
                put("channel_type", rewardLogic.rewardConfig?.adMaterial?.getString("channel_type", ""))
            }), rewardLogic.sourceId, 20)
        }
        // Animates the container from displayWidth down to finalVideoHeight over 1000 ms, for
        // example 1080 to 607.5. In non-special mode the video view height follows.
        val valueAnimator = ValueAnimator.ofFloat(rewardLogic.displayWidth.toFloat(), finalVideoHeight)
        valueAnimator.addUpdateListener { anim ->
            val params = floatingContainer?.layoutParams as ViewGroup.LayoutParams
            params.height = (anim.animatedValue as Float).toInt()
            floatingContainer?.layoutParams = params
            if (!this.special) {
                val playerParams = videoView?.layoutParams as ViewGroup.LayoutParams
                playerParams.height = (anim.animatedValue as Float).toInt()
                videoView?.layoutParams = playerParams
            }
        }

        valueAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                animating = true
            }

            override fun onAnimationEnd(animation: Animator) {
                animating = false
            }
        })
        valueAnimator.duration = 1000
        valueAnimator.start()
        // Shows the landing page and hides both cards as the expansion starts.
        setVideoVisible(true)
        midcardDelegate?.hide()
        bottomCardDelegate?.hide()
    }

    /**
     * Sets clickCount to 2, so it runs at most once per stage and also blocks startExpandAnimation
     * afterward.
     */
    fun startShrinkAnimation(startHeight: Float) {
        if (clickCount == 2) {
            CoreLog.logInfo(getLogTag(), "startShrinkAnimation, already in full screen state, return")
            return
        }
        clickCount = 2
        rewardLogic.contentView?.visibility = View.GONE
        // Collapses the container from startHeight to zero height.
        val valueAnimator = ValueAnimator.ofFloat(startHeight, 0f)
        valueAnimator.addUpdateListener { anim ->
            val params = floatingContainer?.layoutParams as ViewGroup.LayoutParams
            params.height = (anim.animatedValue as Float).toInt()
            floatingContainer?.layoutParams = params
        }
        valueAnimator.addListener(object : AnimatorListenerAdapter() {

            override fun onAnimationStart(animation: Animator) {
                super.onAnimationStart(animation)
                animating = true
                // Scrolling is locked while the height animates, and unlocked at the end.
                scrollLayout?.setCanScrollVertically(false)
            }

            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                try {
                    animating = false
                    scrollLayout?.setCanScrollVertically(true)
                    // Hides the video and container, then tries the floating window. After
                    // onVideoCompleted, closedByUser is already true, so showVideoInFloating
                    // returns and the video stays hidden.
                    videoView?.visibility = View.GONE
                    floatingContainer?.visibility = View.GONE
                    showVideoInFloating()
                } catch (e: Exception) {
                    CoreLog.logException(getLogTag(), "anim error ", e)
                }
            }
        })
        valueAnimator.duration = 1000
        valueAnimator.start()
    }

    override fun onVideoStopped(reason: Int, position: Int, byUser: Boolean) {
        super.onVideoStopped(reason, position, byUser)
        midcardDelegate?.hide()
        bottomCardDelegate?.hide()
        if (adInfo != null) {
            setVideoVisible(true)
            // Starts from the container's current height, or from displayWidth when the container
            // is missing.
            startShrinkAnimation((floatingContainer?.height ?: rewardLogic.displayWidth).toFloat())
        }
    }

    /**
     * Hides the page, detaches webContentView and restores the container at displayWidth height
     * with the video in the card.
     */
    override fun resetUI() {
        super.resetUI()
        CoreLog.logInfo(getLogTag(), "resetUI, finalVideoHeight = $finalVideoHeight")
        webView?.visibility = View.GONE
        webContentView?.let { ViewUtils2.removeSelf(it) }
        floatingContainer?.visibility = View.VISIBLE
        val params = floatingContainer?.layoutParams as ViewGroup.LayoutParams
        params.height = rewardLogic.displayWidth
        floatingContainer?.layoutParams = params
        showVideoInCard()
    }

    /**
     * In non-special mode the container height is set to displayWidth through
     * TaskExecutor2.postToView.
     */
    override fun updateVideoScale() {
        super.updateVideoScale()
        if (!this.special) {
            floatingContainer?.let {
                TaskExecutor2.postToView({
                    val params = floatingContainer?.layoutParams as ViewGroup.LayoutParams
                    params.height = rewardLogic.displayWidth
                    floatingContainer?.layoutParams = params
                }, it)
            }
        }
    }

    override fun onTouchDown() {
        val location = IntArray(2)
        floatingContainer?.getLocationOnScreen(location)
        floatingScreenY = location[1]
    }

    /**
     * Example: playProgress 15000 of 30000 gives adProgressStep 50 and initialDuration 15000.
     */
    override fun onProgressTick() {
        this.playProgress = this.progressPosition
        val videoDuration = this.videoDuration
        if (videoDuration > 0) {
            this.adProgressStep = (this.playProgress * 100 / videoDuration).toInt()
            this.initialDuration = (videoDuration - this.playProgress).toInt()
        }
        updateProgress()
        if (videoView?.isPlayingAD == true) {
            // The next tick is scheduled with message 0x7d0 after 500 ms, only while the video
            // reports that it is playing.
            messageHandler.sendEmptyMessageDelayed(0x7d0, 500)
        }
        if (floatingContainer == null || floatingContainer?.visibility != View.GONE) {
            if (!animating) {
                // landingExposeTime is multiplied by 1000 to compare with playProgress, so 5
                // triggers at 5000. startExpandAnimation then guards itself against repeats.
                if (this.playProgress >= (landingExposeTime * 1000).toLong()) {
                    startExpandAnimation()
                }
            }
        }
    }

    /**
     * Adds webContentView to the scroller hidden and full size; setVideoVisible shows it later.
     */
    override fun addBottomCardView() {
        val width = -1
        val params = ConsecutiveScrollerLayout.LayoutParams(width, -1)
        webContentView?.visibility = View.GONE
        scrollLayout?.addView(webContentView, params)
    }

    override val canShowWallpaper: Boolean
        get() = false
    override val canPlayVideo: Boolean
        get() = true

    override fun setupDelegates() {
        // Only singleMode gets a midcard delegate; no bottom card delegate is created here.
        if (mode == "singleMode") {
            midcardDelegate = MidcardController(rewardLogic, adInfo, this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // The end-card stub is inflated once; later resumes only look the views up again.
        if (endCardLayout == null) {
            val endCardStub = rewardLogic.findViewById<ViewStub>(IdRes2.endCardStub)
            if (endCardStub != null && endCardStub.parent != null) {
                stubView = endCardStub.inflate()
            }
        }
        endCardLayout = rewardLogic.findViewById(IdRes2.endCardLayout)
        endCardLayout = rewardLogic.findViewById(IdRes2.endCardLayout)

        closeImage = rewardLogic.findViewById(IdRes2.closeImage)
        // Close in full-page mode (clickCount 2) hides the end card while keeping its space;
        // otherwise the video goes back to the card.
        closeImage?.setOnClickListener {
            closedByUser = true
            CoreLog.logInfo(getLogTag(), "close floating window")
            if (clickCount == 2) {
                endCardLayout?.visibility = View.INVISIBLE
            } else {
                videoView?.let { ViewUtils2.removeSelf(it) }
                showVideoInCard()
            }
        }
    }

    /**
     * Despite the name, this toggles the page view, webContentView when present else webView,
     * between VISIBLE and GONE.
     */
    fun setVideoVisible(enable: Boolean) {
        (webContentView ?: webView)?.visibility = if (enable) View.VISIBLE else View.GONE
    }

    override fun onTouchStateChanged(view: View, action: Int) {
        // Any action other than 2 switches straight to full-page mode. It hides the container,
        // scrolls to the touched view, floats the video and sends the one-time click report.
        if (action != 2) {
            if ((floatingContainer?.visibility != View.GONE) && !videoCompleted) {
                clickCount = 2
                pendingCloseReport = false
                floatingContainer?.visibility = View.GONE
                scrollLayout?.scrollToView(view)
                showVideoInFloating()
                // Marked as shown so the scroll listener does not swap the video again.
                floatingShown = true
                reportFloatingClick()
            }
        }
    }

    /**
     * Hides the floating window and sets closedByUser before shrinking, which keeps the shrink's
     * end step from floating the video again.
     */
    override fun onVideoCompleted(isAuto: Boolean) {
        super.onVideoCompleted(isAuto)
        endCardLayout?.visibility = View.GONE
        closedByUser = true
        // The extra exposure report is sent only if the user never reached the page by scroll or
        // touch.
        if (pendingCloseReport) {
            adInfo?.let { adInfo ->
                MADReportManager.reportExpose(adInfo, ExposureRule(ExposureMode.STRICT, 0, 50), 16, null, MADReportManager.extraToJson(mutableMapOf<String, String?>().apply {
                    put("channel_type", rewardLogic.rewardConfig?.adMaterial?.getString("channel_type", ""))
                }), rewardLogic.sourceId, 20)
            }
        }
        startShrinkAnimation(finalVideoHeight)
    }

    override fun getLogTag(): String {
        return "RewardAd_SingleMode_NestedScroll"
    }
}
