/*
 * Shows a native ad card in which an interactive image slides down from above a media container
 * while the user scrolls that container through a configured band of the screen, with a close
 * pill, exposure and interaction reports and a short vibration. bindInteractiveViews checks the
 * parameters and attaches scrollListener to the tagged container, and bindMediaView records the
 * media container and schedules addBallViews, which builds the wrapper, image and close button and
 * then aligns the image horizontally. Each scroll callback runs handleBallScroll, which turns the
 * media container's window y into a progress value, moves the image, counts shows and reports
 * direction reversals. closeBall hides the image between shows, while removeBall sets ended and
 * tears it down for good.
 */
package com.norratra.ad.nativeasset2

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.os.Vibrator
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.norratra.ad.color.ColorParser
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.core.ITmeAdImageLoadProxy
import com.norratra.ad.drawable.RoundedCornerDrawable
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.intercept.AdParams
import com.norratra.ad.integration.TMEMediaOption
import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.callback4.VideoEventListener
import com.norratra.ad.report.ExposureMode
import com.norratra.ad.report.ExposureRule
import com.norratra.ad.report.MADReportManager
import com.norratra.ad.storage2.ScreenUtil
import com.norratra.ad.storage2.DisplayUtil
import com.norratra.ad.storage2.ViewUtils2.removeSelf
import com.norratra.ad.thread.TaskExecutor2
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.isAMSAd
import com.norratra.ad.viewability.ViewVisibilityChecker
import resource.R
import kotlin.math.abs

class WorldCupCardAdAsset(specificationId: String, adInfo: AdInfo) : AdAssetBase(specificationId, true, adInfo) {
    /**
     * Every place in this class that queues message 1001 first removes any pending one, so at most
     * one is queued, always with a 1000 ms delay.
     */
    val handler = CardLayoutCalculator(this, Looper.getMainLooper())
    /**
     * Only read here, as a gate on the play branch of handleBallScroll; nothing in this class sets
     * it.
     */
    var autoPlayEnabled: Boolean = false


    /**
     * Window y of the media container at the last processed scroll; an equal value means the
     * callback brought no movement and is skipped.
     */
    var lastScrollY: Int = 0
    /**
     * Set by release so that onWindowVisibilityChanged no longer re-queues message 1001.
     */
    var released: Boolean = false
    var checkVisibility: Boolean = false
    /**
     * Set by a deferred closeAction; while set, moves under 50 px are ignored, and the first
     * larger move clears it.
     */
    var scrollDirty: Boolean = false
    /**
     * Null until the first 5 px move inside the band with lastBallY already recorded; afterwards
     * it holds the current direction, true meaning y is decreasing.
     */
    var scrollingUp: Boolean? = null
    /**
     * Media container y at the last move of at least 5 px inside the band; 0 means nothing
     * recorded yet.
     */
    var lastBallY: Int = 0

