/*
 * Runs an Olympic mask-and-pendant ad as a small state machine held in status: DEFAULT, then MASK
 * once showMaskAd binds the ad and builds its views, then POINT once showPendantAd has slid the
 * 120dp card in from the right edge, then PENDANT after a scroll or switchSmallPendantAd swaps the
 * big image for the narrow strip. startPolling fills pointInfoCache from the point service, and
 * loadAd refuses to request an ad until that cache holds valid data. A loaded asset is preloaded
 * (image plus video) before listener.onAdLoad fires. releaseAd is the single teardown path, used
 * by close clicks, the auto-close timer and the hide calls, and it returns status to DEFAULT.
 */
package com.norratra.ad.pendant

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.ValueCallback
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.qq.e.tg.tangram.pointservice.TGADPointInfoListener
import com.qq.e.tg.tangram.pointservice.TGAdPointInfo
import com.qq.e.tg.tangram.pointservice.TGAdPointView
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.adapter.common.stat.VideoSeeInfo
import com.norratra.ad.ams.AmsAdHelper
import com.norratra.ad.base.encrypt.EncryptManager
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.core.ITmeAdImageLoadProxy
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.integration.nativead.TMENativeAD
import com.norratra.ad.integration.nativead.TMENativeAdAsset
import com.norratra.ad.integration.nativead.TMENativeAdContainer
import com.norratra.ad.integration.nativead.TMENativeAdTemplate
import com.norratra.ad.integration.olympic.maskpendant.TMEAdOlympicMaskPendantListener
import com.norratra.ad.integration.olympic.maskpendant.impl.IOlympicMaskPendant
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.pointinfo.AdPointInfo
import com.norratra.ad.storage2.DisplayUtil
import com.norratra.ad.storage2.FileUtils2
import com.norratra.ad.storage2.ViewUtils2
import com.norratra.ad.tmead.integration.MADOuterReporter
import resource.R
import resources.DrawableRes
import com.norratra.ad.thread.TaskExecutor
import com.norratra.ad.thread.TaskExecutor2
import com.norratra.ad.integration.TMEVideoPreloadListener
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.internal.Ref
import org.json.JSONObject

/**
 * 奥运挂件
 */
