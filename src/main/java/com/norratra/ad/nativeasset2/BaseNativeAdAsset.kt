package com.norratra.ad.nativeasset2

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import com.norratra.ad.adsdata.AdImage
import com.norratra.ad.callback4.VideoEventListener
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.core.model.AudioContext
import com.norratra.ad.core.model.PosConfigBean
import com.norratra.ad.exposure.MadPlayTrackHandler
import com.norratra.ad.integration.TMEMediaOption
import com.norratra.ad.integration.TMETagMsg
import com.norratra.ad.integration.nativead.NativeAdInteractiveListener
import com.norratra.ad.integration.nativead.NativeAdInteractiveType
import com.norratra.ad.integration.nativead.NativeAdInteractiveWidget
import com.norratra.ad.integration.nativead.TMEADExtCallBack
import com.norratra.ad.integration.nativead.TMETemplateParams
import com.norratra.ad.integration.nativead.TMETimelineComponentInfo
import com.norratra.ad.intercept.AdParams
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.logging.NativeAdCallbackDispatcher
import com.norratra.ad.nativecard.NativeAdDelegate
import com.norratra.ad.player2.PlayerControl
import com.norratra.ad.report.VideoSeeInfo2
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.isInteractiveAd
import com.norratra.ad.tmead.core.madmodel.isVideoAd
import com.norratra.ad.vectorlayout.VectorLayoutRenderMgr
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

/**
 * Base of the core-layer native ad assets: one ad (adInfo) of a material specification.
 * isPreload's meaning is set by the subclass (image assets: preload, media assets: show the
 * transparent video).
 */
abstract class BaseNativeAdAsset(@JvmField val specificationId: String, val isPreload: Boolean, adInfo: AdInfo) : NativeAdAsset {

    // A field, not a property: a property getter would clash with NativeAdAsset.getAdInfo().
    @JvmField
    val adInfo: AdInfo = adInfo

    /** The host's extra callback (red package clicks, VL layout params), set by setAdExtCallBack. */
    @JvmField
    var adExtCallBack: TMEADExtCallBack? = null

    /** The preload/error listener (preloadVideo/preloadMedia hand theirs in). */
    var adListener: NativeAdCallbackDispatcher? = null

    /** The event dispatcher of the bound template (state changes, clicks, downloads). */
    var adListenerCallback: NativeAdCallbackDispatcher? = null

    /** The dispatcher of a running preloadMedia, cancelled (onCancel) once the asset is ready. */
    var errorCallback: NativeAdCallbackDispatcher? = null

    /** The ad material's size from its ui info, 0 when not given. Fields, as adInfo. */
    @JvmField
    val adWidth: Int = adInfo.ui?.adMaterialWidth ?: 0

    @JvmField
    val adHeight: Int = adInfo.ui?.adMaterialHeight ?: 0

    override fun getAdWidth(): Int = adWidth

    override fun getAdHeight(): Int = adHeight

    /** The ad's position id. */
    val adPosId: String?
        get() = adInfo.posId

    override fun getAdInfo(): AdInfo = adInfo

    override fun setAdExtCallBack(adExtCallBack: TMEADExtCallBack) {
        this.adExtCallBack = adExtCallBack
    }

    /** This position's config, null when none is known. */
    fun getPosConfig(): PosConfigBean? = PosConfigManager.getPosConfig(adPosId)

    /**
     * A card was attached over the ad; media assets pause their player. Nothing to do without
     * media.
     */
    open fun onPlayStarted() {
    }

    /**
     * Media assets show or hide their feed layout. Nothing to do without media.
     */
    open fun onVisibilityChanged(visible: Boolean) {
    }

    /** The container the host bound the ad into (template or interactive views). */
    var adContainer: ViewGroup? = null

    /** The host's ad params of the last bind. */
    var adParams: AdParams? = null

    /** The VL render manager handed in by setDownloadListener. */
    var vlRenderMgr: VectorLayoutRenderMgr? = null

    /** Play report info handed in by setEventListener. */
    var videoSeeInfo: VideoSeeInfo2? = null

    /**
     * The loader this ad came from, handed on to the landing-page launcher on a click; null until
     * the load side sets it.
     */
    var adLoader: Any? = null

    /** The landing page's intercept extra, handed on to the launcher on a click; null until set. */
    var interceptExt: String? = null

