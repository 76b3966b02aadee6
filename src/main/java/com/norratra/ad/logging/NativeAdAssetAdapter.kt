/*
 * Adapts a NativeAdAsset to the BaseNativeAdAsset contract: most getters forward to nativeAd or
 * read fields of its ad info, and image results are copied into TMEImage objects. Listeners from
 * the host are parked on one NativeAdCallbackDispatcher (listenerHolder), and that same holder is
 * what nativeAd receives for preload, media and template binding, so callbacks reach the host
 * through it. doBindViews places an ad logo and an optional voice icon into the container, then
 * hands the click and creative views to nativeAd; release later clears those views and listeners
 * on the UI thread. onMadEvent routes report events by action string to the report managers, while
 * reportExpose records the first loose and first strict exposure time. setAdExtCallBack also
 * registers eventReceiver with BroadcastManager, at most once per adapter.
 */
package com.norratra.ad.logging

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.widget.FrameLayout
import android.widget.ImageView
import com.qq.e.tg.tangram.action.TADLandingPageListenerHolder
import com.norratra.ad.adapter.common.stat.MadReportEvent
import com.norratra.ad.broadcast.BroadcastManager
import com.norratra.ad.callback.ForwardingVideoListener
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.LoadAdParams
import com.norratra.ad.core.model.AdNetworkEntry
import com.norratra.ad.core.model.AudioContext
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.exposereport.AdExposeReporter
import com.norratra.ad.exposure.AdActivityLauncher
import com.norratra.ad.exposure.MadPlayTrackHandler
import com.norratra.ad.integration.TMEDownloadListener
import com.norratra.ad.integration.TMEImage
import com.norratra.ad.integration.TMEMediaOption
import com.norratra.ad.integration.TMETagMsg
import com.norratra.ad.integration.TMEVideoPreloadListener
import com.norratra.ad.integration.nativead.NativeAdInteractiveListener
import com.norratra.ad.integration.nativead.NativeAdInteractiveType
import com.norratra.ad.integration.nativead.NativeAdInteractiveWidget
import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.integration.nativead.TMEADExtCallBack
import com.norratra.ad.integration.nativead.TMEJaltaVoVolume
import com.norratra.ad.integration.nativead.TMENativeAdContainer
import com.norratra.ad.integration.nativead.TMENativeAdEventListener
import com.norratra.ad.integration.nativead.TMENativeAdTemplate
import com.norratra.ad.integration.nativead.TMENativeAdTemplateListener
import com.norratra.ad.integration.nativead.TMETemplateParams
import com.norratra.ad.integration.nativead.TMETimelineComponentInfo
import com.norratra.ad.intercept.AdParams
import com.norratra.ad.intercept.ExposureTimeCache
import com.norratra.ad.landingpage.LandingPageRecordUtil
import com.norratra.ad.log3.AdEventTracker
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.monitor.ActivityTracker
import com.norratra.ad.nativeasset.BaseNativeAdAsset
import com.norratra.ad.nativeasset2.NativeAdAsset
import com.norratra.ad.nativecard.NativeAdDelegate
import com.norratra.ad.player2.PlayerControl
import com.norratra.ad.report.ExposureMode
import com.norratra.ad.report.ExposureRule
import com.norratra.ad.report.JsonUtils2
import com.norratra.ad.report.MADReportManager
import com.norratra.ad.report.ReportAction
import com.norratra.ad.report2.ReportTracker
import com.norratra.ad.report3.AttaReportManager
import com.norratra.ad.storage2.DisplayUtil
import com.norratra.ad.thread.TaskExecutor2
import com.norratra.ad.tmead.core.madmodel.getCustomParamInt
import com.norratra.ad.tmead.core.madmodel.isIEGAd
import com.norratra.ad.tmead.core.madmodel.isTmeAd
import com.norratra.ad.tmead.nativead.asset.plugin.TMENativeAdPluginInfo
import java.lang.ref.WeakReference
import org.json.JSONObject
import app.resources5.DrawableRes2
import app.resources5.IdRes2

/**
 * Native广告能力
 */
