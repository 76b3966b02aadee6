/*
 * Builds and runs a splash ad screen inside a host container. One root SplashAdView receives
 * either a bitmap, a VideoView or a transparent media view, plus overlays: the skip button, ad
 * label, app logo, volume button and at most one interactive guide widget (shake, swipe or text
 * button). Most overlays are added through splashAdView.post, so they attach on a later turn of
 * the main thread's queue, in the order the methods were called. Mute choice, shake and swipe
 * statistics, exposure timing and the current player views are shared across methods, and changes
 * are reported through SplashEventForwarder. Skip, click, image failure and VIP video completion
 * all call finishAd, which stops the timer and the exposure loop, sends the shake and swipe report
 * once, and releases the players and widget.
 */
package com.norratra.ad.splash5

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.os.Handler
import android.os.Looper
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import app.resources5.DrawableRes2
import app.resources5.IdRes2

import com.norratra.ad.adapter.mad.splash.MADBaseSplashAdapter
import com.norratra.ad.core.player.PlayerInfo
import com.norratra.ad.core.player.VideoView
import com.norratra.ad.image.BitmapLoader
import com.norratra.ad.integration.TMEMediaOption
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.operation.internal.splash.bean.SplashAdBean
import com.norratra.ad.operation.internal.splash.view.SplashAdView
import com.norratra.ad.splash6.SplashShakeScrollWidget
import com.norratra.ad.splash6.SplashSwipeCardWidget
import com.norratra.ad.splash6.SplashTextButtonView
import com.norratra.ad.storage2.DisplayUtil
import com.norratra.ad.storage2.ScreenUtil
import com.norratra.ad.storage2.ViewUtils2.removeSelf
import com.norratra.ad.thread.ThreadUtil
import com.norratra.ad.tmead.core.madmodel.VIP_MATERIAL_ID_SET
import com.norratra.ad.tmead.integration.TMETransparentMediaView
import com.norratra.ad.trace.AdDialogEventLogger

import java.util.concurrent.atomic.AtomicBoolean

import org.json.JSONObject

/**
 * 显示splash广告,可能是图片或者视频
 */
