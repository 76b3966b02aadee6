/*
 * Turns an ad's slider material list into a flip-gallery banner template and reports user
 * interaction with it. The init block parses the materials and clamps the visible-slot count.
 * bindTemplateView then posts to the UI thread, which validates the data, clears the container and
 * calls renderWidget to build or reuse a FlipGalleryBannerWidget. Because renderWidget needs the
 * context set during that posted render, bindTemplateView must run first. The widget calls back
 * through GalleryBannerListener to drive click, swipe, exposure and close reporting, with
 * per-position flags in exposedPositions and itemStates.
 */
package com.norratra.ad.nativeasset2

import android.content.Context
import android.view.ViewGroup
import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.cache3.BoolLogUtil
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.download4.ImageLoader
import com.norratra.ad.download4.DownloadInfo3
import com.norratra.ad.exposure.AdActivityLauncher
import com.norratra.ad.exposure.MadPlayTrackHandler
import com.norratra.ad.proxy.ProxyStrategy
import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.integration.nativead.TMETemplateParams
import com.norratra.ad.intercept.AdParams
import com.norratra.ad.load.ActionLogger
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.logging.NativeAdCallbackDispatcher
import com.norratra.ad.network.AdDialogLogger
import com.norratra.ad.network.RequestError
import com.norratra.ad.network.RequestManager2
import com.norratra.ad.report.AdReportInfo
import com.norratra.ad.report.ExposureMode
import com.norratra.ad.report.ExposureRule
import com.norratra.ad.report.KeyValueRecord
import com.norratra.ad.report.MADReportManager
import com.norratra.ad.storage2.DisplayUtil
import com.norratra.ad.storage2.ViewUtils2.removeSelf
import com.norratra.ad.thread.TaskExecutor2
import com.norratra.ad.trace.AdDialogEventLogger
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.SliderCardMaterialInfo
import com.norratra.ad.tmead.core.madmodel.parseSliderCardMaterialInfo
import com.norratra.ad.tmead.nativead.template.flipgallerybanner.FlipGalleryBannerChildInfo
import com.norratra.ad.tmead.nativead.template.flipgallerybanner.FlipGalleryBannerInfo
import com.norratra.ad.tmead.nativead.template.flipgallerybanner.FlipGalleryBannerWidget
import com.norratra.ad.tmead.nativead.template.flipgallerybanner.FlipGalleryBannerWidgetConfig
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerListener
import java.util.concurrent.ConcurrentHashMap

/**
 * 翻转轮播图，广告资源对象
 *
 */
