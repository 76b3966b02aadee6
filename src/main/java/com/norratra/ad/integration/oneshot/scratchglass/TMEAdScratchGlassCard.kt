/*
 * Builds an interactive scratch card ad view from the JSON "oneshot" payload of a splash asset. It
 * supports two card types, 8 and 9. createView parses the payload and checks that the needed
 * resources are in the local cache. buildCard then inflates the layout, stacks a transparent video
 * and a ScratchTextureView in one container, and fills in the guide image and titles. The nested
 * ScratchListener, AttachStateListener and VideoListener each keep a reference back to the card
 * and coordinate through its shared fields and the single scratchViewAutoCloseRunnable, which
 * several callbacks schedule and cancel. Call setTMESplashAdListener before createView, or events
 * fired during creation reach no one.
 */
package com.norratra.ad.integration.oneshot.scratchglass

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.webkit.ValueCallback
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.Keep

import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.core.ITmeAdImageLoadProxy
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.integration.TMEMediaOption
import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.oneshot.TMEOneshotAdInfo
import com.norratra.ad.integration.operationsplash.operationSplash.TMEOperSplashAdAsset
import com.norratra.ad.integration.operationsplash.operationSplash.controller.TMEOperSplashAdListener
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.storage2.FileUtils2
import com.norratra.ad.storage2.FileUtils2.fileExists
import com.norratra.ad.storage2.JsonUtils2
import com.norratra.ad.text.MessageBuilder
import com.norratra.ad.thread.TaskExecutor
import com.norratra.ad.thread.TaskExecutor2
import com.norratra.ad.load.ActionLogger as AdDebugLog
import com.norratra.ad.tmead.core.widget.scratch.IScratchListener
import com.norratra.ad.tmead.core.widget.scratch.ScratchTextureView
import com.norratra.ad.tmead.integration.TMETransparentMediaView
import com.norratra.ad.core.player.MediaControllerListener
import com.norratra.ad.core.player.PlayerInfo

import resources.R

import org.json.JSONObject

/**
 * scratchCardListener receives every scratch event after ScratchListener has done its own
 * handling. tvClose, when non-null, replaces the text of the close label in the inflated layout.
 */
