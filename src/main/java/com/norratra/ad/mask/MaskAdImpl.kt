/*
 * Runs one mask ad for a host app: it loads and caches one asset, renders a full or small overlay,
 * and can add a banner that may play video and stay on screen after the overlay closes. preloadAd,
 * or getS2SRequestParams followed by preloadAdByJson, validates a loaded asset with isAssetValid,
 * then preloadAssets waits for its image, and video if any, before notifyCacheResult puts it into
 * adCache. canShow and showAd drop expired entries and enforce the show interval and exposure
 * limit. showAd then renders through renderSmallMask or renderMaskView, optionally adds
 * renderBannerView, and binds click targets and media. closeMask animates the overlay away and
 * then calls release, which tears down only the part named by the TMEMaskType. The flags
 * bannerRendered, isMaskVideoComplete and isBannerVideoEnded are shared between release,
 * resumeVideo, reportMaskBannerEvent and the video callbacks, which use them to decide whether the
 * banner video may play.
 */
package com.norratra.ad.mask

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.PathInterpolator
import android.webkit.ValueCallback
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.base.widget.TMEAdRoundImageView
import com.norratra.ad.nativecard.NativeAdDelegate
import com.norratra.ad.color.ColorParser as ColorParserHelper
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.core.ITmeAdImageLoadProxy
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.core.player.PlayerInfo
import com.norratra.ad.core.player.VideoView
import com.norratra.ad.drawable.RoundedCornerDrawable as RoundCornerDrawable
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.thread.ExecutorType
import com.norratra.ad.thread.TaskExecutor
import com.norratra.ad.thread.TaskExecutor2
import com.norratra.ad.image.ImageLoader
import com.norratra.ad.integration.TMEImage
import com.norratra.ad.integration.TMEMediaOption
import com.norratra.ad.integration.error.AdError
import com.norratra.ad.integration.maskad.TMEMaskAdCustomViewConfig
import com.norratra.ad.integration.maskad.TMEMaskType
import com.norratra.ad.integration.maskad.impl.IMaskAd
import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.integration.nativead.TMENativeAD
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.integration.TMEVideoPreloadListener
import com.norratra.ad.integration.nativead.TMENativeAdContainer
import com.norratra.ad.integration.nativead.TMENativeAdListener
import com.norratra.ad.integration.nativead.TMENativeAdTemplate
import com.norratra.ad.integration.nativead.TMES2SNativeAd
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.player3.PlayerOptions
import com.norratra.ad.report3.AttaReportManager
import com.norratra.ad.report3.ReportEvent
import com.norratra.ad.tmead.core.madmodel.useThumbPlayer
import com.norratra.ad.tmead.nativead.widget.AdJumpActionInfo
import com.norratra.ad.tmead.nativead.widget.ExpressMediaControllerView
import com.norratra.ad.tmead.nativead.widget.MediaView
import com.norratra.ad.exposure.MadPlayTrackHandler
import com.norratra.ad.util.DensityUtil
import com.norratra.ad.storage2.FileUtils2
import com.norratra.ad.storage2.FileUtils2.fileExists
import com.norratra.ad.storage2.ViewShrinkAnimator
import com.norratra.ad.storage2.ViewUtils2.removeSelf
import com.norratra.ad.videocache.ProgressListener
import com.norratra.ad.videocache.VideoCacheProxyWrapper
import java.lang.ref.SoftReference
import java.util.UUID
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import org.json.JSONObject
import resource.R

/**
 * app侧的蒙层广告
 */