class FlipGalleryBannerAdAsset(
    specificationId: String,
    adInfo: AdInfo) : AdAssetBase(specificationId,false,adInfo),GalleryBannerListener {

    /**
     * Built lazily by renderWidget and rebuilt there whenever the container width differs from
     * containerWidth; null until the first successful render.
     */
    private var widget: FlipGalleryBannerWidget? = null //SDK渲染组件
    /**
     * Width used at the last render, starting at 0, so the first render with any non-zero width
     * counts as a forced update. changeTemplateContainerSize also compares against it.
     */
    private var containerWidth = 0 //当前的容器宽度
    /**
     * Set only in init: at least 3, and reduced to the material count when the ad asks for more
     * slots than there are materials (see init).
     */
    private var sliderVisibleCount: Int //一屏展示几个槽位
    /**
     * Playback-tracking state keyed by widget position. Here it is only read (on banner click and
     * close) and cleared in release; the concurrent map allows it to be filled from other threads.
     */
    internal val itemStates = ConcurrentHashMap<Int, BannerItemState>() // 各位置的埋点状态
    /**
     * Written during construction and read by checkDataValid, which runs inside the UI-thread
     * render.
     */
    @Volatile private var initSuccess = false
    /**
     * True means the position was inside the last exposed range and has already been reported.
     * Leaving the range resets it to false, so the position is reported again when it becomes
     * visible once more.
     */
    private val exposedPositions = HashMap<Int, Boolean>() // 标记，当前position是否可见

    /**
     * Taken from the bound container inside the UI-thread render; renderWidget does nothing while
     * it is still null.
     */
    private var context:Context? = null
    private var container: ViewGroup? = null
    private var templateParams: TMETemplateParams? = null // 模版层配置，通过 bindTemplate 传递

    /**
     * Assigned only when parsing succeeds in init, so it stays null whenever initSuccess is false.
     */
    @Volatile private var materialList: List<SliderCardMaterialInfo>? = null

    override fun getADType(): NativeAdType = NativeAdType.FLIP_GALLERY_BANNER

    // 是否模版广告类型
    override fun isTemplateAd(): Boolean {
        return true
    }

    override fun getTemplateWidget(): Any? = widget

    init {
        sliderVisibleCount = 3 // 默认显示多少个槽位
        try {
            // Falls back to 3 slots when the ad has no ui block or no count.
            val count = adInfo.ui?.sliderVisibleCount ?: 3

            sliderVisibleCount = count
            val materialInfoList = adInfo.ui?.sliderMaterialInfo
            if (materialInfoList != null) {
                val materialList = parseSliderCardMaterialInfo(materialInfoList)

                // A null parse result marks init as failed. When the ui has no slider material at
                // all, initSuccess simply stays false without a warning.
                if (materialList == null) {
                    initSuccess = false
                    CoreLog.logWarn("FlipGalleryBannerAdAsset", "init fail, parseFlipGalleryBannerInfo, data is empty")
                } else {
                    // Example: a requested count of 5 with 4 materials gives 4; a count of 5 with
                    // 2 materials gives 2, which the next check raises back to 3.
                    if (count > materialList.size) {
                        sliderVisibleCount = materialList.size
                    }

                    // 兜底处理，参数错误，就按默认逻辑处理
                    if (sliderVisibleCount < 3) {
                        sliderVisibleCount = 3
                    }

                    this.materialList = materialList
                    initSuccess = true
                }
            }
        } catch (ex: Throwable) {
            CoreLog.logException("FlipGalleryBannerAdAsset", "init error", ex)
            initSuccess = false
        }
        // Logs the final slot count and init result whether or not init succeeded.
        BoolLogUtil.appendAndLog(StringBuilder("init, sliderVisibleCount:").append(sliderVisibleCount).append(", initSuccess:"), initSuccess, "FlipGalleryBannerAdAsset")
    }

    /**
     * Valid only when init succeeded and there are at least 3 materials. The slot-count floor of 3
     * does not ensure this, so 2 parsed materials fail here.
     */
    override fun checkDataValid(): Boolean {
        val flag = if (!initSuccess) {
            CoreLog.logWarn("FlipGalleryBannerAdAsset", "checkDataValid, init fail.")
            false
        } else if ((materialList?.size ?: 0) < 3) {
            CoreLog.logWarn("FlipGalleryBannerAdAsset", "data not enough.")
            false
        } else {
            true
        }
        return flag
    }

    /**
     * 优先使用绑定容器的 context
     */
    fun context(): Context {
        // Before bindTemplateView has run, or if the container gave no context, the SDK-wide
        // context is returned instead.
        return context ?: AdSdkCore.getContext()
    }

    /**
     * Container and params are stored synchronously, before the posted render runs, so that
     * changeTemplateContainerSize can already use them. All view work happens in the UI-thread
     * block.
     */
    override fun bindTemplateView(container: ViewGroup, templateParams: TMETemplateParams, params: AdParams, errorListener: NativeAdCallbackDispatcher) {
        // 1、super
        super.bindTemplateView(container, templateParams, params, errorListener)
        this.container = container
        this.templateParams = templateParams

        // 2、render
        TaskExecutor2.runOnUiOrPost {
            try {
                // Set before validation so that renderWidget's context check passes even when the
                // data turns out to be invalid.
                context = container.context
                if (!checkDataValid()) {
                    CoreLog.logError("FlipGalleryBannerAdAsset","bindTemplate error, no data")
                    return@runOnUiOrPost
                }

                // Reads the volatile list once into a local so the null check and the later use
                // see the same value.
                val infoList = materialList
                if (infoList == null) {
                    CoreLog.logError("FlipGalleryBannerAdAsset","bindTemplate error, data is null")
                    return@runOnUiOrPost
                }

                // 核心逻辑
                CoreLog.logInfo("FlipGalleryBannerAdAsset","bindTemplate start.")

                // 2.1 添加 container
                container.removeAllViews()
                // Runs after removeAllViews, so interaction is bound to the emptied container
                // before the widget is added.
                this.bindInteractiveViews(container, null, null, params)

                // 2.2 添加组件
                renderWidget(templateParams,container, infoList)

                CoreLog.logInfo("FlipGalleryBannerAdAsset","bindTemplate success.")
            } catch (ex: Throwable) {
                CoreLog.logException("FlipGalleryBannerAdAsset", "bindTemplate error", ex)
                // Any exception during rendering is reported to the listener as a failure with
                // code -1 and the exception message.
                adListenerCallback?.onAdFailed(
                    errorCode = -1,
                    errorMsg = "unknown exception:${ex.message}"
                )
            }

        }
    }

    /**
     * Collects the videoUrl of every material, not only the first, and batch-downloads them,
     * choosing proxy use per URL for this ad's position id. The result goes to the stored listener
     * through onPreloadMediaResult.
     */
    override fun preloadVideo(listener: NativeAdCallbackDispatcher, priority: Int?, flushStrategy: Long?, expireTime: Long?) {
        adListener = listener
        val infoList = materialList
        if (infoList == null || infoList.isEmpty()) {
            CoreLog.logWarn("FlipGalleryBannerAdAsset", "[preloadVideo] \u6ca1\u6709\u89c6\u9891\u8d44\u6e90")
            return
        }

        val requestInfo = arrayListOf<DownloadInfo3>()
        infoList.forEach {
            // 收集视频
            it.videoUrl?.let { videoUrl ->
                requestInfo.add(
                    ImageLoader.createRequest(videoUrl,ProxyStrategy.shouldUseProxy(videoUrl, adInfo.posId, adInfo))
                )
            }
        }

        if (requestInfo.size > 0) {
            ImageLoader.getInstance(
                AdSdkCore.getContext()
            ).downloadBatch(
                requestInfo
            ) {
                onPreloadMediaResult(
                    it
                )
            }
        } else {
            CoreLog.logWarn("FlipGalleryBannerAdAsset", "[preloadVideo] \u6ca1\u6709\u89c6\u9891\u8d44\u6e90")
        }
    }

    /**
     * On a successful download the listener gets onCancel; on failure it gets onError(-1,
     * "unknown").
     */
    private fun onPreloadMediaResult(result:Boolean) {
        CoreLog.logInfo("FlipGalleryBannerAdAsset", "preloadMedia result:$result")
        if (result) {
            adListener?.onCancel()
        } else {
            adListener?.onError(-1, "unknown")
        }
    }

    /**
     * 添加组件
     */
    fun renderWidget(templateParams: TMETemplateParams?, page: ViewGroup?,infoList: List<SliderCardMaterialInfo>?) {
        // Returns silently when any input is missing or when bindTemplateView has not yet set
        // context, for example after release has cleared templateParams and container.
        if (templateParams == null || null == page || null == infoList) {
            return
        }

        if (context == null) {
            return
        }

        // Example: last width 0 and template width 1080 gives forceUpdate = true, so the widget is
        // recreated; a repeat call with 1080 reuses it.
        val forceUpdate = containerWidth != templateParams.getContainerWidth()
        if (forceUpdate) {
            CoreLog.logInfo("FlipGalleryBannerAdAsset","\u5bb9\u5668\u5927\u5c0f\u53d1\u751f\u53d8\u5316\uff0c\u9700\u8981\u91cd\u65b0\u521b\u5efa\u7ec4\u4ef6")
        }

        containerWidth = templateParams.getContainerWidth()

        // 设置container大小
        val pageLayoutParams = page.layoutParams
        // Assumes the page already has layout params; both the container and the widget get the
        // template's width and height.
        pageLayoutParams.width = templateParams.getContainerWidth()
        pageLayoutParams.height = templateParams.getContainerHeight()
        page.layoutParams = pageLayoutParams

        // 设置 widget大小
        val params = ViewGroup.LayoutParams(templateParams.getContainerWidth(), templateParams.getContainerHeight())

        val context2 = page.context

        // 创建或者更新 widget
        if (widget == null || forceUpdate) {
            // An existing widget is detached and released before the replacement is built.
            if (null != widget) {
                CoreLog.logInfo("FlipGalleryBannerAdAsset","forceUpdate, release")
                widget?.removeSelf()
                widget?.release()
            }

            var corporateName = adInfo.ui?.corporateImageName
            if (corporateName.isNullOrEmpty()) {
                corporateName = adInfo.ui?.txt ?: ""
            }

            val items = arrayListOf<FlipGalleryBannerChildInfo>()
            // Only index 0 gets a front video. Every item keeps its own image and video as back
            // media. Example: with three materials that all have video, the front video is set on
            // item 0 only, while all three have backVideoUrl.
            infoList.forEachIndexed { index, materialInfo ->
                val imageUrl = materialInfo.imageUrl ?: ""
                // 支持视频则视频放在第一位
                val videoUrl = if (index == 0) {
                    materialInfo.videoUrl ?: ""
                } else {
                    ""
                }

                items.add(
                    FlipGalleryBannerChildInfo(
                        imageUrl = materialInfo.imageUrl ?: "",
                        videoUrl = videoUrl,
                        subTitle = materialInfo.title ?: "",
                        interactiveUrl = materialInfo.interactiveUrl ?: "",
                        backImageUrl = imageUrl,
                        backVideoUrl = materialInfo.videoUrl ?: ""
                    )
                )
            }

            val sliderInfo = FlipGalleryBannerInfo(
                title = getTitle(),
                childInfo = items,
                showAdMark = isShowAdMark(),
                adMark = getAdLogoText(),
                showClose = enableClose(),
                0,
                false
            )

            val config = FlipGalleryBannerWidgetConfig(
                context = context2,
                bannerInfo = sliderInfo,
                tmeTemplateParams = templateParams
            )

            // Uses the template's card radius if present, otherwise 4dp converted to pixels for
            // this context.
            val radius = templateParams.getCardRadius() ?: DisplayUtil.dpToPx(context2, 4f)
            config.apply {
                cornerRadiusPx = radius.toFloat()
            }

            // 第一张图片不支持展开收缩效果
            config.setEnableFirstCardScale(false)
                .setReportAmsInteractive(true)
                .customMediaPlayer(CustomMediaPlayer(this))

            widget = FlipGalleryBannerWidget(config)
            // The listener is set after the widget is constructed, so every banner callback below
            // arrives at this asset.
            config.setListener(this)
        }

        // Detaching first means a reused widget can be added to the page again; Android throws if
        // a view that already has a parent is added to another.
        widget?.removeSelf()
        val currentWidget = widget as FlipGalleryBannerWidget
        this.widget = currentWidget

        // 添加组件
        page.addView(
            currentWidget, params
        )
    }

    /**
     * Stored params always take the new size, but only a width change re-renders. A height-only
     * change takes effect at the next render. Re-rendering recreates the widget, because
     * containerWidth no longer matches.
     */
    override fun changeTemplateContainerSize(width: Int, height: Int) {
        templateParams?.setContainerWidth(width)
        templateParams?.setContainerHeight(height)

        if (width == containerWidth) {
            CoreLog.logInfo("FlipGalleryBannerAdAsset", "changeTemplateContainerSize, \u5bbd\u5ea6\u65e0\u53d8\u5316\uff0c\u5ffd\u7565")
            return
        }
        AdDialogLogger.log("changeTemplateContainerSize, width:", width, ", height:", height, "FlipGalleryBannerAdAsset")

        // 创建组件
        renderWidget(templateParams, container, materialList)
    }

    /**
     * onPause and onHide pause the widget, while onResume and onShow resume it, each after the
     * base class handling.
     */
    override fun onPause() {
        super.onPause()
        widget?.pause()
    }

    override fun onResume() {
        super.onResume()
        widget?.resume()
    }

    override fun onShow() {
        super.onShow()
        widget?.resume()
    }

    override fun onHide() {
        super.onHide()
        widget?.pause()
    }

    /////////////////////////////////////////
    ///////////  GalleryBannerListener ////
    ////////////////////////////////////////



    override fun onClickBanner(position: Int) {
        // The click is reported only inside the block given to onPreAdClick, with the position
        // passed as the type.
        AdDialogEventLogger.log("onClickBanner:", position, "FlipGalleryBannerAdAsset")

        // 预回调点击广告，
        adListenerCallback?.onPreAdClick(type = position, block = {
            reportBannerClick(position = position)
        })
    }

    /**
     * Opens the landing page for the clicked card, with 1-based link and material indexes:
     * position 0 gives linkType 1 and material 1. A non-zero launch state is forwarded. The
     * tracker is then switched to CLICK_AD only if the card is visible and has a state entry.
     */
    private fun reportBannerClick(position: Int) {

        val finalPosition = position

        // 组件点击上报
        val activityState = AdActivityLauncher.launch(
            context(),
            adInfo,
            adType = 29,
            linkType = finalPosition + 1,
            material = finalPosition + 1,
            isCardClick = true
        )

        if (activityState != 0) {
            adListenerCallback?.onAdStateChange(activityState)
        }

        // 切换埋点状态
        val visible = widget?.isVisibleItem(position) ?: false
        if (visible) {
            itemStates[position]?.apply {
                CoreLog.logInfo(tag, "markClickAd")
                state = MadPlayTrackHandler.PlayState.CLICK_AD
            }
        }
    }

    /**
     * For each tracked position that is currently visible, reports a CLICK_PAUSE at its recorded
     * progress with 1-based carousel and material indexes. It then runs the base close handling.
     */
    override fun onClickClose() {
        CoreLog.logInfo("FlipGalleryBannerAdAsset", "onClickClose")

        itemStates.forEach { entry ->
            val isVisible = widget?.isVisibleItem(entry.key) ?: false
            if (isVisible) {
                val state = entry.value
                CoreLog.logInfo(state.tag, "markCloseAd")
                state.tracker.report(
                    state.progress,
                    state = MadPlayTrackHandler.PlayState.CLICK_PAUSE,
                    adRefRegion = 29,
                    carouselIndex = state.position + 1,
                    rdIndex = state.position + 1
                )
            }
        }

        onCloseButtonClicked()

    }

    /**
     * A click on the widget outside any card uses type -1 and launches without card information.
     */
    override fun onClickWidget() {
        // 预回调点击广告，
        adListenerCallback?.onPreAdClick(type = -1, block = {
            reportWidgetClick()
        })
    }

    private fun reportWidgetClick() {
        // 组件点击上报
        val activityState = AdActivityLauncher.launch(
            context(),
            adInfo,
            isCardClick = false
        )

        if (activityState != 0) {
            adListenerCallback?.onAdStateChange(activityState)
        }
    }

    override fun onPlayedBanner(position: Int) {
    }

    override fun onItemScroll(
        manual: Boolean,
        directionNext: Boolean,
        position: Int,
        nextPosition: Int,
        newChoose: Int,
        oldChoose: Int
    ) {
        // Only manual swipes are reported. A forward swipe reports position and a backward swipe
        // reports nextPosition. Example: position 2, nextPosition 1, backward gives finalPosition
        // 1 and index 2 in the report.
        if (manual) { // 手动轮播，需要上报下点击

            val finalPosition: Int = if (directionNext) {
                position
            } else {
                nextPosition
            }
            CoreLog.logInfo("FlipGalleryBannerAdAsset","onItemScroll, \u624b\u52a8\u8f6e\u64ad\u4e0a\u62a5\u4e0b\u70b9\u51fb, directionRight:$directionNext, position:$finalPosition")

            val linkType = finalPosition + 1
            MADReportManager.report(AdReportInfo(
                actionInfo = KeyValueRecord(29, "click", null),
                adInfo = adInfo,
                clickType = 1,
                cardIndex = linkType,
                exposeIndex = linkType,
                clickPos = 1
            ), null)

            // The material's third-party click URL is also hit with a GET whose callback only
            // logs. getOrNull skips indexes outside the list, and any exception is logged so it
            // does not disturb the swipe.
            try {
                val infoList = materialList
                if (infoList != null) {
                    val currentItem = infoList.getOrNull(finalPosition)
                    if (currentItem != null) {
                        currentItem.clickUrl?.let { clickUrl ->
                            RequestManager2.getInstance().enqueue(
                                Request.newBuilder().apply {
                                    url = clickUrl
                                    method = "GET"
                                }.build(),
                                ClickReportCallback(finalPosition)
                            )
                        }
                    }
                }
            } catch(ex: Throwable) {
                // 捕获异常，不影响后续逻辑
                CoreLog.logException("FlipGalleryBannerAdAsset", "slide click reportAMS error, position:$finalPosition", ex)
            }

        }
    }

    // 回弹
    override fun onOverScroll() {
        // Pulling past the end acts like a widget click: the landing page opens with no card
        // information.
        CoreLog.logInfo("FlipGalleryBannerAdAsset", "onOverScroll")

        // 点击广告，落地页
        val activityState = AdActivityLauncher.launch(
            context(),
            adInfo,
            isCardClick = false
        )
        if (activityState != 0) {
            adListenerCallback?.onAdStateChange(activityState)
        }
    }

    /**
     * The first and last positions are an inclusive visible range. Every material index is
     * checked: indexes inside the range are reported once until they leave it, and indexes outside
     * are reset to false. Example with 5 materials: after 0..2 is shown, a call with 1..3 clears
     * 0, skips 1 and 2, reports 3 and clears 4.
     */
    override fun onExposeBanner(firstPosition: Int, lastPosition:Int) {
        // 当前第position张图片展示/曝光，上次曝光一直就不在进行上报了
        if (lastPosition < firstPosition) {
            return
        }

        AdDialogLogger.log("onExposeBanner, firstPosition:", firstPosition, ", lastPosition:", lastPosition, "FlipGalleryBannerAdAsset")

        // Without parsed materials there is nothing to report.
        val infoList: List<SliderCardMaterialInfo> = materialList ?: return

        for (position in 0 until infoList.size) {
            if (firstPosition <= position && position <= lastPosition) {
                // 需要曝光上报
                if (position == infoList.size) {
                    continue // 无效位置，过滤
                }

                // 上报过，避免重复，直接忽略
                if (exposedPositions[position] == true) {
                    CoreLog.logInfo("FlipGalleryBannerAdAsset", "onExposeBanner, \u4f4d\u7f6e${position}\u4e0a\u6b21\u4e5f\u662f\u53ef\u89c1\u72b6\u6001\uff0c\u672c\u6b21\u4e0d\u4e0a\u62a5")
                    continue
                }

                exposedPositions[position] = true

                ActionLogger.logAction(StringBuilder("onExposeBanner, \u4f4d\u7f6e").append(position), "\u4e0a\u62a5\u66dd\u5149", "FlipGalleryBannerAdAsset")


                // 首次上报
                MADReportManager.report(AdReportInfo(
                    actionInfo = KeyValueRecord(29, "expose", null),
                    adInfo = adInfo,
                    clickInfo = ExposureRule(ExposureMode.STRICT, 1000, 50),
                    cardIndex = position + 1,
                    exposeIndex = position + 1
                ), null)
            } else {
                // A 0..0 range is treated as suspect. The loop stops at the first index outside
                // the range (index 1), so all later flags keep their earlier values.
                if (firstPosition == lastPosition && firstPosition == 0) {
                    CoreLog.logInfo("FlipGalleryBannerAdAsset", "onExposeBanner\uff0c\u9996\u4f4d\u4f4d\u7f6e\u90fd\u662f0\uff0c\u8be5\u6b21\u53ef\u80fd\u6709\u5f02\u5e38\uff0c\u4e0d\u6539\u5176\u4ed6\u5361\u7247\u7684\u66dd\u5149\u8bb0\u5f55\u4e3afalse")
                    break // 曝光位置都是0，异常
                }

                exposedPositions[position] = false // 不可见
            }
        }

    }

    /**
     * Exposure of the whole widget is only logged; reports are per card in onExposeBanner.
     */
    override fun onExposeWidget() {
        // 当前整个widget曝光
        CoreLog.logInfo("FlipGalleryBannerAdAsset", "onExposeWidget")

    }

    /**
     * 释放组件
     */
    override fun release() {
        // Clearing container and templateParams makes later size changes render nothing, because
        // renderWidget returns on null inputs. The widget is detached, emptied and released, and
        // the tracking states are dropped.
        CoreLog.logInfo("FlipGalleryBannerAdAsset","release")
        super.release()

        container = null
        this.templateParams = null

        widget?.removeSelf()
        widget?.removeAllViews()
        widget?.release()

        itemStates.clear()
    }

    /**
     * Response handler for the per-card click URL hit in onItemScroll; it only logs the outcome
     * with the card position.
     */
    private class ClickReportCallback(private val position: Int): RequestTypeCallback<String> {
        override fun onResponse(request: Request, response: String) {
            CoreLog.logInfo("FlipGalleryBannerAdAsset","slide click reportAMS success, position:$position, response:$response")
        }

        override fun onFailure(request: Request, error: RequestError) {
            CoreLog.logInfo("FlipGalleryBannerAdAsset","slide click reportAMS fail, position:$position, error:$error")
        }

        override fun onRequestStart() {
        }
    }
}