    /**
     * The container, percent and image checks report failure codes -1, -2 and -3 and return before
     * any state is stored, so a failed bind leaves the previous container and listener in place.
     */
    override fun bindInteractiveViews(container: ViewGroup, clickViews: List<View>?, creativeViews: List<View>?, adParams: AdParams) {

        adParams.getBoolean("use_ams_expo_tracker", false)
        super.bindInteractiveViews(container, clickViews, creativeViews, adParams)
        // The ball host is the first creative view tagged "world_cup_ball_container" that is a
        // ViewGroup.
        val ballContainer = creativeViews?.firstOrNull { it.tag == "world_cup_ball_container" } as? ViewGroup
        // With the custom-container flag, the container and percent checks are skipped and
        // scrollListener returns at once, so no scroll-driven movement happens.
        scrollBlocked = adParams.getBoolean("key_world_cup_use_custom_container", false)
        if (ballContainer == null && !scrollBlocked) {
            adListener?.onAdFailed(-1, "world_cup_ball_container is null")
            return
        }
        // Both percents must be nonzero and end must not be below start; this keeps endPercent <=
        // startPercent in handleBallScroll, so the band size start - end is never negative.
        if ((adParams.getFloat(0f, "key_world_cup_end_show_percent") == 0f
                        || adParams.getFloat(0f, "key_world_cup_start_show_percent") == 0f
                        || (adParams.getFloat(0f, "key_world_cup_end_show_percent") < adParams.getFloat(
                    0f,
                    "key_world_cup_start_show_percent"
                ))) && !scrollBlocked) {
            adListener?.onAdFailed(-2, "key_world_cup_end_show_percent or key_world_cup_start_show_percent is null")
            return
        }
        if (TextUtils.isEmpty(adInfo.ui?.interactiveImage ?: "")) {
            adListener?.onAdFailed(-3, "interactiveImage is null")
            return
        }

        this.adParams = adParams
        this.maxShowTimes = adInfo.ui?.interactiveShowTimes ?: 3
        this.checkVisibility = this.adParams?.getBoolean("key_special_check_visibility", false) ?: false

        // Only a new container resets the show budget and moves the scroll listener; binding the
        // same container again keeps the remaining showTimes.
        if (ballContainer != null && ballContainer != scrollContainer) {
            CoreLog.logInfo("WorldCupCardAdAsset", "bindViews rebind")
            showTimes = maxShowTimes

            scrollContainer?.viewTreeObserver?.removeOnScrollChangedListener(scrollListener)
            scrollContainer = ballContainer;
            scrollContainer?.viewTreeObserver?.addOnScrollChangedListener(scrollListener)
        }
    }