    /** The host's custom params of the last bind (adParams' "custom_param"), read once on first use. */
    val cacheLazy: Lazy<Map<String, Any>?> = lazy { adParams?.getMap("custom_param") }

    /**
     * Records a video that failed to load, so later preloads of the same url stop early
     * (shouldIntercept). False when the url was already recorded; a null url records nothing.
     */
    fun tryAddBrokenVideo(videoUrl: String?): Boolean = videoUrl == null || brokenVideos.add(videoUrl)

    /** Whether a url of the list failed to load before in this process. */
    fun shouldIntercept(urls: List<String>): Boolean = urls.any { it in brokenVideos }

    /** A media load failed: its video is recorded as broken (see tryAddBrokenVideo). */
    fun onMediaLoadFailed(msg: String?) {
        CoreLog.logInfo("BaseNativeAdAsset", "media load failed: $msg")
        tryAddBrokenVideo(adInfo.ui?.video)
    }

    @JvmField
    var customLandingPageRewardInfo: JSONObject? = null
    @JvmField
    var feedIndex: Int = 0
    @JvmField
    var extraInfo: String? = null
    @JvmField
    var adIndex: Int = 0
    @JvmField
    var audioContext: AudioContext? = null
    @JvmField
    var customCloseDialog: View? = null
    @JvmField
    var interactiveParams: Map<String, Any>? = null
    @JvmField
    var interactiveListener: NativeAdInteractiveListener? = null

    /** The close dialog's texts (title, content, positive, negative), null until set. */
    var closeDialogText: Array<String>? = null

    /*
     * Visibility/lifecycle hooks of the bound ad view that the template assets override (gallery:
     * visible/invisible/pause, flip gallery: pause/show/hide, panorama: window attach/detach, world
     * cup: window visibility). The base has nothing to do on them.
     */
    open fun onAdVisible() {
    }

    open fun onAdInvisible() {
    }

    open fun onAdPause() {
    }

    open fun onPause() {
    }

    open fun onShow() {
    }

    open fun onHide() {
    }

    open fun onAttachToWindow() {
    }

    open fun onDetachFromWindow() {
    }

    open fun onWindowVisibilityChanged(visibility: Int) {
    }

    /** Forwards every video event to the host's listener. */
    open class AbstractMediaListener(listener: VideoEventListener) : VideoEventListener by listener

    override fun bindTemplateView(container: ViewGroup, params: TMETemplateParams, adParams: AdParams, adListener: NativeAdCallbackDispatcher) {
        this.adContainer = container
        this.adParams = adParams
        this.adListenerCallback = adListener
    }

    /** An asset without media binds nothing; media assets attach their view first. */
    override fun bindMediaView(container: ViewGroup, mediaOption: TMEMediaOption, adEventListener: VideoEventListener) {
    }

    override fun bindInteractiveViews(container: ViewGroup, clickViews: List<View>?, customClicks: List<View>?, adParams: AdParams) {
        this.adContainer = container
        this.adParams = adParams
    }

    override fun setVisible(visible: Boolean) {
    }

    override fun notifyVisibilityChanged(isVisible: Boolean) {
    }

    override fun notifyOnScrolled(dx: Int, dy: Int) {
    }

    override fun setCommonAction(action: String, actionObj: Any?) {
    }

    override fun setEventListener(videoSeeInfo2: VideoSeeInfo2) {
        this.videoSeeInfo = videoSeeInfo2
    }

    override fun setPreloadListener(callback: NativeAdCallbackDispatcher) {
        this.adListener = callback
    }

    /**
     * Preloads the ad's media with the ad's own preload settings (null = the values the ad
     * returned). Media assets download their video in preloadVideo.
     */
    override fun preloadMedia(errorCallback: NativeAdCallbackDispatcher, videoPreloadTimeoutMs: Int?, btPreloadDelayTimeMs: Long?, videoPreloadOuterWaitTime: Long?) {
        this.errorCallback = errorCallback
        preloadVideo(errorCallback, null, null, null)
    }

    open fun preloadVideo(callback: NativeAdCallbackDispatcher, preloadVideoType: Int?, clientPartPreDownloadMinSize: Long?, partPreDownloadMs: Long?) {
        this.adListener = callback
    }

    override fun setDownloadListener(downloadListener: VectorLayoutRenderMgr?) {
        this.vlRenderMgr = downloadListener
    }

