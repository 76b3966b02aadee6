/*
 * Declares the full contract of a native ad asset: rendering into host views, click and event
 * handling, media and lifecycle control, and read access to the ad's UI data. It also holds
 * NativeAdAssetFactory, which turns an AdInfo into a concrete asset. The factory derives a
 * specification id from the UI material id, may swap it for another id on low-memory positions,
 * then maps the id to one asset class and constructor flag. An asset leaves the factory only after
 * its checkDataValid returns true, except on the VL template path. Unknown ids produce null rather
 * than a fallback asset.
 */
package com.norratra.ad.nativeasset2

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import com.norratra.ad.adsdata.AdImage
import com.norratra.ad.callback4.ClickInterceptor
import com.norratra.ad.callback4.VideoEventListener
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.core.model.AudioContext
import com.norratra.ad.exposure.MadPlayTrackHandler
import com.norratra.ad.integration.TMEMediaOption
import com.norratra.ad.integration.TMETagMsg
import com.norratra.ad.integration.nativead.NativeAdInteractiveListener
import com.norratra.ad.integration.nativead.NativeAdInteractiveType
import com.norratra.ad.integration.nativead.NativeAdInteractiveWidget
import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.integration.nativead.TMEADExtCallBack
import com.norratra.ad.integration.nativead.TMETemplateParams
import com.norratra.ad.integration.nativead.TMETimelineComponentInfo
import com.norratra.ad.intercept.AdParams
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.logging.NativeAdCallbackDispatcher
import com.norratra.ad.nativecard.NativeAdDelegate
import com.norratra.ad.player2.PlayerControl
import com.norratra.ad.report.VideoSeeInfo2
import com.norratra.ad.storage2.AdPosUtils
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.convertSpecificationId
import com.norratra.ad.vectorlayout.VectorLayoutRenderMgr
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONObject

/**
 * 核心层广告资产接口定义
 * 包含广告渲染、事件处理、播放控制等完整能力
 */
interface NativeAdAsset : ClickInterceptor {
    
    // ========== 核心渲染能力 ==========
    /**
     * 触发广告渲染
     * @param container 宿主容器
     * @param params 模板视图参数
     * @param adParams 广告参数
     * @param adListener 事件监听器
     */
    fun bindTemplateView(
        container: ViewGroup,
        params: TMETemplateParams,
        adParams: AdParams,
        adListener: NativeAdCallbackDispatcher
    )
    
    /**
     * 绘制视频/动画资源
     * @param container 视频容器
     * @param mediaOption 媒体配置
     * @param adEventListener 视频事件监听
     */
    fun bindMediaView(
        container: ViewGroup,
        mediaOption: TMEMediaOption,
        adEventListener: VideoEventListener
    )
    
    // ========== 事件处理能力 ==========
    /**
     * 绑定广告交互View(点击承层)
     * @param container 容器
     * @param clickViews 可点击视图列表, 支持动态视图
     * @param customClicks itemView, 默认自带点击事件
     * @param adParams 广告参数
     */
    fun bindInteractiveViews(
        container: ViewGroup,
        clickViews: List<View>?,
        customClicks: List<View>?,
        adParams: AdParams
    )
    
    /**
     * 广告展现
     */
    fun setVisible(visible: Boolean)
    
    // ========== 媒体播放控制能力 ==========
    /**
     * 可见性变化通知
     */
    fun notifyVisibilityChanged(isVisible: Boolean)
    
    /**
     * 滚动状态回调
     */
    fun notifyOnScrolled(dx: Int, dy: Int)
    
    /**
     * ImageNativeAdAsset implements onStart, onStop, setMediaMute, onResume and onDestroy as final
     * empty methods.
     */
    fun onStart()
    fun onStop()
    
    /**
     * 广告播放媒体时的静音状态
     */
    fun setMediaMute(mute: Boolean)
    
    // ========== 生命周期管理能力 ==========
    fun onResume()
    fun onDestroy()
    
    fun setCommonAction(action: String, actionObj: Any?)
    
    /**
     * 设置监听
     */
    fun setEventListener(videoSeeInfo2: VideoSeeInfo2)
    
    fun setPreloadListener(callback: NativeAdCallbackDispatcher)
    
