/*
 * Shows a swipeable gallery banner ad and turns the banner's callbacks into ad launches and
 * reports. The constructor parses the slider materials from the ad info, clamps the visible count
 * and sets initSuccess. bindTemplateView posts bindTemplateInternal to the UI thread, which calls
 * checkDataValid and then renderWidget. checkDataValid blocks until all images are downloaded and
 * caches the result in dataValid. changeTemplateContainerSize re-renders only on a width change.
 * Widget callbacks share three pieces of state: exposedPositions removes duplicate exposure
 * reports per card, playerListeners holds per-index player state used by banner clicks and close,
 * and bannerWidget is created by renderWidget and released in release.
 */
package com.norratra.ad.nativeasset2

import android.content.Context
import android.view.ViewGroup
import com.norratra.ad.base.net.Request
import com.norratra.ad.base.net.RequestTypeCallback
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.core.player.MediaControllerListener
import com.norratra.ad.download4.DownloadInfo3
import com.norratra.ad.download4.ImageLoader
import com.norratra.ad.exposure.AdActivityLauncher
import com.norratra.ad.exposure.MadPlayTrackHandler
import com.norratra.ad.proxy.ProxyStrategy
import com.norratra.ad.integration.IMediaPlayerProxy
import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.integration.nativead.TMETemplateParams
import com.norratra.ad.intercept.AdParams
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.logging.NativeAdCallbackDispatcher
import com.norratra.ad.network.RequestError
import com.norratra.ad.network.RequestManager2
import com.norratra.ad.report.AdReportInfo
import com.norratra.ad.report.ExposureMode
import com.norratra.ad.report.ExposureRule
import com.norratra.ad.report.MADReportManager
import com.norratra.ad.report.KeyValueRecord
import com.norratra.ad.storage2.ViewUtils2
import com.norratra.ad.storage2.ViewUtils2.removeSelf
import com.norratra.ad.thread.TaskExecutor2
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.SliderCardMaterialInfo
import com.norratra.ad.tmead.core.madmodel.parseSliderCardMaterialInfo
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerInfo
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerListener
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerMediaPlayerSupport
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerWidget
import com.norratra.ad.tmead.nativead.template.gallerybanner.GalleryBannerWidgetConfig
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