    var scrollContainer: ViewGroup? = null
    var ballWrapper: FrameLayout? = null
    var ballImage: ImageView? = null
    var mediaContainer: ViewGroup? = null
    var closeLayout: LinearLayout? = null
    var ballVisible: Boolean = false
    var scrollBlocked: Boolean = false
    /**
     * Counts down from maxShowTimes each time the ball becomes visible; equality with maxShowTimes
     * means the ball has not been shown yet.
     */
    var showTimes: Int = 3
    var maxShowTimes: Int = 3
    /**
     * Starts at 1, so the first reversal makes it 2 and is reported, then every second reversal
     * after that (1st, 3rd, 5th...).
     */
    var directionChanges = 1
    /**
     * Builds the close pill once and then, on each call, moves it into ballWrapper hidden and
     * fully transparent, so handleBallScroll alone decides when it appears.
     */
    fun buildCloseButton(container: ViewGroup) {

        if (closeLayout == null) {
            closeLayout = LinearLayout(container.context).apply {
                orientation = LinearLayout.HORIZONTAL
                layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, DisplayUtil.dpToPx(container.context, 28f))
                val vertical = DisplayUtil.dpToPx(container.context, 3f)
                val horizontal = DisplayUtil.dpToPx(container.context, 8F)
                this.setPadding(horizontal,vertical,horizontal,vertical)
                // A 32 dp radius on every corner of a 26 dp tall view gives fully rounded ends.
                val roundFloat = DisplayUtil.dpToPx(SdkEnv.getContext(), 32f).toFloat();
                val btnBgColor = adParams?.getString("key_world_cup_close_btn_color", "#47000000") ?: "#47000000"
                // If the configured colour does not parse, the fixed translucent black below is
                // used.
                val colorVal =  ColorParser.parseColor(btnBgColor)
                val drawable =
                    RoundedCornerDrawable(ColorDrawable(
                        colorVal ?: Color.parseColor("#47000000")), floatArrayOf( roundFloat , roundFloat , roundFloat , roundFloat ,roundFloat , roundFloat , roundFloat , roundFloat ))
                this.background = drawable
                // This replaces the layout params set above, so the final height is 26 dp; a
                // configured margin of 0 falls back to 16 dp right and 68 dp top.
                this.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, DisplayUtil.dpToPx(container.context, 26f)).apply {
                    rightMargin = adParams?.getInt("key_world_cup_close_right_margin", 0) ?: 0
                    topMargin = adParams?.getInt("key_world_cup_close_top_margin", 0) ?: 0
                    if (rightMargin == 0) {
                        rightMargin = DisplayUtil.dpToPx(SdkEnv.getContext(), 16f)
                    }
                    if (topMargin == 0) {
                        topMargin = DisplayUtil.dpToPx(SdkEnv.getContext(), 68f)
                    }
                    gravity = Gravity.TOP or Gravity.END
                }
                val text = adInfo.ui?.skipBtnText ?: ""
                // The label is added only when the ad supplies skip text; otherwise the pill holds
                // just the icon.
                if (!TextUtils.isEmpty(text)) {
                    val closeTextColorStr = adParams?.getString("key_world_cup_close_text_color", "#ffffff") ?: "#ffffff"
                    val closeColor = ColorParser.parseColor(closeTextColorStr) ?: Color.WHITE
                    val textView1 = TextView(container.context).apply {
                        this.text = text
                        this.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F)
                        this.maxLines = 1
                        this.ellipsize = TextUtils.TruncateAt.END
                        this.gravity = Gravity.CENTER
                        this.setTextColor(closeColor)
                        this.maxWidth = DisplayUtil.dpToPx(container.context, 120f)
                        this.layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT).apply {
                            rightMargin = DisplayUtil.dpToPx(SdkEnv.getContext(), 2f)
                            leftMargin = DisplayUtil.dpToPx(SdkEnv.getContext(), 4f)
                            gravity = Gravity.CENTER_VERTICAL;
                        }
                    }
                    addView(textView1)
                }

                val imageView = ImageView(container.context).apply {
                    this.setImageResource(R.drawable.tme_ad_feedback_close_icon)
                    this.scaleType = ImageView.ScaleType.FIT_XY
                    val size = DisplayUtil.dpToPx(SdkEnv.getContext(), 16f)
                    this.layoutParams = LinearLayout.LayoutParams(size, size).apply {
                        gravity = Gravity.CENTER_VERTICAL
                    }
                }
                addView(imageView)
            }
        }
        closeLayout?.removeSelf();
        closeLayout?.alpha = 0f
        ballWrapper?.addView(closeLayout)
        closeLayout?.visibility = View.INVISIBLE;
        // A click ends the ball for good through removeBall, hands playback back to autoplay and
        // reports a "close" event.
        closeLayout?.setOnClickListener {
            removeBall()
            resumeAutoPlay()
            MADReportManager.reportEventWithMap(adInfo,
                "close", adSize = 30)
        }
    }

    override fun bindMediaView(container: ViewGroup, options: TMEMediaOption, listener: VideoEventListener) {
        // The listener given by the caller is stored, and forwardListener is passed to the base
        // class in its place.
        options.setAutoPlayType(3)
        options.setCoverBeforePlay(true)
        options.setEnablePlayLoadingIcon(false)
        this.videoEventListener = listener
        super.bindMediaView(container, options, forwardListener)
        mediaContainer = container
        // The ball is built only once per asset; later media binds reuse the existing wrapper.
        if (ballWrapper == null) {
            scheduleAddBall()
        }
    }

    /**
     * Clears the scroll container, then reuses or lazily creates the wrapper and the image,
     * detaching each first so it is never added to two parents.
     */
    fun addBallViews() {
        val container = scrollContainer ?: return
        container.removeAllViews()

        if (ballWrapper == null) {
            ballWrapper = FrameLayout(container.context).apply {
                layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            }
        }
        ballWrapper?.removeSelf()
        container.addView(ballWrapper)

        if (ballImage == null) {

            ballImage = ImageView(container.context)
            // Height-to-width ratio of the image; 0.35 is used unless the ad gives both
            // dimensions. Example: 750x300 gives 0.4.
            var ratio = 0.35
            var w = 0;
            if (adInfo.ui?.interactiveImageWidth ?: 0 > 0  && adInfo.ui?.interactiveImageHeight ?: 0 > 0) {
                ratio = (adInfo.ui?.interactiveImageHeight?: 0)/(adInfo.ui?.interactiveImageWidth?: 1).toDouble()
            }

            // Width follows the media container, or the screen width without one. Example: width
            // 1080 with ratio 0.4 gives height 432.
            w = if (mediaContainer != null) mediaContainer!!.width else ScreenUtil.getScreenWidth(AdSdkCore.getContext())
            var h =  (w * ratio).toInt()

            ballImage?.layoutParams = FrameLayout.LayoutParams(w, h).apply {
                gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
                // A negative top margin equal to the height puts the image fully above the
                // wrapper's top edge, which matches progress 0 in handleBallScroll.
                topMargin = -h
            }
            ballImage?.scaleType = ImageView.ScaleType.FIT_XY

            val img = adInfo.ui?.interactiveImage ?: ""
            val config = ITmeAdImageLoadProxy.Config(img).needReplay(false).apply {
                setWebp(isWebp)
                setGif(isGif)
                // The memory cache is skipped for this image.
                setSkipMemoryCache(true)
                setTarget(ballImage)
            }
            AdSdkCore.imageLoader?.load(container.context, config)
        }
        ballImage?.removeSelf()
        ballWrapper?.addView(ballImage)
        buildCloseButton(container)
        scheduleAdjustPosition()
    }

    /**
     * Does nothing once all shows are used. Otherwise the container is hidden and the build is
     * posted to the media container, with any exception logged and dropped.
     */
    fun scheduleAddBall() {
        if (showTimes == 0) {
            return;
        }
        scrollContainer?.visibility = View.INVISIBLE
        val container = mediaContainer ?: return
        TaskExecutor2.postToView({
            try {
                addBallViews()
            } catch (e: Exception) {
                CoreLog.logException("WorldCupCardAdAsset", "add error", e);
            }
        }, container)

    }

    /**
     * Posted to the image view; it sets the image's left margin to the horizontal gap between the
     * media container and the image in window coordinates. Example: media x 48 and image x 24 give
     * margin 24.
     */
    fun scheduleAdjustPosition() {
        val container = ballImage ?: return
        TaskExecutor2.postToView({
            // line the ball up horizontally with the media container
            val mediaContainerLocate = IntArray(2)
            mediaContainer?.getLocationInWindow(mediaContainerLocate)
            val ballLocate = IntArray(2)
            ballImage?.getLocationInWindow(ballLocate)
            val margin = mediaContainerLocate[0] - ballLocate[0]
            CoreLog.logInfo(
                "WorldCupCardAdAsset",
                "adjustBallPosition  targetLocation:" + mediaContainerLocate[0] + " containerLocation:" + ballLocate[0]
            )
            // A media container off the window origin with the image still at x 0 is taken as an
            // invalid layout, and the ball is removed instead of placed.
            if (mediaContainerLocate[0] != 0 && ballLocate[0] == 0) {
                CoreLog.logError("WorldCupCardAdAsset", "adjustBallPosition  error location")
                removeBall()
                return@postToView
            }
            val p = ballImage?.layoutParams as? FrameLayout.LayoutParams
            if (p != null) {
                p.leftMargin = margin
                ballImage?.layoutParams = p
            }
        }, container)
    }
    val forwardListener  = BiReportUtils(this)

    @Volatile
    var ended: Boolean = false
    var videoEventListener: VideoEventListener? = null

    /**
     * Final teardown on the UI thread: it clears and hides the container, detaches the scroll
     * listener and re-queues message 1001, and nothing in this class adds the ball back
     * afterwards.
     */
    fun removeBall() {
        TaskExecutor2.runOnUiOrPost {
            ended = true
            ballVisible = false
            scrollContainer?.removeAllViews()
            scrollContainer?.visibility = View.GONE
            scrollContainer?.viewTreeObserver?.removeOnScrollChangedListener(scrollListener)
            scrollContainer?.isClickable = false
            scrollContainer?.isFocusable = false
            handler.removeMessages(1001)
            handler.sendEmptyMessageDelayed(1001, 1000L)
        }
    }

    /**
     * Any error while handling a scroll ends the ball and hands playback back to autoplay, so a
     * failure cannot leave the image stuck on screen.
     */
    val scrollListener = ViewTreeObserver.OnScrollChangedListener {
        if (ended || scrollBlocked) return@OnScrollChangedListener
        try {
            handleBallScroll()
        } catch (e: Throwable) {
            CoreLog.logException("WorldCupCardAdAsset", " handleBallScroll error:", e)
            resumeAutoPlay()
            removeBall()
        }
    }

    fun handleBallScroll() {
        val target = mediaContainer
        // Returns only when both the media container and the image fail the visibility check; if
        // either passes, handling goes on.
        if (target != null && !ViewVisibilityChecker.isVisible(target, 1, true, checkVisibility, false)) {
            val ball = ballImage
            if (ball != null && !ViewVisibilityChecker.isVisible(ball, 1, true, checkVisibility, false)) {
                CoreLog.logInfo("WorldCupCardAdAsset", "handleBallScroll not visible return")
                return
            }
        }
        if (adExtCallBack != null && adExtCallBack!!.canShowFloatView() == false) {
            CoreLog.logInfo("WorldCupCardAdAsset", "handleBallScroll custom can not show return")
            return
        }

        val targetLocation = IntArray(2)
        mediaContainer?.getLocationInWindow(targetLocation)

        CoreLog.debug("WorldCupCardAdAsset", "handleBallScroll last:" + lastScrollY + " cur:" + targetLocation[1])
        // Skips when y has not changed, or after a deferred close when the move is under 50 px
        // from the last processed position.
        if (lastScrollY == targetLocation[1] || (scrollDirty && lastScrollY != 0 && abs(targetLocation[1] - lastScrollY) < 50)) {
            CoreLog.logInfo("WorldCupCardAdAsset", "handleBallScroll same position return")
            return
        }
        lastScrollY = targetLocation[1]
        scrollDirty = false

        val mediaHeight = mediaContainer?.height ?: 0
        val ballSpaceLocation = IntArray(2)
        ballWrapper?.getLocationInWindow(ballSpaceLocation)
        val lp = ballWrapper?.layoutParams as? FrameLayout.LayoutParams
        if (lp != null) {
            // Height runs from the wrapper's top to the media container's bottom. Example: media y
            // 900 and height 400 with wrapper y 200 give 1100.
            lp.height = targetLocation[1] + mediaHeight - ballSpaceLocation[1]
            ballWrapper?.layoutParams = lp
        }
        // The configured fractions are inverted into screen positions. Example: start 0.4 and end
        // 0.5 give startPercent 0.6 and endPercent 0.5.
        val startPercent = 1f -(adParams?.getFloat(0.4f, "key_world_cup_start_show_percent") ?: 0.3f)
        val endPercent = 1f - (adParams?.getFloat(0.5f, "key_world_cup_end_show_percent") ?: 0.5f)
        val screenHeight = if ((scrollContainer?.height ?: 0) == 0) ScreenUtil.getScreenHeight(AdSdkCore.getContext()) else scrollContainer?.height ?: 0
        // start and end are the media container y values at which progress is 0 and 1. Example:
        // height 2000, wrapper y 200 and media height 400 give start 1000 and end 800.
        val start = startPercent * screenHeight + ballSpaceLocation[1] - mediaHeight
        val end = (endPercent) * screenHeight + ballSpaceLocation[1] - mediaHeight
        val total = start - end
        // Progress rises as the media container moves up. With the numbers above, y 900 gives
        // (1000 - 900) / 200 = 0.5; y below 800 gives more than 1 and y above 1000 gives less than
        // 0.
        val percent: Float = (if (total == 0f) 0f else ((start - targetLocation[1]) / total))
        if (percent > 0f && percent < 1f) {
            scrollContainer?.visibility = View.VISIBLE
            // Moves under 5 px are not counted as direction samples, which damps jitter.
            if (abs(targetLocation[1] - lastBallY) >= 5) {
                // The first sample only sets the direction; since wasScrollingUp then matches the
                // current move, the check below finds no reversal on that pass.
                if (scrollingUp == null && lastBallY != 0) {
                    scrollingUp = targetLocation[1] < lastBallY;
                }
                // a reversal of the scroll direction counts as one direction change
                val wasScrollingUp = scrollingUp
                if (wasScrollingUp != null) {
                    if ((targetLocation[1] > lastBallY && wasScrollingUp || targetLocation[1] < lastBallY && !wasScrollingUp) && lastBallY != 0) {
                        scrollingUp = !wasScrollingUp
                        directionChanges++;
                        CoreLog.debug("WorldCupCardAdAsset", "change")
                        if (directionChanges % 2 == 0) {
                            CoreLog.debug("WorldCupCardAdAsset", "report change")
                            // Reversals are reported only for ads that isAMSAd accepts: the rl
                            // URL, the interactive URL with type 6 substituted, and an event with
                            // interactiveType 1.
                            if (adInfo.isAMSAd()) {
                                val rl = adInfo.report?.rl
                                if (!rl.isNullOrEmpty()) {
                                    MADReportManager.reportUrl(rl, "reportClickWorldCup")
                                }
                                if(!adInfo.report?.interactiveUrl.isNullOrEmpty()){
                                    if(!adInfo.report?.interactiveUrl.isNullOrEmpty()) {
                                        MADReportManager.reportUrl(
                                            adInfo.report?.interactiveUrl!!.replace("__INTERACTIVE_TYPE__", "6"),
                                            "reportDirectionChange6"
                                        )
                                    }
                                    MADReportManager.reportEventWithDefaults(
                                        adInfo,
                                        interactiveType = 1
                                    )
                                }
                            }

                        }
                    } else {
                        CoreLog.debug("WorldCupCardAdAsset", "not change")
                    }
                }
                lastBallY = targetLocation[1];

            }
        } else {
            scrollContainer?.visibility = View.INVISIBLE
        }
        // If the media bottom is already above the end line before any show, the ball is closed;
        // while showTimes equals maxShowTimes, closeBall only hides the container.
        if (targetLocation[1] + mediaHeight < end && showTimes == maxShowTimes) {
            CoreLog.logInfo("WorldCupCardAdAsset", "handleBallScroll show ball fail endPercent:$endPercent end:$end targetY:${targetLocation[1]} ballSpaceLocation:${ballSpaceLocation[1]}" )
            closeBall()
            return
        }
        // The geometry update needs a positioned wrapper, a measured media container and a
        // measured scroll container; otherwise the code falls through to close the ball.
        if (ballSpaceLocation[1] > 0 && mediaHeight > 0) {
            if ((scrollContainer?.height ?: 0) > 0) {
                val lp = ballImage?.layoutParams as? FrameLayout.LayoutParams
                // The top margin runs from minus the image height at progress 0 to endPercent *
                // screenHeight at progress 1. Example: 2000 px, 0.5, a 432 px image and progress
                // 0.5 give 716 - 432 = 284.
                val gap = (endPercent * screenHeight + (lp?.height ?: 0)) * percent
                val marginTop = gap.toInt() - (lp?.height ?: 0)
                if (lp != null) {
                    lp.topMargin = marginTop
                }
                if (lp != null) {
                    ballImage?.layoutParams = lp
                }
                val p = percent.toDouble()
                // Can only pass when progress is above 1, which also lies outside the visible
                // band.
                if (p > 1 && !(mediaView != null && mediaView!!.isPlaying()) && autoPlayEnabled) {
                    CoreLog.logInfo("WorldCupCardAdAsset", "startPlay")
                    playVideo()
                    resumeAutoPlay()
                    handler.removeMessages(1001)
                    handler.sendEmptyMessageDelayed(1001, 1000)
                }
                val visible = percent > 0f && percent < 1
                // Reports and the countdown fire only when visibility changes, not on every scroll
                // inside the band.
                if (ballVisible != visible) {
                    ballVisible = visible
                    if (ballVisible == true) {
                        // If the base exposure was never tracked, both flags are set and both
                        // exposures are reported here, so each is sent once.
                        if (!adInfo.strictExposeTracked.get()) {
                            CoreLog.logInfo("WorldCupCardAdAsset", "handleBallScroll supplement report expo")
                            adInfo.looseExposeTracked.set(true)
                            adInfo.strictExposeTracked.set(true)
                            exposureHandler?.reportLooseExpo()
                            exposureHandler?.reportStrictExpo()
                        }
                        // The show that drives showTimes below 0 sends no report or vibration and
                        // is closed below, so at most maxShowTimes shows are reported.
                        showTimes--

                        if (showTimes >= 0) {

                            MADReportManager.reportExpose(
                                ad = adInfo,
                                exposeInfo = ExposureRule(ExposureMode.STRICT, 0, 50),
                                extra = mapOf("ad_size" to 30)
                            )

                            try {
                                // Vibration is skipped only when the permission is explicitly
                                // denied; any failure is logged and dropped.
                                if (ContextCompat.checkSelfPermission(
                                        SdkEnv.getContext(),
                                        Manifest.permission.VIBRATE
                                    ) != PackageManager.PERMISSION_DENIED
                                ) {
                                    val vibrator =
                                        SdkEnv.getContext().getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
                                    vibrator?.vibrate(100L)
                                }
                            } catch (e: Throwable) {
                                CoreLog.logException("WorldCupCardAdAsset", "vibrate error", e);
                            }
                        }
                    }
                }
                scrollContainer?.visibility = if (ballVisible) View.VISIBLE else View.INVISIBLE
                closeLayout?.visibility =  if (ballVisible) View.VISIBLE else View.INVISIBLE
                // The close pill fades in over the first 15% of progress. Example: progress 0.06
                // gives alpha 0.4.
                closeLayout?.alpha = if (p > 0.15) {
                    1f
                } else {
                   (percent /0.15f).toFloat()
                }
                if (showTimes < 0) {
                    closeBall();
                }
                CoreLog.debug(
                    "WorldCupCardAdAsset",
                    "start:${start} end:${end} percent:${percent}" +
                            " target: ${targetLocation[1]} marginTop:$marginTop" +
                            " showTimes:$showTimes "
                )
                return;
            }
        }
        CoreLog.logInfo(
            "WorldCupCardAdAsset",
            "handleBallScroll show ball fail endPercent:$endPercent end:$end targetY:${targetLocation[1]} ballSpaceLocation:${ballSpaceLocation[1]}"
        )
        closeBall();
    }

    /**
     * Runs on the UI thread. If the ball was never shown it only hides the container and keeps
     * listening; otherwise it hides it, removes the ball for good once the budget is used up, and
     * hands playback back to autoplay.
     */
    fun closeBall() {
        CoreLog.logInfo("WorldCupCardAdAsset", "closeBall")
        TaskExecutor2.runOnUiOrPost {
            scrollContainer?.visibility = View.INVISIBLE
            if (showTimes == maxShowTimes) {
                CoreLog.logInfo("WorldCupCardAdAsset", "no show ball return")
                return@runOnUiOrPost
            }
            ballVisible = false
            scrollContainer?.visibility = View.GONE
            if (showTimes <= 0) {
                removeBall()
            }
            resumeAutoPlay()
        }
    }

    /**
     * Enables autoplay on the media view when there is one, and re-queues message 1001 after 1000
     * ms.
     */
    fun resumeAutoPlay() {
        if (mediaView != null) {
            mediaView!!.setMediaAutoPlay(true)
        }
        handler.removeMessages(1001)
        handler.sendEmptyMessageDelayed(1001, 1000L)
    }

    /**
     * A deferred close keeps the listener and marks the scroll state dirty, so small moves right
     * after the close do not bring the ball back.
     */
    override fun closeAction(closeNow: Boolean) {
        CoreLog.logInfo("WorldCupCardAdAsset", "closeAction $closeNow")
        if (closeNow) {
            removeBall();
        } else {
            closeBall()
            scrollDirty = true
        }
    }

    override fun getADType(): NativeAdType {
        return NativeAdType.WORLD_CUP_CARD
    }

    /**
     * Message 1001 is cancelled while the window is hidden. On return it is re-queued only if the
     * ball has been shown or ended and the asset is not released.
     */
    override fun onWindowVisibilityChanged(visibility: Int) {
        CoreLog.logInfo("WorldCupCardAdAsset", "onWindowVisibilityChanged $visibility")
        if (visibility != View.VISIBLE) {
            handler.removeMessages(1001)
        } else {
            if (showTimes != maxShowTimes || ended) {
                if (!released) {
                    handler.removeMessages(1001)
                    handler.sendEmptyMessageDelayed(1001, 1000L)
                }
            }
        }
    }

    override fun release() {
        // The flag is set first, so window visibility events arriving during teardown do not queue
        // message 1001 again.
        released = true
        super.release()
        removeBall()
        handler.removeMessages(1001)
    }

    companion object {
        const val DEFAULT_MODE = 0
    }
}
