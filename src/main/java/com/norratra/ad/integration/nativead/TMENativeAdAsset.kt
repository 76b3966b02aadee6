/*
 * Declares the full contract of one loaded native ad: its content getters, binding to host views
 * or templates, preloading and playback of video and images, reporting, reward and feed-position
 * values, and release. Hosts usually bind with bindViews or bindTemplate, attach video with
 * bindMediaView, and drive playback through startVideo, pauseVideo, resumeVideo and stopVideo.
 * Many getters return nullable types, so callers must handle ads that lack that piece of data.
 */
package com.norratra.ad.integration.nativead

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.widget.FrameLayout
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.core.model.AudioContext
import com.norratra.ad.exposure.MadPlayTrackHandler
import com.norratra.ad.integration.TMEDownloadListener
import com.norratra.ad.integration.TMEImage
import com.norratra.ad.integration.TMEMediaOption
import com.norratra.ad.integration.TMETagMsg
import com.norratra.ad.integration.TMEVideoListener
import com.norratra.ad.integration.TMEVideoPreloadListener
import com.norratra.ad.nativecard.NativeAdDelegate
import com.norratra.ad.player2.PlayerControl
import com.norratra.ad.tmead.nativead.asset.plugin.TMENativeAdPluginInfo
import org.json.JSONObject

/**
 * A loaded native ad as the app sees it: its texts and images, binding to the app's container or
 * template, video and image preload, playback, click/close actions, events and reward values.
 * BaseNativeAdAsset and its adapters implement it.
 */
interface TMENativeAdAsset {

    /**
     * The map is nullable. The one-argument overload below carries no parameters at all.
     */
    fun onEvent(event: String, map: Map<String, Any>?)

    fun onEvent(event: String)

    /**
     * The listener may be null here, whereas bindViews requires a TMENativeAdEventListener but
     * lets the template and layout params be null.
     */
    fun bindTemplate(container: TMENativeAdContainer, templateAdParams: TMETemplateParams, listener: TMENativeAdTemplateListener?)

    fun bindViews(container: TMENativeAdContainer, template: TMENativeAdTemplate?, layoutParams: FrameLayout.LayoutParams?, listener: TMENativeAdEventListener)

    fun bindMediaView(mediaContainer: ViewGroup, listener: TMEVideoListener)

    /**
     * The TMEMediaOption overload carries the host's playback settings. Because a built option is
     * a copy, changing its Builder after binding does not affect this ad.
     */
    fun bindMediaView(mediaContainer: ViewGroup, tmeMediaOption: TMEMediaOption, listener: TMEVideoListener)

    fun changeTemplateContainerSize(width: Int, height: Int)

    fun getAdInterval(): Int

    fun getFinishedRewardText(): String?

    fun getFinishedRewardToast(): String?

    fun getFirstInsertPosition(): Int

    fun getInteractiveInfo(): Map<String, Any>?

    fun getInteractiveType(): NativeAdInteractiveType

    /**
     * Takes a nullable type and may return null when the ad has no widget for that kind.
     */
    fun getInteractiveWidget(interactiveType: NativeAdInteractiveType?): NativeAdInteractiveWidget?

    fun getLoadAdParamsValue(key: String): Any?

    fun getModuleTitle(): String?

    fun getRewardDuration(): Int

    fun getTemplateWidget(): Any?

    fun getUnfinishedRewardText(): String?

    fun isInteractiveAd(): Boolean

    fun isLowThresholdAd(): Boolean

    fun isTemplateAd(): Boolean

    fun isVipEarningModeAd(): Boolean

    fun onMadEvent(madReportEvent: MadReportEvent)

    fun setInteractiveListener(interactiveListener: NativeAdInteractiveListener)

    fun setInteractiveParams(params: Map<String, Any>)

    /**
     * Returns a factory that builds a ViewGroup from a Context, or null when the ad supplies none.
     */
    fun getCustomViewCreator(): ((Context) -> ViewGroup)?

    fun getPosId(): String?

    fun getSubPosId(): String?

    fun getAdId(): String

    fun getADType(): NativeAdType

    fun getDescription(): String

    fun getIconImage(): TMEImage?

    fun getImageList(): List<TMEImage>

    fun getTitle(): String

    fun getButtonText(): String

    fun getButtonImage(): TMEImage?

    fun getClickArea(): Int

    fun setClickArea(clickAvailable: Boolean)

    fun getAppScore(): Int

    fun getAppSize(): Int

    fun getAppCommentNum(): Int

    fun getCoverColor(): String?

    fun getSource(): String

    fun isAppAd(): Boolean

    fun getLandingPageUrl(): String?

    fun preloadVideo(listener: TMEVideoPreloadListener, action: Int?, delay: Long?, duration: Long?)

    /**
     * The short form without the action, delay and duration arguments that the overload above
     * accepts as nullable values.
     */
    fun preloadVideo(listener: TMEVideoPreloadListener)

    fun isShowAdMark(): Boolean

    fun getAdLogoText(): String?