class OlympicPendantImpl(
    context: Context,
    posId: String,
    adType: Int,
    loadParams: LoadAdParams,
    listener: TMEAdOlympicMaskPendantListener
) : IOlympicMaskPendant(context, posId, adType, loadParams, listener) {

    /** 实际广告对象 */
    @Volatile
    internal var adAsset: TMENativeAdAsset? = null

    /** nativ-ad */
    @Volatile
    private var nativeAd: TMENativeAD? = null

    /**
     * Current stage, one of the STATUS_ constants; every show and switch method checks it first,
     * so calls out of order just log and return.
     */
    @Volatile
    private var status: Int = STATUS_DEFAULT

    @Volatile
    internal var pointInfo: TGAdPointInfo? = null

    /**
     * Set by loadAd before the request starts and cleared by notifyLoadResult or releaseAd; while
     * true, further loadAd calls are dropped.
     */
    @Volatile
    internal var requesting: Boolean = false

    /** 全屏 */
    private var maskContainer: TMENativeAdContainer? = null

    /** 挂件 */
    private var pendantContainer: TMENativeAdContainer? = null

    /** 缩略图 */
    private var smallImg: ImageView? = null

    /** 原图 */
    private var bigImg: ImageView? = null

    /** 挂在在窗口上 */
    private var pendantLayout: RelativeLayout? = null

    private var closeButton: ImageView? = null

    private var logoView: TextView? = null

    internal var pointView: TGAdPointView? = null

    internal var maskView: View? = null

    /**
     * Epoch millis before which loadAd and showMaskAd refuse to run; 0 means no limit.
     */
    internal var nextShowTime: Long = 0L

    /**
     * Latest point-service payload with its arrival time; getValidInfo decides whether it can
     * still be used, and an empty result blocks loading.
     */
    private val pointInfoCache = AdPointInfo()

    /**
     * Guards requestAdPointService so it runs once per polling session; stopPolling resets it.
     */
    private val pointStarted = AtomicBoolean(false)

    /**
     * Flips once, so only the first releaseAd sends the video_see_time report.
     */
    internal val released = AtomicBoolean(false)

    /** 关闭类型 */
    internal var endType = -1


    /**
     * Video half of the two-part preload started by preloadAssets; it shares the counter (starting
     * at 2) and the success flag with the image callback, so whichever finishes second triggers
     * notifyLoadResult.
     */
    class VideoPreloadCallback(
        private val cacheSus: Ref.BooleanRef,
        private val cacheNum: AtomicInteger,
        private val owner: OlympicPendantImpl,
        private val adAsset: TMENativeAdAsset
    ) : TMEVideoPreloadListener {
        override fun onVideoCache() {
            CoreLog.logInfo(TAG, "onVideoCache")
            cacheSus.element = true
            // Reaching zero means the image callback has already run; the flag reported is the
            // value written last by either callback.
            if (cacheNum.decrementAndGet() == 0) {
                owner.notifyLoadResult(adAsset, cacheSus.element)
            }
        }

        override fun onVideoCacheFailed(errorCode: Int, errorMsg: String) {
            CoreLog.logInfo(TAG, "onVideoCacheFailed $errorCode $errorMsg")
            // The error is sent to the listener right away, even if the image is still loading,
            // and a second error follows from notifyLoadResult once both parts are done.
            owner.listener.onError(1000011, "noVideoCache")
            cacheSus.element = false
            if (cacheNum.decrementAndGet() == 0) {
                owner.notifyLoadResult(adAsset, cacheSus.element)
            }
        }
    }

    /**
     * Runs on each config change; the config is re-read on the IO executor and, if the point
     * service has been disabled (disablePointService == 1), the running service is stopped.
     */
    private val pollingCallback = ValueCallback<Boolean> {
        TaskExecutor2.runOnIoExecutor {
            val config = PosConfigManager.getPosConfig(posId, true)
            if (config?.disablePointService == 1) {
                CoreLog.logInfo(TAG, "stop point service ")
                pointInfo?.stopAdPointService()
            }
        }
    }

    /**
     * Registered only when need_listen_scroll is set; any scroll of the mask container shrinks the
     * pendant, but only once it has reached STATUS_POINT.
     */
    private val scrollListener: ViewTreeObserver.OnScrollChangedListener =
        ViewTreeObserver.OnScrollChangedListener {
            CoreLog.logInfo(TAG, "scroll ")
            switchSmallPendantAd()
        }

    /**
     * Posted by startExposeAndAutoClose; tells the listener first, then releases, the same order
     * as the hide calls.
     */
    private val autoCloseTask = Runnable {
        CoreLog.logInfo(TAG, "startAutoClose")
        try {
            listener.onAdClose()
            releaseAd()
        } catch (t: Exception) {
            CoreLog.logException(TAG, "startAutoClose error", t)
        }
    }

    // ---- implementation ----

    override fun getStatus(): Int {
        return status
    }

    override fun getValidPointInfo(): String {
        return pointInfoCache.getValidInfo()
    }

    override fun hideMaskAd() {
        listener.onAdClose()
        releaseAd()
    }

    override fun hidePendantAd() {
        listener.onAdClose()
        releaseAd()
    }

    /**
     * Guard order matters for reporting: a missing point payload reports code 8 and an active
     * interval code 7, both with scene "0", while a duplicate request or an unreleased asset only
     * logs or errors.
     */
    override fun loadAd(loadParams: LoadAdParams) {
        if (requesting) {
            CoreLog.logInfo(TAG, "loadAd is requesting return")
            return
        }
        this.loadParams = loadParams
        val validInfo = pointInfoCache.getValidInfo()
        if (validInfo.isEmpty()) {
            CoreLog.logInfo(TAG, "loadAd is point info error return")
            reportClient(8, "0")
            listener.onError(1000012, "no point info")
            return
        }
        // For example nextShowTime = 10000 and now = 9000 refuses the load; once now reaches 10000
        // it proceeds.
        if (nextShowTime != 0L && System.currentTimeMillis() < nextShowTime) {
            CoreLog.logInfo(TAG, "showMaskAd no interval $nextShowTime ")
            listener.onError(1000010, "noShowInterval")
            reportClient(7, "0")
            return
        }
        // 广告没释放
        if (adAsset != null && status != STATUS_DEFAULT) {
            CoreLog.logInfo(TAG, "last not release")
            listener.onError(1000012, "req error not release")
            return
        }
        // Set before the request so a second loadAd arriving during the async load returns at the
        // first guard.
        requesting = true
        nativeAd = TMENativeAD(context, posId, PendantAdListener(this))
        // The point payload rides on the request as custom_param.push_ad_info; an existing map is
        // reused only if it is a HashMap, otherwise nothing is added.
        if (loadParams.params.getMap("custom_param").isEmpty()) {
            val customParamMap = HashMap<String, Any>()
            customParamMap["push_ad_info"] = validInfo
            loadParams.params.paramsMap["custom_param"] = customParamMap
        } else {
            (loadParams.params.getMap("custom_param") as? HashMap<String, Any>)?.put("push_ad_info", validInfo)
        }
        nativeAd?.loadAd(1, loadParams)
    }

    override fun onEnterBackground() {
        pointInfo?.onEnterBackground()
    }

    override fun onEnterForeground() {
        pointInfo?.onEnterForeground()
    }

    /**
     * Teardown path: report once, hide views on the UI thread, cancel auto-close, drop the asset
     * and views, and reset status, endType and requesting so a new load can start.
     */
    override fun releaseAd() {
        CoreLog.logInfo(TAG, "releaseAd ")
        try {
            if (released.compareAndSet(false, true)) {
                adAsset?.onMadEvent(MadReportEvent(
                    action = "video_see_time",
                    videoSeeInfo = VideoSeeInfo().apply {
                        videoBeginFrame = 1
                        videoEndFrame = 1
                        videoBeginTime = 0
                        videoPlayPosition = 0
                        // The duration extra is in seconds and the report wants millis, e.g. 15
                        // becomes 15000; a missing or non-Int extra gives 0.
                        videoDuration = ((adAsset?.getExtra("video_duration") as? Int) ?: 0) * 1000
                        videoEndTime = ((adAsset?.getExtra("video_duration") as? Int) ?: 0) * 1000
                        videoPlayDuration = ((adAsset?.getExtra("video_duration") as? Int) ?: 0) * 1000
                        // An endType still at -1 means none was recorded and is reported as 3.
                        videoEndType = if (endType == -1) 3 else endType
                        videoReplayCount = 0
                        videoPlayType = 0
                    }
                ))
            }
            // May be posted, so the fields reset below can change before hideAllViews runs.
            TaskExecutor2.runOnUiOrPost {
                hideAllViews()
            }
            status = STATUS_DEFAULT
            TaskExecutor.removeCallbacks2(autoCloseTask)
            pendantLayout = null
            adAsset?.release()
            adAsset = null
            pointView = null
            endType = -1
            requesting = false
        } catch (t: Exception) {
            CoreLog.logException(TAG, "releaseAd error", t)
        }
    }

    /**
     * Sends the loss event with the position's sample ratio, falling back to 1 when no config is
     * cached; errCount is the loss code (7 for interval, 8 for no point info) and sceneType is "0"
     * from loading or "1" from showing.
     */
    override fun reportClient(errCount: Int, sceneType: String) {
        val config = PosConfigManager.getPosConfig(posId, true)
        val rate = config?.amsLossSampleRatio ?: 1
        CoreLog.logInfo(TAG, "reportClient $errCount $rate ")
        MADOuterReporter.reportClientCustomEvent(
            "ams_point_service_loss",
            posId = posId,
            errorCode = errCount,
            sceneType = sceneType,
            sampleRatio = rate
        )
    }

    /**
     * Needs a loaded asset, STATUS_DEFAULT and no active interval; returns true once the mask is
     * bound and the point view build has been requested.
     */
    override fun showMaskAd(maskContainer: TMENativeAdContainer): Boolean {
        if (adAsset == null) {
            CoreLog.logInfo(TAG, "showMaskAd no ad ")
            return false
        }
        if (status != STATUS_DEFAULT) {
            CoreLog.logInfo(TAG, "showMaskAd no default $status")
            return false
        }
        if (nextShowTime != 0L && System.currentTimeMillis() < nextShowTime) {
            CoreLog.logInfo(TAG, "showMaskAd no interval $nextShowTime ")
            listener.onError(1000010, "noShowInterval")
            reportClient(7, "1")
            return false
        }
        // Listening must be added before the scroll can switch the pendant; hideAllViews and
        // switchSmallPendantAd remove it.
        if (loadParams.params.getBoolean("need_listen_scroll", false)) {
            maskContainer.viewTreeObserver?.addOnScrollChangedListener(scrollListener)
        }
        status = STATUS_MASK
        this.maskContainer = maskContainer
        maskContainer.visibility = View.VISIBLE
        maskContainer.removeAllViews()

        // Builds pendantLayout and its children now but leaves them detached; showPendantAd
        // attaches them later.
        generatePendantView(adAsset)

        //渲染
        val clickList = ArrayList<ImageView>()
        bigImg?.let {
            clickList.add(it)
        }
        smallImg?.let {
            clickList.add(it)
        }
        val template = TMENativeAdTemplate.Builder().build()
        adAsset?.bindViews(
            maskContainer,
            template,
            null,
            PendantAdEventListener(this)
        )

        // The cached video file is looked up by the encrypted URL under the video cache dir, the
        // same key the preload is expected to write under.
        val videoUrl = adAsset?.getExtra("videoResourceUrl") as? String ?: ""
        val videoPath = StringBuilder()
            .append(FileUtils2.getVideoCacheDir())
            .append(File.separator)
            .append(EncryptManager.encrypt(videoUrl))
            .toString()
        if (videoPath.isEmpty()) {
            CoreLog.logError(TAG, "bindMaskVideo video is null")
            listener.onError(1000011, "noVideoCache")
        } else {
            TGAdPointView.buildPointView(PendantPointViewListener(this, videoPath, maskContainer))
        }

        return true
    }

    /**
     * Only valid in STATUS_MASK; attaches the prebuilt layout and children to the container,
     * re-parenting each through addViewSafely.
     */
    override fun showPendantAd(container: TMENativeAdContainer) {
        if (adAsset == null) {
            CoreLog.logInfo(TAG, "showMaskAd no ad ")
            return
        }
        if (status != STATUS_MASK) {
            CoreLog.logInfo(TAG, "showPendantAd dialog no show $status")
            return
        }
        container.removeAllViews()
        pendantContainer = container
        container.visibility = View.VISIBLE
        addViewSafely(pendantLayout, container)
        addViewSafely(closeButton, pendantLayout)
        addViewSafely(smallImg, pendantLayout)
        addViewSafely(bigImg, pendantLayout)
        addViewSafely(logoView, pendantLayout)
        // Posting waits until the layout is attached and laid out before the slide animation and
        // timer start.
        pendantLayout?.post {
            startExposeAndAutoClose()
        }
    }

    /**
     * Needs a cached config without disablePointService; builds the point-info instance on first
     * use and otherwise restarts the existing one.
     */
    override fun startPolling() {
        val configStore = PosConfigManager
        if (configStore.getPosConfig(posId, false) == null) {
            CoreLog.logInfo(TAG, "startPolling no config")
            return
        }
        if (configStore.getPosConfig(posId, false)?.disablePointService == 1) {
            CoreLog.logInfo(TAG, "startPolling disable ")
            return
        }
        if (pointInfo == null) {

            // Result arrives asynchronously, so pointInfo stays null until
            // noticeAdPointInstanceInitSuccess assigns it.
            TGAdPointInfo.buildPointInfo(object : TGADPointInfoListener {
                override fun noticeAdPointInstanceInitFailed(errCode: Int) {
                    CoreLog.logInfo(TAG, "noticeAdPointInstanceInitFailed $errCode ")
                }

                override fun noticeAdPointInstanceInitSuccess(ad: TGAdPointInfo?) {
                    CoreLog.logInfo(TAG, "noticeAdPointInstanceInitSuccess $ad ")
                    this@OlympicPendantImpl.pointInfo = ad
                    // Skips the request if polling was already started through the other branch.
                    if (pointStarted.compareAndSet(false, true)) {
                        this@OlympicPendantImpl.pointInfo?.requestAdPointService()
                    }
                }

                override fun noticeAdPointsInfo(pointsJson: JSONObject?) {
                    CoreLog.logInfo(TAG, "noticeAdPointsInfo")
                    // Timestamp and payload are stored together so getValidInfo can judge
                    // freshness; a null payload clears the cache without asking for a load.
                    pointInfoCache.createTimeMs = System.currentTimeMillis()
                    pointInfoCache.info = pointsJson
                    if (pointsJson != null) {
                        listener.needLoadAd()
                    }
                }
            },
                sourceId,
                AmsAdHelper.getPointParams(loadParams.params, null),
                AdSdkCore.isTestEnv()
            )
        } else {
            if (pointStarted.compareAndSet(false, true)) {
                pointInfo?.requestAdPointService()
            }
        }

        // Lets a config change stop the service mid-session through pollingCallback.
        configStore.addListener(pollingCallback)
    }

    /**
     * Resetting pointStarted lets the next startPolling request the service again.
     */
    override fun stopPolling() {
        try {
            pointInfo?.stopAdPointService()
            PosConfigManager.removeListener(pollingCallback)
            pointStarted.set(false)
        } catch (t: Exception) {
            CoreLog.logException(TAG, "stopPolling  error ", t)
        }
    }

    /**
     * Shrinks the shown pendant to the strip: only from STATUS_POINT, and status moves to PENDANT
     * at once so repeated scrolls do nothing.
     */
    override fun switchSmallPendantAd() {
        if (status != STATUS_POINT) {
            CoreLog.logInfo(TAG, "switchSmallPendantAd return: $status")
            return
        }
        if (pendantLayout == null || smallImg == null) {
            CoreLog.logInfo(TAG, "smallImg null no show")
            return
        }
        status = STATUS_PENDANT
        CoreLog.logInfo(TAG, "hidePendantAd ")
        // Slides the card back off-screen, swaps big for small while hidden, then slides it back
        // in and reports exposure with entity 65 for the small form.
        slideInLayout(
            {
                bigImg?.visibility = View.GONE
                smallImg?.visibility = View.VISIBLE
                slideOutLayout(null, pendantLayout)
                adAsset?.onMadEvent(MadReportEvent(action = "expose", actionEntity = 65))
            },
            pendantLayout
        )
        maskContainer?.viewTreeObserver?.removeOnScrollChangedListener(scrollListener)
    }

    // --- logic ---

    private fun hideAllViews() {
        // Detaches views and hides both containers, then drops the container references and the
        // scroll listener so a later show starts clean.
        maskView?.let {
            with(ViewUtils2) { it.removeSelf() }
        }
        val pendantContainer = pendantContainer
        pendantContainer?.visibility = View.GONE

        val maskContainer = maskContainer
        maskContainer?.visibility = View.GONE

        val pendantLayout = pendantLayout
        pendantLayout?.let {
            it.removeAllViews()
            it.visibility = View.GONE
        }
        this.pendantContainer = null
        maskContainer?.viewTreeObserver?.removeOnScrollChangedListener(scrollListener)
        this.maskContainer = null
    }

    /**
     * The view is detached from any old parent first, because addView on a view that already has a
     * parent throws.
     */
    private fun addViewSafely(view: View?, parent: ViewGroup?) {
        if (parent == null || view == null) {
            CoreLog.logError(TAG, "addView error null ")
            return
        }
        with(ViewUtils2) { view.removeSelf() }
        parent.addView(view)
    }

    /**
     * Accepts an asset only if the video URL and both banner images are non-empty and the material
     * id equals 100062; any missing or mistyped extra fails the check.
     */
    internal fun isAssetValid(adAsset: TMENativeAdAsset): Boolean {
        val videoResourceUrl = adAsset.getExtra("videoResourceUrl") as? String
            ?: ""
        val bannerBigImg = adAsset.getExtra("bannerBigImg") as? String ?: ""
        val bannerSmallImg = adAsset.getExtra("bannerSmallImg") as? String ?: ""
        val adMaterialId = adAsset.getExtra("ad_material_id") as? Int ?: 0
        return videoResourceUrl.isNotEmpty() && bannerBigImg.isNotEmpty() && bannerSmallImg.isNotEmpty() && adMaterialId == 100062
    }

    /**
     * Builds the detached view tree: a 120x157dp card holding the close button on top, big and
     * small images below it and the logo at the bottom.
     */
    private fun generatePendantView(adAsset: TMENativeAdAsset?) {
        if (adAsset == null) {
            CoreLog.logInfo(TAG, "generatePendantView no ad ")
            return
        }
        val layout = RelativeLayout(context)
        // Height 157dp fits close 18 + image gap 4 + image 120 = 142dp, with the 13dp logo aligned
        // to the bottom.
        val pendantParams = FrameLayout.LayoutParams(
            DisplayUtil.dpToPx(context, 120F),
            DisplayUtil.dpToPx(context, 157F)
        )
        layout.layoutParams = pendantParams
        pendantParams.let {
            // A negative right margin equal to the width puts the card just past the container's
            // right edge; slideOutLayout later moves it into view.
            it.rightMargin = -it.width
            if (loadParams.params.getBoolean("need_adjust_pendant_location", false)) {
                it.gravity = Gravity.RIGHT or Gravity.BOTTOM
                it.bottomMargin = DisplayUtil.dpToPx(context, 74F)
            } else {
                it.gravity = Gravity.RIGHT
            }

        }
        layout.tag = 1000
        pendantLayout = layout
        closeButton = createCloseButton {
            onCloseClicked(adAsset)
        }

        // The 30x120dp strip used in PENDANT state, loaded from the cached copy of bannerSmallImg.
        smallImg = ImageView(context).apply {
            layoutParams = RelativeLayout.LayoutParams(DisplayUtil.dpToPx(context, 30F),
                DisplayUtil.dpToPx(context, 120F)).apply {
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    topMargin = DisplayUtil.dpToPx(context, 4F)
                    addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                    addRule(RelativeLayout.BELOW, R.id.tme_ad_pendant_close)
                }

            // load image
            val bannerSmallImg =
                (adAsset.getExtra("bannerSmallImg") as? String) ?: ""
            val config = ITmeAdImageLoadProxy.Config(
                FileUtils2.getImageCachePath(bannerSmallImg)
            ).needReplay(false)
            config.setTarget(this)
            AdSdkCore.getImageLoader()?.load(context, config)
            setOnClickListener {
                onSmallImgClick(adAsset)
            }
            // Kept invisible until switchSmallPendantAd swaps it in.
            visibility = View.INVISIBLE
        }

        bigImg = ImageView(context).apply {
            layoutParams = RelativeLayout.LayoutParams(DisplayUtil.dpToPx(context, 120F),
                DisplayUtil.dpToPx(context, 120F)).apply {
                scaleType = ImageView.ScaleType.CENTER_CROP
                topMargin = DisplayUtil.dpToPx(context, 4F)
                addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                addRule(RelativeLayout.BELOW, R.id.tme_ad_pendant_close)
            }

            // load image
            val bannerBigImg =
                (adAsset.getExtra("bannerBigImg") as? String) ?: ""
            val config = ITmeAdImageLoadProxy.Config(
                FileUtils2.getImageCachePath(bannerBigImg)
            ).needReplay(false)
            config.setTarget(this)
            AdSdkCore.getImageLoader()?.load(context, config)
            setOnClickListener {
                onBigImgClick(adAsset)
            }
        }

        // Ad label pinned to the bottom-right corner, with text from the current asset or empty if
        // none.
        logoView = TextView(context).apply {
            layoutParams = RelativeLayout.LayoutParams(DisplayUtil.dpToPx(context, 40F),
                DisplayUtil.dpToPx(context, 13F)).apply {
                addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                rightMargin = DisplayUtil.dpToPx(context, 6F)
                id = R.id.tme_ad_pendant_ad_logo
            }
            textSize = DisplayUtil.dpToPx(context, 3F).toFloat()
            setTextColor(Color.WHITE)
            gravity = Gravity.RIGHT or Gravity.CENTER_VERTICAL
            maxEms = 4
            setLines(1)
            maxLines = 1
            text = this@OlympicPendantImpl.adAsset?.getAdLogoText() ?: ""
            setShadowLayer(2F, 0F, 2F, Color.parseColor("#4D000000"))
        }
    }

    /**
     * Slides the card in, moving to STATUS_POINT when the animation ends, reports exposure with
     * entity 64, and arms the auto-close timer.
     */
    private fun startExposeAndAutoClose() {
        slideOutLayout({
            status = STATUS_POINT
            CoreLog.logInfo(TAG, "showPendant left show complete ")
        }, pendantLayout)

        // auto_close 0 turns the timer off; otherwise the countdown extra is in seconds,
        // defaulting to 5 (5000 ms).
        if (adAsset?.getExtra("auto_close") == 0) {
            CoreLog.logInfo(TAG, "startAutoClose auto_close 0")
        } else {
            val totalDuration = adAsset?.getExtra("auto_close_timedown_second") as? Int ?: 5
            CoreLog.logInfo(TAG, "startAutoClose totalDuration $totalDuration ${System.identityHashCode(autoCloseTask)}")
            // Removing first keeps a single pending close even if this runs twice.
            TaskExecutor.removeCallbacks2(autoCloseTask)
            TaskExecutor.postDelayed(autoCloseTask, totalDuration * 1000L, false)
        }
        adAsset?.onMadEvent(MadReportEvent(action = "expose", actionEntity = 64))
    }

    /**
     * Runs image and video preloads in parallel; the counter starting at 2 makes notifyLoadResult
     * run once, after both callbacks.
     */
    internal fun preloadAssets(adAsset: TMENativeAdAsset) {
        val cacheNum = AtomicInteger(2)
        val cacheSus = Ref.BooleanRef()
        adAsset.preloadImage { isCacheSus ->
            cacheSus.element = isCacheSus ?: false
            if (cacheNum.decrementAndGet() == 0) {
                notifyLoadResult(adAsset, cacheSus.element)
            }
        }

        // 视频预下载
        adAsset.preloadVideo(VideoPreloadCallback(cacheSus, cacheNum, this, adAsset), 1, null, null)
    }

    /**
     * Moves to the UI thread and clears requesting in both branches, so a failed preload lets
     * loadAd be retried.
     */
    internal fun notifyLoadResult(adAsset: TMENativeAdAsset, sus: Boolean) {
        TaskExecutor2.runOnUiOrPost {
            if (sus) {
                requesting = false
                CoreLog.logInfo(TAG, "all cache")
                listener.onAdLoad()
            } else {
                requesting = false
                listener.onError(1000011, "res error")
            }
        }
    }

    /**
     * 18dp icon pinned top-right; its id is the anchor that both images place themselves below.
     */
    private fun createCloseButton(closeAction: () -> Unit): ImageView {
        return ImageView(context).apply {
            layoutParams = RelativeLayout.LayoutParams(DisplayUtil.dpToPx(context, 18F),
                DisplayUtil.dpToPx(context, 18F)).apply {
                rightMargin = DisplayUtil.dpToPx(context, 6F)
                addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
                addRule(RelativeLayout.ALIGN_PARENT_TOP)
                id = R.id.tme_ad_pendant_close
            }
            setImageResource(DrawableRes.closeIcon)
            scaleType = ImageView.ScaleType.FIT_XY
            setOnClickListener { closeAction() }
        }
    }

    /**
     * The feedback entity follows the visible form: 65 for the small strip, 64 otherwise; the
     * asset is released before the listener hears of the close.
     */
    private fun onCloseClicked(adAsset: TMENativeAdAsset) {
        val entity = if (status == STATUS_PENDANT) 65 else 64
        adAsset.onMadEvent(
            MadReportEvent(action = "nfb", actionEntity = entity, feedbackAction = "nfb_close")
        )
        releaseAd()
        listener.onAdClose()
        CoreLog.logInfo(TAG, "close ad click ")
    }

    /**
     * Click entities match the exposure entities: 64 for the big image, 65 for the small strip.
     */
    private fun onBigImgClick(adAsset: TMENativeAdAsset?) {
        adAsset?.callOnClick("{\"entity\":64}")
    }

    private fun onSmallImgClick(adAsset: TMENativeAdAsset?) {
        adAsset?.callOnClick("{\"entity\":65}")
    }

    /** right to left */
    private fun slideOutLayout(end: (() -> Unit)?, layout: RelativeLayout?) {
        // Animates translationX from 0 to minus the layout width over 500 ms; with a 120dp width
        // at 3x density that is 0 to -360 px, bringing the card fully into view.
        layout ?: return

        val animator = ValueAnimator.ofFloat(0f, -0.5f, -1f)
        val width = layout.layoutParams?.width ?: DisplayUtil.dpToPx(context, 120F)
        animator.start()
        animator.duration = 500L
        animator.addUpdateListener {
            layout.translationX = width * (it.animatedValue as? Float ?: -1f)
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                end?.invoke()
            }
        })
    }

    /** left to right */
    private fun slideInLayout(end: (() -> Unit)?, layout: RelativeLayout?) {
        layout ?: return

        // Reverse of slideOutLayout: from minus the measured width back to 0, moving the card back
        // off-screen before end runs.
        val animator = ValueAnimator.ofFloat(-1f, -0.5f, 0f)
        val width = layout.width
        animator.start()
        animator.duration = 500L
        animator.addUpdateListener {
            layout.translationX = width * (it.animatedValue as? Float ?: 1f)
        }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                end?.invoke()
            }
        })
    }

    /**
     * Status values ordered by stage; releaseAd always returns to STATUS_DEFAULT.
     */
    companion object {
        private const val TAG = "OlympicPendantImpl"

        private const val STATUS_DEFAULT = 0
        private const val STATUS_MASK = 1
        private const val STATUS_POINT = 2
        private const val STATUS_PENDANT = 3
    }

}