class SplashViewManager(
        val context: Context,
        val adBean: SplashAdBean,
        val posId: String,
        val container: ViewGroup,
        val operationTopView: View?, // 腰部开屏view
        val appLogoView: View?,
        var adLabelView: View?, // 开屏广告标记“广告”view
        var logoLayoutParams: FrameLayout.LayoutParams?, // 开屏广告标记“广告”的布局参数
        val splashAdViewCallback: MADBaseSplashAdapter.SplashAdListener,
        val wifiPreloadView: View?,
        val muteAllowed: Boolean? // 宿主是否允许静音的参数提前传给SDK, 如果为false则需要屏蔽或者不展示静音按钮
) {

    /**
     * Cleared by finishAd; nothing in this class sets it to true.
     */
    var finishing = false

    /**
     * Milliseconds of exposure summed by updateExposureTime across its 200 ms ticks; it is never
     * reset here, so the total keeps growing after the 1000 ms mark.
     */
    var accumulatedTime = 0

    /**
     * Zero means no baseline yet: the next tick only records the time. finishAd puts it back to
     * zero so a restarted loop does not count the gap.
     */
    var lastTickTime: Long = 0

    var videoView: VideoView? = null

    var mediaView: TMETransparentMediaView? = null

    /**
     * Gates several paths: setButtonGuideView runs only when it is 1, showAppLogo skips its own ad
     * label when it is 1, and while it is 0 a tap anywhere on the root view counts as an ad click.
     */
    var displayType: Int = 0
    /**
     * Holds either the built-in TextView from addSkipView or the host's operationTopView,
     * whichever setOperationSplashTopView chose.
     */
    var skipView: View? = null
    /**
     * The single guide widget chosen by setButtonGuideView; finishAd destroys it.
     */
    var adView: SplashContent? = null
    /**
     * True only when showAppLogo had to create its own "广告" label because the host passed none.
     */
    var adLabelAdded = false
    /**
     * True only when the host's operationTopView is the skip button; the WiFi fallback label is
     * then not added, because it is anchored to the built-in skip view's id.
     */
    var skipViewReady: Boolean = false

    // twister、swiper、mute参数记录
    // 标志摇一摇过程、划屏过程中的参数
    var hadTwistedToRight: Boolean = false
    var hadTwistedToLeft: Boolean = false
    var hadScrolledToRight: Boolean = false
    var hadScrolledToLeft: Boolean = false
    /**
     * Set through the shake and swipe listeners and sent in finishAd's one-time report as "1" or
     * "0".
     */
    var scrollSuccess: Boolean = false
    /**
     * scrollStartTime minus scrollInitTime becomes scrollTriggerTime in finishAd, but only when
     * both are positive and the difference is above zero; for example, 1800 minus 1000 reports
     * 800.
     */
    var scrollStartTime: Long = 0L
    var scrollInitTime: Long = 0L

    /**
     * Together with muteAllowed, decides whether setVolumeButton shows a button.
     */
    var audioFocusGained: Boolean = false

    // 用户设置的静音状态。为true，静音；false，非静音；null，用户未更改状态。
    var muteState: Boolean? = null

    /**
     * Start at the Int minimum and maximum as doubles; finishAd leaves an angle out of its report
     * while it still holds its starting value.
     */
    var maxDegreeLeft = -2147483648.0
    var maxDegreeRight = 2147483647.0

    val screenSize: Int = ScreenUtil.getScreenWidth(context)
    val screenHeight = ScreenUtil.getScreenWidth(context)

    // 结束时的摇一摇/划屏数据只发送一次
    val finishCalled = AtomicBoolean(false)

    /**
     * Root view of the ad. Every media view and overlay is added to it, and addVideoView and
     * showTransparentMedia move it into container.
     */
    val splashAdView = SplashAdView(context, SplashLifecycleListener(this), posId, muteAllowed, 0)

    /**
     * The type code is passed on to eventReporter.onCountdown. Callers here pass 0 when the image
     * cannot be shown, 1 from skip, 3 from a click and 4 after a VIP video completes. Only the
     * statistics report is guarded by finishCalled; the teardown below runs again on every call.
     */
    fun finishAd(type: Int) { // 结束开屏广告
        AdDialogEventLogger.logWithValue("finishAd ", type, "SplashViewManager")
        countdownTimer.finish()

        if (adBean.scrollSplashEnable == 1) {
            // compareAndSet makes the shake and swipe report go out at most once, even if skip,
            // click and timer paths all reach finishAd.
            if (finishCalled.compareAndSet(false, true)) {
                eventReporter.onError(18, JSONObject().apply {
                    if (maxDegreeLeft != -2147483648.0) {
                        put("maxDegreeValueToLeft", maxDegreeLeft)
                    }
                    if (maxDegreeRight != 2147483647.0) {
                        put("maxDegreeValueToRight", maxDegreeRight)
                    }
                    put("hadTwistedToRight", if (hadTwistedToRight) "1" else "0")
                    put("hadTwistedToLeft", if (hadTwistedToLeft) "1" else "0")
                    put("hadScrolledToRight", if (hadScrolledToRight) "1" else "0")
                    put("hadScrolledToLeft", if (hadScrolledToLeft) "1" else "0")
                    put("scrollSuccess", if (scrollSuccess) "1" else "0")
                    if (scrollStartTime > 0 && scrollInitTime > 0) {
                        val delta = scrollStartTime - scrollInitTime
                        if (delta > 0) {
                            put("scrollTriggerTime", delta)
                        } else {
                            CoreLog.logError("SplashViewManager", "scrollTriggerTime error, scrollStartTime:$scrollStartTime, scrollInitTime:$scrollInitTime")
                        }
                    }
                }.toString())
            }
        }

        finishing = false
        // Removing every callback on the main-thread handler ends the updateExposureTime loop,
        // which otherwise reposts itself every 200 ms forever.
        handler.removeCallbacksAndMessages(null)
        lastTickTime = 0L
        eventReporter.onCountdown(type)

        // Muting before release stops any sound while the player shuts down.
        videoView?.mute()

        videoView?.release()
        mediaView?.release()
        adView?.destroy()
    }

    fun onClickAd() {
        // Scroll-enabled ads tag the click with 18, the same code used for their finish report.
        eventReporter.onReport(null, if (adBean.scrollSplashEnable == 1) 18 else null)
        finishAd(3)
    }

    /**
     * The callback decides sound when the shake widget changes mute. It does nothing when the ad
     * always plays muted. If the widget passes true and the user has not muted, the ad keeps its
     * default: a hot launch from source 12 with no user choice stays muted, and otherwise the
     * controller goes to state 7, the state the volume button uses to unmute. Any other input
     * mutes.
     */
    fun createScrollAdView(): SplashShakeScrollWidget {
        return SplashShakeScrollWidget(context, adBean, SplashShakeListener(this)) { mute ->
            if (!adBean.isMutePlay) {
                // 音频状态
                // 如果用户本身已经静音则不能取消静音权限，如果支持热启静音则静音权限保持
                if (mute && muteState != true) {
                    if (muteState == null && adBean.hotLaunch && adBean.adSource == 12L) {
                        videoView?.mute()
                    } else {
                        videoView?.controller?.setState(7)
                    }
                } else {
                    videoView?.mute()
                }
            }
        }
    }

    /**
     * Adds at most one guide widget, tried in order: shake, then swipe, then a plain text button.
     * It does not run for displayType other than 1, for all-area-click ads, for VIP materials, or
     * for source-12 ads that do not need a button.
     */
    fun setButtonGuideView() {
        if (displayType != 1) {
            return
        }
        if (adBean.isAllAreaClick == 1) {
            return
        }
        if (VIP_MATERIAL_ID_SET.contains(adBean.adMaterialId)) {
            CoreLog.logInfo("SplashViewManager", "setButtonGuideView ${adBean.adMaterialId} return")
            return
        }
        if (adBean.needButton == false && adBean.adSource == 12L) {
            CoreLog.logInfo("SplashViewManager", "setButtonGuideView button not show")
            return
        }
        // 创建摇一摇、划屏、文字样式
        val shakeScrollWidget = createScrollAdView()
        var swiperWidgetView: SplashContent = shakeScrollWidget
        // 摇一摇配置动态获取
        val shakeConfig = shakeScrollWidget.generateShakeScrollConfig()

        // 同时最多展示一种形式
        if (shakeConfig == null) {
            // 划屏组件
            val swipeCardWidget = SplashSwipeCardWidget(context, adBean, SplashSwipeListener(this))
            swiperWidgetView = swipeCardWidget
            val swipeConfig = swipeCardWidget.generateSwipeCardConfig()
            if (swipeConfig == null) {
                // 摇一摇和划屏都不执行的情况，添加文字按钮样式
                swiperWidgetView = SplashTextButtonView(context, adBean)
            } else {
                swipeCardWidget.swipeConfig = swipeConfig
            }
        } else {
            shakeScrollWidget.shakeConfig = shakeConfig
        }
        // Assigned before the post so the type check for the click listener below already sees the
        // chosen widget.
        adView = swiperWidgetView

        // Posted so the widget is added after any views queued earlier; start runs only once the
        // view is attached.
        splashAdView.post {
            // 创建布局参数，并指定父布局和子布局
            val layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,
                if (adView is SplashShakeScrollWidget)
                    DisplayUtil.dpToPx(
                        context, 600f
                    )
                else ConstraintLayout.LayoutParams.WRAP_CONTENT)
            layoutParams.apply {
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            }
            // Every widget except the swipe card sits 80 dp above the bottom; the swipe card stays
            // flush with the bottom.
            if (adView !is SplashSwipeCardWidget) {
                layoutParams.bottomMargin = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    80f, context.applicationContext.resources.displayMetrics
                ).toInt()
            }
            adView?.view?.let {
                splashAdView.addView(it, layoutParams)
            }

            adView?.start()
        }
        // 点击事件逻辑
        if (adView is SplashTextButtonView) {
            adView?.view?.setOnClickListener {
                onClickAd()
            }
        }
    }

    /**
     * Returns true only when the path is empty and the ad has already been finished. Otherwise it
     * returns false right away, and the result of the load arrives later in the callback.
     */
    fun showPicture(imagePath: String): Boolean {
        if (imagePath.isEmpty()) {
            CoreLog.logWarn("SplashViewManager", "showPicture, imgPath is empty, return")
            finishAd(0)
            return true
        }
        CoreLog.debug("SplashViewManager", "showAdView showPicture")
        // The bitmap is requested at full screen width and height; the callback either shows it or
        // finishes the ad with code 0.
        BitmapLoader.instanceLazy.value.loadBitmap(imagePath, ScreenUtil.getScreenWidth(context), ScreenUtil.getScreenHeight(context)) { bitmap ->
            CoreLog.debug("SplashViewManager", "cache cache")
            if (bitmap != null) {
                // Type 1 maps to stretchFill, 2 to scaleFill, and any other value, null included,
                // to stretchFillAndClipBounds.
                val scaleType = when (adBean.operateImageScaleType) {
                    1 -> "stretchFill"
                    2 -> "scaleFill"
                    else -> "stretchFillAndClipBounds"
                }
                CoreLog.debug("SplashViewManager", "showPicAd, scaleType = $scaleType")
                splashAdView.apply {
                    // 非自适应时，使用系统的scaletype控制显示类型，自适应使用的imageview本身的缩放方式
                    if (scaleType == "stretchFill") {
                        // 设置进去自适应的时候，系统的scaletype就不生效了
                        imageView?.autoFit = false
                        imageView?.scaleType = ImageView.ScaleType.FIT_XY
                    } else if (scaleType == "scaleFill") {
                        imageView?.autoFit = false
                        imageView?.scaleType = ImageView.ScaleType.CENTER_CROP
                    } else {
                        // The default leaves autoFit as it was, so the image view's own scaling
                        // can override FIT_XY.
                        imageView?.scaleType = ImageView.ScaleType.FIT_XY
                    }
                    imageView?.setImageBitmap(bitmap)
                }
            } else {
                CoreLog.logWarn("SplashViewManager", "showPicture, get bitmap from $imagePath error")
                finishAd(0)
            }
        }

        return false
    }

    /**
     * All exposure ticks run on the main looper, so accumulatedTime and lastTickTime are touched
     * from one thread.
     */
    val handler = Handler(Looper.getMainLooper())

    /**
     * Self-rescheduling 200 ms tick that only finishAd stops. For example, the first call sets the
     * baseline, and about five ticks later the total reaches 1000 ms; from then on onAdLoaded is
     * called on every tick.
     */
    fun updateExposureTime() {
        val now = System.currentTimeMillis()
        lastTickTime.let { last ->
            if (last == 0L) {
                lastTickTime = now
            } else {
                val delta = now - last
                accumulatedTime += delta.toInt()
                lastTickTime = now
            }
        }

        if (accumulatedTime >= 1000) {
            eventReporter.onAdLoaded(if (adBean.scrollSplashEnable == 1) 18 else null, splashAdView, null)
        }

        handler.postDelayed({
            updateExposureTime()
        }, 200)
    }

    fun addVideoView(videoPath: String, imagePath: String) {

        // Detaching first lets the same root view be moved into container without the error for
        // adding a view that already has a parent.
        splashAdView.removeSelf()
        container.addView(splashAdView)

        val autoGainAudioFocus = adBean.autoGainAudioFocus ?: false
        CoreLog.debug("SplashViewManager", "addVideoView, videoPath = $videoPath, autoGainAudioFocus=$autoGainAudioFocus")
        val parentParam = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        // H.265 retry is turned off, so a decode failure goes to onVideoError and the image
        // fallback.
        videoView = VideoView(context, null, adBean.playSeq, posId).also {
            it.setRetryWhenH265Fail(false)
            it.configure(false, false)
            it.setAutoGainAudioFocus(autoGainAudioFocus)
            it.setMediaPlayerListener(object : VideoView.MediaPlayerListener {
                override fun onVideoReady() {
                }

                override fun onVideoPrepared() {
                }

                // The countdown starts only when playback starts, so a slow prepare does not use
                // up the display time.
                override fun onVideoStart() {
                    countdownTimer.start()
                    eventReporter.onVideoStart()
                }

                override fun onVideoStarted() {
                }

                override fun onVideoPlaying() {
                }

                override fun onVideoPause() {
                }

                override fun onVideoResume() {
                }

                override fun onVideoStop() {
                }

                // The fallback shows the image and still starts the countdown, so the ad ends on
                // the timer.
                override fun onVideoError(what: Int, extra: Int) {
                    CoreLog.debug("SplashViewManager", "onVideoError, show picture!")
                    showPicture(imagePath)
                    countdownTimer.start()
                }

                override fun onVideoBufferingStart() {
                }

                override fun onVideoBufferingEnd() {
                }

                override fun onVideoRelease() {
                }

                // Posted to the UI thread because the player may call back from elsewhere. Only
                // VIP materials finish at completion; other ads stay until skip, click or timer.
                override fun onVideoCompletion(isPlaying: Boolean) {
                    ThreadUtil.execUiTask(Runnable {
                        eventReporter.onSkip(0)

                        if (VIP_MATERIAL_ID_SET.contains(adBean.adMaterialId)) {
                            finishAd(4)
                        }
                    })
                }

                override fun onInfoChanged(playerInfo: PlayerInfo) {
                }
            })
        }
        // The view is added on a later pass of the queue, while its data source and play are set
        // at once below.
        splashAdView.post {
            splashAdView.addView(videoView, parentParam)
        }

        videoView?.setDataSource(videoPath, false)

        // This must match the volume button's starting icon in setVolumeButton: ads that always
        // play muted, and hot launches from source 12, start muted without audio focus.
        if (adBean.isMutePlay || (adBean.hotLaunch && (adBean.adSource == 12L))) {
            videoView?.mute()
            videoView?.setPlayWithAudioFocus(false)
        } else {
            videoView?.controller?.setState(7)
        }
        videoView?.play()
        CoreLog.debug("SplashViewManager", "play")

        videoView?.setOnClickListener {
            // A video tap counts as a click only for all-area-click ads or VIP preview ads.
            if (adBean.isAllAreaClick == 1 || (VIP_MATERIAL_ID_SET.contains(adBean.adMaterialId) && adBean.isPreviewAd == true)) {
                CoreLog.debug("SplashViewManager", "click")
                onClickAd()
            }
        }
    }

    /**
     * Unlike addVideoView, the countdown starts as soon as play is called, not on a start
     * callback.
     */
    fun showTransparentMedia(videoPath: String) {

        splashAdView.removeSelf()
        container.addView(splashAdView)

        val parentParam = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        mediaView = TMETransparentMediaView(context, TMEMediaOption.newBuilder().apply {
            // A useNewAlpha of 1 switches the media view to a SurfaceView drawn as a media
            // overlay; a null or any other value keeps the default option.
            adBean.useNewAlpha?.let {
                if (it == 1) {
                    useSurfaceView(true)
                    setZOrderMediaOverlayAfterUseSurfaceView(true)
                }
            }
        }.build(), posId, container).also {
            it.pausedByDeveloper(true)
            it.setMediaControllerListener(SplashPlayerListener(this@SplashViewManager))
        }
        mediaView?.setDataSource(videoPath)

        splashAdView.post {
            splashAdView.addView(mediaView, parentParam)
        }
        mediaView?.play(false)
        countdownTimer.start()
    }

    fun addSkipView(layout: ConstraintLayout) {
        // The built-in skip button. Its id lets the WiFi label in setOperationSplashTopView anchor
        // to its start edge.
        skipView = TextView(context)
        (skipView as TextView).apply {
            id = IdRes2.skip_view
            gravity = Gravity.CENTER
            // The seconds are written once from exposureTime and are not updated here as the
            // countdown runs.
            text = if (adBean.showSkipTime) "跳过 ${adBean.exposureTime}s" else "跳过"
            // All eight corner radii are 100 px, which gives a pill shape at this size; an alpha
            // of 30 of 255 makes the black very faint.
            background = ShapeDrawable(RoundRectShape(FloatArray(8) { 100f }, null, null)).apply {
                paint.color = Color.BLACK
                paint.alpha = 30
            }
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            setTextColor(Color.WHITE)
            setPadding(33, 14, 33, 14)
        }
        val skipLayoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        skipLayoutParams.apply {
            // Top and bottom constraints together center it vertically in the layout, against the
            // end edge.
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        }
        layout.addView(skipView, skipLayoutParams)

        // A skip reports onAdFinish before finishAd(1), so the finish event goes out before
        // teardown.
        skipView?.setOnClickListener {
            CoreLog.debug("SplashViewManager", "setOperationSplashTopView skip click")
            eventReporter.onAdFinish()
            finishAd(1)
        }
    }

    /**
     * Adds the small bottom-end ad logo text. It is skipped for VIP materials and when there is no
     * logo text.
     */
    fun addAdLogo() {
        if (VIP_MATERIAL_ID_SET.contains(adBean.adMaterialId)) {
            CoreLog.logInfo("SplashViewManager", "addOperationSplashAdLogo ${adBean.adMaterialId} return")
            return
        }
        if (adBean.adLogoText.isNullOrEmpty()) {
            CoreLog.debug("SplashViewManager", "addOperationSplashAdLogo, adLogoText is null or empty")
            return
        }

        val textview = TextView(context).apply {
            text = adBean.adLogoText
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9f)
            setPadding(12, 3, 12, 3)
            setTextColor(context.resources.getColor(android.R.color.white))
            val ra = FloatArray(8) { 6.0f }
            val r = RoundRectShape(ra, null, null)
            background = ShapeDrawable(r).apply {
                paint.color = Color.BLACK
                paint.alpha = 100
            }

            // The view alpha of 0.6 stacks on the background's paint alpha of 100, so the box is
            // more see-through than either value alone.
            alpha = 0.6f
        }
        splashAdView.post {
            val textViewLayoutParams = ConstraintLayout.LayoutParams(
                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                ConstraintLayout.LayoutParams.WRAP_CONTENT
            )
            textViewLayoutParams.apply {
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                rightMargin = DisplayUtil.dpToPx(context, 15f)
                bottomMargin = DisplayUtil.dpToPx(context, 15f)
            }
            splashAdView.addView(textview, textViewLayoutParams)
        }
    }

    /**
     * A null appLogoView does nothing. A logo that is not wanted is set INVISIBLE rather than
     * GONE, so it keeps its layout space.
     */
    fun showAppLogo() {
        appLogoView?.let {
            if (adBean.needShowAppLogo && !VIP_MATERIAL_ID_SET.contains(adBean.adMaterialId)) {
                appLogoView?.visibility = View.VISIBLE
                // A view that already has a parent cannot be added again, so a logo attached
                // elsewhere is only made visible.
                if (appLogoView?.parent != null) {
                    return
                }
                val logoLayout = ConstraintLayout(context)
                val logoViewLayoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
                logoViewLayoutParams.apply {
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                }
                logoLayout.addView(appLogoView)

                splashAdView.post {
                    splashAdView.addView(logoLayout, logoViewLayoutParams)

                    // When displayType is 1 no label is added here.
                    if (displayType == 1) {
                        return@post
                    }
                    // 非视频广告需要自己添加广告标记
                    adLabelView ?: run {
                        adLabelAdded = true
                        adLabelView = TextView(container.context).apply {
                            text = "广告"
                            setShadowLayer(1f, 0f, 1f, Color.parseColor("#6C6C6C"))
                            setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0f)
                            setTextColor(container.context.resources.getColor(android.R.color.white))
                        }
                        if (logoLayoutParams == null) {
                            logoLayoutParams = FrameLayout.LayoutParams(
                                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                            ).apply {
                                gravity = Gravity.START or Gravity.TOP
                                // Default placement is 13 dp from the start and 40 dp below the
                                // top plus the notch height, so the label clears any display
                                // cutout.
                                topMargin = DisplayUtil.dpToPx(context, 40f) + ScreenUtil.getNotchHeight(context)
                                leftMargin = DisplayUtil.dpToPx(context, 13f)
                            }
                        }
                        adLabelView?.layoutParams = logoLayoutParams
                        splashAdView.addView(adLabelView)
                    }
                }
            } else it.visibility = View.INVISIBLE
        }
    }

    /**
     * Builds the top-end bar that holds the skip control and the WiFi preload hint. It is skipped
     * for VIP materials.
     */
    fun setOperationSplashTopView() {
        if (VIP_MATERIAL_ID_SET.contains(adBean.adMaterialId)) {
            CoreLog.logInfo("SplashViewManager", "setOperationSplashTopView ${adBean.adMaterialId} return")
            return
        }
        val layout = ConstraintLayout(context)

        val layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        layoutParams.apply {
            topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            rightMargin = DisplayUtil.dpToPx(context, 22.8f)
            topMargin = DisplayUtil.dpToPx(context, 21f)
        }

        // A host-supplied top view replaces the built-in skip button.
        operationTopView?.let {
            skipView = it
        }

        splashAdView.post {
            splashAdView.apply {
                addView(layout, layoutParams)

                // Reset on every posted run so the WiFi branch below reflects this pass only.
                skipViewReady = false

                try {
                    if (operationTopView != null) {
                        skipView?.visibility = View.VISIBLE

                        skipView?.setOnClickListener {
                            CoreLog.debug("SplashViewManager", "setOperationSplashTopView skip click")

                            eventReporter.onAdFinish()
                            finishAd(1)
                        }
                        skipViewReady = true
                    } else {
                        addSkipView(layout)
                    }
                } catch (e: Exception) {
                    CoreLog.debug("SplashViewManager", "setOperationSplashTopView ex:${e.message} ")
                    addSkipView(layout)
                }

                if (adBean.showWifiPreload) {
                    (wifiPreloadView as? TextView)?.let {
                        it.visibility = View.VISIBLE
                    } ?: run {
                        if (!skipViewReady) {
                            val textView: TextView = TextView(context).apply {
                                text = "已WIFI预加载"
                                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10.5f)
                                setShadowLayer(4f, 0f, 2f, Color.parseColor("#33000000"))
                                setTextColor(Color.parseColor("#E8E8E8"))
                            }

                            val wifiLayoutParams = ConstraintLayout.LayoutParams(
                                ConstraintLayout.LayoutParams.WRAP_CONTENT,
                                ConstraintLayout.LayoutParams.WRAP_CONTENT
                            )
                            wifiLayoutParams.apply {
                                // Anchored to the left of the built-in skip button's id, which is
                                // why this label is added only when that button was created.
                                endToStart = IdRes2.skip_view
                                topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                                rightMargin = DisplayUtil.dpToPx(context, 7.7f)
                            }

                            layout.addView(textView, wifiLayoutParams)
                        }
                    }
                }
            }
        }
    }

    fun setVolumeButton() {
        if (VIP_MATERIAL_ID_SET.contains(adBean.adMaterialId)) {
            CoreLog.logInfo("SplashViewManager", "setVolumeButton ${adBean.adMaterialId} return")
            return
        }
        // 视频可以静音或者音频焦点，展示按钮
        if ((muteAllowed == true || audioFocusGained) && adBean.muteBtnFlag) {
            val volumeButton = ImageView(context)
            volumeButton.scaleType = ImageView.ScaleType.FIT_XY
            // 设置动态参数
            val volumeButtonLayoutParams = ConstraintLayout.LayoutParams(
                DisplayUtil.dpToPx(context, 30f),
                DisplayUtil.dpToPx(context, 30f)
            )
            volumeButtonLayoutParams.apply {
                bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                rightMargin = DisplayUtil.dpToPx(context, 20f)
                bottomMargin = DisplayUtil.dpToPx(context, 42f)
            }
            // 判断是否是使用静音权限
            if (!adBean.isMutePlay) {
                // 当前是否支持热启静音
                if (adBean.hotLaunch && adBean.adSource == 12L) {
                    // 都静音
                    volumeButton.setImageResource(DrawableRes2.cs_mute)
                } else {
                    // 都不静音
                    volumeButton.setImageResource(DrawableRes2.cs_open)
                }
            } else {
                // 都静音
                volumeButton.setImageResource(DrawableRes2.cs_mute)
            }

            volumeButton.setOnClickListener {
                // 当前为静音时取消静音，否则静音
                if (videoView?.isMuted == true || muteState == true) {
                    muteState = false
                    // Unmuting asks for audio focus again, which addVideoView turned off for muted
                    // starts.
                    videoView?.setPlayWithAudioFocus(true)
                    videoView?.controller?.setState(7)
                    volumeButton.setImageResource(DrawableRes2.cs_open)
                } else {
                    muteState = true
                    volumeButton.setImageResource(DrawableRes2.cs_mute)
                    videoView?.mute()
                }
                // muteState is always set just above, so the false fallback is never used from
                // this listener.
                eventReporter.onMuteChange(muteState ?: false)
            }

            splashAdView.post {
                splashAdView.addView(volumeButton, volumeButtonLayoutParams)
            }
        }
    }

    /**
     * Declared after the methods but set during construction; every event in this class goes
     * through it.
     */
    val eventReporter = SplashEventForwarder(this)

    /**
     * Length in milliseconds: for example, an exposureTime of 5 gives 5000. The Long literal makes
     * the product a Long.
     */
    val countdownTimer = SplashCountDownTimer(this, adBean.exposureTime * 1000L)

    /**
     * Runs after every property initializer above, so eventReporter and countdownTimer exist
     * before the click listener can fire.
     */
    init {
        splashAdView.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )
        // 外框添加点击事件
        splashAdView.setOnClickListener {
            // A tap on the root counts as a click only when displayType is still 0, when the ad is
            // all-area click, or for VIP preview ads.
            if (displayType == 0 ||
                adBean.isAllAreaClick == 1 ||
                (VIP_MATERIAL_ID_SET.contains(adBean.adMaterialId) && adBean.isPreviewAd == true)) {
                onClickAd()
            }
        }
    }
}