@Keep
class TMEAdScratchGlassCard(
    val context: Context,
    val scratchCardListener: IScratchListener? = null,
    val tvClose: String? = null
) {

    companion object {
        const val TAG = "TMEAdScratchGlassCard"
        /**
         * Auto-close delay after attach: 4000 ms for type 9 cards, against the 3000 ms default
         * used for every other type.
         */
        private const val DELAY_TIME_FOR_EASTER_GLASS_SHOW_AD = 4000L
        private const val DEFAULT_DELAY_TIME_FOR_SHOW_AD = 3000L
        private const val DURATION_VIEW_GONE_WITH_ALPHA_ANIMATE = 300L
        /**
         * Title and tip text is cut to this many characters, with "..." added when longer. For
         * example, a 15-character title shows its first 12 characters followed by "...", while a
         * 12-character title is shown whole.
         */
        private const val DEFAULT_TEXT_LENGTH = 12

        /**
         * Only this type and TYPE_EASTER_GLASS pass the type check in createView; any other value
         * makes it return null.
         */
        const val TYPE_SCRATCH_GLASS = 8

        const val TYPE_EASTER_GLASS = 9
    }

    private var transparentVideoView: TMETransparentMediaView? = null
    private var scratchTextureView: ScratchTextureView? = null
    private var scratchCard: View? = null
    private var phoneMaxImg: ImageView? = null
    /**
     * Set to true once a scratch finishes on the ad. While it is false, VideoListener keeps
     * pausing type 9 video past its progress threshold. release resets it.
     */
    private var hasAdClicked: Boolean = false

    private var splashListener: TMEOperSplashAdListener? = null

    /**
     * One shared instance, because TaskExecutor.removeCallbacks2 cancels by reference. The attach
     * listener schedules it, onFirstRender cancels and reschedules it, onStartScratch cancels it,
     * and a non-ad finish schedules it again. When it runs, it fades the card out and releases
     * everything.
     */
    private val scratchViewAutoCloseRunnable = Runnable {
        CoreLog.logInfo(TAG, "scratchViewAutoCloseRunnable run")
        scratchCard?.let { viewGoneWithAlphaAnimate(it, DURATION_VIEW_GONE_WITH_ALPHA_ANIMATE) }
        release()
    }

    /**
     * Inflates the layout with no parent and returns the root as soon as the fill-in block has
     * been handed to TaskExecutor.runInstantly. All other views are looked up from scratchCard
     * inside that block, so each lookup simply yields null if release has cleared the field first.
     */
    @SuppressLint("MissingInflatedId", "SetTextI18n")
    private fun buildCard(oneShotInfo: TMEOneshotAdInfo): View? {
        CoreLog.debug(TAG, "buildCard begin")
        val inflater = LayoutInflater.from(context)
        scratchCard = inflater.inflate(R.layout.tme_integration_imp_ad_scratch_glass_card, null)
        val scratchContainer = scratchCard?.findViewById<FrameLayout>(R.id.tme_scratch_container)
        val interactionEntrance = scratchCard?.findViewById<ImageView>(R.id.tme_interaction_entrance)
        val skipBtn = scratchCard?.findViewById<LinearLayout>(R.id.tme_splash_skip_container)
        // Skip fades the card out, reports onADSkip, then calls release, which also reports
        // onADDismissed.
        skipBtn?.setOnClickListener {
            scratchCard?.let { viewGoneWithAlphaAnimate(it, DURATION_VIEW_GONE_WITH_ALPHA_ANIMATE) }
            splashListener?.onADSkip()
            release()
        }
        TaskExecutor.runInstantly {
            val phoneMaxImg = oneShotInfo.phoneMaxImg
            // The image view is looked up and loaded only when a URL is given. VideoListener hides
            // the same view once the video starts or resumes.
            if (!phoneMaxImg.isNullOrEmpty()) {
                this.phoneMaxImg = scratchCard?.findViewById(R.id.tme_ad_scratch_glass_phone_max_img)
                this.phoneMaxImg?.let { loadImageIntoTarget(phoneMaxImg, it) }
            }

            // 视频播放
            val phoneMaxVideo = oneShotInfo.phoneMaxVideo
            if (!phoneMaxVideo.isNullOrEmpty()) {
                // Uses the cached copy when it exists, otherwise the original URL.
                val localPath = getSplashResLocalPathIfExist(oneShotInfo.phoneMaxVideo)
                val option = TMEMediaOption.newBuilder().apply {
                    autoPause(false)
                    showLastFrame(true)
                    scaleType(2)
                    setReleaseSurfaceWhenSurfaceDestroyed(false)
                }.build()
                transparentVideoView = TMETransparentMediaView(
                    context,
                    option,
                    "",
                    scratchContainer,
                    true
                )
                // The listener is set before setDataSource and play so that the first playback
                // callbacks are not missed.
                transparentVideoView?.setMediaControllerListener(VideoListener(oneShotInfo, this, skipBtn))
                transparentVideoView?.setDataSource(localPath)
                transparentVideoView?.play(false)
                scratchContainer?.visibility = View.VISIBLE
                // The video is added to the container before the scratch texture, so the texture
                // added later is drawn above it in the FrameLayout.
                scratchContainer?.addView(transparentVideoView, ViewGroup.LayoutParams(-1, -1))
            }

            // 涂抹
            scratchContainer?.let { container ->
                scratchTextureView = ScratchTextureView(context)
                val interactiveTextureImg = oneShotInfo.interactiveTextureImg
                // The overlay is loaded as a bitmap only for type 8 (no target means bitmap mode).
                // The same bitmap is shown in the interaction entrance, which becomes visible only
                // when the load returns a Bitmap.
                if (oneShotInfo.type == TYPE_SCRATCH_GLASS && interactiveTextureImg != null) {
                    loadImageIntoTarget(interactiveTextureImg, null) { it ->
                        it?.let {
                            (it as? Bitmap)?.let {
                                scratchTextureView?.setOverlayBitmap(it)
                                interactionEntrance?.visibility = View.VISIBLE
                                interactionEntrance?.setImageBitmap(it)
                            }
                        }
                    }
                }
                if (oneShotInfo.type == TYPE_EASTER_GLASS) {
                    // Type 9 starts with scratching off; VideoListener turns it on once the
                    // reported playback position passes 900.
                    scratchTextureView?.setEnableScratch(false)
                }
                // A missing slide distance falls back to 0.
                scratchTextureView?.setAutoScratchOutLength(oneShotInfo.slideRequiredDistance ?: 0)
                val lp = FrameLayout.LayoutParams(-1, -1)
                container.visibility = View.VISIBLE
                container.addView(scratchTextureView, lp)
            }
            var bgImg: ImageView? = null
            //互动引导图
            val interactiveGuideImg = oneShotInfo.interactiveGuideImg

            // The guide image is made visible in the load callback, which ignores the loaded
            // value, so it shows once any result arrives.
            if (!interactiveGuideImg.isNullOrEmpty() && scratchCard != null) {
                bgImg = scratchCard?.findViewById(R.id.tme_ad_scratch_glass_bg_img)
                bgImg?.let {
                    loadImageIntoTarget(interactiveGuideImg, it) { _ ->
                        it.visibility = View.VISIBLE
                    }
                }

            }
            // 主标题
            val interactiveText = oneShotInfo.interactiveText

            var mainText: TextView? = null
            // mainText stays null when the text is empty, and ScratchListener then skips it when
            // showing or hiding widgets.
            if (!interactiveText.isNullOrEmpty() && scratchCard != null) {

                mainText = scratchCard?.findViewById(R.id.tme_ad_scratch_glass_main_text)
                mainText?.text =
                    StringBuilder()
                        .append(interactiveText.take(DEFAULT_TEXT_LENGTH))
                        .append(if (interactiveText.length > DEFAULT_TEXT_LENGTH) "..." else "")
                        .toString()
            }

            // 副标题
            val interactiveTip = oneShotInfo.interactiveTip
            var subText: TextView? = null
            if (!interactiveTip.isNullOrEmpty() && scratchCard != null) {
                subText = scratchCard?.findViewById(R.id.tme_ad_scratch_glass_sub_text)
                subText?.text = StringBuilder()
                    .append(interactiveTip.take(DEFAULT_TEXT_LENGTH))
                    .append(if (interactiveTip.length > DEFAULT_TEXT_LENGTH) "..." else "")
                    .toString()
            }
            // The listener receives the view references found above; any of them may be null and
            // is skipped.
            scratchTextureView?.setScratchListener(
                ScratchListener(
                    this,
                    mainText,
                    subText,
                    bgImg,
                    interactionEntrance,
                    oneShotInfo
                )
            )
            tvClose?.let { scratchCard?.findViewById<TextView>(R.id.tme_ad_scratch_glass_tv_close)?.text = it }
            // Attaching the root reports present and exposure and starts the auto-close timer;
            // detaching it calls release.
            scratchCard?.addOnAttachStateChangeListener(AttachStateListener(this, oneShotInfo))
        }
        CoreLog.debug(TAG, "buildCard end")
        return scratchCard
    }

    /**
     * Posts through TaskExecutor.postDelayed with the flag false; callers cancel the same runnable
     * with TaskExecutor.removeCallbacks2.
     */
    internal fun delay(task: Runnable, delay: Long) {
        TaskExecutor.postDelayed(task, delay, false)
    }

    /**
     * Returns the cache path if that file exists, otherwise the URL itself. The result is an empty
     * string only when the chosen value is null.
     */
    private fun getSplashResLocalPathIfExist(url: String?): String {
        val localPath = FileUtils2.getOperationCachePath(url)
        return when {
            localPath.fileExists() -> localPath
            else -> url
        } ?: ""
    }

    /**
     * Each non-null view fades out over 300 ms and ends as GONE.
     */
    internal fun hideInteractiveWidget(
        gestureIv: ImageView?, mainText: TextView?, subText: TextView?
    ) {
        gestureIv?.let { viewGoneWithAlphaAnimate(it, DURATION_VIEW_GONE_WITH_ALPHA_ANIMATE) }
        mainText?.let { viewGoneWithAlphaAnimate(it, DURATION_VIEW_GONE_WITH_ALPHA_ANIMATE) }
        subText?.let { viewGoneWithAlphaAnimate(it, DURATION_VIEW_GONE_WITH_ALPHA_ANIMATE) }
    }

    /**
     * Type 8 needs the phone image, guide image and texture image all cached. Type 9 needs the
     * guide image and the video cached. A null info or any other type is invalid. The type 9 phone
     * image is not checked, and buildCard falls back to its URL.
     */
    private fun isAdValid(oneShotInfo: TMEOneshotAdInfo?): Boolean {
        var filesValid = true
        val interactiveGuideImgPath =
            FileUtils2.getOperationCachePath(oneShotInfo?.interactiveGuideImg)
        when (oneShotInfo?.type) {
            TYPE_SCRATCH_GLASS -> {
                val phoneMaxImgPath = FileUtils2.getOperationCachePath(oneShotInfo.phoneMaxImg)
                val interactiveTextureImgPath =
                    FileUtils2.getOperationCachePath(oneShotInfo.interactiveTextureImg)
                if (!phoneMaxImgPath.fileExists() ||
                    !interactiveGuideImgPath.fileExists() ||
                    !interactiveTextureImgPath.fileExists()
                ) {
                    CoreLog.logError(
                        TAG,
                        "phoneMaxImgPath:$phoneMaxImgPath, " +
                            "interactiveGuideImgPath:$interactiveGuideImgPath, " +
                            "interactiveTextureImgPath:$interactiveTextureImgPath"
                    )
                    filesValid = false
                }
            }
            TYPE_EASTER_GLASS -> {
                val phoneMaxVideoPath = FileUtils2.getOperationCachePath(oneShotInfo.phoneMaxVideo)
                if (!interactiveGuideImgPath.fileExists() ||
                    !phoneMaxVideoPath.fileExists()
                ) {
                    CoreLog.logError(
                        TAG, "phoneMaxVideoPath:$phoneMaxVideoPath, " +
                            "interactiveGuideImgPath:$interactiveGuideImgPath"
                    )
                    filesValid = false
                }
            }
            else -> {
                filesValid = false
            }
        }
        return filesValid
    }

    /**
     * With no target, the loader is asked for a bitmap that is handed to the callback; with a
     * target, the loader sets the image itself. The callback is always run on the UI thread. If
     * AdSdkCore.getImageLoader() returns null, nothing loads and the callback never fires.
     */
    private fun loadImageIntoTarget(url: String, target: ImageView? = null, callback: ValueCallback<Any?>? = null) {
        val localPath = getSplashResLocalPathIfExist(url)
        val config = ITmeAdImageLoadProxy.Config(localPath).apply {
            if (target == null) {
                setAsBitmap(true)
            } else {
                setTarget(target)
            }
            setCallback {
                TaskExecutor2.runOnUiOrPost {
                    callback?.onReceiveValue(it)
                }
            }
        }
        AdSdkCore.getImageLoader()?.let { proxy ->
            // SDK 上下文，未初始化时通过反射获取当前 Application
            val appContext: Context = if (AdSdkCore.appContext == null) {
                try {
                    if (SdkEnv.application != null) {
                        SdkEnv.application!!
                    } else {
                        val method = Class.forName("android.app.ActivityThread")
                            .getDeclaredMethod("currentApplication")
                        method.isAccessible = true
                        val app = method.invoke(null)
                        Log.i("UniSDK_SdkEnv", "getContext from invoke $app")
                        SdkEnv.application = app as Application
                        app
                    }
                } catch (e: Throwable) {
                    throw IllegalStateException("sdk not init. context is null")
                }
            } else {
                AdSdkCore.appContext!!
            }
            proxy.load(appContext, config)
        }
    }

    /**
     * Runs on the UI thread. It reports onADDismissed first, then cancels auto-close, detaches and
     * releases the video and scratch views, and drops every reference. Because splashListener
     * becomes null, a second call from detach or a delayed task reports nothing more.
     */
    @Keep
    fun release() {
        TaskExecutor2.runOnUiOrPost {
            CoreLog.logInfo(TAG, "release ")
            splashListener?.onADDismissed()
            hasAdClicked = false
            TaskExecutor.removeCallbacks2(scratchViewAutoCloseRunnable)
            removeSelf(transparentVideoView)
            transparentVideoView?.release()
            transparentVideoView = null

            scratchTextureView?.destroyView()
            removeSelf(scratchTextureView)
            scratchTextureView = null
            splashListener = null
            scratchCard = null
            phoneMaxImg = null
        }
    }

    /**
     * Removes the view from its parent ViewGroup if it has one; any error is logged rather than
     * thrown.
     */
    @Synchronized
    private fun removeSelf(adView: View?) {
        try {
            val p: ViewParent? = adView?.parent
            if (p != null && p is ViewGroup) {
                (p as? ViewGroup)?.removeView(adView)
            }
        } catch (e: Throwable) {
            CoreLog.logException(TAG, "removeSelf", e)
        }
    }

    /**
     * Animates alpha to 0 over duration ms, then sets the view to GONE, on the UI thread. A null
     * view does nothing. Alpha is never restored, so the view stays transparent if it is shown
     * again.
     */
    internal fun viewGoneWithAlphaAnimate(view: View?, duration: Long) {
        TaskExecutor2.runOnUiOrPost {
            view?.animate()?.alpha(0.0f)
                ?.setDuration(duration)?.withEndAction {
                    view?.visibility = View.GONE
                }
        }
    }

    /**
     * customParam is parsed as a JSON object whose "oneshot" field holds a JSON string for
     * TMEOneshotAdInfo. The result is null for an empty param, a type other than 8 or 9, uncached
     * resources or any thrown error; otherwise it is the view from buildCard.
     */
    @Keep
    fun createView(adAsset: TMEOperSplashAdAsset?): View? {
        return try {
            val customParam = adAsset?.customParam
            val oneShotInfo: TMEOneshotAdInfo? = when {
                customParam.isNullOrEmpty() -> null
                else -> {
                    val obj = JsonUtils2.fromJson5(
                        JSONObject(customParam).optString("oneshot"),
                        TMEOneshotAdInfo::class.java
                    ) as TMEOneshotAdInfo?
                    obj
                }
            }
            if (oneShotInfo == null || (oneShotInfo.type != TYPE_SCRATCH_GLASS
                    && oneShotInfo.type != TYPE_EASTER_GLASS)
            ) {
                CoreLog.logError(TAG, "not scratch glass and easter glass ")
                return null
            }
            if (isAdValid(oneShotInfo)) {
                buildCard(oneShotInfo)
            } else {
                // Only a listener set beforehand receives this 1002 error; creation still returns
                // null either way.
                splashListener?.onNoAD(AdError(1002, "广告拉取成功，但是广告资源缓存未成功"))
                null
            }
        } catch (t: Throwable) {
            CoreLog.logException(TAG, "createView error", t)
            null
        }
    }

    /**
     * Only the video is paused; the scratch view and the pending auto-close task keep running.
     */
    @Keep
    fun pause() {
        CoreLog.logInfo(TAG, "pause ")
        transparentVideoView?.pausePlay()
    }

    @Keep
    fun resume() {
        CoreLog.logInfo(TAG, "resume ")
        transparentVideoView?.resume()
    }

    @Keep
    fun setTMESplashAdListener(listener: TMEOperSplashAdListener) {
        splashListener = listener
    }

    /**
     * Bridges scratch view events to card behaviour and then to card.scratchCardListener. The
     * guide views are hidden at scratch start for type 8 and at scratch finish for type 9.
     */
    class ScratchListener(
        private val card: TMEAdScratchGlassCard,
        private val mainText: TextView?,
        private val subText: TextView?,
        private val gestureIv: ImageView?,
        private val interactiveIv: ImageView?,
        private val info: TMEOneshotAdInfo
    ) : IScratchListener {
        override fun onAutoScratchFinish(view: ScratchTextureView?) {
            CoreLog.debug(
                TAG,
                "onAutoScratchFinish"
            )
            // 3000 ms after auto-scratch completes, it reports a click, fades the card out and
            // releases it. The outer listener is told at once.
            TaskExecutor.postDelayed3({
                card.splashListener?.onADClicked()
                card.scratchCard?.let {
                    card.viewGoneWithAlphaAnimate(
                        it, DURATION_VIEW_GONE_WITH_ALPHA_ANIMATE
                    )
                }
                card.release()
            }, 3000L)
            card.scratchCardListener?.onAutoScratchFinish(view)
        }

        override fun onFinishScratch(isAd: Boolean, view: ScratchTextureView?) {
            CoreLog.debug(
                TAG,
                "onFinishScratch"
            )
            // A finish off the ad closes the card after 2999 ms. A finish on the ad marks it
            // clicked and resumes the video paused by VideoListener.
            if (!isAd) {
                card.delay(card.scratchViewAutoCloseRunnable, 2999)
            } else {
                if (info.type == TYPE_EASTER_GLASS) {
                    card.hideInteractiveWidget(gestureIv, mainText, subText)
                }
                card.hasAdClicked = true
                card.transparentVideoView?.resume()
            }
            card.scratchCardListener?.onFinishScratch(isAd, view)
        }

        override fun onFirstRender() {
            CoreLog.debug(
                TAG,
                "onFirstRender"
            )
            // Restarts the auto-close countdown at 3000 ms from first render and shows the title,
            // tip and guide image. The entrance icon fades out in 50 ms.
            TaskExecutor.removeCallbacks2(card.scratchViewAutoCloseRunnable)
            card.delay(card.scratchViewAutoCloseRunnable, 3000L)
            mainText?.visibility = View.VISIBLE
            subText?.visibility = View.VISIBLE
            gestureIv?.visibility = View.VISIBLE
            interactiveIv?.let {
                card.viewGoneWithAlphaAnimate(
                    it, 50
                )
            }
            card.scratchCardListener?.onFirstRender()
        }

        override fun onStartScratch(view: ScratchTextureView?) {
            CoreLog.debug(
                TAG,
                "onStartScratch"
            )
            // Once scratching starts, the auto-close is cancelled, so only a finish, skip or
            // detach will close the card.
            TaskExecutor.removeCallbacks2(card.scratchViewAutoCloseRunnable)
            if (info.type == TYPE_SCRATCH_GLASS) {
                card.hideInteractiveWidget(gestureIv, mainText, subText)
            }
            card.scratchCardListener?.onStartScratch(view)
        }
    }

    /**
     * Attach reports onADPresent at once and onADExposure 1000 ms later. It then schedules
     * auto-close after 4000 ms for type 9 or 3000 ms otherwise.
     */
    class AttachStateListener(private val card: TMEAdScratchGlassCard, info: TMEOneshotAdInfo) :
        View.OnAttachStateChangeListener {
        private val info: TMEOneshotAdInfo = info

        override fun onViewAttachedToWindow(v: View) {
            card.splashListener?.onADPresent()
            TaskExecutor.postDelayed3({
                card.splashListener?.onADExposure()
            }, 1000L)
            if (info.type == TYPE_EASTER_GLASS) {
                card.delay(
                    card.scratchViewAutoCloseRunnable, DELAY_TIME_FOR_EASTER_GLASS_SHOW_AD
                )
            } else {
                card.delay(
                    card.scratchViewAutoCloseRunnable, DEFAULT_DELAY_TIME_FOR_SHOW_AD
                )
            }
        }

        /**
         * Detaching the card from the window runs the full release.
         */
        override fun onViewDetachedFromWindow(v: View) {
            card.release()
        }
    }

    /**
     * Drives video-dependent state. Only progress, rendering start, start, resume and complete act
     * on the card; the other callbacks only log.
     */
    class VideoListener(
        private val info: TMEOneshotAdInfo,
        private val card: TMEAdScratchGlassCard,
        private val skipContainer: LinearLayout?
    ) : MediaControllerListener {
        override fun updateDownloadPlayProgress(percent: Int) {
        }

        override fun onADButtonClicked() {
            CoreLog.logInfo(
                TAG,
                "onADButtonClicked"
            )
        }

        override fun onEnterFSButtonClicked() {
            CoreLog.logInfo(
                TAG,
                "onEnterFSButtonClicked"
            )
        }

        override fun onInfoChanged(playerInfo: PlayerInfo?) {
            CoreLog.logInfo(
                TAG,
                "onInfoChanged"
            )
        }

        override fun onProgressUpdate(position: Int, duration: Int, progress: Int) {
            AdDebugLog.log(
                MessageBuilder.start("onProgressUpdate, position: ", position, ", duration: ", duration, ", progress: "),
                progress,
                TAG
            )
            // For type 9, before any ad scratch, every progress report past 900 pauses the video
            // and enables scratching. This holds the video until onFinishScratch sets hasAdClicked
            // and resumes it.
            if (info.type == TYPE_EASTER_GLASS && !card.hasAdClicked && position > 900) {
                card.transparentVideoView?.pausePlay()
                card.scratchTextureView?.setEnableScratch(true)
            }
        }

        override fun onReplayButtonClicked() {
            CoreLog.logInfo(
                TAG,
                "onReplayButtonClicked"
            )
        }

        override fun onVideoBufferingEnd() {
            CoreLog.logInfo(TAG, "onVideoBufferingEnd")
        }

        override fun onVideoBufferingStart() {
            CoreLog.logInfo(TAG, "onVideoBufferingStart")
        }

        override fun onVideoComplete(position: Int, isAuto: Boolean) {
            CoreLog.logInfo(TAG, "onVideoComplete")
            // When the video completes, the skip button is hidden on the UI thread.
            TaskExecutor2.runOnUiOrPost {
                skipContainer?.visibility = View.GONE
            }
        }

        override fun onVideoError(primaryCode: Int, secondaryCode: Int) {
            CoreLog.logInfo(TAG, "onVideoError")
        }

        override fun onVideoPause() {
            CoreLog.logInfo(TAG, "onVideoPause")
        }

        override fun onVideoPlayJank() {
            CoreLog.logInfo(TAG, "onVideoPlayJank")
        }

        override fun onVideoReady() {
            CoreLog.logInfo(TAG, "onVideoReady")
        }

        override fun onVideoRelease() {
            CoreLog.logInfo(TAG, "onVideoRelease")
        }

        override fun onVideoRenderingStart() {
            CoreLog.logInfo(
                TAG,
                "onVideoRenderingStart"
            )
            // A type 8 video is paused as soon as it renders, which leaves its first frame under
            // the scratch layer until a scratch on the ad resumes it.
            if (info.type == TYPE_SCRATCH_GLASS) {
                card.transparentVideoView?.pausePlay()
            }
        }

        override fun onVideoResume() {
            CoreLog.logInfo(TAG, "onVideoResume")
            // Once the video plays, the still image behind it is hidden on the UI thread.
            TaskExecutor2.runOnUiOrPost {
                card.phoneMaxImg?.visibility = View.GONE
            }
        }

        override fun onVideoStart() {
            CoreLog.logInfo(TAG, "onVideoStart")
            TaskExecutor2.runOnUiOrPost {
                card.phoneMaxImg?.visibility = View.GONE
            }
        }

        override fun onVideoStop() {
            CoreLog.logInfo(TAG, "onVideoStop")
        }

        override fun onVideoViewAttached() {
            CoreLog.logInfo(
                TAG,
                "onVideoViewAttached"
            )
        }

        override fun onVideoViewDetached() {
            CoreLog.logInfo(
                TAG,
                "onVideoViewDetached"
            )
        }
    }
}