    /** Whether the ad has the data it needs to be shown; the template assets check theirs. */
    open fun checkDataValid(): Boolean = true

    /** A widget of the bound layout was clicked; true when the asset handled it. */
    open fun onWidgetClick(view: View, type: String): Boolean = false

    open fun onAdExposed() {
    }

    open fun isRewardable(): Boolean = false

    open fun isPlayedToEnd(): Boolean = false

    override fun shouldIntercept(view: View, eventType: String): Boolean = false

    override fun isTemplateAd(): Boolean = false

    override fun isEndcardShowing(): Boolean = false

    override fun isInteractiveAd(): Boolean = adInfo.isInteractiveAd()

    override fun isAppAd(): Boolean = !adInfo.landingPage?.pkgName.isNullOrEmpty()

    override fun isContractAd(): Boolean = adInfo.base?.isContract == 1

    override fun isFreeMode(): Boolean = false

    override fun isVipEarningModeAd(): Boolean = false

    override fun isVideoAd(): Boolean = adInfo.isVideoAd()

    override fun getVideoLastFrameBitmap(): Bitmap? = null

    override fun isPreloadVideoCached(): Boolean = false

    override fun getSubAdList(): Array<Long>? = null

    override fun getTitle(): String = adInfo.ui?.txt ?: ""

    override fun getDescription(): String = adInfo.ui?.desc ?: ""

    override fun getButtonText(): String = adInfo.ui?.buttonTxt ?: ""

    override fun getIconImage(): AdImage? = adInfo.landingPage?.icon?.takeIf { it.isNotEmpty() }?.let { AdImage(0, 0, it) }

    override fun getActionButtonColor(): String? = null

    override fun getCoverColor(): String? = null

    override fun getFreezeImage(): AdImage? = null

    override fun getImageList(): ArrayList<AdImage> {
        val list = ArrayList<AdImage>()
        adInfo.ui?.img?.takeIf { it.isNotEmpty() }?.let { list.add(AdImage(adWidth, adHeight, it)) }
        return list
    }

    override fun getRewardTitle(): String = ""

    override fun getRewardText(): String = ""

    override fun getPosId(): String? = adInfo.posId

    override fun getSubPosId(): String? = null

    override fun getButtonImage(): AdImage? = adInfo.ui?.buttonImg?.takeIf { it.isNotEmpty() }?.let { AdImage(0, 0, it) }

    override fun getLandingPageUrl(): String? = adInfo.landingPage?.landingPage

    override fun getAppSize() {
    }

    override fun getAppCommentNum() {
    }

    override fun getAppScore() {
    }

    override fun getStartPlayTime(): Int = 0

    override fun isShowAdMark(): Boolean = adInfo.ui?.enableIconText == 1

    override fun getRewardTime(): Int = adInfo.ui?.rewardTime ?: 0

    override fun getAdLogoText(): String? = adInfo.ui?.iconText

    override fun getAdInterval(): Int = 0

    override fun getClickArea(): Int = adInfo.ui?.clickArea ?: 0

    override fun getForecastDuration(): Int? = null

    override fun getForecastTxt(): String? = null

    override fun getForecastBtnTxt(): String? = null

    override fun getSource(): String = adInfo.landingPage?.source ?: ""

    override fun getAdId(): String = adInfo.base?.cl ?: ""

    override fun getImageAdDisplayTime(): Int = adInfo.ui?.adImgDurationTime ?: 0

    override fun getVideoClickArea(): Int? = adInfo.ui?.clickArea

    override fun getSongMinLeftShowAdTime(): Int = 0

    override fun getVoiceMuteShow(): Boolean = false

    override fun getModuleTitle(): String? = null

    override fun getTemplateWidget(): Any? = null

    override fun getImageTxtClickRewardTime(): Int = adInfo.ui?.imageTextClickRewardTime ?: 0

    override fun enableClose(): Boolean = adInfo.ui?.enableClose == 1

    override fun setCustomLoadingView(playerControl: PlayerControl?) {
    }

    override fun getCustomParamsAdType(): Int = 0

    override fun getSpecificationId(): String = specificationId

    override fun getInteractiveInfo(): ConcurrentHashMap<Int, String>? = null