class MaskAdImpl(
    context: Context, slotId: String, listener: AsyncMaskAdListener,
) :
    IMaskAd(context, slotId, listener),
    ExpressMediaControllerView.ExpressMediaControllerListener {

    /**
     * ad是否点击了
     */
    var clicked = false

    /**
     * 图片的缓存路径
     */
    var imagePath = ""

    /**
     * Local cache path of the action button image, set by createClickButton or setSmallBtnContent;
     * release evicts this path from the image memory cache.
     */
    var buttonImagePath = ""

    /**
     * Local cache path of the main content image, filled by createImageContent or
     * createContentView; release also evicts it from the memory cache.
     */
    var bannerImagePath = ""

    /**
     * 蒙层展示中展示banner
     */
    var bannerLayout: RelativeLayout? = null

    /**
     * 蒙层底部小按钮
     */
    var smallButton: View? = null

    /**
     * True from the moment loadAd is issued until a load error, a cache result in
     * notifyCacheResult or a release; while it is true, both preload entry points reject new
     * requests with code -1.
     */
    val preloading = AtomicBoolean(false)

    /**
     * 蒙层容器
     */
    var maskLayout: RelativeLayout? = null

    /**
     * Reset to null by showAd and set to true by createBannerView; closeMask measures the banner's
     * on-screen rectangle only while this is null and otherwise treats the banner as visible.
     */
    var bannerCreated: Boolean? = null

    /**
     * 关闭入口布局
     */
    var closeLayout: LinearLayout? = null

    /**
     * Close entry built by renderBannerView; updateCustomUIInfo restyles this same view in place,
     * so radius and padding updates show without re-rendering.
     */
    var bannerCloseLayout: LinearLayout? = null

    /**
     * Reused by createSmallHintText across shows and faded out by closeMask.
     */
    var hintView: TextView? = null

    /**
     * 透明按压层
     */
    var actionView: View? = null

    /**
     * 内容view，用于展示产品物料
     */
    var contentFrame: FrameLayout? = null

    /**
     * 当前展示的广告物料
     */
    @Volatile
    var nativeAdAsset: TMENativeAdAsset? = null

    /**
     * 展示蒙层的外部容器
     */
    lateinit var maskContainer: TMENativeAdContainer

    /**
     * 视频播放器ID
     */
    var playerId: String? = null

    /**
     * 视频播放器
     */
    var mediaView: MediaView? = null

    /**
     * 自定义uiInfo
     */
    var customUIInfo: CustomUIInfo? = null

    /**
     * Built in preloadAd from the load params. The three close-button fields are var because
     * updateCustomUIInfo may change them later. A null or non-positive value means the built-in
     * default is used: 13dp icon width in renderBannerView, 4dp radius through resolveRadius, and
     * the horizontal padding when closeBtnPadding is 0.
     */
    data class CustomUIInfo(
        var closeBtnWidth: Float?,
        var closeBtnRadius: Float?,
        var closeBtnPadding: Int?,
        val bannerWidth: Int?,
        val endCardView: View?,
    )

    /**
     * Runs on the UI thread through runOnUiOrPost. Each value passes only if its runtime type
     * matches exactly: width and radius must be Float and padding must be Int, so a Double such as
     * 12.0 is ignored. Non-positive values are ignored as well. Only the radius and padding touch
     * the live banner close view; a new width takes effect at the next renderBannerView.
     */
    override fun updateCustomUIInfo(params: Map<String, Any?>) {
        TaskExecutor2.runOnUiOrPost {
            //mask close button customization
            var dimenFloat = params["key_mask_banner_close_button_img_width"]

            var number: Number? = dimenFloat as? Float
            if (number != null) {
                val newValue = number.toFloat()
                // When customUIInfo is null the safe call stores nothing, so this width update has
                // no effect.
                if (newValue > 0 && customUIInfo?.closeBtnWidth != newValue) {
                    customUIInfo?.closeBtnWidth = newValue
                }
            }

            dimenFloat = params["key_mask_banner_close_button_radius"]

            number = dimenFloat as? Float
            if (number != null) {
                val newValue = number.toFloat()
                // While customUIInfo is null the comparison is null != newValue, which is true, so
                // the background is still rebuilt even though the value cannot be stored.
                if (newValue > 0 && customUIInfo?.closeBtnRadius != newValue) {
                    CoreLog.logInfo(TAG, "mask ad update close btn radius old:${customUIInfo?.closeBtnRadius}, new:$newValue")

                    val parseColor = Color.parseColor("#4D000000")
                    // Same eight-value corner pattern that renderBannerView builds for its close
                    // entry, so a live update matches a freshly rendered button.
                    val floats = floatArrayOf(0f, 0f, newValue, newValue, 0f, 0f, newValue, newValue)
                    val closeBtnBg = RoundCornerDrawable(ColorDrawable(parseColor), floats)
                    bannerCloseLayout?.background = closeBtnBg

                    customUIInfo?.closeBtnRadius = newValue

                }
            }

            val dimenInt = params["key_mask_banner_close_button_padding"]
            val num: Number? = dimenInt as? Int
            if (num != null) {
                val newValue = num.toInt()
                // Only the right padding changes; the other three sides keep their current values.
                // The dp value is converted first, so 8 becomes dp2pxC(8) pixels.
                if (newValue > 0 && (customUIInfo?.closeBtnPadding == null || customUIInfo?.closeBtnPadding != newValue)) {
                    CoreLog.logInfo(TAG, "mask ad update close btn padding old:${customUIInfo?.closeBtnPadding}, new:$newValue")

                    val dp = DensityUtil.dp2pxC(newValue, context)
                    bannerCloseLayout?.setPadding(
                        bannerCloseLayout?.paddingLeft ?: 0,
                        bannerCloseLayout?.paddingTop ?: 0,
                        dp,
                        bannerCloseLayout?.paddingBottom ?: 0
                    )


                    // Stored so that a later renderBannerView passes it on as rightPadding.
                    customUIInfo?.closeBtnPadding = newValue
                }
            }
        }
    }

    /**
     * 播放缓存
     */
    var videoCacheTask: ProgressListener? = null

    /**
     * 静音状态回调
     */
    var muteCallback: SoftReference<ValueCallback<Boolean>>? = null

    /**
     * S2S请求参数
     */
    var s2sNativeAd: TMES2SNativeAd? = null

    /**
     * Set only to TYPE_MASK_MAIN, when a main close starts, so closeMask ignores repeated main
     * closes until showAd resets this to null; banner closes are never recorded here.
     */
    var currentMaskType: TMEMaskType? = null

    /**
     * 是否创建bannerView
     */
    @Volatile
    var bannerRendered: AtomicBoolean = AtomicBoolean(false)

    /**
     * When a config is set, its close button, click button and content view are used in place of
     * the built-in views, and closeMask fades and shrinks them. Set it through setCustomViewConfig
     * before showAd.
     */
    @Volatile
    var customViewConfig: TMEMaskAdCustomViewConfig? = null
        private set

    /**
     * 内嵌贴片
     */
    var endCardDelegate: NativeAdDelegate? = null

    /**
     * Starts true. renderBannerView overwrites it from the maskBannerVideoMute extra,
     * updateMuteState toggles it, and playVideo copies it into the player.
     */
    var muted = true

    /**
     * 蒙层主视图已关闭，banner视频继续播放
     */
    var isMaskVideoComplete = false

    /**
     * banner视频已播完或出错
     */
    var isBannerVideoEnded = false

    var muteView: ImageView? = null
    /**
     * notifyCacheResult adds an asset only while the queue is empty, so that path keeps at most
     * one asset. Every reader first removes entries whose isTimeValid is false, and showAd
     * consumes the head asset.
     */
    val adCache: ConcurrentLinkedQueue<TMENativeAdAsset> =
        ConcurrentLinkedQueue<TMENativeAdAsset>()
    /**
     * Rebuilt for each banner video in createMediaView and cleared by a banner release; every
     * playback callback reports through it.
     */
    var madPlayTrackHandler: MadPlayTrackHandler? = null
    /**
     * Makes trackStart fire only on the first onVideoStart after each playVideo.
     */
    var firstVideoStart: Boolean = true

    /**
     * Main-looper handler; release removes its pending messages with the code from
     * autoCloseMessageWhat.
     */
    val handler = MaskAutoCloseHandler(this, Looper.getMainLooper())

    /**
     * Derives the message code from this instance's identity hash plus a fixed offset, so release
     * removes only this instance's auto-close messages from the shared main looper.
     */
    fun autoCloseMessageWhat(): Int {
        return System.identityHashCode(this) + 900123
    }

    /**
     * Takes height before width. The load skips the memory cache, and a null callback result
     * counts as failure: it reports mask_banner_image_load_fail, notifies onCloseAd and releases
     * the banner type. That failure path is the same when createContentView uses this for main
     * content.
     */
    fun addRoundImage(
        originHeight: Int,
        originWidth: Int,
        roundRadius: Float,
        container: ViewGroup,
        imagePath: String
    ) {
        val lp =
            FrameLayout.LayoutParams(originWidth, originHeight).apply { gravity = Gravity.CENTER }
        val roundImageView = TMEAdRoundImageView(context)
        roundImageView.layoutParams = lp
        roundImageView.setScaleType(ImageView.ScaleType.CENTER_CROP)
        roundImageView.radius = roundRadius.toInt()
        val config = ITmeAdImageLoadProxy.Config(imagePath).needReplay(false).skipMemoryCache(true).callback {
            if (it == null) {
                AttaReportManager.reportModel(ReportEvent("mask_banner_image_load_fail"))
                listener.onCloseAd(TMEMaskType.TYPE_MASK_BANNER)
                release(TMEMaskType.TYPE_MASK_BANNER)
            }
        }.target(roundImageView)
        AdSdkCore.getImageLoadProxy()?.load(roundImageView.context, config)
        container.addView(roundImageView)
    }

    /**
     * Builds the bottom banner from the maskBannerType extra: 0 gives a rounded image, any other
     * value gives a video layout or a static cover. Returns the filled container, or null for a
     * null ad, a blank image, a failed media view or any thrown error. doReport sends one expose
     * event; showAd passes true and createBannerView passes false.
     */
    fun renderBannerView(
        ad: TMENativeAdAsset?,
        bannerContainer: TMENativeAdContainer? = null,
        bannerImage: String,
        bannerLayout: RelativeLayout? = null,
        doReport: Boolean? = false
    ): RelativeLayout? {
        if (ad == null || bannerImage.isBlank()) {
            return null
        }
        try {
            val bannerType = ad.getExtra("maskBannerType") as? Int ?: 0
            val imgWidth: Int
            val imgHeight: Int
            val isCustomInfo: Boolean
            // Image mode always uses a 686dp width and scales the height by the source aspect
            // ratio. With the default extras 686x108, and if dp2pxC(686) is 2058, the height is
            // 2058*108/686 = 324. Multiplying before dividing keeps integer precision.
            if (bannerType == 0) {
                val originWidth = ad.getExtra("maskBannerImgWidth") as? Int ?: 686
                val originHeight = ad.getExtra("maskBannerImgHeight") as? Int ?: 108

                CoreLog.logInfo(TAG, "renderBannerView start imgWidth $originWidth, imgHeight $originHeight")
                imgWidth = DensityUtil.dp2pxC(686, context)
                imgHeight = (imgWidth * originHeight / originWidth)
                isCustomInfo = false
            } else {
                val videoWidth = ad.getExtra("maskBannerVideoWidth") as? Int ?: 686
                val videoHeight = ad.getExtra("maskBannerVideoHeight") as? Int ?: 386

                // Width priority in video mode: customUIInfo.bannerWidth, then the container's
                // explicit width, then 686dp. Example: bannerWidth 1000 with 686x386 video gives a
                // height of 386000/686 = 562, because integer division drops the fraction.
                val bannerWith = customUIInfo?.bannerWidth
                if (bannerWith != null && bannerWith > 0) {
                    imgWidth = bannerWith
                    isCustomInfo = true
                } else if (bannerContainer?.layoutParams != null && bannerContainer.layoutParams.width > 0) {
                    imgWidth = bannerContainer.layoutParams.width
                    isCustomInfo = true
                } else {
                    imgWidth = DensityUtil.dp2pxC(686, context)
                    isCustomInfo = false
                }

                imgHeight = (imgWidth * videoHeight / videoWidth)
            }

            CoreLog.logInfo(TAG, "renderBanner width:$imgWidth, height:$imgHeight isUseCustomLayoutParams:$isCustomInfo")
            // Uses the host's custom radius when it is positive; otherwise 4dp.
            val roundRadius = resolveRadius(4f)
            // No bottom margin; side margins are 32dp only when the width came from the default,
            // because a host-supplied width is used edge to edge.
            val bannerLayoutContainer = createBaseContainer(
                bannerContainer,
                imgHeight,
                imgWidth,
                0,
                if (isCustomInfo) 0 else 32,
                bannerLayout
            )
            if (bannerType==0){
                // Image mode stores the resolved path in imagePath; if the image is not cached,
                // getCachePath yields an empty string and the load gets an empty path.
                imagePath = getCachePath(bannerImage)
                addRoundImage(imgHeight,imgWidth,roundRadius,bannerLayoutContainer,imagePath)
            }else{
                val bannerVideoUrl =
                    ad.getExtra("maskBannerVideo") as? String ?: ""
                val bannerVideoLayout =
                    LayoutInflater.from(context).inflate(R.layout.tme_ad_banner_video_layout, null)
                            as FrameLayout

                // let returns the same object, so the inflated layout shares the container's
                // LayoutParams instance and carries its gravity and margins; both views get the
                // computed size.
                bannerVideoLayout.layoutParams = bannerLayoutContainer.layoutParams?.let {
                    it.width = imgWidth;
                    it.height = imgHeight; it
                }

                CoreLog.debug(TAG, "bannerVideoUrl: $bannerVideoUrl")
                val isVideo = !bannerVideoUrl.isBlank()
                if (isVideo) {
                    // A maskBannerVideoMute extra of exactly 1 starts the video muted; a missing
                    // or other value starts it unmuted. The elvis operator binds tighter than ==.
                    muted =
                        (ad.getExtra("maskBannerVideoMute") as? Int)
                            ?: 0 == 1


                    val renderSuccess = createMediaView(
                        ad, imgHeight, imgWidth, bannerVideoLayout, bannerVideoUrl, bannerImage
                    )

                    // A media view that cannot be built discards the whole banner, so the caller
                    // sees null just as for a missing image.
                    if (!renderSuccess){
                        return null
                    }
                    muteView = bannerVideoLayout.findViewById(R.id.tme_banner_mute)

                    muteView?.setImageResource(if (muted) R.drawable.tme_banner_mute else R.drawable.tme_banner_unmute)
                    muteView?.setOnClickListener { updateMuteState(it) }

                } else {
                    // With no video URL, the layout shows bannerImage as a still image and hides
                    // the mute control.
                    val shortVideoImg = bannerVideoLayout.findViewById<ImageView>(R.id.tme_banner_shor_video_img)
                    val muteButton = bannerVideoLayout.findViewById<ImageView>(R.id.tme_banner_mute)
                    muteButton.visibility = View.GONE
                    ImageLoader.getInstance().load(bannerImage, shortVideoImg)
                    shortVideoImg.visibility = View.VISIBLE
                }

                // Throws if the inflated layout lacks its logo or description views; the catch
                // below turns that into a null return.
                bindLogoAndDesc(bannerVideoLayout, ad)
                bannerLayoutContainer.addView(bannerVideoLayout)
            }

            val floats = floatArrayOf(0f, 0f, roundRadius, roundRadius, 0f, 0f, roundRadius, roundRadius)
            // Plain let on a nullable value, so null is handled inside: null or a non-positive
            // width falls back to 13.
            val closeImgWidth = customUIInfo?.closeBtnWidth.let {
                if (it == null || it <= 0) {
                    13f
                } else {
                    it
                }
            }
            // Passes useCustomCloseBtn = false, so the banner always gets its own close entry even
            // when customViewConfig has a close button. The custom padding becomes rightPadding; 0
            // keeps it equal to the 20dp horizontal padding.
            this.bannerCloseLayout = createCloseLayout(
                bannerLayoutContainer,
                ad,
                floats,
                10f,
                false,
                0f,
                0f,
                44,
                6,
                20,
                closeImgWidth,
                TMEMaskType.TYPE_MASK_BANNER,
                null,
                customUIInfo?.closeBtnPadding ?: 0
            )

            // The whole banner is one click target; onCoverClicked forwards player-cover taps
            // here.
            bannerLayoutContainer.setOnClickListener { onAdClicked(ad, it) }
            if (doReport == true) {
                ad.onMadEvent(
                    MadReportEvent(action = "expose", exposeType = 2, actionEntity = 45)
                )
            }

            return bannerLayoutContainer
        } catch (th: Throwable) {
            CoreLog.logException(TAG, "renderBannerView error", th)
            return null
        }
    }

    /**
     * Marks the ad as clicked and forwards the JSON {"entity":45}; the banner exposure event and
     * the end card use the same value 45.
     */
    fun onAdClicked(ad: TMENativeAdAsset, view: View) {
        clicked = true
        val jSONObject = JSONObject()
        jSONObject.put("entity", 45)
        ad.callOnClick(jSONObject.toString())
    }

    /**
     * Resolution order: the string as an existing file, then the cache path mapped from it, then
     * an empty string. A URL that has never been downloaded therefore yields "", and callers treat
     * an empty result as missing.
     */
    fun getCachePath(bannerImagePath: String): String {
        var bannerImagePath1 = bannerImagePath
        if (!bannerImagePath1.fileExists()) {
            bannerImagePath1 = FileUtils2.getImageCachePathFromContext(bannerImagePath1)
            if (!bannerImagePath1.fileExists()) {
                CoreLog.logInfo(TAG, "getCachePath file not exist")
                bannerImagePath1 = ""
            }
        }
        return bannerImagePath1
    }

    /**
     * Flips the state first, notifies the host through the soft reference (skipped if it was
     * collected), then applies the state to the player.
     */
    fun updateMuteState(view: View) {
        muted = !muted
        muteCallback?.get()?.onReceiveValue(muted)
        muteVideo(muted)
    }

    /**
     * Posts to the UI thread. On success the asset is queued only when the queue is empty, then
     * onAdCache is sent. On failure error 8 is raised. Both paths clear preloading so a new
     * preload can start.
     */
    fun notifyCacheResult(ad: TMENativeAdAsset, b: Boolean) {
        TaskExecutor2.runOnUiOrPost {
            if (b) {
                CoreLog.logInfo(TAG, "all cache")
                if (adCache.size <= 0) {
                    adCache.add(ad)
                }
                listener.onAdCache()
                preloading.set(false)
            } else {
                callAdError(8, "cache error")
                preloading.set(false)
            }
        }
    }

    fun callAdError(code: Int, msg: String) {
        CoreLog.logInfo(TAG, "callAdError,$msg")
        listener.onAdError(
            AdError(
                code, msg
            )
        )
    }

    /**
     * Closing main twice is ignored through currentMaskType. The overlay fades and shrinks only
     * when a banner is rendered, the type being closed is main and the banner is visible. Example:
     * banner on screen and the main close tapped gives an animated shrink; closing the banner type
     * always skips animation. A thrown error still sends onCloseAd and calls release.
     */
    fun closeMask(type: TMEMaskType) {
        if (type == currentMaskType) {
            return
        }
        if (type == TMEMaskType.TYPE_MASK_MAIN) {
            currentMaskType = TMEMaskType.TYPE_MASK_MAIN
        }
        try {
            val rect = Rect()
            // If the host built the banner through createBannerView, the banner counts as visible
            // without measuring; otherwise a failed getGlobalVisibleRect marks it not visible.
            val rectNotVisible =
                if (bannerCreated == null) bannerLayout?.getGlobalVisibleRect(rect) != true else false
            val skipAnim = !(bannerRendered.get() && type != TMEMaskType.TYPE_MASK_BANNER && !rectNotVisible)
            CoreLog.logInfo(
                TAG,
                "callClose skipAnimation $skipAnim ${!(bannerRendered.get())} ${(type == TMEMaskType.TYPE_MASK_BANNER)} $rectNotVisible"
            )
            var interpolator: PathInterpolator? = null
            if (!skipAnim) {
                // One shared animation fades every control from half to zero opacity over 200 ms,
                // and fillAfter keeps them hidden until the views are dropped.
                val alphaAnimation = AlphaAnimation(0.5f, 0f)
                alphaAnimation.duration = 200
                alphaAnimation.fillAfter = true
                closeLayout?.startAnimation(alphaAnimation)
                smallButton?.startAnimation(alphaAnimation)
                hintView?.startAnimation(alphaAnimation)
                customViewConfig?.getCloseBtn()?.startAnimation(alphaAnimation)
                customViewConfig?.getClickBtn()?.startAnimation(alphaAnimation)
                // Clears the dim backgrounds so the shrinking content moves over the host UI.
                // maskContainer must have been set by a successful showAd, or this throws into the
                // catch below.
                maskContainer.setBackgroundColor(Color.TRANSPARENT)
                val rootView = (maskContainer.parent as ViewGroup).rootView
                rootView?.setBackgroundColor(Color.TRANSPARENT)

                interpolator = PathInterpolator(0.91f, 0f, 0.67f, 1f)
            }
            // Reports banner playback progress before teardown starts, because release may clear
            // the player.
            reportMaskBannerEvent(type)
            // Shrinks the custom content view if one exists, else contentFrame, toward
            // bannerLayout. The completion callback notifies the host and then releases, in that
            // order.
            val contentView1 = customViewConfig?.getContentView() ?: contentFrame
            ViewShrinkAnimator.startShrinkAnimation(
                contentView1,
                bannerLayout,
                skipAnim,
                interpolator
            ) {
                CoreLog.logInfo(TAG, "animate end")
                listener.onCloseAd(type)
                release(type)
            }
        } catch (th: Throwable) {
            listener.onCloseAd(type)
            release(type)
        }
    }

    /**
     * Reuses the given layout or creates one, then clears its children and detaches it before
     * inserting it at index 0 of the host container, below the host's other children. Only
     * positive margins are applied, after dp conversion; for example renderMaskView passes 199 for
     * the bottom. With no host container the layout is returned unattached for the caller to
     * place.
     */
    fun createBaseContainer(
        bannerContainer: TMENativeAdContainer?,
        height: Int,
        width: Int,
        bottomMargin: Int,
        leftRightCommonMargin: Int,
        container: RelativeLayout? = null
    ): RelativeLayout {
        val tmp = FrameLayout.LayoutParams(width, height).apply {
            gravity = Gravity.CENTER or Gravity.BOTTOM
            if (bottomMargin > 0) {
                this.bottomMargin = DensityUtil.dp2px(bottomMargin, context)
                CoreLog.debug(TAG, "createBaseContainer#bottomMargin: ${this.bottomMargin}")
            }
            if (leftRightCommonMargin > 0) {
                this.leftMargin = DensityUtil.dp2px(leftRightCommonMargin, context)
                this.rightMargin = this.leftMargin
            }
        }
        CoreLog.debug(
            TAG, "createBaseContainer $bannerContainer, context = ${bannerContainer?.context}"
        )
        val bannerLayout = container ?: RelativeLayout(bannerContainer?.context ?: context)
        bannerLayout.layoutParams = tmp
        bannerLayout.removeAllViews()
        bannerLayout.removeSelf()
        bannerContainer?.addView(bannerLayout, 0)
        return bannerLayout
    }

    /**
     * Returns null when a custom close button exists and useCustomCloseBtn is true; only a click
     * handler is attached in that case. Otherwise it builds a horizontal pill at the parent's top
     * right holding the optional ad-logo text and the close icon. A rightPadding of 0 reuses the
     * horizontal padding. renderMaskView, for example, asks for a 64dp height, 12/13dp padding, a
     * 16dp icon and 20/70dp right/top margins.
     */
    fun createCloseLayout(
        bannerContainer: RelativeLayout,
        ad: TMENativeAdAsset,
        borderDrawable: FloatArray,
        adLogoTextSize: Float,
        useCustomCloseBtn: Boolean = true,
        marRight: Float,
        marTop: Float,
        height: Int,
        verticalPadding: Int,
        horizontalPadding: Int,
        imgWidthDp: Float,
        type: TMEMaskType = TMEMaskType.TYPE_MASK_MAIN,
        adLogoTextColor: Int? = null,
        rightPadding: Int = 0
    ): LinearLayout? {
        if (useCustomCloseBtn && customViewConfig?.getCloseBtn() != null) {
            customViewConfig?.getCloseBtn()?.setOnClickListener { onCloseClicked(type, it) }
            return null
        }
        val verticalPaddingPx = DensityUtil.dp2px(verticalPadding, context)
        val leftPaddingPx = DensityUtil.dp2pxC(horizontalPadding, context)
        val rightPaddingPx = if (rightPadding != 0) DensityUtil.dp2pxC(rightPadding, context) else leftPaddingPx
        val commonClickButtonBgColor = "#4D000000"
        val dp = Color.parseColor(commonClickButtonBgColor)
        val closeBtnBg = RoundCornerDrawable(
            ColorDrawable(dp),
            borderDrawable
        )
        val closeLayoutLp = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, DensityUtil.dp2px(height, context)
        )
        closeLayoutLp.rightMargin = DensityUtil.dp2px(context, marRight)
        closeLayoutLp.topMargin = DensityUtil.dp2px(context, marTop)
        closeLayoutLp.addRule(RelativeLayout.ALIGN_PARENT_TOP)
        closeLayoutLp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        val mCloseLayout = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            setPadding(leftPaddingPx, verticalPaddingPx, rightPaddingPx, verticalPaddingPx)
            background = closeBtnBg
            layoutParams = closeLayoutLp
            removeAllViews()
            removeSelf()
            setOnClickListener { onCloseClicked(type, it) }
        }
        // The ad-logo label is added only for non-empty text; it is one line, ellipsized past 8
        // ems and defaults to white.
        val adLogoText = ad.getAdLogoText()

        if (!TextUtils.isEmpty(adLogoText)) {
            val colorInt = adLogoTextColor ?: Color.WHITE
            val offsetLp = DensityUtil.dp2px(SdkEnv.getContext(), 2f)
            val adLogoL = DensityUtil.dp2px(SdkEnv.getContext(), 4f)
            val adLayoutParams =
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                ).apply {
                    rightMargin = offsetLp
                    leftMargin = adLogoL
                    gravity = Gravity.CENTER_VERTICAL
                }
            val adLogoTextView = TextView(context).apply {
                text = adLogoText ?: ""
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
                maxEms = 8
                gravity = Gravity.CENTER
                layoutParams = adLayoutParams
                setTextColor(colorInt)
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, adLogoTextSize)
            }
            mCloseLayout.addView(adLogoTextView)
        }
        val closeImgLp =
            LinearLayout.LayoutParams(
                DensityUtil.dp2px(SdkEnv.getContext(), imgWidthDp),
                DensityUtil.dp2px(SdkEnv.getContext(), imgWidthDp)
            ).apply {
                gravity = Gravity.CENTER_VERTICAL
            }

        val closeImg = ImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_XY
            layoutParams = closeImgLp
            setImageResource(R.drawable.tme_ad_feedback_close_icon)
        }
        mCloseLayout.addView(closeImg)
        // Added after the content, so the close entry draws above it.
        bannerContainer.addView(mCloseLayout)
        CoreLog.debug(TAG, "createBaseContainer $bannerContainer")
        return mCloseLayout
    }

    /**
     * Reports the close click to the host before starting the close itself.
     */
    fun onCloseClicked(type: TMEMaskType, view: View) {
        listener.onAdClickClose(type)
        closeMask(type)
    }

    /**
     * Returns the custom click button unchanged and without attaching it. Otherwise the button is
     * 160dp high and 3.125 times as wide, so 480px high gives 1500px wide. Video ads place it
     * 138dp above the bottom; image ads place it 20dp below the content. RelativeLayout treats a
     * nonzero subject as true for ALIGN_PARENT_BOTTOM, so passing the content id just turns that
     * rule on.
     */
    fun createClickButton(
        container: RelativeLayout,

        ad: TMENativeAdAsset,
    ): View {
        customViewConfig?.getClickBtn()?.let { return it }
        val buttonImg = ad.getExtra("buttonImg") as? String ?: ""
        buttonImagePath = getCachePath(buttonImg)
        if (TextUtils.isEmpty(buttonImagePath)) {
            CoreLog.logInfo(TAG, "buttonImg is empty")
        }
        val buttonHeight = DensityUtil.dp2px(160, context)
        val buttonWidth =
            (buttonHeight * 3.125).toInt()
        val postLp =
            RelativeLayout.LayoutParams(
                buttonWidth, buttonHeight
            ).apply {
                addRule(RelativeLayout.CENTER_HORIZONTAL)
                if (isVideoType(ad.getADType())) {
                    bottomMargin = DensityUtil.dp2px(138, context)
                    contentFrame?.let { addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, it.id) }
                } else {
                    topMargin = DensityUtil.dp2px(20, context)
                    contentFrame?.let { addRule(RelativeLayout.BELOW, it.id) }
                }
            }
        val postBtn = ImageView(container.context)
        // With no cached image, the method returns the ImageView unattached and without layout
        // params or id; it is still non-null.
        if (buttonImagePath.isEmpty()) {
            CoreLog.logInfo(TAG, "buttonImg is empty")
        } else {
            postBtn.scaleType = ImageView.ScaleType.FIT_XY
            postBtn.layoutParams = postLp
            postBtn.id = R.id.tme_ad_action_click_button
            // A failed image load closes both the banner and the main mask with the host, then
            // releases the banner type.
            val config = ITmeAdImageLoadProxy.Config(buttonImagePath).needReplay(false).skipMemoryCache(true).callback {
                if (it == null) {
                    listener.onCloseAd(TMEMaskType.TYPE_MASK_BANNER)
                    listener.onCloseAd(TMEMaskType.TYPE_MASK_MAIN)
                    release(TMEMaskType.TYPE_MASK_BANNER)
                }
            }.target(postBtn)
            AdSdkCore.getImageLoadProxy()?.load(postBtn.context, config)
            container.addView(postBtn)
        }
        return postBtn
    }

    /**
     * Keeps one ImageView across shows and detaches it before setSmallBtnContent may re-add it.
     * The final !! holds because the field was just assigned.
     */
    fun createSmallButton(
        container: RelativeLayout,
        ad: TMENativeAdAsset,
    ): View {
        customViewConfig?.getClickBtn()?.let { return it }

        if (smallButton == null) {
            smallButton = ImageView(context)
        }
        smallButton?.removeSelf()
        (smallButton as? ImageView)?.let {
            setSmallBtnContent(it, container, ad)
        }
        return smallButton!!
    }

    private fun setSmallBtnContent(
        imageView: ImageView,
        container: RelativeLayout,
        ad: TMENativeAdAsset
    ) {

        imageView.scaleType = ImageView.ScaleType.FIT_XY

        // Small button size: 80dp high and 6.375 times as wide, for example 240px by 1530px,
        // placed 109dp above the bottom.
        val buttonHeight = DensityUtil.dp2px(80, context)

        val buttonWidth =
            (buttonHeight * 6.375).toInt()
        val postLp =
            RelativeLayout.LayoutParams(buttonWidth, buttonHeight).apply {
                addRule(RelativeLayout.CENTER_HORIZONTAL)
                bottomMargin = DensityUtil.dp2px(109, context)
                contentFrame?.let { addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, it.id) }
            }

        imageView.layoutParams = postLp
        val buttonImgUrl = ad.getExtra("buttonImg") as? String ?: ""
        buttonImagePath = getCachePath(buttonImgUrl)
        // Returns before addView when the image is not cached, so the button keeps its layout
        // params but is not attached and gets no id.
        if (TextUtils.isEmpty(buttonImagePath)) {
            CoreLog.logInfo(TAG, "small btn img is empty")
            return
        }
        val config = ITmeAdImageLoadProxy.Config(buttonImagePath).needReplay(false).skipMemoryCache(true).target(imageView)
        AdSdkCore.getImageLoadProxy()?.load(context, config)
        container.addView(imageView)
        // The id lets the full-mask hint text lay itself out below the button.
        imageView.id = R.id.tme_ad_action_click_button
    }

    /**
     * Video ads place the hint 94dp above the bottom; image ads place it 10dp below the view with
     * the click-button id, so the click button has to be added first.
     */
    fun createHintText(container: RelativeLayout, ad: TMENativeAdAsset): TextView {
        val hintLp =
            RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.CENTER_HORIZONTAL)
                if (isVideoType(ad.getADType())) {
                    bottomMargin = DensityUtil.dp2px(94, context)
                    contentFrame?.let { addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, it.id) }
                } else {
                    addRule(RelativeLayout.BELOW, R.id.tme_ad_action_click_button)
                    topMargin = DensityUtil.dp2px(10, context)
                }
            }
        val hintView = TextView(context).apply {
            removeSelf()
            text = "点击上方按钮/素材跳转详情页或第三方应用"
            setTextColor(Color.WHITE)
            maxLines = 1
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            layoutParams = hintLp
        }

        container.addView(hintView)
        return hintView
    }

    /**
     * 小蒙层底部的提示文案
     */
    fun createSmallHintText(container: RelativeLayout) {
        // Reuses one TextView across shows. The parsed colour replaces the white set just before
        // whenever parsing succeeds, and a 6px shadow keeps the text readable. The hint sits 55dp
        // above the bottom.
        if (hintView == null) {
            hintView = TextView(context)
        }
        hintView?.removeSelf()
        hintView?.let { hint ->
            hint.text = "点击上方按钮/素材跳转详情页或第三方应用"
            hint.setTextColor(Color.WHITE)
            ColorParserHelper.parseColor("#4D000000")?.let { hint.setShadowLayer(6f, 0f, 0f, it.toInt()) }
            ColorParserHelper.parseColor("#B3FFFFFF")?.let { hint.setTextColor(it.toInt()) }
            hint.maxLines = 1
            hint.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            val hintLp = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.CENTER_HORIZONTAL)
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                bottomMargin = DensityUtil.dp2px(55, context)
            }
            hint.layoutParams = hintLp
            container.addView(hint)
        }
    }

    /**
     * Reuses the given view after detaching it, or creates one. The click area is added only when
     * action_area_item parses with areaType 6: it then fills the container minus the JSON margins,
     * which are used as raw pixels, and sits at index 0, under the other children. Example:
     * {"areaType":6,"marginTop":100,...} leaves 100px free at the top. Other area types call
     * setClickArea(false). A missing margin key throws and is only logged, so neither branch runs.
     */
    fun createClickArea(
        container: ViewGroup, ad: TMENativeAdAsset, clickArea: View?
    ) {
        (clickArea?.also { it.removeSelf() } ?: View(container.context)).run {
            val extra = ad.getExtra("action_area_item") as? String ?: ""
            if (extra.isEmpty()) ad.setClickArea(false) else {
                try {
                    val jsonObj = JSONObject(extra)
                    val areaType = jsonObj.getInt("areaType")
                    val isPostActionButton = areaType == 6
                    if (isPostActionButton) {
                        val top = jsonObj.getInt("marginTop")
                        val left = jsonObj.getInt("marginLeft")
                        val right = jsonObj.getInt("marginRight")
                        val bottom = jsonObj.getInt("marginBottom")
                        CoreLog.logInfo(
                            TAG, "createClickArea l:$left t:$top r:$right b:$bottom"
                        )
                        val clickAreaLp = FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT
                        ).apply {
                            topMargin = top
                            leftMargin = left
                            rightMargin = right
                            bottomMargin = bottom
                        }
                        layoutParams = clickAreaLp
                        container.addView(this, 0)
                    } else {
                        ad.setClickArea(false)
                        CoreLog.logInfo(
                            TAG, "createClickArea $isPostActionButton return"
                        )
                    }
                } catch (th: Exception) {
                    CoreLog.logException(TAG, "createClickArea error", th)
                }
            }
        }
    }

    /**
     * Content for the small mask. It is 580dp high and 1.18 times as wide, for example 1740px by
     * 2053px, aligned to the bottom. The frame is reused across shows. The first entry of the
     * image list is cast to TMEImage. The method returns null when that image is not cached, and
     * renderSmallMask treats null as a render failure.
     */
    fun createImageContent(
        container: RelativeLayout,
        ad: TMENativeAdAsset,
    ): ViewGroup? {

        customViewConfig?.getContentView()?.let { return it }

        if (contentFrame == null) {
            contentFrame = FrameLayout(context)
        }
        val localContentFrame = contentFrame!!
        val contentHeight = DensityUtil.dp2px(580, context)
        val aspectRatio = 1.18

        val contentWidth = (contentHeight * aspectRatio).toInt()
        val lp = RelativeLayout.LayoutParams(
            contentWidth, contentHeight
        ).apply {
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        }
        localContentFrame.layoutParams = lp
        localContentFrame.removeAllViews()
        localContentFrame.removeSelf()
        val imageView = ImageView(context)
        val imageLp = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        imageView.layoutParams = imageLp

        imageView.scaleType = ImageView.ScaleType.FIT_XY
        val imageList = ad.getImageList()
        val imageUrl =
            if (imageList.isNotEmpty()) (imageList[0] as TMEImage).imageUrl else ""

        bannerImagePath = getCachePath(imageUrl)
        if (TextUtils.isEmpty(bannerImagePath) || bannerImagePath.isEmpty()) {
            CoreLog.logInfo(TAG, "getContentView img is empty")
            return null
        } else {
            val config = ITmeAdImageLoadProxy.Config(bannerImagePath).needReplay(false).skipMemoryCache(true).target(imageView)
            AdSdkCore.getImageLoadProxy()?.load(context, config)
            localContentFrame.addView(imageView)
            container.addView(localContentFrame)
            // The id is assigned so that other views can refer to this frame in layout rules.
            localContentFrame.id = R.id.tme_ad_action_content
            return localContentFrame
        }
    }

    /**
     * Content for the full mask: always a new frame, centred in the mask. Image ads get the first
     * image with square corners through addRoundImage. Video ads are left empty here because
     * showAd binds the media into this frame later. Returns null only when an image ad's picture
     * is not cached.
     */
    fun createContentView(
        container: RelativeLayout,
        ad: TMENativeAdAsset,
        contentWidth: Int,
        contentHeight: Int
    ): ViewGroup? {

        customViewConfig?.getContentView()?.let { return it }

        val lp = RelativeLayout.LayoutParams(
            contentWidth, contentHeight
        ).apply {
            addRule(RelativeLayout.CENTER_IN_PARENT)
        }
        contentFrame = FrameLayout(context).apply {
            id = R.id.tme_ad_action_content
            layoutParams = lp
            removeAllViews()
            removeSelf()
            visibility = View.VISIBLE
        }
        if (!isVideoType(ad.getADType())) {
            val contentFrame = contentFrame!!

            val imageList = ad.getImageList()
            val imageUrl =
                if (imageList.isNotEmpty()) (imageList[0] as TMEImage).imageUrl else ""

            bannerImagePath = getCachePath(imageUrl)
            if (TextUtils.isEmpty(bannerImagePath)) {
                CoreLog.logInfo(TAG, "getContentView img is empty")
                return null
            }
            addRoundImage(contentHeight, contentWidth, 0f, contentFrame, bannerImagePath)
        }
        container.addView(contentFrame)
        return contentFrame
    }

    /**
     * Expects the inflated banner layout to contain the description and logo views; the logo is
     * loaded only when the asset has an icon image.
     */
    fun bindLogoAndDesc(container: FrameLayout, ad: TMENativeAdAsset) {
        val logo = ad.getIconImage()
        val desc = ad.getDescription()
        CoreLog.debug(TAG, "logo:${logo?.imageUrl} desc:$desc")
        val descTv = container.findViewById<TextView>(R.id.tme_ad_icon_desc)
        descTv.text = desc
        logo?.let {
            val logoView = container.findViewById<TMEAdRoundImageView>(R.id.tme_ad_logo)
            ImageLoader.getInstance().load(it.imageUrl, logoView)
        }
    }

    /**
     * Releases any previous banner player and starts a fresh tracking handler under a new random
     * player id. It builds a MediaView that neither autoplays nor loops, attaches it at the given
     * size inside tme_ad_mask_content, and sets its source: a finished local file when one exists,
     * else the cache proxy. The end card is wired only when needMaskBannerEndCard is 1. Any thrown
     * error returns false.
     */
    fun createMediaView(
        adAsset: TMENativeAdAsset,
        videoHeight: Int,
        videoWidth: Int,
        contentFrame: FrameLayout,
        videoUrl: String,
        imageUrl: String
    ): Boolean {
        return try {
            mediaView?.release()
            mediaView = null
            madPlayTrackHandler = null
            playerId = UUID.randomUUID().toString()
            val playerOptions = PlayerOptions(PlayerOptions.Builder().apply {
                controlsVisible = false
                showProgress = true
                lockScreenEnabled = false
                loopPlayback = false
                cacheEnabled = false
                preferLowQuality = true
                autoPlay = false
                pauseAfterLossAudioFocus = false
            })
            val controllerView = contentFrame.findViewById<FrameLayout>(R.id.tme_ad_mask_content)
            madPlayTrackHandler = adAsset.buildMadPlayTrackHandler()
            MediaView(
                context = context,
                adStyle = 3,
                adCoverURL = imageUrl,
                useExtCoverView = true,
                playerOptions = playerOptions,
                enableComplianceView = false,
                enableDownloadGuideView = false,
                playerId = playerId!!,
                adPosId = adAsset.getExtra("pos_id") as? String
                    ?: "maskAd"
            ).apply {
                // Assigned inside apply so that playVideo, called just below, already receives
                // this instance.
                mediaView = this@apply
                // Routes the player callbacks to this class's onVideo* and onProgressUpdate
                // methods.
                this.setMediaControllerListener(this@MaskAdImpl)
                controllerView.addView(this, videoWidth, videoHeight)
            }
            controllerView.visibility = View.VISIBLE
            val localPath = FileUtils2.getImageCachePath(videoUrl)
            // A file that exists but is still a temporary download goes through the cache proxy
            // instead.
            if (localPath.fileExists() && FileUtils2.isNotTempFile(localPath)) {
                playVideo(mediaView, localPath)
            } else {
                playVideoWithCache(mediaView, videoUrl)
            }
            val needShowEndCard =
                (adAsset.getExtra("needMaskBannerEndCard") as? Int) == 1
            if (needShowEndCard) {
                // A host-supplied end-card view from customUIInfo replaces the default one; the
                // option is sized to the banner video.
                val builder = TMEMediaOption.newBuilder().width(videoWidth)
                    .height(videoHeight)
                (customUIInfo?.endCardView)?.let {
                    builder.customEndcard(it)
                }
                endCardDelegate = adAsset.buildAdCardCardDelegate()
                endCardDelegate?.let {
                    val option = builder.build()
                    // Mid card and end card get identical setup; image ad types skip
                    // attachContainer and so are not attached to the frame.
                    it.midcardController.run {
                        mediaContainer = contentFrame
                        mediaOption = option
                        resetIfCachedShown()
                        isVisible = shouldShowEndcard()
                        when (adType) {
                            NativeAdType.IMAGE_PORTRAIT,
                            NativeAdType.IMAGE_LANDSCAPE,
                            NativeAdType.IMAGE_LIST,
                            NativeAdType.BANNER_IMAGE -> Unit
                            else -> attachContainer(contentFrame)
                        }
                    }
                    it.endcardController.run {
                        mediaContainer = contentFrame
                        mediaOption = option
                        resetIfCachedShown()
                        isVisible = shouldShowEndcard()
                        when (adType) {
                            NativeAdType.IMAGE_PORTRAIT,
                            NativeAdType.IMAGE_LANDSCAPE,
                            NativeAdType.IMAGE_LIST,
                            NativeAdType.BANNER_IMAGE -> Unit
                            else -> attachContainer(contentFrame)
                        }
                    }
                }
            }
            true
        } catch (th: Throwable) {
            false
        }
    }

    /**
     * Auto-replay is turned off when an end card is expected, so the card can appear after
     * completion. Autoplay is off, and within this class play is started by bannerMediaPlay,
     * reached from release and resumeVideo. Resets firstVideoStart so the next start is tracked.
     */
    fun playVideo(mediaView: MediaView?, path: String) {
        CoreLog.debug(TAG, "playVideo")
        val needShowEndCard =
            (nativeAdAsset?.getExtra("needMaskBannerEndCard") as? Int) == 1
        mediaView?.apply {
            dataSource = path
            scaleType = VideoView.VSize.CENTER_INSIDE
            mediaAutoReplay = !needShowEndCard
            mediaMute = this@MaskAdImpl.muted
            mediaAutoPlay = false
            pauseAfterLossAudioFocus = false
        }
        firstVideoStart = true
    }

    /**
     * Sets originUrl at once, stops the previous cache task, then builds the proxy on the URGENT
     * executor. If the proxy returns no URL, the raw URL is used. The data source is set back on
     * the UI thread.
     */
    fun playVideoWithCache(mediaView: MediaView?, url: String) {
        CoreLog.debug(TAG, "playVideoWithCache")
        mediaView?.originUrl = url
        videoCacheTask?.stop()
        TaskExecutor.execute(ExecutorType.URGENT) {
            videoCacheTask = VideoCacheProxyWrapper.createProxy(url, null, "", playerId, true, null)
            val proxyUrl = videoCacheTask?.getPlayableUrl(url) ?: url
            CoreLog.logInfo(TAG, "playVideoWithCache, proxyUrl = $proxyUrl")
            TaskExecutor2.runOnUiOrPost {
                playVideo(mediaView, proxyUrl)
            }
        }
    }

    /**
     * Reports a position only for a banner close that follows the main close while the banner
     * video is still playing. It is skipped once the video has ended with an end card on screen.
     * Example: main closed, banner video at 7 s and still playing, banner closed now: the tracker
     * reports 7 s as not by the user.
     */
    fun reportMaskBannerEvent(type: TMEMaskType) {
        if (bannerRendered.get() && type == TMEMaskType.TYPE_MASK_BANNER) {
            val needShowEndCard = nativeAdAsset?.getExtra("needMaskBannerEndCard") as? Int == 1
            val endCardAfterVideoEnd = needShowEndCard && isBannerVideoEnded
            if (!endCardAfterVideoEnd && isMaskVideoComplete && mediaView?.isPlaying() == true) {
                mediaView?.run {
                    madPlayTrackHandler?.report(
                        currentPosition, isByUser = false
                    )
                }
            }
        }
    }

    /**
     * Builds the full mask at 1280dp high and 0.56 times as wide, for example 3840px by 2150px,
     * 199dp above the bottom. Build order: content, close entry, click button, click-area view,
     * hint. The hint is laid out relative to the click button, so this order matters. Any thrown
     * error raises error 6 and returns false.
     */
    fun renderMaskView(
        adAsset: TMENativeAdAsset,
        container: TMENativeAdContainer,
        contentWidth: Int,
        contentHeight: Int
    ): Boolean {
        try {
            val maskHeight = DensityUtil.dp2px(1280, context)
            maskLayout = createBaseContainer(
                container, maskHeight, (maskHeight * 0.56).toInt(), 199, 0, maskLayout
            )
            maskLayout!!.visibility = View.VISIBLE
            val contentFrame = createContentView(
                maskLayout!!, adAsset, contentWidth, contentHeight
            )

            val appContext = AdSdkCore.appContext ?: SdkEnv.getContext()
            val roundRadius = DensityUtil.dp2px(appContext, 32f).toFloat()
            val closeCommonRound =
                floatArrayOf(roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius, roundRadius)

            closeLayout = createCloseLayout(
                maskLayout!!,
                adAsset,
                closeCommonRound,
                13f,
                marRight = 20f,
                marTop = 70f,
                height = 64,
                verticalPadding = 12,
                horizontalPadding = 13,
                imgWidthDp = 16f
            )

            smallButton = createClickButton(maskLayout!!, adAsset)

            // Reuses the previous click-area view after detaching it, so showAd can pass the same
            // view to the template as an action button.
            var clickArea = this.actionView
            if (clickArea != null) {
                clickArea.removeSelf()
            } else {
                clickArea = View(container.context)
            }
            this.actionView = clickArea

            hintView = createHintText(maskLayout!!, adAsset)

            // A missing content frame raises error 6 and closes the main mask before returning
            // false.
            if (contentFrame == null || smallButton == null) {
                callAdError(6, "renderMaskView error")
                closeMask(TMEMaskType.TYPE_MASK_MAIN)
                return false
            }

            maskLayout?.let { createClickArea(it, adAsset, actionView!!) }
            return true
        } catch (th: Throwable) {
            CoreLog.logException(TAG, "renderMaskView error", th)
            callAdError(6, "renderMaskView error: ${th.message}")
            return false
        }
    }

    /**
     * Checks only the head of the cache after dropping expired assets. splash_expo_interval is in
     * seconds (default 5, so 5000 ms), and the elapsed time since the last show stored per user
     * and app must strictly exceed it; the absolute value also lets a backwards clock pass.
     * Example: shown 3 s ago with the default gives false. A hit on checkExpoLimit also gives
     * false.
     */
    override fun canShow(): Boolean {
        CoreLog.logInfo(TAG, "canShow mask")
        val inValidList: ArrayList<TMENativeAdAsset?> = ArrayList<TMENativeAdAsset?>()
        for (result in adCache) {
            if (!result.isTimeValid()) {
                inValidList.add(result)
            }
        }
        for (inValid in inValidList) {
            adCache.remove(inValid)
        }
        val ad = adCache.peek()
        if (ad == null) {
            CoreLog.logInfo(TAG, "canShow ad null")
            return false
        }
        val interval = ((ad.getExtra("splash_expo_interval") as? Int ?: 5) * 1000).toLong()
        val currentTimeMillis = System.currentTimeMillis()
        val lastShowTime = MaskAdExtraConfig.INSTANCE.getLong(
            "lastShowTime_" + AdSdkCore.getUserId() + "_" + AdSdkCore.appId, 0L
        )
        if (interval < Math.abs(currentTimeMillis - lastShowTime)) {
            if (ad.checkExpoLimit()) {
                CoreLog.logInfo(TAG, "canShow limit false ")
                return false
            }
            return true
        }
        CoreLog.logInfo(TAG, "canShow interval false ")
        return false
    }

    /**
     * Reads from the asset being shown; before showAd succeeds or after a banner release this
     * returns null.
     */
    override fun getExtra(key: String): Any? {
        CoreLog.debug(TAG, "getExtra, adAsset = $nativeAdAsset")
        return nativeAdAsset?.getExtra(key)
    }

    override fun onMadEvent(event: MadReportEvent) {
        CoreLog.debug(TAG, "onMadEvent, adAsset = $nativeAdAsset")
        nativeAdAsset?.onMadEvent(event)
    }

    /**
     * Prefers the asset on screen, else the first cached asset that has not expired, else null.
     */
    override fun getOriginNativeAsset(): TMENativeAdAsset? {
        var ad: TMENativeAdAsset? = nativeAdAsset
        if (ad != null){
            return ad
        }
        val inValidList: ArrayList<TMENativeAdAsset?> = ArrayList<TMENativeAdAsset?>()
        for (result in adCache) {
            if (!result.isTimeValid()) {
                inValidList.add(result)
            }
        }
        for (inValid in inValidList) {
            adCache.remove(inValid)
        }
        ad = adCache.peek()

        return ad
    }

    /**
     * Creates the S2S helper on first use; preloadAdByJson needs this call to have happened first.
     */
    override fun getS2SRequestParams(code: Int, params: LoadAdParams?): String? {
        if (s2sNativeAd == null) {
            s2sNativeAd = TMES2SNativeAd(context, slotId)
        }
        return s2sNativeAd?.getS2SRequestParams(code, params)
    }

    override fun feedbackClose(type: TMEMaskType?) {
    }

    override fun onUpdateVolumeOnOff(volumeOff: Boolean) {
    }

    override fun onExposureChanged(open: Boolean) {
    }

    override fun onJumpAction(jumpActionInfo: AdJumpActionInfo?) {
    }

    override fun onVideoSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
    }

    /**
     * Only the first start after playVideo counts as a track start at position 0.
     */
    override fun onVideoStart() {
        CoreLog.debug(TAG, "onVideoStart")
        if (firstVideoStart){
            madPlayTrackHandler?.trackStart(0)
            firstVideoStart = false
        }

    }

    /**
     * Reports the pause position with state OTHER, then tells the host.
     */
    override fun onVideoPause() {
        CoreLog.debug(TAG, "onVideoPause")
        mediaView?.let {
            madPlayTrackHandler?.report(
                progress = it.currentPosition,
                state = MadPlayTrackHandler.PlayState.OTHER
            )
        }
        listener.onBannerVideoAdPaused()
    }

    /**
     * Resumes tracking from the current position, then tells the host.
     */
    override fun onVideoResume() {
        CoreLog.debug(TAG, "onVideoResume")
        mediaView?.let {
            madPlayTrackHandler?.trackResume(it.currentPosition)
        }
        listener.onBannerVideoResume()
    }

    override fun onVideoStop() {
        CoreLog.debug(TAG, "onVideoStop")
        mediaView?.let {
            madPlayTrackHandler?.report(
                progress = it.currentPosition,
                isByUser = false
            )
        }
    }

    override fun onVideoBufferingStart() {
        CoreLog.debug(TAG, "onVideoBufferingStart")
    }

    override fun onVideoBufferingEnd() {
        CoreLog.debug(TAG, "onVideoBufferingEnd")
    }

    /**
     * Reports the position with isByUser true and marks the banner video ended, which makes
     * resumeVideo and reportMaskBannerEvent treat it as finished.
     */
    override fun onVideoError(what: Int, extra: Int) {
        CoreLog.debug(TAG, "onVideoError")
        mediaView?.let {
            madPlayTrackHandler?.report(
                progress = it.currentPosition,
                isByUser = true
            )
        }
        isBannerVideoEnded = true
        //回调报error
        listener.onBannerVideoError(what,"$extra")
    }

    /**
     * Tags the end-card controller's travel chain, then shows the end card with the value 45 used
     * elsewhere for banner events.
     */
    override fun onVideoComplete(currentPos: Int, isAutoReplay: Boolean) {
        CoreLog.debug(TAG, "onVideoComplete")
        endCardDelegate?.endcardController?.run {
            travelChain = "endcard_on_banner"
        }
        endCardDelegate?.run {
            val viewType = "endcard"
            if (viewType == "endcard") {
                endcardController.showEndcard(true, 45)
            } else if (viewType == "midcard") {
                midcardController.showEndcard(true, null)
            }
        }
        // Sets mediaAutoPause to false on the player, reports completion at the final position and
        // marks the banner video ended.
        mediaView?.mediaAutoPause = false
        madPlayTrackHandler?.reportComplete(currentPos)
        isBannerVideoEnded = true
        listener.onBannerVideoAdComplete()
    }

    override fun onCloseButtonClicked() {
    }

    override fun onEnterFSButtonClicked() {
        CoreLog.debug(TAG, "onEnterFSButtonClicked")
    }

    override fun onADButtonClicked() {
        CoreLog.debug(TAG, "onADButtonClicked")
    }

    override fun onReplayButtonClicked() {
        CoreLog.debug(TAG, "onReplayButtonClicked")
    }

    /**
     * Player-cover taps trigger the banner's own click listener, which is onAdClicked.
     */
    override fun onCoverClicked(v: View) {
        bannerLayout?.callOnClick()
    }

    override fun onCoverLongClicked(v: View) {

    }

    /**
     * Each progress tick updates the end card, the play tracker and the host, in that order.
     */
    override fun onProgressUpdate(currentPos: Int, duration: Int, progress: Int) {
        endCardDelegate?.updateMediaProgress(null, progress, currentPos, duration)
        madPlayTrackHandler?.onProgress(currentPos, duration, progress)
        listener.onBannerProgressUpdate(currentPos, duration)
    }

    override fun onInfoChanged(info: PlayerInfo?) {
        CoreLog.debug(TAG, "onInfoChanged")
    }

    override fun onVideoPlayJank() {
        CoreLog.debug(TAG, "onVideoPlayJank")
        listener.onBannerVideoPlayJank()
    }

    override fun onVideoRelease() {
        CoreLog.debug(TAG, "onVideoRelease")
    }

    override fun onVideoViewDetached() {
    }

    override fun onVideoViewAttached() {
        CoreLog.debug(TAG, "onVideoViewAttached")
    }

    override fun onVideoReady() {
        CoreLog.debug(TAG, "onVideoReady")
    }

    /**
     * Clears the ended flag whenever frames start rendering, so a replay is again eligible for
     * resume and progress reporting.
     */
    override fun onVideoRenderingStart() {
        CoreLog.debug(TAG, "onVideoRenderingStart")
        isBannerVideoEnded = false
        listener.onBannerVideoAdStartPlay()
    }

    companion object {

        /**
         * Accepts only the five mask ad types and only while isTimeValid holds; a null asset is
         * rejected.
         */
        @JvmStatic
        fun isAssetValid(ad: TMENativeAdAsset?): Boolean {
            if (ad == null) {
                return false
            }
            val type = ad.getADType()
            if (type == NativeAdType.SUPER_MASK_IMAGE_TYPE || type == NativeAdType.VIDEO_ANIM ||
                type == NativeAdType.SUPER_MASK_SMALL_TYPE || type == NativeAdType.WIDE_MASK_IMAGE_TYPE || type == NativeAdType.WIDE_MASK_VIDEO_TYPE) {
                if ((ad.getADType() == NativeAdType.IMAGE_LANDSCAPE || ad.getADType() == NativeAdType.IMAGE_PORTRAIT) && ad.getImageList()
                        .isEmpty()
                ) {
                    CoreLog.logWarn(
                        TAG, "verityAdAssetResource fail," + ad.getADType() + ", no image"
                    )
                    return false
                }
                if (ad.isTimeValid()) {
                    return true
                }
            }
            return false
        }

        /**
         * The four video types decide whether the mask binds media and uses video layouts.
         * SUPER_MASK_IMAGE_TYPE, SUPER_MASK_SMALL_TYPE and WIDE_MASK_IMAGE_TYPE count as image
         * ads.
         */
        @JvmStatic
        fun isVideoType(type: NativeAdType?): Boolean {
            return type == NativeAdType.VIDEO_LANDSCAPE || type == NativeAdType.VIDEO_PORTRAIT ||
                    type == NativeAdType.VIDEO_ANIM || type == NativeAdType.WIDE_MASK_VIDEO_TYPE
        }

        private const val TAG = "MaskAdImpl"
    }

    /**
     * Counts pending downloads: 2 for video ads (image and video), 1 otherwise. Whichever callback
     * brings the count to zero reports the shared flag. Example: the image succeeds (flag true,
     * count 1), then the video caches (count 0), so the result is true. A video success does not
     * change the flag, and a null image result counts as false.
     */
    fun preloadAssets(ad: TMENativeAdAsset) {
        var isVideo: Boolean = isVideoType(ad.getADType())
        val cacheNum = AtomicInteger(if (isVideo) 2 else 1)
        var cacheSus = false
        ad.preloadImage {
            cacheSus = it ?: false
            if (cacheNum.decrementAndGet() == 0) {
                notifyCacheResult(ad, cacheSus)
            }
        }
        if (isVideo) {
            ad.preloadVideo(object : TMEVideoPreloadListener {
                override fun onVideoCacheFailed(errorCode: Int, errorMsg: String) {
                    cacheSus = false
                    if (cacheNum.decrementAndGet() == 0) {
                        notifyCacheResult(ad, cacheSus)
                    }
                }

                override fun onVideoCache() {
                    if (cacheNum.decrementAndGet() == 0) {
                        notifyCacheResult(ad, cacheSus)
                    }
                }


            })
        }
    }

    /**
     * Rejects the call while a preload is running and answers onAdCache at once when a valid
     * cached asset exists. Otherwise it loads one ad. The first returned asset must pass
     * isAssetValid; then the host gets onAdLoad and asset downloading starts, and preloading stays
     * true until notifyCacheResult. An invalid or empty result raises error 3.
     */
    override fun preloadAd(loadAdParams: LoadAdParams?) {
        if (preloading.get()) {
            CoreLog.logInfo(TAG, "is preloading")
            listener.onAdError(
                AdError(
                    -1, "is preloading"
                )
            )
            return
        }

        val inValidList: ArrayList<TMENativeAdAsset?> = ArrayList<TMENativeAdAsset?>()
        for (result in adCache) {
            if (!result.isTimeValid()) {
                inValidList.add(result)
            }
        }
        for (inValid in inValidList) {
            adCache.remove(inValid)
        }

        if (adCache.size > 0) {
            CoreLog.logInfo(TAG, "has cache")
            listener.onAdCache()
            return
        }

        CoreLog.logInfo(TAG, "start preload")
        val nativeAD = TMENativeAD(
            context, slotId, object : TMENativeAdListener {
                override fun onAdError(error: AdError) {
                    CoreLog.logInfo(TAG, "onAdError, $error")
                    listener.onAdError(error)
                    preloading.set(false)
                }

                override fun onAdLoaded(adList: List<TMENativeAdAsset>) {
                    CoreLog.logInfo(TAG, "onAdLoaded,size:${adList.size}")
                    val asset = adList.firstOrNull()
                    if (adList.isNotEmpty() && asset != null) {
                        if (isAssetValid(asset)) {
                            CoreLog.logInfo(TAG, "onAdLoad, check success")
                            listener.onAdLoad(asset)
                            preloadAssets(asset)
                            return
                        }
                    }
                    callAdError(3, "verityAdAssetResource fail")
                    preloading.set(false)
                }
            })
        //设置不显示adlogo
        loadAdParams?.params?.putBoolean("showAdLogo", false)
        val closeBtnWidth = loadAdParams?.params?.getFloat(0f, "key_mask_banner_close_button_img_width")
        val closeBtnRadius = loadAdParams?.params?.getFloat(0f, "key_mask_banner_close_button_radius")
        val closeBtnPadding = loadAdParams?.params?.getInt("key_mask_banner_close_button_padding", 0)
        val bannerWidth = loadAdParams?.params?.get<Int?>("key_mask_banner_width")
        val endCardView = loadAdParams?.params?.get<View?>("key_mask_banner_end_card_view")
        // Rebuilt on every load with defaults 0f, 0 and null, so earlier updateCustomUIInfo
        // changes are replaced.
        customUIInfo = CustomUIInfo(closeBtnWidth, closeBtnRadius, closeBtnPadding, bannerWidth, endCardView)

        nativeAD.loadAd(1,loadAdParams)
        preloading.set(true)
    }

    /**
     * Same guards as preloadAd, but the ad comes from parsing the server JSON with s2sNativeAd.
     * Unlike preloadAd there is no onAdLoad callback here; the next signal is onAdCache or an
     * error from notifyCacheResult.
     */
    override fun preloadAdByJson(json: String) {
        if (preloading.get()) {
            CoreLog.logInfo(TAG, "is preloading")
            listener.onAdError(AdError(-1, "is preloading"))
            return
        }
        if (s2sNativeAd == null) {
            callAdError(5, "not call getS2SRequestParams fail")
            return
        }

        val inValidList: ArrayList<TMENativeAdAsset?> = ArrayList<TMENativeAdAsset?>()
        for (result in adCache) {
            if (!result.isTimeValid()) {
                inValidList.add(result)
            }
        }
        for (inValid in inValidList) {
            adCache.remove(inValid)
        }

        if (adCache.size > 0) {
            CoreLog.logInfo(TAG, "has cache")
            listener.onAdCache()
            return
        }

        val adList = s2sNativeAd?.parseS2SData(json)
        val asset = adList?.firstOrNull()
        if (isAssetValid(asset)) {
            if (asset != null) {
                preloadAssets(asset)
            }
        } else {
            callAdError(3, "verityAdAssetResource fail")
            preloading.set(false)
        }
    }

    /**
     * Three cases. Banner type with a rendered banner: full teardown of the asset, video cache,
     * end card and player. Main type without a banner: releases the asset. Main type with a
     * banner: marks the mask finished, stops the cache task and asks the asset to release its main
     * player, keeping the banner alive. All cases then clear timers, cached images, the preload
     * flag and the mask views, then call bannerMediaPlay.
     */
    override fun release(type: TMEMaskType?) {
        try {
            if (bannerRendered.get() && type == TMEMaskType.TYPE_MASK_BANNER) {
                nativeAdAsset?.release()
                bannerRendered.set(false)
                bannerLayout = null
                videoCacheTask?.stop()
                endCardDelegate?.let {
                    it.cardContainer = null
                    it.midcardController.release()
                    it.endcardController.release()
                }
                endCardDelegate = null
                nativeAdAsset = null
                mediaView?.release()
                mediaView = null
                madPlayTrackHandler = null
            } else if (!bannerRendered.get() && type == TMEMaskType.TYPE_MASK_MAIN) {
                nativeAdAsset?.release()
            } else if (type == TMEMaskType.TYPE_MASK_MAIN) {
                isMaskVideoComplete = true
                videoCacheTask?.stop()
                nativeAdAsset?.setCommonAction("releasePlayer", null)
            }
            // A pending auto-close message would otherwise fire after teardown.
            handler.removeMessages(autoCloseMessageWhat())
            AdSdkCore.getImageLoadProxy()?.clearMemoryCache(bannerImagePath)
            AdSdkCore.getImageLoadProxy()?.clearMemoryCache(buttonImagePath)
            preloading.set(false)
            contentFrame = null
            maskLayout = null
            actionView = null
            muteCallback = null
            // After a main release this starts the surviving banner video; after a banner release
            // mediaView is null, so nothing happens.
            bannerMediaPlay()
            CoreLog.logInfo(TAG, "release type:${type?.name}")
        } catch (th: Throwable) {
            CoreLog.logException(TAG, "release", th)
        }
    }

    /**
     * Marks the player visible, clears any pause set by the developer, then plays.
     */
    private fun bannerMediaPlay() {
        CoreLog.logInfo(TAG, "bannerMediaPlay")
        mediaView?.notifyVisibilityChanged(true, null)
        mediaView?.pausedByDeveloper(false)
        mediaView?.play(true)
    }

    override fun pauseVideo() {
        CoreLog.logInfo(TAG, "pauseVideo")
        if (mediaView?.isPlaying() == true) {
            mediaView?.pausePlay()
        }
    }

    /**
     * The && binds tighter than ||, so resume is skipped when the end card is up after the video
     * ended, or while the main mask is still open. Example: main closed, no end card, video
     * mid-way: play resumes.
     */
    override fun resumeVideo() {
        CoreLog.logInfo(TAG, "resumeVideo")
        val needShowEndCard = nativeAdAsset?.getExtra("needMaskBannerEndCard") as? Int == 1
        if (needShowEndCard && isBannerVideoEnded || !isMaskVideoComplete) {
            CoreLog.logInfo(
                TAG,
                "resumeVideo needShowEndCard:$needShowEndCard, isMaskVideoComplete:$isMaskVideoComplete"
            )
        } else {
            bannerMediaPlay()
        }
    }

    override fun setCustomViewConfig(config: TMEMaskAdCustomViewConfig) {
        customViewConfig = config
    }

    override fun setLandingPageRewardView(view: View) {
        CoreLog.debug(TAG, "setLandingPageRewardView, adAsset = $nativeAdAsset")
        nativeAdAsset?.setLandingPageRewardView(view)
    }

    /**
     * Held softly, so the callback can be collected; updateMuteState then skips the notification.
     */
    override fun setOnMuteVideo(callback: ValueCallback<Boolean>) {
        muteCallback = SoftReference(callback)
    }

    /**
     * Drops expired assets and resets the per-show flags, then repeats canShow's interval and
     * limit checks with errors 7 or 4. It also rejects auto_close 1 with a 0-second countdown.
     * Content is 1280dp high and 0.56 wide for video, or 648dp high and 0.77 wide for images (for
     * example 1944px by 1496px). Once the interval passes, the head asset is removed and true is
     * returned whether or not rendering succeeded; render failures are reported through
     * callAdError.
     */
    override fun showAd(maskContainer: TMENativeAdContainer, container: TMENativeAdContainer?): Boolean {
        val inValidList: ArrayList<TMENativeAdAsset?> = ArrayList<TMENativeAdAsset?>()
        for (result in adCache) {
            if (!result.isTimeValid()) {
                inValidList.add(result)
            }
        }
        for (inValid in inValidList) {
            adCache.remove(inValid)
        }
        val asset = adCache.peek()
        bannerCreated = null
        currentMaskType = null
        isMaskVideoComplete = false
        val interval = ((asset?.getExtra("splash_expo_interval") as? Int ?: 5) * 1000).toLong()
        val currentTimeMillis = System.currentTimeMillis()
        val lastShowTime = MaskAdExtraConfig.INSTANCE.getLong(
            "lastShowTime_" + AdSdkCore.getUserId() + "_" + AdSdkCore.appId, 0L
        )
        if (interval < Math.abs(currentTimeMillis - lastShowTime)) {
            if (asset != null && asset.checkExpoLimit()) {
                asset.onEvent("ad_expo_limit")
                callAdError(7, "expo interval invalid")
                return false
            }
            if (asset == null) {
                callAdError(4, "no cached ad show failed")
                return false
            }
            // Compares the raw extra with boxed 1, so only an Int 1 enables auto close.
            val autoClose = asset.getExtra("auto_close") == 1
            val autoCloseTime = asset.getExtra("auto_close_timedown_second") as? Int ?: 5
            if (autoClose && autoCloseTime == 0) {
                closeMask(TMEMaskType.TYPE_MASK_MAIN)
                callAdError(-1, "ad show failed autoCloseTime 0")
                return false
            }
            val contentHeight =
                if (isVideoType(asset.getADType())) DensityUtil.dp2px(1280, context) else DensityUtil.dp2px(648, context)
            val contentWidth =
                (if (isVideoType(asset.getADType())) contentHeight * 0.56 else contentHeight * 0.77).toInt()
            val renderSuccess = if (asset.getADType() == NativeAdType.SUPER_MASK_SMALL_TYPE) {
                renderSmallMask(asset, maskContainer)
            } else {
                CoreLog.logInfo(TAG, "renderMaskView start,${asset.getADType()}")
                renderMaskView(asset, maskContainer, contentWidth, contentHeight)
            }
            if (renderSuccess) {
                // Stored only after rendering succeeds; closeMask and runSmallMaskAnim read
                // maskContainer and would fail before this point.
                this.maskContainer = maskContainer
                nativeAdAsset = asset
                val bannerImg = asset.getExtra("maskBannerImg") as? String
                if (container != null && bannerImg != null && !bannerImg.isBlank()) {
                    bannerLayout = renderBannerView(asset, container, bannerImg, bannerLayout, true)
                    bannerRendered.set(bannerLayout != null)
                    if (bannerRendered.get()) {
                        listener.onAdRenderSuccess(TMEMaskType.TYPE_MASK_BANNER)
                    }
                } else {
                    CoreLog.logInfo(TAG, "bannerContainer is null or bannerImg : $bannerImg")
                }
                val builder = TMENativeAdTemplate.Builder()
                // Both click targets are tagged 1000 and registered as action buttons, so taps on
                // them go through the asset's click handling.
                actionView?.let {
                    it.tag = 1000
                    builder.actionButtons(it)
                }
                smallButton?.let {
                    it.tag = 1000
                    builder.actionButtons(smallButton!!)
                }
                asset.bindViews(maskContainer, builder.build(), null, MaskNativeAdListener(this, asset))
                if (isVideoType(asset.getADType())) {
                    val videoUrl = asset.getExtra("videoResourceUrl") as? String
                    val localPath = FileUtils2.getImageCachePath(videoUrl ?: "")
                    // A video ad whose file is not fully cached fails here with error 3, closes
                    // the main mask and is dropped from the cache.
                    if (TextUtils.isEmpty(localPath) || !localPath.fileExists()) {
                        callAdError(3, "renderMaskView error no video cache")
                        closeMask(TMEMaskType.TYPE_MASK_MAIN)
                        adCache.remove(asset)
                        return false
                    }
                    // contentFrame was set by createContentView, because small-mask ads are never
                    // video types.
                    val frame = contentFrame!!
                    CoreLog.logInfo(TAG, "bindMedia, width: $contentWidth, height: $contentHeight")
                    asset.bindMediaView(
                        frame,
                        TMEMediaOption.newBuilder().width(contentWidth).height(contentHeight).autoFitAdSize(false)
                            .showProgress(false).limitMediaClickable(true).enablePlayWithCache(false).build(),
                        MaskVideoListener(this, asset, contentHeight, contentWidth, frame)
                    )
                }
                listener.onAdRenderSuccess(TMEMaskType.TYPE_MASK_MAIN)
            }
            adCache.remove(asset)
            return true
        }
        callAdError(7, "splash interval invalid ad show failed")
        return false
    }

    /**
     * Does nothing without a banner player. Otherwise it updates the player, the muted field and
     * the icon together.
     */
    override fun muteVideo(mute: Boolean) {
        mediaView?.apply {
            mediaMute = mute
            this@MaskAdImpl.muted = mute
            muteView?.setImageResource(if (mute) R.drawable.tme_banner_mute else R.drawable.tme_banner_unmute)
        }
    }

    /**
     * For hosts that place the banner themselves: marks bannerCreated so closeMask treats it as
     * visible, builds it without a host container and sends no exposure. The result is not stored
     * in bannerLayout, and bannerRendered is unchanged.
     */
    override fun createBannerView(): RelativeLayout? {
        bannerCreated = true
        return renderBannerView(this.nativeAdAsset, null, this.nativeAdAsset?.getExtra(
            "maskBannerImg") as? String ?: "", null, false)
    }

    override fun updateDownloadPlayProgress(progress: Int) {}


    /**
     * Only for a shown small-mask asset. Slides maskLayout up from its own height to 0 to show it,
     * or down to hide it, over 400 ms, and fades and dims maskContainer. The end callback goes to
     * MaskAnimatorListener. A layout not yet measured has height 0 and does not slide. Returns
     * true even when maskLayout is null.
     */
    fun runSmallMaskAnim(end: (() -> Unit)?, isShow: Boolean): Boolean {

        val asset = nativeAdAsset
        if (asset == null || asset.getADType() != NativeAdType.SUPER_MASK_SMALL_TYPE) {
            CoreLog.logError(TAG, "smallMaskAnim error ad is null or type error")
            return false
        }
        try {
            maskLayout?.run {
                visibility = View.VISIBLE
                val interpolator = PathInterpolator(0.5f, 0f, 0.5f, 1f)
                val animator = if (isShow) {
                    ObjectAnimator.ofFloat(this, "translationY", height.toFloat(), 0f)
                } else {
                    ObjectAnimator.ofFloat(this, "translationY", 0f, height.toFloat())
                }
                animator.run {
                    duration = 400L
                    addListener(MaskAnimatorListener(end))
                    setInterpolator(interpolator)
                }

                val alpha = if (isShow) AlphaAnimation(0f, 1f) else AlphaAnimation(1f, 0f)
                alpha.duration = 400L
                maskContainer.startAnimation(alpha)

                ColorParserHelper.parseColor("#80000000")?.apply {
                    maskContainer.setBackgroundColor(this.toInt())
                }

                animator.start()
            }
            return true
        } catch (th: Exception) {
            CoreLog.logException(TAG, "smallMaskAnim error", th)
            callAdError(9, "anim error")
            return false
        }
    }

    /**
     * renderSmallMask leaves the layout invisible, so the host calls this after showAd to reveal
     * it.
     */
    override fun showMaskAnimStart() {
        runSmallMaskAnim(null, true)
    }

    /**
     * The outer frame is 640dp high and 1.07 times as wide, 80dp above the bottom, and holds the
     * 580dp content image. It stays invisible until showMaskAnimStart. Build order: content, close
     * entry, small button, hint. The click area goes inside the content frame, not the mask
     * layout.
     */
    fun renderSmallMask(
        adAsset: TMENativeAdAsset,
        container: TMENativeAdContainer
    ): Boolean {

        CoreLog.logInfo(TAG, "render start,${adAsset.getADType()}")
        try {
            val contentHeight = DensityUtil.dp2px(640, context)
            val contentWidth = (contentHeight * 1.07).toInt()
            //容器基础布局
            createMaskContainer(container, contentWidth, contentHeight)
            if (maskLayout == null) {
                callAdError(6, "render error")
                return false
            }
            maskLayout!!.visibility = View.INVISIBLE
            //pic
            val contentFrame = createImageContent(maskLayout!!, adAsset)
            //close
            //圆角
            val realContext = AdSdkCore.appContext ?: SdkEnv.getContext()
            val radius = DensityUtil.dp2px(
                realContext, 32f
            ).toFloat()

            val closeBtnRoundRadius =
                floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
            closeLayout = createCloseLayout(
                bannerContainer = maskLayout!!,
                ad = adAsset,
                borderDrawable = closeBtnRoundRadius,
                adLogoTextSize = 12f,
                useCustomCloseBtn = false,
                marRight = 0f,
                marTop = 0f,
                height = 50,
                verticalPadding = 0,
                horizontalPadding = 13,
                imgWidthDp = 16f,
                adLogoTextColor = ColorParserHelper.parseColor("#CCFFFFFF")?.toInt()
            )
            // Replaces the onCloseClicked listener set in createCloseLayout, so the slide-out
            // animation runs before feedback, the host notification and closeMask.
            closeLayout?.setOnClickListener {
                runSmallMaskAnim({
                    feedbackClose()
                    listener.onAdClickClose(TMEMaskType.TYPE_MASK_MAIN)
                    closeMask(TMEMaskType.TYPE_MASK_MAIN)
                }, false)
            }

            smallButton = createSmallButton(maskLayout!!, adAsset)
            //hint
            createSmallHintText(maskLayout!!)

            if (contentFrame == null || smallButton == null) {
                callAdError(6, "render error")
                closeMask(TMEMaskType.TYPE_MASK_MAIN)
                return false
            }

            var clickArea = this.actionView
            if (clickArea != null) {
                clickArea.removeSelf()
            } else {
                clickArea = View(container.context)
            }
            this.actionView = clickArea
            createClickArea(contentFrame, adAsset, actionView!!)
            return true
        } catch (th: Throwable) {
            CoreLog.logException(TAG, "render error", th)
            callAdError(6, "render error: ${th.message}")
            return false
        }
    }

    /**
     * Reuses the mask layout, sizes it centred 80dp above the bottom, clears and detaches it, then
     * inserts it at index 0 of the host container.
     */
    fun createMaskContainer(
        container: TMENativeAdContainer, width: Int, height: Int
    ) {
        if (maskLayout == null) {
            maskLayout = RelativeLayout(context)
        }
        maskLayout?.layoutParams = FrameLayout.LayoutParams(
            width, height
        ).apply {
            gravity = Gravity.CENTER or Gravity.BOTTOM
            bottomMargin = DensityUtil.dp2px(80, context)
        }

        maskLayout?.removeAllViews()
        maskLayout?.removeSelf()
        container.addView(maskLayout, 0)
    }

    /**
     * A positive custom radius is returned as given, with no dp conversion; otherwise the default
     * is converted from dp. Example: custom 12f gives 12; none gives dp2px(4f).
     */
    fun resolveRadius(default: Float): Float {
        val radius = customUIInfo?.closeBtnRadius
        return if (radius == null || radius <= 0f) {
            DensityUtil.dp2px(AdSdkCore.appContext ?: SdkEnv.getContext(), default).toFloat()
        } else {
            radius
        }
    }
}