open class GalleryBannerAdAsset(
    specificationId: String,
    adInfo: AdInfo
) : AdAssetBase(specificationId, false, adInfo), GalleryBannerListener {

    /**
     * Created lazily by renderWidget and replaced when the container width changes. The visibility
     * and lifecycle callbacks pause or resume it when present.
     */
    private var bannerWidget: GalleryBannerWidget? = null

    /**
     * Maps a card position to whether it was inside the exposed range on the last onExposeBanner
     * call. True suppresses another report until the position leaves the range.
     */
    private val exposedPositions: MutableMap<Int, Boolean> = hashMapOf()

    private var container: ViewGroup? = null
    private var templateParams: TMETemplateParams? = null
    /**
     * Width the current widget was built for. It starts at 0, so the first renderWidget with a
     * non-zero template width counts as a width change.
     */
    private var containerWidth = 0
    /**
     * Set from the container in bindTemplateInternal. Until then getAdContext falls back to the
     * application context.
     */
    private var context: Context? = null

    private var sliderVisibleCount = 3

    @Volatile
    private var initSuccess = false

    @Volatile
    protected var sliderMaterials: List<SliderCardMaterialInfo>? = null

    /**
     * Null until checkDataValid finishes an image download, then caches that outcome. Early false
     * returns are not cached and are re-checked on every call.
     */
    @Volatile
    private var dataValid: Boolean? = null

    /**
     * One BannerItemState per card index, created on demand by the widget's createListener.
     */
    protected val playerListeners = ConcurrentHashMap<Int, BannerItemState>()

    init {
        try {
            // Example clamps: a UI count of 5 with 4 materials gives 4, and a count of 2 with 5
            // materials gives 3. A count of 5 with 2 materials drops to 2 and is then raised back
            // to 3, so the result can exceed the material count. If sliderMaterialInfo is null,
            // initSuccess stays false.
            sliderVisibleCount = adInfo.ui?.sliderVisibleCount ?: 3
            adInfo.ui?.sliderMaterialInfo?.let {
                val materials = parseSliderCardMaterialInfo(it)
                if (materials.isNullOrEmpty()) {
                    initSuccess = false
                    CoreLog.w(TAG, "init fail, parseSliderCardMaterialInfo, data is empty")
                } else {
                    // Subclass hook, called before the visible count is clamped and before
                    // sliderMaterials is assigned.
                    onMaterialsParsed(materials)
                    if (sliderVisibleCount > materials.size) {
                        sliderVisibleCount = materials.size
                    }
                    if (sliderVisibleCount < 3) {
                        sliderVisibleCount = 3
                    }
                    sliderMaterials = materials
                    initSuccess = true
                }
            }
        } catch (t: Throwable) {
            // Any parse failure leaves initSuccess false, so checkDataValid rejects the ad.
            CoreLog.e(TAG, "init error", t)
            initSuccess = false
        }
        CoreLog.i(TAG, "init, sliderVisibleCount:$sliderVisibleCount, initSuccess:$initSuccess")
    }

    open fun onMaterialsParsed(materials: List<SliderCardMaterialInfo>?) {

    }

    private companion object {
        const val TAG = "GalleryBannerAdAsset"
    }

    /**
     * 增加一个[CountDownLatch]来标记图片是否有预加载成功
     */
    private fun onImagesPreloaded(
        result: Ref.BooleanRef,
        shutdown: CountDownLatch, downloadResult: Boolean?
    ) {
        // A null result counts as failure. countDown releases the await in checkDataValid; without
        // it the waiting thread would stay blocked.
        CoreLog.i(TAG, "preload images complete,  result:$downloadResult")
        result.element = downloadResult == true
        shutdown.countDown()
    }

    final override fun preloadVideo(
        listener: NativeAdCallbackDispatcher,
        expirePeriod: Int?,
        downStartTime: Long?,
        downEndTime: Long?
    ) {
        // The listener is stored before the empty check, so it is kept even when nothing is
        // downloaded and no result is delivered.
        this.adListener = listener
        val list = sliderMaterials
        if (list.isNullOrEmpty()) {
            CoreLog.w(TAG, "[preloadVideo] 没有视频资源")
            return
        }
        val requests = mutableListOf<DownloadInfo3>()
        for (layerTemplateInfo in list) {
            val videoUrl: String? = layerTemplateInfo.videoUrl
            // Only null URLs are skipped, and each URL gets its own proxy decision from
            // ProxyStrategy. The batch result is handed to onPreloadMediaResult.
            if (videoUrl != null) {
                requests.add(
                    ImageLoader.createRequest(
                        videoUrl,
                        ProxyStrategy.shouldUseProxy(videoUrl, adInfo.posId, adInfo)
                    )
                )
            }
        }
        if (requests.size > 0) {
            val context = AdSdkCore.appContextOrDefault()
            ImageLoader.getInstance(context).downloadBatch(requests) { onPreloadMediaResult(it) }
        } else {
            CoreLog.w(TAG, "[preloadVideo] 没有视频资源")
        }
    }

    final override fun bindTemplateView(
        container: ViewGroup,
        templateAdParams: TMETemplateParams,
        params: AdParams,
        listener: NativeAdCallbackDispatcher
    ) {
        super.bindTemplateView(container, templateAdParams, params, listener)
        // Container and params are kept so changeTemplateContainerSize can re-render later without
        // another bind.
        this.container = container
        this.templateParams = templateAdParams
        TaskExecutor2.runOnUiOrPost {
            bindTemplateInternal(container, params, templateAdParams)
        }
    }

    private fun bindTemplateInternal(
        container: ViewGroup,
        params: AdParams,
        templateParams: TMETemplateParams
    ) {
        // Any exception during binding or rendering is reported once as onAdFailed(-1) and does
        // not propagate.
        try {
            val context = container.context
            this.context = context
            if (!checkDataValid()) {
                CoreLog.e(TAG, "bindTemplate error, no data")
                return
            }
            val sliderCardMaterialInfos = sliderMaterials
            if (sliderCardMaterialInfos == null) {
                CoreLog.e(TAG, "bindTemplate error, data is null")
                return
            }
            CoreLog.i(TAG, "bindTemplate start.")
            // Clears earlier content so the widget added by renderWidget is the only child.
            container.removeAllViews()
            bindInteractiveViews(container, null, null, params)
            renderWidget(templateParams, container, sliderCardMaterialInfos)
            CoreLog.i(TAG, "bindTemplate success.")
        } catch (t: Throwable) {
            CoreLog.e(TAG, "bindTemplate error", t)
            adListenerCallback?.onAdFailed(-1, "unknown exception:" + t.message)
        }
    }

    private fun renderWidget(
        templateParams: TMETemplateParams?,
        container: ViewGroup?,
        layerTemplateInfos: List<SliderCardMaterialInfo>?
    ) {
        // Nothing is rendered until params, container and materials are all present.
        if (templateParams == null || container == null || layerTemplateInfos == null) {
            return
        }
        var widthChanged = false
        // Recreation rule: if the widget was built at 300 and the template width is now 320,
        // widthChanged is true and a new widget is built. The same width reuses the existing
        // widget.
        if (containerWidth != templateParams.containerWidth) {
            widthChanged = true
            CoreLog.i(TAG, "容器大小发生变化，需要重新创建组件")
        }
        containerWidth = templateParams.containerWidth
        val context = container.context
        if (bannerWidget == null || widthChanged) {
            if (bannerWidget != null) {
                CoreLog.i(TAG, "forceUpdate, release")
                // The old widget is detached and released before its replacement is created.
                bannerWidget?.let { it.removeSelf() }
                bannerWidget?.release()
            }
            // The title is corporateImageName when non-empty, otherwise txt, otherwise an empty
            // string.
            val title = if (adInfo.ui?.corporateImageName.isNullOrEmpty()) {
                adInfo.ui?.txt ?: ""
            } else {
                adInfo.ui?.corporateImageName ?: ""
            }
            bannerWidget = createWidget(context, title, layerTemplateInfos, templateParams)
        }
        // An Android view may have only one parent, so the widget is detached before being added
        // again.
        bannerWidget?.let { it.removeSelf() }
        // Non-null here, because it either existed or was just created above.
        val widget = bannerWidget as GalleryBannerWidget
        bannerWidget = widget
        // The container is resized to the template size as well as the widget.
        val layoutParams = container.layoutParams
        layoutParams.width = templateParams.containerWidth
        layoutParams.height = templateParams.containerHeight
        container.layoutParams = layoutParams
        container.addView(
            bannerWidget,
            ViewGroup.LayoutParams(templateParams.containerWidth, templateParams.containerHeight)
        )
    }

    open fun createWidget(
        context: Context,
        title: String,
        data: List<SliderCardMaterialInfo>,
        templateParams: TMETemplateParams
    ): GalleryBannerWidget {
        // Each material becomes one child entry in order, and a null imageUrl becomes an empty
        // string.
        val bannerChildInfoList = ArrayList<GalleryBannerInfo.GalleryBannerChildInfo>(data.size)
        data.forEach {
            bannerChildInfoList.add(
                GalleryBannerInfo.GalleryBannerChildInfo(
                    imageSrc = it.imageUrl ?: "",
                    video = it.videoUrl,
                    title = it.title,
                    clickUrl = it.interactiveUrl
                )
            )
        }
        // adIcon is true unless enableIconText is exactly 0, with null also counting as true.
        // showCancel is true when enableClose is null or 0. The carousel time defaults to 0.
        val config = GalleryBannerWidgetConfig(
            context,
            GalleryBannerInfo(
                title = title,
                sliderInfos = bannerChildInfoList,
                adIcon = adInfo.ui?.enableIconText != 0,
                adIconText = adInfo.ui?.iconText,
                showCancel = (adInfo.ui?.enableClose ?: 0) == 0,
                time = adInfo.ui?.sliderCardCarouselTime ?: 0
            ),
            templateParams
        ).apply {
            templateParams.cardRadius?.let {
                this.setCornerRadiusPx(it.toFloat())
            }
        }.setListener(this).setReportAmsInteractive(true).customMediaPlayer(object :
            GalleryBannerMediaPlayerSupport {
            // No custom player is supplied, only per-index listeners.
            override fun createPlayer(): IMediaPlayerProxy? {
                return null
            }

            override fun createListener(index: Int): MediaControllerListener? {
                // Reusing the stored instance means state set by reportBannerClick or onClickClose
                // lands on the same object the player reports through.
                return playerListeners.get(index) ?: BannerItemState(index, adInfo).also {
                    playerListeners[index] = it
                }
            }
        })
        return GalleryBannerWidget(config)
    }

    private fun onPreloadMediaResult(downloadResult: Boolean?) {
        CoreLog.i(TAG, "preloadMedia result:$downloadResult")
        // Only true counts as success and is forwarded as onCancel. Null or false becomes
        // onError(-1).
        if (downloadResult == true) {
            adListener?.onCancel()
        } else {
            adListener?.onError(-1, "unknown")
        }
    }

    fun getAdContext(): Context {
        return context ?: AdSdkCore.appContextOrDefault()
    }

    // 点击整个组件
    final override fun onClickWidget() {
        // -1 marks a click on the whole widget rather than a card. The launch runs only inside the
        // pre-click callback.
        adListenerCallback?.onPreAdClick(-1) {
            // 常规点击
            reportWidgetClick()
        }
    }

    private fun reportWidgetClick() {
        val state = AdActivityLauncher.launch(getAdContext(), adInfo, adEnd = false)
        // A non-zero launch state is forwarded to the listener; 0 is not.
        if (state != 0) {
            adListenerCallback?.onAdStateChange(state)
        }
    }

    // 点击子banner图
    final override fun onClickBanner(position: Int) {
        CoreLog.i(TAG, "onClickBanner:$position")
        adListenerCallback?.onPreAdClick(position) {
            reportBannerClick(position)
        }
    }

    private fun reportBannerClick(position: Int) {
        // Positions are sent 1-based, so card 0 launches with playPos and playEnd both 1, under
        // region 29.
        val state = AdActivityLauncher.launch(
            getAdContext(), adInfo, 29,
            playPos = position + 1, playEnd = position + 1, adEnd = true
        )
        if (state != 0) {
            adListenerCallback?.onAdStateChange(state)
        }

        // 标记广告被点击
        val isItemVisible = bannerWidget?.isVisibleItem(position) == true
        // Only a card that is currently visible and already has a player listener is marked as
        // CLICK_AD.
        if (isItemVisible) {
            playerListeners[position]?.let {
                CoreLog.i(it.tag, "markClickAd")
                it.state = MadPlayTrackHandler.PlayState.CLICK_AD
            }
        }
    }

    override fun isTemplateAd(): Boolean {
        return true
    }

    final override fun onOverScroll() {
        CoreLog.i(TAG, "onOverScroll")
        // An over-scroll launches the ad the same way as a whole-widget click.
        val state = AdActivityLauncher.launch(getAdContext(), adInfo, adEnd = false)
        if (state != 0) {
            adListenerCallback?.onAdStateChange(state)
        }
    }

    final override fun onExposeBanner(firstPosition: Int, lastPosition: Int) {
        // An inverted range is ignored and leaves all exposure records unchanged.
        if (lastPosition < firstPosition) {
            return
        }
        CoreLog.i(TAG, "onExposeBanner, firstPosition:$firstPosition, lastPosition:$lastPosition")
        val sliderCardMaterialInfos = sliderMaterials
        if (sliderCardMaterialInfos == null) {
            return
        }
        // Example with 5 materials and range 1..2: position 0 is reset to false, positions 1 and 2
        // are reported unless already true, and positions 3 and 4 are reset. With range 0..0,
        // position 0 is processed and the loop stops at position 1, so the other records are kept.
        for (i in (0 until sliderCardMaterialInfos.size)) {
            if (firstPosition <= i && i <= lastPosition) {
                // 当前位置可能可见
                if (i == sliderCardMaterialInfos.size) {
                    continue
                }
                if (exposedPositions[i] == true) {
                    CoreLog.i(TAG, "onExposeBanner, 位置${i}上次也是可见状态，本次不上报")
                    continue
                }
            } else {
                // 当前位置一定不可见
                if (firstPosition == lastPosition && firstPosition == 0) {
                    // 首位位置都是0时不修改之前的曝光记录，直接忽略
                    CoreLog.i(TAG, "onExposeBanner，首位位置都是0，该次可能有异常，不改其他卡片的曝光记录为false")
                    break
                }
                exposedPositions[i] = false
                continue
            }
            // The flag is recorded before the report. The strict rule passes 1000 and 50 to
            // ExposureRule, and the indexes are 1-based.
            exposedPositions[i] = true
            CoreLog.i(TAG, "onExposeBanner, 位置${i}上报曝光")
            MADReportManager.report(
                AdReportInfo(
                    KeyValueRecord(29, "expose", null),
                    adInfo,
                    ExposureRule(ExposureMode.STRICT, 1000, 50),
                    cardIndex = i + 1,
                    exposeIndex = i + 1
                ),
                null
            )
        }
    }

    final override fun onPlayedBanner(position: Int) {
    }

    final override fun onExposeWidget() {
        CoreLog.i(TAG, "onExposeWidget")
    }

    final override fun getTemplateWidget(): Any? {
        return bannerWidget
    }

    final override fun onAdVisible() {
        // The widget follows the ad's visibility after the base class has handled it.
        super.onAdVisible()
        bannerWidget?.resume()
    }

    final override fun onAdInvisible() {
        super.onAdInvisible()
        bannerWidget?.pause()
    }

    final override fun onAdPause() {
        super.onAdPause()
        bannerWidget?.pause()
    }

    final override fun onResume() {
        super.onResume()
        bannerWidget?.resume()
    }

    override fun getADType(): NativeAdType {
        // Specification 100052 maps to the image banner and 100053 to the video banner. Other IDs
        // use the base type.
        return if (specificationId == "100052") {
            NativeAdType.GALLERY_BANNER_IMAGE
        } else if (specificationId == "100053") {
            NativeAdType.GALLERY_BANNER_VIDEO
        } else {
            super.getADType()
        }
    }

    override fun checkDataValid(): Boolean {
        dataValid?.let { return it }
        if (!initSuccess) {
            CoreLog.w(TAG, "checkDataValid, init fail.")
            return false
        }
        // 判断图片是否有缓存
        val list = sliderMaterials
        // At least three materials are required, and every one must have a non-empty imageUrl.
        if (list == null || list.size < 3) {
            CoreLog.w(TAG, "data not enough.")
            return false
        }
        val requests = mutableListOf<DownloadInfo3>()
        var videoUrl: String? = null
        for (ssdpSliderCardMaterialInfo in list) {
            if (ssdpSliderCardMaterialInfo.imageUrl.isNullOrEmpty()) {
                CoreLog.w(TAG, "imageUrl is empty.")
                return false
            }
            requests.add(ImageLoader.createImageRequest(ssdpSliderCardMaterialInfo.imageUrl!!))
            if (!ssdpSliderCardMaterialInfo.videoUrl.isNullOrEmpty() && videoUrl == null) {
                videoUrl = ssdpSliderCardMaterialInfo.videoUrl!!
            }
        }
        val shutdown = CountDownLatch(1)
        val downloadResult = Ref.BooleanRef()
        val context = AdSdkCore.appContextOrDefault()
        // All image URLs are downloaded in one batch, and the latch waits for its single callback.
        ImageLoader.getInstance(context).downloadBatch(requests) {
            onImagesPreloaded(downloadResult, shutdown, it)
        }
        CoreLog.i(TAG, "checkDataValid, start images[${requests.size}] preload.")
        // Blocks the calling thread until onImagesPreloaded counts down. The outcome is then
        // cached, so later calls return immediately.
        shutdown.await()
        dataValid = downloadResult.element
        return downloadResult.element
    }

    final override fun changeTemplateContainerSize(templateWidthWithPadding: Int, templateHeightWithPadding: Int) {
        // The stored params are always updated. The widget is rebuilt only when the width differs,
        // so a change from 300x200 to 300x250 is ignored.
        templateParams?.containerWidth = templateWidthWithPadding
        templateParams?.containerHeight = templateHeightWithPadding
        if (templateWidthWithPadding == containerWidth) {
            CoreLog.i(TAG, "changeTemplateContainerSize, 宽度无变化，忽略")
            return
        }
        CoreLog.i(TAG, "changeTemplateContainerSize, width:$templateWidthWithPadding, height:$templateHeightWithPadding")
        renderWidget(templateParams, container, sliderMaterials)
    }

    final override fun onItemScroll(
        fromUser: Boolean,
        scrollRight: Boolean,
        autoPosition: Int,
        maxItemCount: Int,
        startPosition: Int,
        endPosition: Int
    ) {
        // Programmatic carousel scrolls are not reported; only user swipes are.
        if (!fromUser) {
            return
        }
        // A right swipe reports autoPosition and a left swipe reports maxItemCount. The value is
        // sent 1-based as a click with clickType 1.
        val pos = if (scrollRight) autoPosition else maxItemCount
        CoreLog.i(TAG, "onItemScroll, 手动轮播上报下点击, directionRight:$scrollRight, position:$pos")
        MADReportManager.report(
            AdReportInfo(
                KeyValueRecord(29, "click", null),
                adInfo,
                clickType = 1,
                cardIndex = pos + 1,
                exposeIndex = pos + 1,
                clickPos = 1
            ),
            null
        )
        // 上报点击url
        try {
            val materialInfos = sliderMaterials
            // getOrNull returns null for an out-of-range position, for example when maxItemCount
            // equals the material count. In that case no click URL request is sent.
            val item = materialInfos?.getOrNull(pos)
            item?.clickUrl?.let {
                RequestManager2.instance.enqueue(
                    Request.newBuilder()
                        .url(it).method("GET")
                        .build(), ClickReportCallback(pos)
                )
            }
        } catch (e: Throwable) {
            CoreLog.e(TAG, "slide click reportAMS error, position:$pos", e)
        }
    }

    /**
     * Only logs the outcome of the GET sent to a card's click URL; nothing is retried.
     */
    private class ClickReportCallback(private val position: Int) : RequestTypeCallback<String> {

        override fun onRequestStart() {
        }

        override fun onResponse(request: Request, response: String) {
            CoreLog.i(TAG, "slide click reportAMS success, position:$position, response:$response")
        }

        override fun onFailure(request: Request, error: RequestError) {
            CoreLog.i(TAG, "slide click reportAMS fail, position:$position, error:$error")
        }
    }

    final override fun onClickClose() {
        CoreLog.i(TAG, "onClickClose")
        // For each visible card with a player listener, its current progress is reported as
        // CLICK_PAUSE with 1-based indexes, before the base close handling runs.
        playerListeners.forEach {
            if (bannerWidget?.isVisibleItem(it.key) == true) {
                CoreLog.i(it.value.tag, "markCloseAd")
                it.value.tracker.report(it.value.progress, state = MadPlayTrackHandler.PlayState.CLICK_PAUSE, adRefRegion = 29, carouselIndex = it.value.position + 1, rdIndex = it.value.position + 1)
            }
        }
        onCloseButtonClicked()
    }

    final override fun release() {
        CoreLog.i(TAG, "release")
        // Drops the container and params, detaches and releases the widget, and clears the
        // per-index player state.
        super.release()
        container = null
        templateParams = null
        bannerWidget?.let { it.removeSelf() }
        bannerWidget?.removeAllViews()
        bannerWidget?.release()
        playerListeners.clear()
    }
}