class NativeAdAssetAdapter(
    params: AdParams,
    entry: AdNetworkEntry,
    ad: NativeAdAsset)
    : BaseNativeAdAsset(entry, params) {

    /**
     * Logo view kept across binds. doBindViews detaches it from its previous parent and adds it to
     * the new container. A new one is built from the frame bitmap only when this is null or
     * re-adding it throws.
     */
    var adLogoView: ImageView? = null
    /**
     * Voice icon kept across binds. Its tag under IdRes2.voiceIconTag holds the current mute state
     * as a Boolean, and addVoiceIconIfNeeded and the click handler read it back.
     */
    var voiceIconView: ImageView? = null
    /**
     * Set to true by the voice icon's click listener; nothing in this class sets it back to false.
     */
    var voiceIconClicked = false
    /**
     * Click and creative views taken from the template in doBindViews. release removes their click
     * listeners and makes them non-clickable.
     */
    var clickViewList: List<View>? = null
    var creativeViewList: List<View>? = null
    /** 曝光上报是否已执行标识 */
    var strictExposeReported = false
    /**
     * Counterpart of strictExposeReported for loose exposure; reportExpose sets each flag once so
     * each exposure time is recorded at most once per adapter.
     */
    var looseExposeReported = false
    /**
     * The wrapped asset; nearly every override delegates here.
     */
    val nativeAd: NativeAdAsset = ad
    /**
     * Built from the same params, entry and ad as this adapter. It stores the host listeners and
     * is handed to nativeAd, so nativeAd's callbacks pass through it.
     */
    val listenerHolder = NativeAdCallbackDispatcher(params, entry, ad)

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so nativeAd and
     * listenerHolder are already set when this block runs getAdId() and registers the preload
     * listener. Moving the block above them would read an uninitialized nativeAd.
     */
    init {
        params.putString("ad_id", getAdId())
        ad.setPreloadListener(this.listenerHolder)
    }

    /**
     * Default logo size, 20×11 dp converted to pixels, used only when doBindViews gets no layout
     * params.
     */
    val cardWidth = DisplayUtil.dpToPx(SdkEnv.getContext(), 20f)
    val cardHeight = DisplayUtil.dpToPx(SdkEnv.getContext(), 11f)

    init {
        DisplayUtil.dpToPx(SdkEnv.getContext(), 5f)
    }

    /**
     * Defaults for the unmuted and muted icon images. addVoiceIconIfNeeded overwrites both from
     * params, and postVoiceIconState reads whatever was set last.
     */
    var voiceIconResId = DrawableRes2.voiceIcon
    var voiceIconMuteResId = DrawableRes2.voiceIconMute
    /**
     * Passed to AdActivityLauncher only for "ad_launch_app_click" events in onMadEvent.
     */
    val clickHandler = LaunchAppActionHandler(this)

    override fun getCustomViewCreator(): ((Context) -> ViewGroup)? {
        return null
    }

    override fun getPosId(): String? {
        return nativeAd.getPosId()
    }

    override fun getSubPosId(): String? {
        return nativeAd.getSubPosId()
    }

    override fun getAdId(): String {
        return nativeAd.getAdId()
    }

    override fun getADType(): NativeAdType {
        return nativeAd.getADType()
    }

    override fun getDescription(): String {
        return nativeAd.getDescription()
    }

    /**
     * The copy carries width, height and URL only; unlike getImageList it does not pass an image
     * type. Null stays null.
     */
    override fun getIconImage(): TMEImage? {
        val image = nativeAd.getIconImage()
        return if (image == null) {
            null
        } else {
            com.norratra.ad.integration.TMEImage(image.width, image.height, image.imgUrl)
        }
    }

    /**
     * Builds a fresh list on each call with one TMEImage per source image, keeping imageType. An
     * empty source gives an empty list.
     */
    override fun getImageList(): List<TMEImage> {
        val imageList = nativeAd.getImageList()
        val list = mutableListOf<TMEImage>()
        for (i in imageList) {
            val image = com.norratra.ad.integration.TMEImage(i.width, i.height, i.imgUrl, i.imageType)
            list.add(image)
        }
        return list
    }

    override fun getTitle(): String {
        return nativeAd.getTitle()
    }

    override fun getButtonText(): String {
        return nativeAd.getButtonText()
    }

    override fun getButtonImage(): TMEImage? {
        val image = nativeAd.getButtonImage()
        return if (image == null) {
            null
        } else {
            com.norratra.ad.integration.TMEImage(image.width, image.height, image.imgUrl)
        }
    }

    override fun getClickArea(): Int {
        return nativeAd.getClickArea()
    }

    /**
     * Writes 1 or 0 into the ad's ui clickArea. When ui is null, nothing changes.
     */
    override fun setClickArea(clickAvailable: Boolean) {
        nativeAd.getAdInfo().ui?.run {
            clickArea = if (clickAvailable) 1 else 0
        }
    }

    override fun getAppScore(): Int {
        nativeAd.getAppScore()
        return -1
    }

    override fun getAppSize(): Int {
        nativeAd.getAppSize()
        return -1
    }

    override fun getAppCommentNum(): Int {
        nativeAd.getAppCommentNum()
        return -1
    }

    override fun getCoverColor(): String? {
        return nativeAd.getCoverColor()
    }

    override fun getSource(): String {
        return nativeAd.getSource()
    }

    override fun isAppAd(): Boolean {
        return nativeAd.isAppAd()
    }

    override fun isTemplateAd(): Boolean {
        return nativeAd.isTemplateAd()
    }

    override fun isInteractiveAd(): Boolean {
        return nativeAd.isInteractiveAd()
    }

    override fun getLandingPageUrl(): String? {
        return nativeAd.getLandingPageUrl()
    }

    override fun getTemplateWidget(): Any? {
        return nativeAd.getTemplateWidget()
    }

    /**
     * The listener is stored on listenerHolder before preloadMedia starts, so callbacks that
     * nativeAd sends to the holder can reach it. action, delay and duration pass through as given,
     * and the one-argument overload sends null for all three. The "preload"/"start" report is sent
     * after the preload call.
     */
    override fun preloadVideo(listener: TMEVideoPreloadListener, action: Int?, delay: Long?, duration: Long?) {
        listenerHolder.videoPreloadListener = listener
        nativeAd.preloadMedia(listenerHolder, action, delay, duration)
        AttaReportManager.reportWithDefaults("preload", nativeAd.getAdInfo(), "start")
    }

    override fun preloadVideo(listener: TMEVideoPreloadListener) {
        preloadVideo(listener, null, null, null)
    }

    /**
     * Same pattern as preloadVideo: the holder gets the host's video listener first, then the
     * holder is bound as nativeAd's listener.
     */
    override fun doBindMediaView(mediaContainer: ViewGroup, tmeMediaOption: TMEMediaOption, listener: ForwardingVideoListener) {
        listenerHolder.videoListener = listener
        nativeAd.bindMediaView(mediaContainer, tmeMediaOption, listenerHolder)
    }

    override fun doBindViews(container: TMENativeAdContainer, template: TMENativeAdTemplate?, layoutParams: FrameLayout.LayoutParams?, listener: TMENativeAdEventListener) {
        // Re-registers the holder as preload listener and sets the event listener before any view
        // work, so callbacks raised during binding already reach the host.
        this.nativeAd.setPreloadListener(this.listenerHolder)
        this.listenerHolder.nativeAdListener = listener

        // Removes the first child tagged with adLogoTag, the tag put on logos created below. The
        // loop stops right after the removal, so the shifted child indexes are never used. A
        // failure is logged and binding continues.
        try {
            val tag = IdRes2.adLogoTag
            val containerCount = container.childCount
            for (i in 0 until containerCount) {
                val child = container.getChildAt(i)
                if (child.getTag(tag) != null) {
                    container.removeView(child)
                    CoreLog.logInfo("MarsNativeAdAssetAdapter", "removeViewFromContainerByTag success")
                    break
                }
            }
        } catch (t: Throwable) {
            CoreLog.logException("MarsNativeAdAssetAdapter", "removeViewFromContainerByTag error", t)
        }

        // Logo
        val playParams = layoutParams ?: FrameLayout.LayoutParams(cardWidth, cardHeight).apply {
            // Without caller layout params the logo is cardWidth×cardHeight, anchored to the
            // bottom-end corner.
            gravity = Gravity.BOTTOM or Gravity.END
        }
        var hasLogoView = false
        // Shown only when nativeAd allows an ad mark and params "showAdLogo" is not false; the
        // param defaults to true.
        if (this.isShowAdMark()) {
            try {
                // A view can have only one parent, so the kept logo is detached from its old
                // parent before it is added here. If either step throws, hasLogoView stays false
                // and the fallback below runs.
                if (adLogoView != null) {
                    (adLogoView?.parent as ViewGroup?)?.removeView(adLogoView)
                    adLogoView?.let { container.addView(it, playParams) }
                    hasLogoView = true
                }
            } catch (t: Throwable) {
                CoreLog.logException("MarsNativeAdAssetAdapter", "addAdLogoIfNeeded", t)
            }
            // Fallback: when the frame bitmap exists, a new ImageView shows it and is tagged with
            // adLogoTag so the removal loop of the next bind can find it. With a null bitmap, no
            // logo is shown.
            if (!hasLogoView) {
                this.nativeAd.getFrameBitmap()?.let {
                    val image = ImageView(container.context)
                    image.setTag(IdRes2.adLogoTag, 1)
                    container.addView(image, playParams)
                    image.setImageBitmap(it)
                    adLogoView = image
                }
            }
        }
        addVoiceIconIfNeeded(container)

        // Widget clicks pass through listenerHolder.onPreAdClick(-1) with this block. On success,
        // "cta-text" calls onADClick directly and any other type calls onAdStateChange(0); both
        // cases then set ad index 1. On failure the click is only logged.
        template?.setWidgetClickListener(object : TMENativeAdTemplate.WidgetClickListener {
            override fun onWidgetClick(view: View, type: String) {
                listenerHolder.onPreAdClick(-1) {
                    val isSucc = nativeAd.onWidgetClick(view, type)
                    if (isSucc) {
                        when (type) {
                            "cta-text" -> {
                                listenerHolder.nativeAdListener?.onADClick()
                            }
                            else -> {
                                listenerHolder.onAdStateChange(0)
                            }
                        }
                        nativeAd.setAdIndex(1)
                    } else {
                        CoreLog.logInfo("MarsNativeAdAssetAdapter", "onWidgetClick : false ")
                    }
                }
            }
        })
        // Puts the network entry into params before params is passed to bindInteractiveViews.
        this.params.paramsMap.put("ad_network_entry", network)
        this.nativeAd.bindInteractiveViews(container, template?.clickViewList(), template?.creativeViewList(), this.params)
        // Each list is replaced only when the template returns one. With a null template or null
        // list, the earlier list stays and release still clears it.
        template?.clickViewList()?.let { this.clickViewList = it }
        template?.creativeViewList()?.let { this.creativeViewList = it }
    }

    /**
     * Always removes a previously tagged voice icon first, so an icon from an earlier bind
     * disappears even when the checks below now reject it. A tag value of false is still non-null,
     * so an icon stored as unmuted is also found.
     */
    fun addVoiceIconIfNeeded(container: TMENativeAdContainer) {
        val tag = IdRes2.voiceIconTag
        try {
            val containerCount = container.childCount
            for (i in 0 until containerCount) {
                val child = container.getChildAt(i)
                if (child.getTag(tag) != null) {
                    container.removeView(child)
                    CoreLog.logInfo("MarsNativeAdAssetAdapter", "removeViewFromContainerByTag success")
                    break
                }
            }
        } catch (t: Throwable) {
            CoreLog.logException("MarsNativeAdAssetAdapter", "removeViewFromContainerByTag error", t)
        }

        // Voice mute icon
        if (!params.getBoolean("showVoiceIcon", false)) {
            return
        }
        if (!nativeAd.getVoiceMuteShow()) {
            return
        }
        // && binds tighter than ||, so the non-empty ui video check applies only to
        // BANNER_DYNAMIC_BIG_CARD. The three video types pass on their own.
        if (!(nativeAd.getADType() == NativeAdType.VIDEO_ANIM
                || nativeAd.getADType() == NativeAdType.VIDEO_LANDSCAPE
                || nativeAd.getADType() == NativeAdType.VIDEO_PORTRAIT
                || nativeAd.getADType() == NativeAdType.BANNER_DYNAMIC_BIG_CARD && nativeAd.getAdInfo().ui?.video?.isNotEmpty() == true)) {
            return
        }

        // Defaults are 22×22 dp, top-left gravity and 8 dp margins, each of which a matching
        // params key can override. The resource ids are written into the fields so later
        // postVoiceIconState calls use the same images.
        val width = params.getInt("showVoiceIconWidth", DisplayUtil.dpToPx(container.context, 22f))
        val height = params.getInt("showVoiceIconHeight", DisplayUtil.dpToPx(container.context, 22f))
        val gravity = params.getInt("showVoiceIconGravity", Gravity.TOP or Gravity.LEFT)
        voiceIconResId = params.getInt("showVoiceIconResId", DrawableRes2.voiceIcon)
        voiceIconMuteResId = params.getInt("showVoiceIconResIdMute", DrawableRes2.voiceIconMute)
        val margin = DisplayUtil.dpToPx(container.context, 8f)
        val leftMargin = params.getInt("showVoiceIconLeftMargin", margin)
        val topMargin = params.getInt("showVoiceIconTopMargin", margin)
        val rightMargin = params.getInt("showVoiceIconRightMargin", margin)
        val bottomMargin = params.getInt("showVoiceIconBottomMargin", margin)
        val lp = FrameLayout.LayoutParams(width, height).apply {
            this.gravity = gravity
            this.leftMargin = leftMargin
            this.topMargin = topMargin
            this.rightMargin = rightMargin
            this.bottomMargin = bottomMargin
        }

        // Starting state is muted only when ui.videoMute is 1. A null ui or any other value starts
        // unmuted.
        var voiceIconState = nativeAd.getAdInfo().ui?.videoMute == 1
        val existingIcon = voiceIconView
        // A kept icon keeps its own state from the tag (false if the tag is missing): it is
        // re-attached with the new layout params, media mute is set to that state, and the method
        // returns. If anything throws, such as a non-Boolean tag, it falls through and builds a
        // new icon from the ad-info state.
        if (existingIcon != null) {
            try {
                voiceIconState = (existingIcon.getTag(IdRes2.voiceIconTag) ?: false) as Boolean
                (voiceIconView?.parent as ViewGroup?)?.removeView(voiceIconView)
                voiceIconView?.let { container.addView(it, lp) }
                this@NativeAdAssetAdapter.nativeAd.setMediaMute(voiceIconState)
                return
            } catch (t: Throwable) {
                CoreLog.logException("MarsNativeAdAssetAdapter", "addVoiceIconIfNeeded", t)
            }
        }
        // Media mute is applied before the icon exists. The icon's image and tag come from the
        // same state, so a muted start shows voiceIconMuteResId.
        this@NativeAdAssetAdapter.nativeAd.setMediaMute(voiceIconState)
        ImageView(container.context).apply {
            container.addView(this, lp)
            setImageResource(if (voiceIconState) voiceIconMuteResId else voiceIconResId)
            setTag(IdRes2.voiceIconTag, voiceIconState)
            id = IdRes2.voiceIconView
            voiceIconView = this

            // A missing tag counts as muted here, while the reuse path above treats it as unmuted.
            // Example: tag false gives newState true, so the mute image is posted, media is muted,
            // onMuteChanged(true) runs, and the ext callback receives true.
            setOnClickListener {
                voiceIconClicked = true
                val oldState = (it.getTag(IdRes2.voiceIconTag) ?: true) as Boolean
                val newState = !oldState
                postVoiceIconState(newState)
                this@NativeAdAssetAdapter.nativeAd.setMediaMute(newState)
                this@NativeAdAssetAdapter.nativeAd.onMuteChanged(newState)
                listenerHolder.extCallBack?.onClickVoiceIcon(newState)
            }
        }
    }

    /**
     * Routes the tag and image update through TaskExecutor2.runOnUiOrPost. It does nothing while
     * no voice icon exists. setMediaMute calls it too, so a mute change from outside also updates
     * the icon.
     */
    fun postVoiceIconState(state: Boolean) {
        TaskExecutor2.runOnUiOrPost {
            voiceIconView?.setTag(IdRes2.voiceIconTag, state)
            voiceIconView?.setImageResource(if (state) voiceIconMuteResId else voiceIconResId)
        }
    }

    /**
     * Both must hold: nativeAd's own flag and params "showAdLogo", which defaults to true.
     */
    override fun isShowAdMark(): Boolean {
        return nativeAd.isShowAdMark() && params.getBoolean("showAdLogo", true)
    }

    override fun getAdLogoText(): String? {
        return nativeAd.getAdLogoText()
    }

    /**
     * These Jalta getters read ui fields directly and return null when ui is null. The URL getter
     * reads ui.audioUrl.
     */
    override fun getJaltaVoAlbumUrl(): String? {
        return nativeAd.getAdInfo().ui?.jaltaVoAlbumUrl
    }

    override fun getJaltaVoSingerId(): String? {
        return nativeAd.getAdInfo().ui?.jaltaVoSingerId
    }

    override fun getJaltaVoSinger(): String? {
        return nativeAd.getAdInfo().ui?.jaltaVoSinger
    }

    override fun getJaltaVoUrl(): String? {
        return nativeAd.getAdInfo().ui?.audioUrl
    }

    override fun getJaltaVoSongName(): String? {
        return nativeAd.getAdInfo().ui?.jaltaVoSongName
    }

    override fun getJaltaVoSongId(): String? {
        return nativeAd.getAdInfo().ui?.jaltaVoSongId
    }

    override fun getModuleTitle(): String? {
        return nativeAd.getModuleTitle()
    }

    override fun getForecastTxt(): String? {
        return nativeAd.getForecastTxt()
    }

    override fun getForecastDuration(): Int? {
        return nativeAd.getForecastDuration()
    }

    override fun getForecastBtnTxt(): String? {
        return nativeAd.getForecastBtnTxt()
    }

    override fun getRewardTitle(): String {
        return nativeAd.getRewardTitle()
    }

    override fun getRewardText(): String {
        return nativeAd.getRewardText()
    }

    override fun getRewardDuration(): Int {
        return nativeAd.getRewardDuration()
    }

    override fun getRewardTime(): Int {
        return nativeAd.getRewardTime()
    }

    override fun getActionButtonColor(): String? {
        return nativeAd.getActionButtonColor()
    }

    /**
     * Mid cards depend only on the ad being a video ad; end cards depend on nativeAd.isReady().
     */
    override fun canShowMidcard(): Boolean {
        return nativeAd.isVideoAd()
    }

    override fun canShowEndcard(): Boolean {
        return nativeAd.isReady()
    }

    override fun checkExpoLimit(): Boolean {
        return nativeAd.checkExpoLimit()
    }

    override fun showSmallBanner(): Boolean {
        return nativeAd.showSmallBanner()
    }

    override fun buildAdCardCardDelegate(): NativeAdDelegate? {
        return nativeAd.buildAdCardCardDelegate()
    }

    override fun buildMadPlayTrackHandler(): MadPlayTrackHandler? {
        return nativeAd.buildMadPlayTrackHandler()
    }

    override fun setCommonAction(action: String, extra: Any?) {
        nativeAd.setCommonAction(action, extra)
    }

    override fun setCloseDialogText(title: String, desc: String, confirmBtnText: String, cancelBtnText: String) {
        nativeAd.setCloseDialogText(title, desc, confirmBtnText, cancelBtnText)
    }

    override fun setCustomCloseDialog(view: View) {
        nativeAd.setCustomCloseDialog(view)
    }

    override fun setInteractiveParams(params: Map<String, Any>) {
        nativeAd.setInteractiveParams(params)
    }

    /**
     * The three feed positions are written straight onto the ad info object that nativeAd returns.
     */
    override fun setFeedExpPosition(position: Int) {
        nativeAd.getAdInfo().feedExpPos = position
    }

    override fun setFeedClientPosition(position: Int) {
        nativeAd.getAdInfo().feedClientPos = position
    }

    override fun setFeedRankPosition(position: Int) {
        nativeAd.getAdInfo().feedRankPos = position
    }

    override fun setFeedIndex(index: Int) {
        nativeAd.setFeedIndex(index)
    }

    /**
     * 0 when ui or its jaltaVoType is null.
     */
    override fun getJaltaVoType(): Int {
        return nativeAd.getAdInfo().ui?.jaltaVoType ?: 0
    }

    override fun getAdWidth(): Int {
        return nativeAd.getAdWidth()
    }

    override fun getAdHeight(): Int {
        return nativeAd.getAdHeight()
    }

    override fun changeTemplateContainerSize(width: Int, height: Int) {
        nativeAd.changeTemplateContainerSize(width, height)
    }

    override fun getAdInterval(): Int {
        return nativeAd.getAdInterval()
    }

    override fun getInteractiveType(): NativeAdInteractiveType {
        return nativeAd.getInteractiveType()
    }

    /**
     * A null type falls back to SHAKE.
     */
    override fun getInteractiveWidget(interactiveType: NativeAdInteractiveType?): NativeAdInteractiveWidget? {
        return nativeAd.getInteractiveWidget(interactiveType ?: NativeAdInteractiveType.SHAKE)
    }

    override fun getInteractiveInfo(): Map<String, Any>? {
        return nativeAd.getInteractiveInfo()
    }

    override fun getCustomParamsAdType(): Int {
        return nativeAd.getCustomParamsAdType()
    }

    /**
     * Dispatches on the action string. mode is the event's actionEntity and pos its clickPos. Any
     * action not matched below is sent to reportVideoWithDefaults in the else branch.
     */
    override fun onMadEvent(madReportEvent: MadReportEvent) {
        CoreLog.logInfo(TAG, "onMadEvent:${madReportEvent.action}")
        val mode = madReportEvent.actionEntity
        val pos = madReportEvent.clickPos
        when (madReportEvent.action) {
            "repeatable_expo" -> {
                // Repeatable exposure uses a fixed rule (REPEATABLE_LOOSE, duration 0, percent
                // 100) and leaves the loose/strict flags untouched.
                MADReportManager.reportEventWithMap(
                        nativeAd.getAdInfo(),
                        "expose",
                        madReportEvent.cause,
                        mode,
                        exposureRule = ExposureRule(ExposureMode.REPEATABLE_LOOSE, 0, 100)
                )
            }
            "ad_web_expo" -> {
                val actionCause = madReportEvent.cause
                val duration = madReportEvent.duration
                val percent = madReportEvent.percent
                val exposeType = madReportEvent.exposeType

                // Both duration and percent are required; if either is missing, nothing at all is
                // reported.
                if (duration == null || percent == null) {
                    CoreLog.logInfo(TAG, "AD_WEB_EXPO param error ")
                    return
                }
                // exposeType 1 means strict; any other value, null included, means loose. Example:
                // exposeType 2 records the loose time, sends the "wideExpo" event and uses a LOOSE
                // rule.
                reportExpose(if (exposeType == 1) ExposureMode.STRICT else ExposureMode.LOOSE)

                val eventId = if (exposeType == 1) "expo" else "wideExpo"
                // 上报埋点事件
                AttaReportManager.reportWithDefaults(eventId, nativeAd.getAdInfo())
                val exposureMode = if (exposeType == 1) ExposureMode.STRICT else ExposureMode.LOOSE
                MADReportManager.reportExposeSimple(
                    nativeAd.getAdInfo(),
                    ExposureRule(exposureMode, duration, percent),
                    actionCause,
                    mode,
                    pe = madReportEvent.extraMsg,
                    callback = madReportEvent.retCallBack?.get()
                )
            }
            "ad_web_show" -> {
                // 上报埋点事件
                AttaReportManager.reportWithDefaults("show", nativeAd.getAdInfo())
                MADReportManager.reportVideoWithDefaults(nativeAd.getAdInfo(), "show", madReportEvent.cause, mode, pos,
                        needFilterSame = madReportEvent.needFilterSame, callback = madReportEvent.retCallBack?.get())
            }
            "expose" -> {
                val exposureMode = if (madReportEvent.exposeType == 1) ExposureMode.STRICT else ExposureMode.LOOSE
                // Unlike ad_web_expo, this branch requires duration and percent with !!, so a
                // missing value throws instead of returning.
                val rule = ExposureRule(exposureMode, madReportEvent.duration!!, madReportEvent.percent!!)
                val areaParams = AdExposeReporter.ExposeAreaParams()
                // Area width and height change only when the event carries them; otherwise the
                // defaults of ExposeAreaParams stay.
                madReportEvent.width?.let {
                    areaParams.width = it
                }
                madReportEvent.height?.let {
                    areaParams.height = it
                }
                val posId = network.posId
                val posConfig = PosConfigManager.getPosConfig(posId, false)
                val allowAppExposeCall = posConfig?.allowAppExposeCall ?: false
                // A non-zero mode is always reported, with isApp false only for mode 45. A null or
                // zero mode is reported only when the position config allows app expose calls. A
                // missing config counts as not allowed, so the call is filtered. This branch never
                // calls reportExpose.
                if (mode != null && mode != 0) {
                    val isApp = mode != 45
                    MADReportManager.reportExposeSimple(
                            nativeAd.getAdInfo(),
                            rule,
                            madReportEvent.cause,
                            mode,
                            pe = madReportEvent.extraMsg,
                            isApp = isApp,
                            sceneId = madReportEvent.sceneId,
                            clickPos = pos,
                            areaParams = areaParams
                    )
                } else {
                    if (allowAppExposeCall) {
                        MADReportManager.reportExposeSimple(
                                nativeAd.getAdInfo(),
                                rule,
                                madReportEvent.cause,
                                mode,
                                sceneId = madReportEvent.sceneId,
                                pe = madReportEvent.extraMsg,
                                areaParams = areaParams
                        )
                        CoreLog.logInfo(TAG, "allowAppExposeCall = true, still report expose event")
                    } else {
                        CoreLog.logInfo(TAG, "filter app expose call")
                    }
                }
                // report2Cello must be exactly true; null counts as false.
                if (madReportEvent.report2Cello == true) {
                    ReportTracker.trackExposure(nativeAd.getAdInfo(), false)
                }
            }
            "audio_see_time", "video_see_time" -> {
                // For video_see_time, a videoReportType of 1 pings each videoPlayUrl directly,
                // unless the ad is a TME or IEG ad. Any other type goes through
                // reportWithDefaults. audio_see_time skips both paths, and for TME ads both
                // actions also forward the see data to nativeAd.
                val seeInfo = JsonUtils2.toSeeData(madReportEvent.videoSeeInfo)
                if (madReportEvent.action != "audio_see_time") {
                    if ((madReportEvent.videoSeeInfo?.videoReportType ?: 0) == 1) {
                        val info = nativeAd.getAdInfo()
                        if (!info.isTmeAd() && !info.isIEGAd()) {
                            info.report?.videoPlayUrl?.forEach {
                                MADReportManager.reportUrl(it, tag = "视频播放c2s")
                            }
                        }
                    } else {
                        MADReportManager.reportWithDefaults(nativeAd.getAdInfo(), madReportEvent.action, seeInfo, mode)
                    }
                }
                if (nativeAd.getAdInfo().isTmeAd()) {
                    nativeAd.reportSeeData(seeInfo)
                }
            }
            // 封装track商业化feedback
            "nfb" -> {
                // A null feedbackAction stops here. Unknown values map to "nfb_pause".
                if (madReportEvent.feedbackAction == null) {
                    CoreLog.logWarn(TAG, "report feedback event, but action is null, return")

                    return
                }
                val action = when (madReportEvent.feedbackAction) {
                    "nfb_skip" -> "nfb_skip"
                    "forecast_skip" -> "forecast_skip"
                    "nfb_close" -> "nfb_close"
                    else -> "nfb_pause"
                }
                MADReportManager.reportNegFeedback(nativeAd.getAdInfo(), ReportAction(action), mode, noForward = madReportEvent.noForward)
                // "forecast_skip" is reported to MADReportManager only; it has no ReportTracker
                // feedback case.
                when (action) {
                    "nfb_skip" -> {
                        ReportTracker.trackFeedback(nativeAd.getAdInfo(), "skip")
                    }
                    "nfb_close" -> {
                        ReportTracker.trackFeedback(nativeAd.getAdInfo(), "close")
                    }
                    "nfb_pause" -> {
                        ReportTracker.trackFeedback(nativeAd.getAdInfo(), "pause")
                    }
                }
            }
            "click" -> {
                // rewardPass is passed as needMarket; the tracker click is also sent only when
                // report2Cello is exactly true.
                MADReportManager.reportEventWithDefaults(nativeAd.getAdInfo(), madReportEvent.cause, mode, pos, sceneId = madReportEvent.sceneId, pe = madReportEvent.extraMsg, needMarket = madReportEvent.rewardPass)
                if (madReportEvent.report2Cello == true) {
                    ReportTracker.trackClick(nativeAd.getAdInfo())
                }
            }
            "action_auto_close" -> {
                // Auto close is sent as a "close" event with the autoClose flag set on the area
                // params.
                val info = nativeAd.getAdInfo()
                val areaParams = AdExposeReporter.ExposeAreaParams()
                areaParams.autoClose = true
                AdExposeReporter.reportEvent(info, "close", areaParams = areaParams)
            }
            "fake_expo" -> {
                CoreLog.debug(TAG, "onMadEvent fake expo")
                // Fake exposure is sent as a "show" event with a FAKE_EXPO rule (0, 100) and
                // leaves the exposure flags untouched.
                MADReportManager.reportEventWithMap(nativeAd.getAdInfo(), "show", exposureRule = ExposureRule(ExposureMode.FAKE_EXPO, 0, 100))
            }
            "audio_play_time" -> {
                // Same conversion as the see-time branch, always reported through
                // reportWithDefaults with the event's action name.
                val seeInfo = JsonUtils2.toSeeData(madReportEvent.videoSeeInfo)
                MADReportManager.reportWithDefaults(nativeAd.getAdInfo(), madReportEvent.action, seeInfo, mode)
            }
            "ad_web_click", "ad_launch_app_click" -> {
                val actionCause = madReportEvent.cause
                CoreLog.logInfo(TAG, "actionCause = $actionCause, need animation = ${params.getString("need_animation", "")}")
                AdEventTracker.clickTracker.logClickSuccess(nativeAd.getPosId() ?: "")
                // Web clicks launch with the SDK context and no custom handler. Launch-app clicks
                // use the event's context when it has one and pass this adapter's clickHandler.
                var context = SdkEnv.getContext()
                var clickHandler: LaunchAppActionHandler? = null
                if (madReportEvent.action == "ad_launch_app_click") {
                    // 拉起应用的点击需要传入自定义的处理器
                    clickHandler = this.clickHandler
                    context = madReportEvent.context ?: SdkEnv.getContext()
                }
                val info = nativeAd.getAdInfo()
                // The reward alert flag is true only when needShowRewardFinishAlert is 1; a null
                // ui gives false.
                val jumpClickCallback = LandingPageRecordUtil.JumpClickCallback(
                        null,
                        nativeAd.getAdInfo().reqSeq,
                        (nativeAd.getAdInfo().ui?.needShowRewardFinishAlert ?: 0) == 1,
                        nativeAd.getAdInfo().ui?.rewardFinishAlertText,
                        nativeAd.getAdInfo().getCustomParamInt("vip_earning_image_txt_see_time"))
                // The launcher's return value is stored as the current landing page type.
                LandingPageRecordUtil.landingPageType = AdActivityLauncher.launch(
                        context = context, adInfo = info, needAnim = params.getString("need_animation", ""),
                        jumpClickCallback = jumpClickCallback,
                        clickHandler = clickHandler, extra = madReportEvent.extraMap, sceneId = params.getString("sceneId", ""))
                // Marks both exposures, each only if not yet recorded. Strict sets ad index 0 the
                // first time, so setAdIndex(1) must come after it to leave the index at 1 after a
                // click.
                reportExpose(ExposureMode.LOOSE)
                reportExpose(ExposureMode.STRICT)
                nativeAd.setAdIndex(1)
                MADReportManager.reportEventWithDefaults(nativeAd.getAdInfo(), actionCause, mode, callback = madReportEvent.retCallBack?.get())
            }
            else -> {
                // For TME ads, audio_play_start starts nativeAd before the event is reported.
                if (madReportEvent.action == "audio_play_start" && nativeAd.getAdInfo().isTmeAd()) {
                    nativeAd.onStart()
                }
                val seeData = if (madReportEvent.videoSeeInfo != null) JsonUtils2.toSeeData(madReportEvent.videoSeeInfo) else null

                // 按promptIndex移除对应的提示信息
                val promptIndex = madReportEvent.extraMap?.get("promptIndex") as? Int
                // promptIndex is 1-based and applies to a copy of the prompt list, so the list in
                // the ad info is unchanged. Example: promptIndex 2 with three prompts sends the
                // first and third. A non-Int value counts as absent, which sends promptList null;
                // 0, a negative index or one past the list size sends the whole copy.
                val promptList = if (promptIndex != null) nativeAd.getAdInfo().landingPage?.promptInfoList?.toMutableList() else null
                if (promptIndex != null && promptIndex >= 1) {
                    if ((promptList?.size ?: 0) >= promptIndex) {
                        CoreLog.logInfo(TAG, "remove ${promptIndex - 1} ${promptList?.removeAt(promptIndex - 1)}")
                    }
                }
                MADReportManager.reportVideoWithDefaults(nativeAd.getAdInfo(), madReportEvent.action, madReportEvent.cause, mode, pos, needFilterSame = madReportEvent.needFilterSame,
                        sceneId = madReportEvent.sceneId, seeData = seeData, completionExt = madReportEvent.completionExt, pe = madReportEvent.extraMsg, rewardPass = madReportEvent.rewardPass, callback = madReportEvent.retCallBack?.get(), reportLandingPage = madReportEvent.needReportLandingPage, promptList = promptList
                )
            }
        }

    }

    /**
     * Only a bundle "ad_video" that holds "key_landing_page_video_muted" produces a callback, with
     * a one-entry map holding that value. Errors while reading are logged, and no callback is
     * made.
     */
    override fun onReceiveIntent(intent: Intent?) {
        var map: HashMap<String, Any>? = null
        try {
            val bundle = intent?.getBundleExtra("ad_video")
            val mute = bundle?.get("key_landing_page_video_muted")
            val callBackMap = HashMap<String, Any>()
            CoreLog.debug(TAG, "processCallBackMap $mute $bundle")
            if (mute != null) {
                callBackMap.put("key_landing_page_video_muted", mute)
                map = callBackMap
            }
        } catch (e: Exception) {
            ErrorLogHelper.log(e, StringBuilder("processCallBackMap error:"), TAG)
        }
        if (map != null) {
            listenerHolder.extCallBack?.videoPlayCallBack(nativeAd.getAdId(), map)
        }
    }

    /**
     * Each mode is handled once per adapter. The first call stores elapsedRealtime in
     * ExposureTimeCache under "<entryPosId>_1" for loose or "<entryPosId>_2" for strict; for
     * entryPosId "p", strict uses key "p_2". Strict also sets ad index 0. Other modes are only
     * logged.
     */
    fun reportExpose(exposureMode: ExposureMode) {
        when (exposureMode) {
            ExposureMode.LOOSE -> {
                if (!looseExposeReported) {
                    looseExposeReported = true
                    ExposureTimeCache.timeMap.put("${nativeAd.getAdInfo().entryPosId}_1", SystemClock.elapsedRealtime())
                }
            }
            ExposureMode.STRICT -> {
                if (!strictExposeReported) {
                    strictExposeReported = true
                    val info = nativeAd.getAdInfo()
                    ExposureTimeCache.timeMap.put("${info.entryPosId}_2", SystemClock.elapsedRealtime())
                    nativeAd.setAdIndex(0)
                }
            }
            else -> {
                CoreLog.logError(TAG, "not support expose type")
            }
        }
    }


    /**
     * The network type reported to callers is nativeAd's specification id.
     */
    override fun getAdNetworkType(): String = nativeAd.getSpecificationId()

    override fun vlEventPost(eventId: String, params: Map<String, Any>) {
        // Forwarded only for VL template ads; other types just log an error.
        if (nativeAd.getADType() == NativeAdType.VL_TEMPLATE_TYPE) {
            nativeAd.vlEventPost(eventId, params)
        } else {
            CoreLog.logError(TAG, "not vl bannerType")
        }

    }

    /**
     * The base class handles the event first, then nativeAd receives the same event and map.
     */
    override fun onEvent(event: String, map: Map<String, Any>?) {
        super.onEvent(event, map)
        this.nativeAd.onEvent(event, map)
    }

    override fun isVipEarningModeAd(): Boolean {
        return nativeAd.isVipEarningModeAd()
    }


    override fun getVideoPlaySeq(): String {
        return this.nativeAd.getAdInfo().playSeq
    }

    /**
     * Any missing ui or volume field counts as 0.0.
     */
    override fun getJaltaVoVolume(): TMEJaltaVoVolume {
        val adInfo = nativeAd.getAdInfo()
        return TMEJaltaVoVolume(adInfo.ui?.jaltaVoVolume?.gain ?: 0.0, adInfo.ui?.jaltaVoVolume?.peak
                ?: 0.0, adInfo.ui?.jaltaVoVolume?.lra ?: 0.0)
    }

    override fun setAudioContext(context: AudioContext) {
        this.params.putValue(context, "audio_context")
        nativeAd.setAudioContext(context)
    }

    override fun getExtra(key: String): Any? {
        return nativeAd.getExtra(key)
    }


    /**
     * Copies width, height and URL into a TMEImage; null when nativeAd has no freeze image.
     */
    override fun getFreezeImage(): TMEImage? {
        val freezeImage = nativeAd.getFreezeImage()
        freezeImage?.let {
            val image = TMEImage(freezeImage.width, freezeImage.height, freezeImage.imgUrl)
            return image
        }
        return null
    }

    override fun notifyOnScrolled(dx: Int, dy: Int) {
        this.nativeAd.notifyOnScrolled(dx, dy)
    }

    /**
     * Falls back to the fixed tag only when ui.adTag is null or empty and base.dataType is 0. With
     * a null base the comparison fails, so the null or empty tag is returned, whereas getDataType
     * treats a null base as 0.
     */
    override fun getAdTag(): String? {
        var tag = nativeAd.getAdInfo().ui?.adTag
        if (tag.isNullOrEmpty()) {
            if (nativeAd.getAdInfo().base?.dataType == 0) {
                tag = "广告"
            }
        }
        return tag
    }

    override fun getDataType(): Int {
        return nativeAd.getAdInfo().base?.dataType ?: 0
    }

    /**
     * Stored in params under "report_extra_map".
     */
    override fun setReportPassThroughMap(reportExtra: HashMap<String, Any>) {
        params.putValue(reportExtra, "report_extra_map")
    }

    override fun getFinishedRewardText(): String? {
        return this.nativeAd.getFinishedRewardText()
    }

    override fun getUnfinishedRewardText(): String? {
        return this.nativeAd.getUnfinishedRewardText()
    }

    override fun getFinishedRewardToast(): String? {
        return this.nativeAd.getFinishedRewardToast()
    }

    override fun getStartPlayTime(): Int {
        return this.nativeAd.getStartPlayTime()
    }

    override fun getSubAdList(): Array<Long>? {
        return this.nativeAd.getSubAdList()
    }

    override fun getImageTxtClickRewardTime(): Int {
        return this.nativeAd.getImageTxtClickRewardTime()
    }

    override fun setCustomLandingPageRewardInfo(infoJson: JSONObject) {
        this.nativeAd.setCustomLandingPageRewardInfo(infoJson)
    }

    override fun getVerifyContent(): String? {
        return this.nativeAd.getVerifyContent()
    }

    override fun notifyVisibilityChanged(visible: Boolean) {
        this.nativeAd.notifyVisibilityChanged(visible)
    }


    override fun isContractAd(): Boolean {
        return this.nativeAd.isContractAd()
    }

    override fun resumeVideo() {
        this.nativeAd.onResume()
    }

    override fun getSongMinLeftShowAdTime(): Int {
        return this.nativeAd.getSongMinLeftShowAdTime()
    }

    override fun getLoadAdParamsValue(key: String): Any? {
        // "ad_through_param" prefers the ad's non-empty customParam. Every other key, and an empty
        // customParam, is looked up in params.
        return if ("ad_through_param" == key && !TextUtils.isEmpty(nativeAd.getAdInfo().customParam)) {
            nativeAd.getAdInfo().customParam
        } else {
            params.get(key)
        }
    }

    override fun callOnClick(extJson: String) {
        CoreLog.debug(TAG, "callOnClick action:$extJson")
        nativeAd.callOnClick(extJson)
    }

    override fun getServerSeq(): String {
        // The response sequence wins; the request sequence is used only when respSeq is null.
        return nativeAd.getAdInfo().respSeq ?: nativeAd.getAdInfo().reqSeq
    }

    override fun isEndcardShowing(): Boolean {
        return nativeAd.isEndcardShowing()
    }

    /**
     * True only when customParam parses as JSON with ad_type 1. Empty, unparsable or missing
     * values give false; a parse error is also logged.
     */
    override fun isLowThresholdAd(): Boolean {
        return try {
            val customParam = nativeAd.getAdInfo().customParam
            if (!customParam.isNullOrEmpty()) {
                JSONObject(customParam).optInt("ad_type", 0) == 1
            } else {
                false
            }
        } catch (t: Throwable) {
            CoreLog.logException(TAG, "isLowThresholdAd, error: ", t)
            false
        }
    }

    override fun isPreloadVideoCached(): Boolean {
        return nativeAd.isPreloadVideoCached()
    }

    override fun resumeMidcardExpose(onSync: Boolean) {
        nativeAd.resumeMidcardExpose(onSync)
    }

    override fun getVideoLastFrameBitmap(): Bitmap? {
        return this.nativeAd.getVideoLastFrameBitmap()
    }

    override fun pauseMidcardExpose(onSync: Boolean) {
        this.nativeAd.pauseMidcardExpose(onSync)
    }

    override fun isTimeValid(): Boolean {
        return this.nativeAd.isTimeValid()
    }

    override fun getPluginWidgets(params: LoadAdParams?): List<TMENativeAdPluginInfo> {
        return this.nativeAd.getPluginWidgets(params)
    }

    override fun setCustomLoadingView(view: PlayerControl?) {
        this.nativeAd.setCustomLoadingView(view)
    }

    override fun getVideoClickArea(): Int? {
        return this.nativeAd.getVideoClickArea()
    }

    override fun getPodcastAdTag(): TMETagMsg? {
        return this.nativeAd.getPodcastAdTag()
    }

    override fun getImageAdDisplayTime(): Int {
        return this.nativeAd.getImageAdDisplayTime()
    }

    override fun enableClose(): Boolean {
        return this.nativeAd.enableClose()
    }

    override fun getVoiceMuteShow(): Boolean {
        return this.nativeAd.getVoiceMuteShow()
    }

    override fun isFreeMode(): Boolean {
        return this.nativeAd.isFreeMode()
    }

    override fun getTimelineComponentInfo(): ArrayList<TMETimelineComponentInfo>? {
        return this.nativeAd.getTimelineComponentInfo()
    }

    override fun getFirstInsertPosition(): Int {
        return nativeAd.getFirstInsertPosition()
    }

    override fun closeAction(force: Boolean) {
        nativeAd.closeAction(force)
    }

    /**
     * Status and progress are read from the values held by listenerHolder, not queried from
     * nativeAd.
     */
    override fun getDownloadStatus(): Int {
        return listenerHolder.downloadState
    }

    override fun getDownloadProgress(): Int {
        return listenerHolder.downloadProgress
    }

    override fun needShowForecast(): Boolean {
        return this.nativeAd.needShowForecast()
    }

    /**
     * The video controls map to nativeAd lifecycle calls: pause to onPause, start to startPlay,
     * and stop to onDestroy.
     */
    override fun pauseVideo() {
        this.nativeAd.onPause()
    }

    override fun startVideo() {
        this.nativeAd.startPlay()
    }

    override fun stopVideo() {
        this.nativeAd.onDestroy()
    }

    override fun preloadImage(callBack: ValueCallback<Boolean>) {
        nativeAd.preloadImage(callBack)
    }

    override fun preloadImageFromUrl(list: List<String>?, listener: ValueCallback<Boolean>) {
        nativeAd.preloadImageFromUrl(list, listener)
    }

    override fun setInteractiveListener(interactiveListener: NativeAdInteractiveListener) {
        nativeAd.setInteractiveListener(interactiveListener)
    }

    override fun bindTemplate(container: TMENativeAdContainer, templateAdParams: TMETemplateParams, listener: TMENativeAdTemplateListener?) {
        // One template listener fills the video, event and ext slots of the holder. A null
        // listener clears all three slots but leaves nativeAd's ext callback as it was.
        listenerHolder.videoListener = listener
        listenerHolder.nativeAdListener = listener
        listenerHolder.extCallBack = listener
        if (listener != null) {
            nativeAd.setAdExtCallBack(listener)
        }
        nativeAd.bindTemplateView(container, templateAdParams, params, listenerHolder)
    }

    override fun release() {
        // The params map is cleared right away on the calling thread, so keys such as "ad_id" and
        // "ad_network_entry" are gone before the UI-thread part runs.
        releaseBase()
        CoreLog.logInfo("Params", "Params release")
        this.params.paramsMap.clear()

        // release涉及更新视图需要放到主线程
        TaskExecutor2.runOnUiOrPost {
            CoreLog.logInfo("TMENativeAdListenerAdapter", "release")
            // Holder listeners are cleared before nativeAd.release(), so the host gets no
            // callbacks from the release itself.
            listenerHolder.videoListener = null
            listenerHolder.videoPreloadListener = null
            listenerHolder.nativeAdListener = null
            listenerHolder.downloadListener = null
            listenerHolder.extCallBack = null
            // 取消原始view的点击事件
            CoreLog.logInfo(TAG, "clearClickListener")
            clickViewList?.forEach {
                it.setOnClickListener(null)
                it.isClickable = false
            }
            clickViewList = null
            creativeViewList?.forEach {
                it.setOnClickListener(null)
                it.isClickable = false
            }
            creativeViewList = null
            nativeAd.release()
            ActivityTracker.checkNeedReport("nativeAdRelease")
        }
    }

    override fun setAdExtCallBack(extCallBack: TMEADExtCallBack) {
        // The ext callback goes to both the holder and nativeAd on every call; the broadcast
        // registration below happens at most once.
        this.listenerHolder.extCallBack = extCallBack
        this.nativeAd.setAdExtCallBack(extCallBack)
        // 注册事件广播接收器
        if (!eventManagerRegistered) {
            // The flag is set before the null check, so if eventReceiver is null at this point,
            // later calls will not try to register it.
            eventManagerRegistered = true
            CoreLog.debug("BaseNativeAdAsset", "registerEventManager ${hashCode()}")
            val filter = IntentFilter("TME_AD_FILTER")
            val manager = BroadcastManager.getInstance()
            val receiver = eventReceiver
            if (receiver != null) {
                try {
                    // Adds the receiver directly to the manager's receiver and action maps while
                    // holding the receivers lock, creating each list on first use. The filter has
                    // the single action "TME_AD_FILTER".
                    synchronized(manager.receivers) {
                        val record = BroadcastManager.ReceiverRecord(filter, receiver)
                        var records = manager.receivers[receiver]
                        if (records == null) {
                            records = ArrayList(1)
                            manager.receivers[receiver] = records
                        }
                        records.add(record)
                        for (i in 0 until filter.countActions()) {
                            val action = filter.getAction(i)
                            var actionRecords = manager.actions[action]
                            if (actionRecords == null) {
                                actionRecords = ArrayList(1)
                                manager.actions[action] = actionRecords
                            }
                            actionRecords.add(record)
                        }
                    }
                } catch (e: Exception) {
                    CoreLog.logException("EventManager", "registerReceiver error", e)
                }
            }
        }
    }

    override fun registerAdEventListener(listener: TMENativeAdEventListener) {
        // The base class is notified first, then the holder is pointed at the same listener.
        super.registerAdEventListener(listener)
        this.listenerHolder.nativeAdListener = listener
    }

    override fun setLandingPageRewardView(view: View) {
        CoreLog.logInfo(TAG, "setLandingPageRewardView, view = $view")
        // The reward view is handed over inside a WeakReference, so the holder does not keep the
        // view alive.
        TADLandingPageListenerHolder.getInstance().setJumpoutRewardViewWeakReference(WeakReference(view))
    }

    override fun setMediaMute(muted: Boolean) {
        // The icon update is posted before media mute changes, so the icon shows the same state
        // the media is set to.
        this.postVoiceIconState(muted)
        this.nativeAd.setMediaMute(muted)
    }

    override fun registerDownloadListener(listener: TMEDownloadListener) {
        // Only stored on the holder; getDownloadStatus and getDownloadProgress read the holder's
        // own fields.
        this.listenerHolder.downloadListener = listener
    }

    companion object {
        private const val TAG = "MarsNativeAdAssetAdapter"
    }
}