    override fun getInteractiveType(): NativeAdInteractiveType =
        if (adInfo.isInteractiveAd()) NativeAdInteractiveType.SHAKE else NativeAdInteractiveType.UNSUPPORTED

    override fun getInteractiveWidget(type: NativeAdInteractiveType): NativeAdInteractiveWidget? = null

    override fun getExtra(key: String): Any? = adInfo.extra[key]

    override fun setCustomLandingPageRewardInfo(info: JSONObject) {
        this.customLandingPageRewardInfo = info
    }

    override fun showSmallBanner(): Boolean = false

    override fun isReady(): Boolean = true

    override fun getFinishedRewardToast(): String? = adInfo.ui?.rewardFinishAlertText

    override fun getFinishedRewardText(): String? = null

    override fun getUnfinishedRewardText(): String? = null

    override fun getRewardDuration(): Int = 0

    override fun getFirstInsertPosition(): Int = 0

    /** A click from the host (from = the scene) goes through the click handling of that scene. */
    override fun callOnClick(from: String) {
        adContainer?.let { shouldIntercept(it, from) }
    }

    override fun setFeedIndex(feedIndex: Int) {
        this.feedIndex = feedIndex
    }

    override fun setExtraInfo(extraInfo: String) {
        this.extraInfo = extraInfo
    }

    override fun getPluginWidgets(loadAdParams: LoadAdParams?): ArrayList<*> = ArrayList<Any>()

    override fun vlEventPost(eventName: String, eventParams: Map<String, Any>) {
    }

    override fun release() {
    }

    override fun setCloseDialogText(title: String, content: String, positive: String, negative: String) {
        this.closeDialogText = arrayOf(title, content, positive, negative)
    }

    override fun getPodcastAdTag(): TMETagMsg? = null

    override fun setAudioContext(audioContext: AudioContext) {
        this.audioContext = audioContext
    }

    override fun closeAction(isTmePlayerUi: Boolean) {
    }

    override fun onViewDetached() {
    }

    override fun setCustomCloseDialog(closeDialogView: View) {
        this.customCloseDialog = closeDialogView
    }

    override fun getFrameBitmap(): Bitmap? = null

    override fun isTimeValid(): Boolean = true

    /** False once the ad was shown its maximum times (ui.showMaxTime; none or 0 = no limit). */
    override fun checkExpoLimit(): Boolean {
        val max = adInfo.ui?.showMaxTime ?: 0
        return max <= 0 || adInfo.showTimes < max
    }

    override fun buildMadPlayTrackHandler(): MadPlayTrackHandler? = MadPlayTrackHandler(adInfo)

    override fun changeTemplateContainerSize(width: Int, height: Int) {
    }

    override fun getTimelineComponentInfo(): ArrayList<TMETimelineComponentInfo>? = null

    /** This ad's mid/end card delegate, made on first use. */
    private val cardDelegateLazy: Lazy<NativeAdDelegate> = lazy { NativeAdDelegate(this, adInfo) }

    fun getCardDelegate(): NativeAdDelegate = cardDelegateLazy.value

    override fun buildAdCardCardDelegate(): NativeAdDelegate? = cardDelegateLazy.value

    override fun setAdIndex(adIndex: Int) {
        this.adIndex = adIndex
    }

    override fun setInteractiveParams(eventParams: Map<String, Any>) {
        this.interactiveParams = eventParams
    }

    override fun setInteractiveListener(listener: NativeAdInteractiveListener) {
        this.interactiveListener = listener
    }

    override fun getVerifyContent(): String? = adInfo.base?.verifyStr

    override fun needShowForecast(): Boolean = false

    override fun onEvent(event: String, map: Map<String, Any>?) {
    }

    override fun pauseMidcardExpose(isPause: Boolean) {
    }

    override fun resumeMidcardExpose(isResume: Boolean) {
    }

    override fun preloadImage(callback: ValueCallback<Boolean>) {
        preloadImageFromUrl(listOfNotNull(adInfo.ui?.img?.takeIf { it.isNotEmpty() }), callback)
    }

    /** No image downloader is wired to the base: reports not preloaded. */
    override fun preloadImageFromUrl(urls: List<String>?, callback: ValueCallback<Boolean>) {
        callback.onReceiveValue(false)
    }

    companion object {
        private val brokenVideos: MutableSet<String> = ConcurrentHashMap.newKeySet()
    }
}