    /**
     * In ImageNativeAdAsset this stores errorCallback and calls its onCancel when
     * tryAddBrokenVideo(null) returns false.
     */
    fun preloadMedia(
        errorCallback: NativeAdCallbackDispatcher,
        videoPreloadTimeoutMs: Int?,
        btPreloadDelayTimeMs: Long?,
        videoPreloadOuterWaitTime: Long?
    )
    
    fun setDownloadListener(downloadListener: VectorLayoutRenderMgr?)
    
    // ========== 广告类型判断能力 ==========
    /**
     * 是否为模板类型广告
     * 否则为Native广告
     */
    fun isTemplateAd(): Boolean
    fun isEndcardShowing(): Boolean
    
    /**
     * 是否是互动类广告
     */
    fun isInteractiveAd(): Boolean
    
    /**
     * 是否为应用下载类广告
     * 否则为落地页类广告
     */
    fun isAppAd(): Boolean
    
    /**
     * 是否为合约广告
     */
    fun isContractAd(): Boolean
    fun isFreeMode(): Boolean
    
    /**
     * 是否为APP免广告赚会员模式
     */
    fun isVipEarningModeAd(): Boolean
    fun isVideoAd() : Boolean
    fun getVideoLastFrameBitmap():Bitmap?
    // 对于预加载广告， 判断广告素材视频文件是否已经缓存
    fun isPreloadVideoCached() : Boolean
    fun getSubAdList(): Array<Long>?
    // 广告的渲染类型
    fun getADType(): NativeAdType
    
    // 模板化广告主标题
    fun getTitle(): String
    // 模板化广告副标题
    fun getDescription(): String
    // 模板化广告行动按钮文字
    fun getButtonText(): String
    // 模板化广告图标
    fun getIconImage():AdImage?
    // 按钮背景色
    fun getActionButtonColor(): String?
    fun getCoverColor(): String?
    fun getFreezeImage(): AdImage?
    fun getImageList(): ArrayList<AdImage>

    // 获取激励名称
    fun getRewardTitle(): String
    // 获取激励文案
    fun getRewardText(): String
    // 获取广告位 ID
    fun getPosId(): String?
    // 获取子广告位 ID
    fun getSubPosId(): String?
    fun getButtonImage(): AdImage?
    // 获取落地页URL
    fun getLandingPageUrl(): String?
    // 获取应用大小
    fun getAppSize()
    // 获取应用评论数
    fun getAppCommentNum()
    // 获取应用分数
    fun getAppScore()
    fun getStartPlayTime(): Int
    // 是否显示广告标志
    fun isShowAdMark(): Boolean
    // 获取广告激励时长
    fun getRewardTime(): Int
    fun getAdLogoText(): String?
    // 获取广告插播间隔
    fun getAdInterval(): Int
    // 获取广告点击区域
    fun getClickArea(): Int
    fun getForecastDuration(): Int?
    fun getForecastTxt(): String?
    fun getForecastBtnTxt(): String?
    fun getSource(): String
    // 获取adInfo中的 广告id
    fun getAdId(): String
    // 获取图片大卡图片展示时长
    fun getImageAdDisplayTime(): Int
    // 获取视频广告点击区域
    fun getVideoClickArea(): Int?
    // 获取歌曲在剩余多少时间时可以显示广告
    fun getSongMinLeftShowAdTime(): Int
    fun getVoiceMuteShow(): Boolean
    fun getModuleTitle(): String?
    // 获取模板化视图对象
    fun getTemplateWidget(): Any?
    fun getImageTxtClickRewardTime(): Int
    fun enableClose(): Boolean
    fun setCustomLoadingView(playerControl: PlayerControl?)
    fun getCustomParamsAdType(): Int
    fun getSpecificationId(): String
    fun getInteractiveInfo(): ConcurrentHashMap<Int, String>?
    fun getInteractiveType(): NativeAdInteractiveType
    fun getInteractiveWidget(type: NativeAdInteractiveType): NativeAdInteractiveWidget?
    fun getExtra(key: String): Any?
    fun setCustomLandingPageRewardInfo(info: JSONObject)
    fun showSmallBanner(): Boolean
    fun isReady(): Boolean
    fun getFinishedRewardToast(): String?
    fun getFinishedRewardText(): String?
    fun getUnfinishedRewardText(): String?
    fun getRewardDuration(): Int
    fun getFirstInsertPosition(): Int
    fun callOnClick(from: String)
    fun getAdHeight(): Int
    fun getAdWidth(): Int
    fun setFeedIndex(feedIndex: Int)
    fun setExtraInfo(extraInfo: String)
    fun getPluginWidgets(loadAdParams: LoadAdParams?): ArrayList<*>
    fun vlEventPost(
        eventName: String,
        eventParams: Map<String, Any>
    )
    fun release()