    fun getJaltaVoAlbumUrl(): String?

    fun getJaltaVoSingerId(): String?

    fun getJaltaVoSinger(): String?

    fun getJaltaVoUrl(): String?

    fun getJaltaVoSongName(): String?

    fun getJaltaVoSongId(): String?

    fun getForecastTxt(): String?

    fun getForecastDuration(): Int?

    fun getForecastBtnTxt(): String?

    fun getRewardTitle(): String

    fun getRewardText(): String

    fun getRewardTime(): Int

    fun getActionButtonColor(): String?

    fun canShowMidcard(): Boolean

    fun canShowEndcard(): Boolean

    fun checkExpoLimit(): Boolean

    fun showSmallBanner(): Boolean

    fun buildAdCardCardDelegate(): NativeAdDelegate?

    fun buildMadPlayTrackHandler(): MadPlayTrackHandler?

    fun setCommonAction(action: String, extra: Any?)

    fun setCloseDialogText(title: String, desc: String, confirmBtnText: String, cancelBtnText: String)

    fun setCustomCloseDialog(view: View)

    fun setFeedExpPosition(position: Int)

    fun setFeedClientPosition(position: Int)

    fun setFeedRankPosition(position: Int)

    fun setFeedIndex(index: Int)

    fun getJaltaVoType(): Int

    fun getAdWidth(): Int

    fun getAdHeight(): Int

    fun getCustomParamsAdType(): Int

    fun onReceiveIntent(intent: Intent?)

    fun getAdNetworkType(): String

    fun vlEventPost(eventId: String, params: Map<String, Any>)

    fun getVideoPlaySeq(): String

    /**
     * Never null: gain, peak and lra are always present, even when the ad gives no loudness data.
     */
    fun getJaltaVoVolume(): TMEJaltaVoVolume

    fun setAudioContext(context: AudioContext)

    /**
     * Nullable, so callers must handle the case where no AudioContext is available.
     */
    fun getAudioContext(): AudioContext?

    fun getExtra(key: String): Any?

    fun getFreezeImage(): TMEImage?

    fun notifyOnScrolled(dx: Int, dy: Int)

    fun getAdTag(): String?

    fun getDataType(): Int

    /**
     * Requires a HashMap, not just any Map.
     */
    fun setReportPassThroughMap(reportExtra: HashMap<String, Any>)

    fun getStartPlayTime(): Int

    /**
     * Nullable, with boxed Long elements.
     */
    fun getSubAdList(): Array<Long>?

    fun getImageTxtClickRewardTime(): Int

    fun setCustomLandingPageRewardInfo(infoJson: JSONObject)

    fun getVerifyContent(): String?

    fun notifyVisibilityChanged(visible: Boolean)

    fun isContractAd(): Boolean

    fun resumeVideo()

    fun getSongMinLeftShowAdTime(): Int

    fun callOnClick(extJson: String)

    fun getServerSeq(): String

    fun isEndcardShowing(): Boolean

    fun isPreloadVideoCached(): Boolean

    fun resumeMidcardExpose(onSync: Boolean)

    /**
     * May return null, for example when no last frame is available.
     */
    fun getVideoLastFrameBitmap(): Bitmap?

    fun pauseMidcardExpose(onSync: Boolean)

    fun isTimeValid(): Boolean

    /**
     * The params may be null, and the result is a non-null list.
     */
    fun getPluginWidgets(params: LoadAdParams?): List<TMENativeAdPluginInfo>

    fun setCustomLoadingView(view: PlayerControl?)

    fun getVideoClickArea(): Int?

    fun getPodcastAdTag(): TMETagMsg?

    fun getImageAdDisplayTime(): Int

    fun enableClose(): Boolean

    fun getVoiceMuteShow(): Boolean

    fun isFreeMode(): Boolean

    fun getTimelineComponentInfo(): ArrayList<TMETimelineComponentInfo>?

    fun closeAction(force: Boolean)

    fun getDownloadStatus(): Int

    fun getDownloadProgress(): Int

    fun needShowForecast(): Boolean

    /**
     * pauseVideo, startVideo, stopVideo and resumeVideo form the host's playback controls for the
     * bound media view.
     */
    fun pauseVideo()

    fun startVideo()

    fun stopVideo()

    /**
     * The outcome is reported through a ValueCallback of Boolean, not a return value.
     */
    fun preloadImage(callBack: ValueCallback<Boolean>)

    /**
     * The url list may be null. The result arrives through the listener, like in preloadImage.
     */
    fun preloadImageFromUrl(list: List<String>?, listener: ValueCallback<Boolean>)

    fun release()

    fun setAdExtCallBack(extCallBack: TMEADExtCallBack)

    fun registerAdEventListener(listener: TMENativeAdEventListener)

    fun setLandingPageRewardView(view: View)

    /**
     * Takes the muted state directly, and returns nothing.
     */
    fun setMediaMute(muted: Boolean)

    fun registerDownloadListener(listener: TMEDownloadListener)
}