    /**
     * 设置关闭弹窗的文案
     * @param title
     * @param content
     * @param positive 确定按钮的文案
     * @param negative 取消按钮的文案
     */
    fun setCloseDialogText(
        title: String,
        content: String,
        positive: String,
        negative: String
    )
    fun getPodcastAdTag(): TMETagMsg?
    fun setAudioContext(audioContext: AudioContext)
    fun closeAction(isTmePlayerUi: Boolean)
    fun onViewDetached()
    fun setCustomCloseDialog(closeDialogView: View)
    fun getFrameBitmap(): Bitmap?
    fun isTimeValid(): Boolean
    fun checkExpoLimit(): Boolean
    fun buildMadPlayTrackHandler(): MadPlayTrackHandler?
    fun getAdInfo(): AdInfo
    fun changeTemplateContainerSize(width: Int, height: Int)
    fun getTimelineComponentInfo(): ArrayList<TMETimelineComponentInfo>?

    fun buildAdCardCardDelegate(): NativeAdDelegate?;
    fun setAdIndex(adIndex: Int)
    fun setInteractiveParams(eventParams: Map<String, Any>)

    fun setAdExtCallBack(adExtCallBack: TMEADExtCallBack)
    fun setInteractiveListener(listener: NativeAdInteractiveListener)
    fun getVerifyContent(): String?
    fun needShowForecast(): Boolean
    /**
     * ImageNativeAdAsset passes every event to the base class first and adds an exposure report
     * for "ad_expose".
     */
    fun onEvent(event: String, map: Map<String, Any>?)
    fun pauseMidcardExpose(isPause: Boolean)
    fun resumeMidcardExpose(isResume: Boolean)
    fun preloadImage(callback: ValueCallback<Boolean>)
    fun preloadImageFromUrl(urls: List<String>?, callback: ValueCallback<Boolean>)

    object NativeAdAssetFactory {
        // Shorthand for createAsset with isVlTemplate false, so the low-memory remap and the
        // validity check both apply.
        @JvmStatic
        fun create(adInfo: AdInfo): BaseNativeAdAsset? {
            return createAsset(adInfo, false);
        }

        // Each call constructs a new asset from the AdInfo or returns null; no instance is cached
        // here.
        @JvmStatic
        fun createAsset(adInfo: AdInfo, isVlTemplate: Boolean): BaseNativeAdAsset? {
            val ui = adInfo.ui
            // The specification id comes from the UI material id through convertSpecificationId; a
            // null ui passes null into it.
            val materialId = convertSpecificationId(ui?.adMaterialId)

            // The VL template path skips the low-memory remap, the id table and checkDataValid,
            // returning a VLTemplateAdAsset for any material id.
            if (isVlTemplate) {
                return VLTemplateAdAsset(materialId, adInfo)
            }

            // 低端机降级方案：当且仅当 materialId 在映射表中找到 convert 时使用
            var convertSpecId: String? = materialId
            // The degrade applies only when AdPosUtils.isLowMemory is true for the position id (an
            // empty string when posId is null) and the ad has a non-empty img; otherwise
            // convertSpecId stays equal to materialId.
            if (AdPosUtils.isLowMemory(adInfo.posId.orEmpty()) &&
                adInfo.ui?.img != null &&
                adInfo.ui?.img?.isNotEmpty() == true) {
                // Each remapped id points to an id the table below builds as an image or gallery
                // asset. For example, "100051" (AnimVideoAdAsset) becomes "100050"
                // (ImageNativeAdAsset with isPreload true), and "6666377482398110236"
                // (AdAssetBase) becomes "2852370657281356734" (ImageNativeAdAsset with isPreload
                // false).
                convertSpecId = when (materialId) {
                    "6666377482398110236" -> "2852370657281356734"
                    "5357888276617270348" -> "2891860716803883856"
                    "1777655215651063407" -> "2891860716803883856"
                    "100008" -> "100004"
                    "100012" -> "100004"
                    "100015" -> "100014"
                    "100028" -> "100027"
                    "100029" -> "100030"
                    "100031" -> "100032"
                    "100051" -> "100050"
                    "100053" -> "100052"
                    // 对于未在映射表中的 specId，保持原值
                    else -> materialId
                }
            }
            // This log runs on every non-template call; when no remap happened, both ids printed
            // are the same.
            CoreLog.i(
                "MarsNativeAdAsset",
                "lowMemoryDegrade origin: $materialId, convert: $convertSpecId"
            )
            // 若 convertSpecId 为 null 则保持为 materialId
            val finalSpecId: String = convertSpecId ?: materialId
            // The specification id picks the class and, for ImageNativeAdAsset, AudioNativeAdAsset
            // and AdAssetBase, the boolean second constructor argument. ImageNativeAdAsset's
            // getADType falls back on that flag when adPosId matches none of its own ids.
            // finalSpecId is handed to every asset as its specification id, so a remapped id
            // replaces the original one inside the asset.
            val nativeAdAsset: BaseNativeAdAsset? = when (finalSpecId) {
                "2852370657281356734",
                "100011",        // 播放器右下角浮标
                "100033"        // 有声长图
                -> ImageNativeAdAsset(finalSpecId, false, adInfo)
                "2891860716803883856",
                "210",           // 图片中插
                "184",            // 图片小卡
                "6326862585576556599",
                "100014",
                "100025",
                "100027",           // 超级蒙层激励图片大卡
                "100030",
                "100032",
                "100039",           // 超级蒙层激励小卡
                "100050",           // 宽蒙层激励图片大卡
                "100080",
                "100089",
                "100095",
                "100005",
                "100004"
                -> ImageNativeAdAsset(finalSpecId, true, adInfo)
                "100036",
                "6797565713474147716",
                "8955668444758462580"
                -> BannerNativeAdAsset(finalSpecId, adInfo)
                "100010",
                "100028",
                "100051",           // 宽蒙层激励视频大卡
                "100081",
                "100096",
                "7622911916700137786",
                "100100"
                -> AnimVideoAdAsset(finalSpecId, adInfo)
                "2691224034024130917",
                "100019"
                -> AudioNativeAdAsset(finalSpecId, false, adInfo)
                "100016",
                "100018",
                "4728777409984236415",
                "100003"
                -> AudioNativeAdAsset(finalSpecId, true, adInfo)
                "1927",
                "100009"
                -> BannerDynamicAsset(finalSpecId, adInfo)
                "1777655215651063407",
                "5357888276617270348",
                "100008",
                "100012",
                "100015",
                "100017",
                "100029",
                "100031",
                "100062",
                "100090"
                -> AdAssetBase(finalSpecId, true, adInfo)
                "6666377482398110236"
                -> AdAssetBase(finalSpecId, false, adInfo)
                "100020"
                -> BannerNativeAdAsset(finalSpecId, adInfo)
                "100026"
                -> PanoramaAdAsset(finalSpecId, adInfo)
                "100022" -> {
                    WorldCupCardAdAsset(finalSpecId, adInfo)
                }

                "100052",
                "100053"  -> {
                    // Play mode 2 picks the flip gallery; any other value, null included, picks
                    // the plain gallery.
                    val carouselCardPlayMode = adInfo.ui?.carouselCardPlayMode
                    if (carouselCardPlayMode == 2) {
                        FlipGalleryBannerAdAsset(finalSpecId, adInfo)
                    } else {
                        GalleryBannerAdAsset(finalSpecId, adInfo)
                    }
                }

                "100055"
                -> BigCardBannerAsset(finalSpecId, adInfo)
                "100061"
                -> OlympicGalleryBannerAdAsset(finalSpecId, adInfo)
                "100084"
                -> RedPackageRainNativeAdAsset(finalSpecId, adInfo)
                else -> null
            }
            // Assets are returned only when checkDataValid is true; the safe call makes a null
            // from the table fall through to the null return as well.
            if (nativeAdAsset?.checkDataValid() == true) {
                return nativeAdAsset
            }
            return null
        }
    }
}
