/*
 * Drives the video side of a native ad: binding merges client TMEMediaOption values with server ad
 * fields into PlayerOptions, creates a BaseMediaView once through the subclass hook
 * createMediaView, centers it in the host container and starts playback. Playback picks a source
 * in turn: a finished local cache file, a caching proxy URL built on a background thread, or a
 * plain download whose results come back through DownloadListener2, which holds the asset only by
 * soft reference. Player callbacks from the media view drive progress, quartile, pause and
 * completion reports, a saved play position per playSeq, and click handling that launches the ad
 * target. release stops the proxy, drops listeners and reports how much of the video file was
 * downloaded.
 */
package com.norratra.ad.nativeasset2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.SystemClock
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.norratra.ad.adsdata.AdImage
import com.norratra.ad.base.encrypt.EncryptManager
import com.norratra.ad.base.performance.PerformanceInfo
import com.norratra.ad.callback4.VideoEventListener
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.core.player.PlayerInfo
import com.norratra.ad.core.player.thumbplayer.ThumbPlayerManager
import com.norratra.ad.download3.DownloadTask3
import com.norratra.ad.download4.DownloadError
import com.norratra.ad.download4.DownloadInfo2
import com.norratra.ad.download4.DownloadListener
import com.norratra.ad.download4.ImageLoader
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.exposure.AdActivityLauncher
import com.norratra.ad.exposure.AdPlayTrackHandler
import com.norratra.ad.exposure.MadPlayTrackHandler
import com.norratra.ad.integration.TMEMediaOption
import com.norratra.ad.integration.nativead.NativeAdType
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.logging.NativeAdCallbackDispatcher
import com.norratra.ad.monitor.EventDispatcher2
import com.norratra.ad.monitor.PlaySessionTracker
import com.norratra.ad.monitor.ViewEvent2
import com.norratra.ad.network.ConnType
import com.norratra.ad.performance.ErrorReporter
import com.norratra.ad.player2.PlayerControl
import com.norratra.ad.player3.PlayerOptions
import com.norratra.ad.proxy.ProxyStrategy
import com.norratra.ad.report.MADReportManager
import com.norratra.ad.report.ReportAction
import com.norratra.ad.report.VideoSeeInfo2
import com.norratra.ad.report2.ReportTracker
import com.norratra.ad.report3.AttaReportManager
import com.norratra.ad.report3.ReportEvent
import com.norratra.ad.storage.PlayPositionCache
import com.norratra.ad.storage2.FileUtils2
import com.norratra.ad.storage2.NetworkUtils
import com.norratra.ad.storage2.UrlUtils
import com.norratra.ad.storage2.ViewUtils2
import com.norratra.ad.storage2.FileUtils2.fileExists
import com.norratra.ad.storage2.ViewUtils2.removeSelf
import com.norratra.ad.thread.ExecutorType
import com.norratra.ad.thread.TaskExecutor
import com.norratra.ad.thread.TaskExecutor2
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.getSafeLongExtraParameter
import com.norratra.ad.tmead.core.madmodel.isIEGAd
import com.norratra.ad.tmead.core.madmodel.isTmeAd
import com.norratra.ad.tmead.core.madmodel.usePartPreDownload
import com.norratra.ad.tmead.core.madmodel.usePcdn
import com.norratra.ad.tmead.core.madmodel.useThumbPlayer
import com.norratra.ad.tmead.nativead.widget.AdJumpActionInfo
import com.norratra.ad.tmead.nativead.widget.BaseMediaView
import com.norratra.ad.tmead.nativead.widget.ExpressMediaControllerView
import com.norratra.ad.tmead.nativead.widget.FeedLayoutMediaView
import com.norratra.ad.videocache.ProgressListener
import com.norratra.ad.videocache.VideoCacheProxyWrapper
import java.io.File
import java.lang.ref.SoftReference
import java.util.ArrayList
import kotlin.math.min

/**
 * Abstract base for video native ad assets; subclasses supply the concrete BaseMediaView through
 * createMediaView, and this class registers itself as that view's ExpressMediaControllerListener,
 * so player and UI events arrive through the overrides further down.
 */
abstract class BaseMediaNativeAdAsset(specificationId: String, showTransparentVideo: Boolean, adInfo: AdInfo) : BaseNativeAdAsset(specificationId, showTransparentVideo, adInfo), ExpressMediaControllerView.ExpressMediaControllerListener {

    /**
     * Created once in attachMediaView and reused on later binds, then set to null in release;
     * nearly every use is null-safe, so player calls made after release do nothing.
     */
    var mediaView: BaseMediaView? = null
    @JvmField
    var customLoadingView: PlayerControl? = null
    /**
     * Set to CLICK_AD by handleClickAd when a click leaves the ad while the video plays;
     * onVideoPause reports it and clears it, and release reports it for an unfinished play, with
     * OTHER used when it is null.
     */
    @Volatile var pauseReason: MadPlayTrackHandler.PlayState? = null
    var mediaListener: VideoEventListener? = null
    var mediaOption: PlayerOptions? = null
    /**
     * Last position passed to onProgressUpdate; reset to 0 on completion and read by isRewardable
     * and the play reports.
     */
    var videoProgress = 0
    var videoCompleted = false
    /**
     * Written only by setVisible; when non-null it takes precedence over detailPageMute as
     * enableInterceptRecall in handleClickAd.
     */
    var muteOverride: Boolean? = null
    /**
     * Caching proxy of the current play; stopped before a rebind, before a data-source reset, when
     * a cached play completes and on release.
     */
    var proxyTask: ProgressListener? = null
    /**
     * elapsedRealtime taken in each playFromUrl; the base for the ready, render and
     * prepare-timeout costs.
     */
    var prepareStartTime = 0L
    /**
     * Computed once at the first onVideoReady and reused in the render cost when autoPlay is off.
     */
    var readyCostTime = 0L
    /**
     * One-shot guard for the ready report; once true, updateDownloadPlayProgress also stops
     * feeding updateDownloadProgress.
     */
    var readyReported = false
    /**
     * Set once downloadVideo starts an SDK download; reports claim partial download only when this
     * and usePartPreDownload are both true.
     */
    var partialDownloadStarted = false
    /**
     * One-shot guard for the rendering report; once true, onResume and onStop no longer move
     * pauseStartTime.
     */
    @Volatile var renderingStarted = false
    /**
     * Set by onResume or onStop while autoPlay is off and nothing has rendered yet, so the render
     * cost can be measured from the manual start.
     */
    var pauseStartTime = 0L

    /**
     * Set when handleClickAd gets result 3; the next onVideoStart or onVideoResume seeks back to
     * the saved position and clears it.
     */
    @Volatile var resumePositionPending = false
    /**
     * Only the value 2 turns partial download on; any other non-null value turns it off regardless
     * of the ad (see usePartPreDownload).
     */
    @Volatile var preloadType: Int? = null // 2：部分预下载 null：使用广告返回值
    /**
     * A zero or negative value is replaced with 102400 in realDownloadVideo; null falls back to
     * the ad's partPredownloadMinSize parameter.
     */
    @Volatile var clientPartPreDownloadMinSize: Long? = null // 客户端设置的部分预下载最小下载量
    /**
     * Client override for the partial preload length; negative values become 0 in downloadVideo
     * and null falls back to the ad's partPredownloadMs parameter.
     */
    @Volatile var partPreDownloadMs: Long? = null

    /**
     * Counts updateDownloadPlayProgress calls made before the ready report; the prepare-timeout
     * report needs more than one.
     */
    var downloadProgressCount = 0
    /**
     * One-shot guard so the prepare-timeout report is built at most once per asset.
     */
    @Volatile var prepareTimedOut = false

    /**
     * Once true, updateDownloadProgress returns at once, since there is no network download to
     * watch.
     */
    @Volatile var playingLocalFile = false // 是否正在使用已经缓存视频本地文件
    /**
     * Quartile and play-URL tracking, used only for ads where isTmeAd or isIEGAd holds, and by
     * setEventListener for any ad.
     */
    val adPlayTrackHandler = AdPlayTrackHandler(adInfo)
    /**
     * Start, resume, pause, stop and completion reporting used for every ad.
     */
    val videoReporter = MadPlayTrackHandler(adInfo)
    /**
     * Copied from mediaOption during bind; when false, playFromUrl sets the data source but does
     * not call play.
     */
    var autoPlay = true
    /**
     * URL last handed to the player on the cache path; stays empty for local-file and
     * plain-download plays and is included in the player reports.
     */
    var proxyUrl: String = ""
    /**
     * Picks PLAY_RESUME_FIRST for the first onResume and PLAY_RESUME_LAST for every later one.
     */
    @Volatile var firstResume = true
    /**
     * Decremented by resetDataSource; once it reaches zero, resetDataSourceWithCache builds its
     * proxy without a progress listener.
     */
    @Volatile var resetRetryCount: Int = 3 // 重置数据源的剩余重试次数

    companion object {

        private const val TAG = "BaseMediaNativeAdAsset"

        /**
         * Width-to-height pairs; the portrait one is the landscape one reversed.
         */
        @JvmField
        val landscapeRatio: Pair<Int, Int> = 16 to 9
        @JvmField
        val portraitRatio: Pair<Int, Int> = 9 to 16

        /**
         * With showFeedAdLayout a tap only toggles playback: a playing view goes through onStart,
         * any other through onResume; otherwise the tap is handled as a cover click.
         */
        private fun handleMediaViewClick(mediaOption: PlayerOptions, self: BaseMediaNativeAdAsset, view: View) {
            if (mediaOption.showFeedAdLayout) {
                CoreLog.debug(TAG, "showFeedAdLayout, click mediaView resume/pause")
                self.mediaView?.let {
                    if (it.isPlaying) {
                        self.onStart()
                    } else {
                        self.onResume()
                    }
                }
                return
            }
            self.clickCover()
        }

        private fun addMediaViewToContainer(mediaContainer: ViewGroup,
                                            mediaOption: PlayerOptions,
                                            mediaView: BaseMediaView?) {
            // With autoFitAdSize the configured videoWidth and videoHeight become the layout size
            // in pixels; otherwise the view fills the container.
            val mediaWidth = if (mediaOption.autoFitAdSize) mediaOption.videoWidth else ViewGroup.LayoutParams.MATCH_PARENT
            val mediaHeight = if (mediaOption.autoFitAdSize) mediaOption.videoHeight else ViewGroup.LayoutParams.MATCH_PARENT
            val layoutParams: ViewGroup.LayoutParams
            // Each supported parent gets its own LayoutParams type so the view is centered;
            // ConstraintLayout centers by tying all four edges to the parent.
            when (mediaContainer) {
                is FrameLayout -> layoutParams = FrameLayout.LayoutParams(mediaWidth, mediaHeight).apply {
                    gravity = Gravity.CENTER
                }
                is RelativeLayout -> layoutParams = RelativeLayout.LayoutParams(mediaWidth, mediaHeight).apply {
                    addRule(RelativeLayout.CENTER_IN_PARENT)
                }
                is LinearLayout -> layoutParams = LinearLayout.LayoutParams(mediaWidth, mediaHeight).apply {
                    gravity = Gravity.CENTER
                }
                is ConstraintLayout -> layoutParams = ConstraintLayout.LayoutParams(mediaWidth, mediaHeight).apply {
                    bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
                    startToStart = ConstraintLayout.LayoutParams.PARENT_ID
                    topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                }
                else -> {
                    CoreLog.logWarn(TAG, "getCenterInParentLayoutParams, unsupport parent:${mediaContainer::class.java::getSimpleName}")
                    layoutParams = ViewGroup.LayoutParams(mediaWidth, mediaHeight)
                }
            }
            // A null view is skipped, leaving the container empty.
            mediaView?.let { mediaContainer.addView(it, layoutParams) }
        }

        /**
         * Runs on the URGENT executor (see playVideoWithCache); a player proxy or ThumbPlayer gets
         * the original URL directly, while the system player gets a VideoCacheProxyWrapper URL.
         */
        private fun playWithCacheTask(self: BaseMediaNativeAdAsset, videoUrl: String, mediaView: BaseMediaView?) {
            EventDispatcher2.dispatchEvent(ViewEvent2.URL_EXECUTOR, "action", self.adInfo.playSeq.toString(),
                    ViewEvent2.URL_EXECUTOR)
            if (self.mediaOption?.playerProxy != null) {
                CoreLog.logInfo(TAG, "[playVideoWithCache by playerProxy], videoUrl = $videoUrl")
                self.playFromUrl(mediaView, videoUrl)
                self.proxyUrl = videoUrl
                return
            }
            if (self.adInfo.useThumbPlayer()) {
                CoreLog.logInfo(TAG, "[playVideoWithCache by ThumbPlayer], videoUrl = $videoUrl")
                self.playFromUrl(mediaView, videoUrl)
                self.proxyUrl = videoUrl
            } else {
                var url: String = videoUrl
                // The listener is held softly and itself holds the asset softly, so the proxy
                // keeps neither alive.
                val progressListenerRef = SoftReference(DownloadListener2(videoUrl, SoftReference(self)))
                // The cache timeout falls back to 10 when there is no position config.
                val proxy = VideoCacheProxyWrapper.createProxy(videoUrl,
                        progressListenerRef,
                        self.adInfo.posId.orEmpty(),
                        self.adInfo.playSeq.toString(),
                        self.usePartPreDownload(),
                        self.adInfo, self.getPosConfig()?.videoCacheTimeout() ?: 10)
                self.proxyTask = proxy
                // When getPlayableUrl returns null, the original videoUrl is played.
                proxy.getPlayableUrl(videoUrl)?.let { url = it }
                // A URL containing the TMEAds marker is logged as URL_LOCAL, any other as
                // URL_PROXY.
                val action = if (url.contains("TMEAds")) ViewEvent2.URL_LOCAL else ViewEvent2.URL_PROXY
                EventDispatcher2.dispatchEvent(action, "action", self.adInfo.playSeq.toString(), action)
                self.proxyUrl = url
                CoreLog.logInfo(TAG, "[playVideoWithCache], proxyUrl = $url")
                self.playFromUrl(mediaView, url)
            }
        }

        /**
         * Passes the clicked view so its tag can choose the ac value, then forwards the launch
         * result to the listener.
         */
        private fun handleCoverClickAd(self: BaseMediaNativeAdAsset, v: View) {
            val context = v.context
            val result = handleClickAd(self, context, v)
            self.adListenerCallback?.onAdStateChange(result)
        }

        /**
         * Passes no view, so ac stays null unless given, and asks the launcher to close the enter
         * animation.
         */
        private fun handleViewClickAd(self: BaseMediaNativeAdAsset, view: BaseMediaView) {
            val context = view.context
            val result = handleClickAd(self, context, needCloseEnterAnimation = true)
            self.adListenerCallback?.onAdStateChange(result)
        }

        /**
         * Returning true consumes the long press, so no click follows it.
         */
        private fun onMediaViewLongClick(self: BaseMediaNativeAdAsset, view: View): Boolean {
            CoreLog.logInfo(TAG, "long click mediaView")
            self.adListenerCallback?.onADLongClick()
            return true
        }

        /**
         * Background step of resetDataSource; it calls rework on the existing view rather than
         * playFromUrl, so neither the prepare timer nor the autoPlay check runs again.
         */
        private fun resetDataSourceWithCache(self: BaseMediaNativeAdAsset, videoUrl: String) {
            var url: String = videoUrl
            // Once the retry budget is spent, the new proxy gets no listener, so its failures can
            // no longer reach DownloadListener2.onFailed, which is what calls resetDataSource
            // again.
            val progressListenerRef = if (self.resetRetryCount <= 0) {
                null
            } else {
                SoftReference(DownloadListener2(videoUrl, SoftReference(self)))
            }
            val proxy = VideoCacheProxyWrapper.createProxy(videoUrl,
                    progressListenerRef,
                    self.adInfo.posId.orEmpty(),
                    self.adInfo.playSeq.toString(),
                    self.usePartPreDownload(),
                    self.adInfo, self.getPosConfig()?.videoCacheTimeout() ?: 10)
            self.proxyTask = proxy
            proxy.getPlayableUrl(videoUrl)?.let { url = it }
            CoreLog.logInfo(TAG, "resetDataSource, play video online with cache, proxyUrl:$url")
            self.mediaView?.rework(url)
        }

        /**
         * Marks prepareTimedOut and measures the cost from the last playFromUrl; the total file
         * size goes into the upload-bytes field.
         */
        private fun reportPrepareTimeout(self: BaseMediaNativeAdAsset, downloadTask: DownloadTask3?,
                                         downloadInfo: DownloadInfo2?): PerformanceInfo {
            CoreLog.logInfo(TAG, "updateDownloadProgress, report prepare timeout")
            self.prepareTimedOut = true
            return PerformanceInfo("play_online_prepare_timeout")
                    .setPosId(self.adInfo.posId)
                    .setDownBytes(downloadTask?.getDownloadedBytes())
                    .setUploadBytes(downloadInfo?.totalSize)
                    .setCostTime(SystemClock.elapsedRealtime() - self.prepareStartTime)
        }

        /**
         * Downloaded bytes go in down-bytes and total size in upload-bytes; the error-message
         * field carries videoSectionTime#videoPreloadTime, e.g. 3#5, with 0 for a missing value.
         */
        private fun reportDownloadSection(self: BaseMediaNativeAdAsset,
                                          fileDownloadBytes: Long,
                                          fileCompleteBytes: Long): PerformanceInfo {
            return PerformanceInfo("video_download_section").setPosId(self.adInfo.posId)
                    .setExperimentIdss(self.adInfo.experimentId)
                    .setDownBytes(fileDownloadBytes)
                    .setUploadBytes(fileCompleteBytes)
                    .setErrorMsg(
                            "${self.adInfo.base?.videoSectionTime ?: 0}#${self.adInfo.base?.videoPreloadTime
                                    ?: 0}")
        }

        /**
         *     点击广告
         */
        fun handleClickAd(self: BaseMediaNativeAdAsset, context: Context, view: View? = null, needCloseEnterAnimation: Boolean = false,
                          ac: Int? = null, outerTarget: Int? = null, subAc: Int? = null, sourceReportInfo: String? = null, sourceReportExtra: String? = null) : Int {
            CoreLog.debug(TAG, "handleClickAd tag ${view?.tag}, need animation = ${self.adParams?.getString("need_animation", "")}")
            // 时间线区域点击
            val isCopywriteEndCardClick = ac == 46
            // ac 46 is detected before the default, and with no ac given a view tag of 1 maps to 1
            // and a tag of 2 maps to 7; any other tag leaves it null.
            val ac = ac ?: when {
                view?.tag == 1 -> 1
                view?.tag == 2 -> 7
                else -> null
            }
            // muteOverride wins, then detailPageMute, then true; e.g. after setVisible(false) the
            // value is false whatever the options say.
            val enableInterceptRecall = self.muteOverride ?: (self.mediaOption?.detailPageMute ?: true)

            // cacheLazy.value forces that lazy value on the first click.
            val targetResult = AdActivityLauncher.launch(context = context, adInfo = self.adInfo, ac = ac, enableInterceptRecall = enableInterceptRecall, needVideoTop = self.adInfo.ui?.supportLandingVideoTop == 1,
                    subAc = subAc, copyWriteEndcardAc = if (isCopywriteEndCardClick) 1 else null, isCopyWriteEndcardClick = isCopywriteEndCardClick, needCloseEnterAnimation = needCloseEnterAnimation,
                    sourceReportExtra = sourceReportExtra, sourceReportInfo = sourceReportInfo, outTarget = outerTarget, ext = self.interceptExt, ext1 = self.adParams?.getString("need_animation", ""), ext2 = self.adParams?.getString("sceneId", "")
                    , customParams = self.cacheLazy.value)
            // Any non-zero result while playing records CLICK_AD for the next pause report; result
            // 3 also arms the seek back in resumePlayPosition.
            if (targetResult != 0 && self.mediaView?.isPlaying == true) {
                self.pauseReason = MadPlayTrackHandler.PlayState.CLICK_AD
            }
            if (targetResult == 3) self.resumePositionPending = true
            return targetResult
        }

    }

    /**
     * Stops the previous proxy first; a missing or empty video URL leaves the asset unbound
     * without calling the listener.
     */
    override fun bindMediaView(mediaContainer: ViewGroup, tmeMediaOption: TMEMediaOption, listener: VideoEventListener) {
        proxyTask?.stop()
        val videoUrl: String? = adInfo.ui?.video

        CoreLog.debug(TAG, "[bindMediaView] videoRes = $videoUrl")
        if (!videoUrl.isNullOrEmpty()) {
            val builder = PlayerOptions.Builder().apply {
                // autoPlayType 2 always plays and 3 never does; type 1 plays on Wi-Fi, and every
                // other case follows the server flag for the current network, e.g. type 1 on
                // cellular needs autoPlayInMobileNet equal to 1.
                autoPlay = when (tmeMediaOption.autoPlayType) {
                    2 -> {
                        CoreLog.debug(TAG, "client config auto play in all net")
                        true
                    }
                    3 -> {
                        CoreLog.debug(TAG, "client config dont auto play")
                        false
                    }
                    else -> {
                        val isWifiNetwork = NetworkUtils.networkType.value == ConnType.NETWORK_WIFI
                        if (isWifiNetwork && tmeMediaOption.autoPlayType == 1) {
                            CoreLog.debug(TAG, "client config wifi auto play")
                            true
                        } else if (isWifiNetwork) {
                            CoreLog.debug(TAG, "isWifiNetwork, server config wifi = ${adInfo.ui?.autoPlayInWifi}")
                            val autoPlayInWifi = adInfo.ui?.autoPlayInWifi
                            autoPlayInWifi != null && autoPlayInWifi == 1
                        } else {
                            CoreLog.debug(TAG, "isCellularNetwork, server config mobileNet = ${adInfo.ui?.autoPlayInMobileNet}")
                            val autoPlayMobile = adInfo.ui?.autoPlayInMobileNet
                            autoPlayMobile != null && autoPlayMobile == 1
                        }
                    }
                }
                // The client value wins; otherwise the server videoMute must equal 1.
                videoMute = tmeMediaOption.videoMute ?: (adInfo.ui?.videoMute?.toInt() == 1)
                voiceOpenUnderScreenDark = getPosConfig()?.voiceOpenUnderScreenDark ?: false
                // 客户端设置优先，否则使用服务端的videoLooping
                setAutoReplay(if (tmeMediaOption.autoReplay != null) {
                    tmeMediaOption.autoReplay!!
                } else {
                    adInfo.let {
                        it.videoLooping != null && it.videoLooping == 1
                    } ?: false
                })
                adInfo.ui?.needMidcard
                showProgress = tmeMediaOption.showProgress
                enablePlayWithCache = tmeMediaOption.enablePlayWithCache
                playWithAudioFocus = tmeMediaOption.playWithAudioFocus
                pauseAfterLossAudioFocus = tmeMediaOption.pauseAfterLossAudioFocus
                enableDefaultPlayPauseButton = tmeMediaOption.enableDefaultPlayPauseButton
                autoRelease = tmeMediaOption.autoRelease
                detailPageMute = tmeMediaOption.detailPageMute
                limitMediaClickable = tmeMediaOption.limitMediaClickable
                showFeedAdLayout = tmeMediaOption.showFeedAdLayout
                extra = tmeMediaOption.extra
                feedAdLayoutBottomMargin = tmeMediaOption.feedAdLayoutBottomMargin
                autoPause = tmeMediaOption.autoPause
                enableResetDataSource = tmeMediaOption.enableResetDataSource
                showLastFrame = tmeMediaOption.showLastFrame
                scaleType = tmeMediaOption.scaleType
                videoWidth = tmeMediaOption.videoWidth
                videoHeight = tmeMediaOption.videoHeight
                autoFitAdSize = tmeMediaOption.autoFitAdSize
                // The client value wins; otherwise the server needShowLoadingView must equal 1.
                enablePlayLoadingIcon = tmeMediaOption.enablePlayLoadingIcon
                        ?: (adInfo.ui?.needShowLoadingView?.let { it == 1 } ?: false)
                loadingStyle = tmeMediaOption.loadingStyle
                coverBeforePlay = tmeMediaOption.coverBeforePlay
                showAdLogoInMidcard = tmeMediaOption.showAdLogoInMidcard
                showCoverWhenPlayError = tmeMediaOption.showCoverWhenPlayError
            }
            // A client playerProxy wins; otherwise a position config with useCustomPlayer equal to
            // 1 asks mediaPlayService for one; without either, the SDK player is used.
            val mediaPlayerProxy = tmeMediaOption.playerProxy ?: getPosConfig()?.useCustomPlayer?.let {
                if (it == 1) AdSdkCore.mediaPlayService?.createPlayer(adInfo.ui?.video ?: "",
                        adInfo.playSeq.toString()) else null
            }
            mediaPlayerProxy?.let {
                builder.playerProxy = it
            }
            // No position config means no weak-network retries.
            builder.weakNetRetryCount = getPosConfig()?.weakNetRetryCount ?: 0
            builder.checkWindowFocus = tmeMediaOption.checkWindowFocus
            builder.canPlayVisibleRatio = tmeMediaOption.canPlayVisibleRatio
            builder.autoGainFocus = getPosConfig()?.autoGainFocus ?: false
            CoreLog.debug(TAG, "generateClientMediaOption" + "--id:${adInfo.entryPosId}" + ", pid:${getPosConfig()?.posId}" + ", weakNetRetryCount:${getPosConfig()?.weakNetRetryCount}")
            // The options are built here; mediaListener wraps the caller's listener for all later
            // player callbacks.
            this.mediaOption = PlayerOptions(builder)
            this.mediaListener = BaseNativeAdAsset.AbstractMediaListener(listener)
            autoPlay = this.mediaOption?.autoPlay ?: true
            // Tracking actions are prepared only for these ads; setEventListener prepares them
            // lazily for others.
            if (adInfo.isTmeAd() || adInfo.isIEGAd()) {
                adPlayTrackHandler.initActions()
            }
            // mediaOption was assigned just above, so the non-null assertion holds; the view is
            // attached and started before the base class binds.
            attachMediaView(mediaContainer, videoUrl, this.mediaOption!!)
            super.bindMediaView(mediaContainer, tmeMediaOption, listener)
        } else {
            CoreLog.debug(TAG, "[bindMediaView] 没有必填资源 url，return")
        }
    }

    /**
     * Returns whether the click was consumed; endcard_on_banner always launches with ac 45,
     * endcard with 1, midcard with 7, recall_button with 27 and time_line_container with 46, and
     * any thrown error yields false.
     */
    override fun onWidgetClick(view: View, type: String): Boolean {
        return try {
            CoreLog.debug(TAG, "onWidgetClick tag ${view.tag} type $type")
            when (type) {
                "endcard_on_banner" -> {
                    handleClickAd(this, view.context, view, ac = 45)
                    true
                }
                "endcard" -> {
                    // A click area of 0 turns these clicks off unless the view carries tag 1000.
                    if (adInfo.ui?.endcardClickArea == 0 && view.tag != 1000) {
                        false
                    } else {
                        handleClickAd(this, view.context, view, ac = 1)
                        true
                    }
                }
                "midcard" -> {
                    if (adInfo.ui?.midcardClickArea == 0 && view.tag != 1000) {
                        false
                    } else {
                        handleClickAd(this, view.context, view, ac = 7)
                        true
                    }
                }
                else -> {
                    if (adInfo.ui?.clickArea == 0 && view.tag != 1000) {
                        false
                    } else {
                        var ac: Int? = null
                        if (type == "recall_button") {
                            ac = 27
                        } else if (type == "time_line_container") {
                            // 时间线区域点击
                            ac = 46
                        }
                        handleClickAd(this, view.context, view, ac = ac)
                        true
                    }
                }
            }
        } catch (e: Throwable) {
            CoreLog.logException(TAG, "onWidgetClick", e)
            false
        }
    }

    /**
     * Subclass hook; a null result makes attachMediaView log an error and stop.
     */
    abstract fun createMediaView(mediaContainer: ViewGroup, videoUrl: String, mediaOption: PlayerOptions): BaseMediaView?

    fun attachMediaView(mediaContainer: ViewGroup, videoUrl: String, mediaOption: PlayerOptions) {
        // Clears the container, then creates the view only on the first bind; the order afterwards
        // matters: detach from any old parent, add to this container, start the video, then set
        // click listeners.
        mediaContainer.removeAllViews()
        // mediaView只创建一次
        val currentView = mediaView
        if (currentView == null) {
            mediaView = createMediaView(mediaContainer, videoUrl, mediaOption)
            mediaView?.let {
                it.mediaMute = mediaOption.mediaMute
                it.mediaAutoReplay = mediaOption.autoReplay
                it.mediaPlayInBackground = mediaOption.playInBackground
                it.playWithAudioFocus = mediaOption.playWithAudioFocus
                it.limitMediaClickable = mediaOption.limitMediaClickable
                it.mediaAutoPause = mediaOption.autoPause
                it.volume = adInfo.ui?.volumeChangeByTime?.toFloatOrNull()
                it.pauseAfterLossAudioFocus = mediaOption.pauseAfterLossAudioFocus
            }
            // Play-report identifiers are fixed here, at creation only.
            mediaView?.let {
                it.attaBean = ReportEvent("play").apply {
                    this.posId = this@BaseMediaNativeAdAsset.adInfo.posId
                    this.cl = this@BaseMediaNativeAdAsset.getAdId()
                    this.reqSeq = this@BaseMediaNativeAdAsset.adInfo.reqSeq
                    this.adSource = this@BaseMediaNativeAdAsset.adInfo.base?.adSource?.toString()
                }
            }
        } else {
            // A reused view keeps its earlier settings; only a new player proxy is applied.
            mediaOption.playerProxy?.let { currentView.mediaPlayerProxy = it }
        }
        mediaView?.checkView = adContainer
        mediaView?.mediaControllerListener = this
        if (mediaView == null) {
            CoreLog.logError(TAG, "创建MediaView失败")
            return
        }
        // 先从原父布局移除
        if (mediaView?.parent != null) {
            // An Android view can have only one parent, so adding it to a new container without
            // this would throw.
            mediaView?.let { it.removeSelf() }
        }
        // Shows the feed layout of a FeedLayoutMediaView; other views ignore it.
        onVisibilityChanged(true)
        addMediaView(mediaView, mediaContainer, mediaOption)
        // 播放视频
        startVideo(mediaView, videoUrl, preloadVideo = false)
        // With limitMediaClickable the view gets no click or long-click listeners at all.
        if (!mediaOption.limitMediaClickable) {
            mediaView?.setOnClickListener { handleMediaViewClick(mediaOption, this, it) }
            mediaView?.setOnLongClickListener { onMediaViewLongClick(this, it) }
        }
    }

    /**
     * Runs at once on the UI thread or is posted, so the view may be added after startVideo has
     * already begun.
     */
    fun addMediaView(mediaView: BaseMediaView?, mediaContainer: ViewGroup, mediaOption: PlayerOptions) {
        TaskExecutor2.runOnUiOrPost {
            addMediaViewToContainer(mediaContainer, mediaOption, mediaView)
        }
    }

    /**
     * The flag is only stored as muteOverride, which handleClickAd reads.
     */
    override fun setVisible(visible: Boolean) {
        this.muteOverride = visible
    }

    /**
     * Shared by bind and preload: preloadVideo only downloads or reports the cache hit, while a
     * play request plays the file, a cache proxy, or downloads.
     */
    fun startVideo(mediaView: BaseMediaView?, videoUrl: String, preloadVideo: Boolean) {
        EventDispatcher2.dispatchEvent(
                ViewEvent2.BIND_PREPARE, "action", adInfo.playSeq.toString(),
                ViewEvent2.BIND_PREPARE
        )
        // The SDK player path needs no player proxy and useCustomPlayer other than 1; a missing
        // config or field makes the right side null, and null != false is true, so it counts too.
        if (mediaOption?.playerProxy == null && getPosConfig()?.useCustomPlayer?.let { it != 1 } != false) {
            // HTTP URLs map to the cache directory plus the encrypted URL as file name; any other
            // string is treated as a path already.
            val localVideoUrl = if (UrlUtils.isHttpUrl(videoUrl)) {
                "${FileUtils2.getVideoCacheDir()}${File.separator}${EncryptManager.encrypt(videoUrl)}"
            } else videoUrl
            // A finished cache file short-cuts everything: a preload reports success without
            // downloading, a play request plays the file.
            if (localVideoUrl.fileExists() && FileUtils2.isNotTempFile(localVideoUrl)) {
                playingLocalFile = true
                if (preloadVideo) {
                    handleMediaCacheSuccess()
                } else {
                    // 播放本地视频
                    PlaySessionTracker.record(adInfo.playSeq.toString(), ViewEvent2.URL_LOCAL, System.currentTimeMillis())
                    playFromUrl(mediaView, localVideoUrl)
                }
                return
            }
            // Without a cache file, a preload downloads; a play request uses the caching proxy
            // when enablePlayWithCache is set, otherwise it downloads and plays once
            // DownloadListener2 sets the data source on completion.
            if (preloadVideo) {
                // 下载视频
                downloadVideo(videoUrl)
            } else {
                if (mediaOption?.enablePlayWithCache == true) {
                    playVideoWithCache(mediaView, videoUrl)
                } else {
                    downloadVideo(videoUrl)
                }
            }
        } else {
            // With a player proxy or custom player the same choice is made but no local cache file
            // is checked.
            if (preloadVideo) {
                // 下载视频
                downloadVideo(videoUrl)
            } else {
                if (mediaOption?.enablePlayWithCache == true) {
                    playVideoWithCache(mediaView, videoUrl)
                } else {
                    downloadVideo(videoUrl)
                }
            }
        }
    }

    /**
     * Records the original URL on the view and moves proxy creation off the calling thread.
     */
    fun playVideoWithCache(mediaView: BaseMediaView?, videoUrl: String) {
        CoreLog.debug(TAG, "playVideoWithCache")
        mediaView?.originUrl = videoUrl
        EventDispatcher2.dispatchEvent(ViewEvent2.BIND_GET_URL, "action", adInfo.playSeq.toString(),
                ViewEvent2.BIND_GET_URL)
        TaskExecutor.execute(ExecutorType.URGENT, Runnable {
            playWithCacheTask(this, videoUrl, mediaView)
        })
    }

    /**
     * Restarts the prepare timer and reports the data source on every call, before the autoPlay
     * check.
     */
    fun playFromUrl(mediaView: BaseMediaView?, videoUrl: String) {
        prepareStartTime = SystemClock.elapsedRealtime()
        mediaView?.dataSource = videoUrl
        VideoCacheProxyWrapper.reportSetDataSource(adInfo.ui?.video ?: "",
                proxyUrl,
                getCurrentMode(),
                adInfo.posId,
                usePartPreDownload() && partialDownloadStarted,
                adInfo.partPreDownloadSize,
                adInfo.playSeq.toString())
        if (!autoPlay) {
            CoreLog.debug(TAG, "设置了不需要自动播放不播放了, adId = ${adInfo.base?.cl}")
            return
        }
        mediaView?.play()
    }

    /**
     * Returns early for a local file, no section time, ThumbPlayer, no remote URL or a view state
     * other than 5; otherwise it sets the download task's priority to the given value and may
     * report a prepare timeout.
     */
    fun updateDownloadProgress(progress: Int) {
        if (playingLocalFile) return
        val barProgress: Int = adInfo.base?.videoSectionTime ?: 0
        if (barProgress <= 0) return
        if (adInfo.useThumbPlayer()) return
        val remoteVideoUrl: String? = adInfo.ui?.video
        if (remoteVideoUrl.isNullOrEmpty()) return
        if (mediaView?.videoState != 5) {
            CoreLog.debug(TAG, "updateDownloadProgress, not in play state, return")
            return
        }
        val downloadTask = ImageLoader.getInstance(AdSdkCore.getContext()).getTask(remoteVideoUrl)
        downloadTask?.setPriority(progress)
        val downloadInfo: DownloadInfo2? = downloadTask?.info
        // E.g. the first updateDownloadPlayProgress call leaves the count at 1, so nothing is
        // reported; a second call with progress 0 reports once, after which prepareTimedOut blocks
        // it.
        if (progress == 0 && downloadProgressCount > 1 && !prepareTimedOut) {
            ErrorReporter.reportWithSampling {
                reportPrepareTimeout(this,
                        downloadTask,
                        downloadInfo)
            }
        }
    }

    /**
     * The callback becomes adListener and receives the single success or error of this preload; an
     * empty URL fails at once with -1.
     */
    override fun preloadVideo(callback: NativeAdCallbackDispatcher,
                              preloadVideoType: Int?,
                              clientPartPreDownloadMinSize: Long?,
                              partPreDownloadMs: Long?) {
        val videoUrl: String? = adInfo.ui?.video
        if (!videoUrl.isNullOrEmpty()) {
            adListener = callback
            preloadType = preloadVideoType
            this.clientPartPreDownloadMinSize = clientPartPreDownloadMinSize
            this.partPreDownloadMs = partPreDownloadMs
            // 开始下载视频资源
            startVideo(mediaView, videoUrl, preloadVideo = true)
        } else {
            CoreLog.logWarn(TAG, "[preloadVideo] 没有视频资源")
            callback.videoPreloadListener?.onVideoCacheFailed(-1, "video url is null.")
        }
    }

    /**
     * Builds a partial or full download request for ImageLoader with DownloadListener2 as the
     * listener.
     */
    fun realDownloadVideo(usePartDownload: Boolean, partDownloadMs: Long, videoUrl: String) {
        // 从服务器下载视频
        var minDownloadSize: Long? = clientPartPreDownloadMinSize
        if (minDownloadSize != null) {
            // 优先从客户端获取部分预下载设置，没有才去服务器取数据
            CoreLog.logInfo(TAG, "getPartPreDownloadMinSize，客户端有预加载设置：$minDownloadSize")
            // A client value of 0 or less becomes 102400, e.g. 0 gives 102400 while 204800 is
            // kept.
            minDownloadSize = if (minDownloadSize <= 0L) 102400L else minDownloadSize
        } else {
            minDownloadSize = adInfo.getSafeLongExtraParameter("partPredownloadMinSize")
        }
        // Scales duration by 1000, e.g. 15 becomes 15000; a missing duration gives 0.
        val videoDuration = 1000L * (adInfo.ui?.duration ?: 0)
        CoreLog.logInfo(
                TAG, "realDownloadVideo, usePartPreDownload = $usePartDownload" + ", minDownloadSize = $minDownloadSize" +
                ", videoDuration = $videoDuration" + ", preloadMs = $partDownloadMs" + ", posId = ${adInfo.posId}")
        // The proxy decision is passed on in the request.
        val grey = ProxyStrategy.shouldUseProxy(videoUrl, adInfo.posId, adInfo)
        val request = ImageLoader.createPartialRequest(videoUrl, usePartDownload, minDownloadSize,
                videoDuration, partDownloadMs, adInfo.entryPosId, adInfo.ui?.minInitialPlaybackData ?: 0L, grey)
        // A null request starts nothing, so no listener callback follows.
        request?.let {
            ImageLoader.getInstance(AdSdkCore.getContext()).download(it, videoUrl,
                    DownloadListener2(videoUrl, SoftReference(this)))
        }
    }

    /**
     * Starts the preload or play download; it fails with -101 when offline and returns quietly
     * when shouldIntercept claims the URL.
     */
    fun downloadVideo(videoUrl: String) {
        CoreLog.logInfo(TAG, "downloadVideo, param info >> videoUrl:$videoUrl" + ", preloadVideoType:$preloadType" + ", clientPartPreDownloadMinSize:$clientPartPreDownloadMinSize" + ", partPreDownloadMs:$partPreDownloadMs")
        // 检查网络链接
        if (!NetworkUtils.isNetworkEnabled()) {
            CoreLog.logInfo(TAG, "无法下载媒体资源，没有网络")
            adListener?.onError(-101, "没有网络")
            return
        }

        if (shouldIntercept(mutableListOf(videoUrl))) {
            return
        }
        val posConfig = getPosConfig()
        // The SDK downloads only for its own player; a custom player or player proxy hands the
        // preload to mediaPlayService below.
        if (posConfig?.useCustomPlayer != 1 && mediaOption?.playerProxy == null) {
            val useThumbPlayer = adInfo.useThumbPlayer()
            val usePartDownload = usePartPreDownload()
            // Client value first with negatives clamped, e.g. -5 becomes 0; otherwise the ad's
            // partPredownloadMs parameter.
            val partDownloadMs: Long =
                    partPreDownloadMs?.let {
                        CoreLog.logInfo(
                                TAG, "getPartPreDownloadMs，客户端有预加载设置：$it")
                        if (it < 0L) {
                            0L
                        } else it
                    } ?: adInfo.getSafeLongExtraParameter("partPredownloadMs")
            // 视频预下载
            if (useThumbPlayer && ThumbPlayerManager.hasDataTransport) {
                // With ThumbPlayer and its data transport, VIDEO_ANIM ads download in full,
                // partial preload goes through ThumbPlayerManager.startPreload, and everything
                // else downloads in full; partialDownloadStarted is set on each route except
                // VIDEO_ANIM.
                when {
                    // 使用中台播放器，透明视频（全量预加载）
                    getADType() == NativeAdType.VIDEO_ANIM -> {
                        realDownloadVideo(false, partDownloadMs, videoUrl)
                        CoreLog.logInfo(TAG, "视频开始下载，中台播放器，透明视频，直接全量下载")
                    }
                    // 使用部分预下载
                    usePartDownload -> {
                        val usePcdn = adInfo.usePcdn()
                        ThumbPlayerManager.startPreload(usePcdn, videoUrl,
                                DownloadListener2(videoUrl, SoftReference(this)),
                                partDownloadMs, adInfo.ui?.duration?.toLong() ?: 0L, adInfo.ui?.minInitialPlaybackData
                                ?: 0L)
                        CoreLog.debug(TAG, "视频下载开始，中台播放器:部分预加载，雾计算?:$usePcdn")
                        partialDownloadStarted = true
                    }
                    // 全量预下载
                    else -> {
                        CoreLog.logInfo(TAG, "视频下载开始，中台播放器:全部预加载")
                        realDownloadVideo(false, partDownloadMs, videoUrl)
                        partialDownloadStarted = true
                    }
                }
            } else {
                CoreLog.debug(TAG, "视频下载开始，系统播放器，部分预加载?:$usePartDownload")
                realDownloadVideo(usePartDownload, partDownloadMs, videoUrl)
                partialDownloadStarted = true
            }
            return
        }
        // With a custom player the service preloads and the caller gets onCancel, or onError -101
        // if no service exists; adListener is then cleared so no later callback reaches it.
        CoreLog.logInfo(TAG, "视频下载失败，使用外部代理播放器不做预加载")
        if (AdSdkCore.mediaPlayService != null) {
            AdSdkCore.mediaPlayService?.preloadVideo(videoUrl, adInfo.playSeq.toString())
            adListener?.onCancel()
        } else {
            adListener?.onError(-101, "使用自定义播放器代理时不支持sdk内部预加载视频")
        }
        adListener = null
    }

    /**
     * onCancel is what preload callers get on success; clearing adListener makes the signal fire
     * once. Subclasses may override.
     */
    open fun handleMediaCacheSuccess() {
        CoreLog.logInfo("TMEBaseNativeAdAsset", "handleMediaCacheSuccess")
        adListener?.onCancel()
        adListener = null
        AttaReportManager.reportWithDefaults("preload", adInfo, "succ")
    }

    /**
     * onLoadUrl fires even when the click area then turns the click off; the launch runs only if
     * onPreAdClick invokes the given block.
     */
    fun clickCover() {
        mediaView?.let {
            adListenerCallback?.onLoadUrl("adn_view_click")

            CoreLog.debug(TAG, "onCoverClicked tag ${mediaView?.tag} clickArea:${adInfo.ui?.clickArea}")
            // A click area of 0 (or missing) turns cover clicks off unless the view carries tag
            // 1000.
            if ((adInfo.ui?.clickArea ?: 0) == 0 && mediaView?.tag != 1000) return
            adListenerCallback?.onPreAdClick(-1) {
                handleViewClickAd(this, it)
            }
        }
    }

    /**
     * Same click-area gate as clickCover, but the clicked view is passed on so its tag can choose
     * ac.
     */
    override fun onCoverClicked(view: View) {
        CoreLog.debug(TAG, "onCoverClicked tag ${view.tag} clickArea:${adInfo.ui?.clickArea}")
        if ((adInfo.ui?.clickArea ?: 0) == 0 && view.tag != 1000) return
        adListenerCallback?.onPreAdClick(-1) {
            handleCoverClickAd(this, view)
        }
    }

    override fun onCoverLongClicked(view: View) {
        CoreLog.logInfo(TAG, "long click cover")
        adListenerCallback?.onADLongClick()
    }

    override fun onEnterFSButtonClicked() {
    }

    override fun onReplayButtonClicked() {
    }

    override fun onUpdateVolumeOnOff(on: Boolean) {
        this.mediaListener?.onMediaVolumeChanged(on)
    }

    /**
     * Called for system player errors 1 and 2 and for download errors of type 1002.
     */
    fun resetDataSource() {
        CoreLog.logInfo(TAG, "resetDataSource")
        adInfo.ui?.video?.let { remoteUrl ->
            val localVideoUrl = FileUtils2.getVideoCachePath(remoteUrl)
            if (localVideoUrl.fileExists() && FileUtils2.isNotTempFile(localVideoUrl)) {
                CoreLog.logInfo(TAG, "resetDataSource, file exists, play with local file")
                playingLocalFile = true
                playFromUrl(mediaView, proxyUrl)
            } else {
                // Spends one retry, stops the old proxy and rebuilds it on the URGENT executor.
                resetRetryCount--
                proxyTask?.stop()
                TaskExecutor.execute(ExecutorType.URGENT, Runnable {
                    resetDataSourceWithCache(this, remoteUrl)
                })
            }
        }

    }

    /**
     * Flushes play-URL tracking only when its actions were prepared.
     */
    override fun onViewDetached() {
        if (adPlayTrackHandler.prepared) {
            adPlayTrackHandler.trackPlayUrls()
        }
    }

    override fun onVideoViewAttached() {
    }

    override fun onExposureChanged(open: Boolean) {
        mediaView?.closeDialogShowing = open
    }

    override fun onVideoViewDetached() {
    }

    override fun onJumpAction(jumpActionInfo: AdJumpActionInfo?) {
        (mediaView as? FeedLayoutMediaView)?.feedAdLayout?.onJumpAction(jumpActionInfo)
    }

    /**
     * The seek runs last, after the start report has used the position before seeking.
     */
    override fun onVideoStart() {
        mediaListener?.onVideoAdStartPlay()
        if (adInfo.isTmeAd() || adInfo.isIEGAd()) {
            adPlayTrackHandler.trackPlayUrls()
        }
        videoReporter.trackStart(videoProgress)
        resumePlayPosition()
    }

    /**
     * Reports the pause with its reason, then clears the reason so the next pause is OTHER unless
     * set again; the position is saved for resumePlayPosition.
     */
    override fun onVideoPause() {
        mediaListener?.onVideoAdPaused()
        videoReporter.report(videoProgress,
                state = pauseReason ?: MadPlayTrackHandler.PlayState.OTHER)
        pauseReason = null
        try {
            PlayPositionCache.savePosition(adInfo.playSeq.toString(), mediaView?.getCurrentPosition()?.toLong()
                    ?: 0L)
        } catch (e: java.lang.Exception) {
            CoreLog.logError("MediaView", e.message.toString())
        }
    }

    override fun onVideoPlayJank() {
        CoreLog.debug(TAG, "[onVideoPlayJank] video play jank!")
        mediaListener?.onVideoPlayJank()
    }

    /**
     * Seeks first so the resume reports use the current videoProgress.
     */
    override fun onVideoResume() {
        mediaListener?.onVideoResume()
        resumePlayPosition()
        videoReporter.trackResume(videoProgress)
        if (adInfo.isTmeAd() || adInfo.isIEGAd()) {
            adPlayTrackHandler.trackResume(videoProgress)
        }
    }

    override fun onVideoSizeChanged(width: Int, height: Int, oldWidth: Int, oldHeight: Int) {
        mediaListener?.onVideoSize(width, height, oldWidth, oldHeight)
    }

    /**
     * Marks completion for isRewardable and isPlayedToEnd and resets progress; a play from cache
     * no longer needs its proxy.
     */
    override fun onVideoComplete(duration: Int, fromCache: Boolean) {
        mediaView?.saveCompletePosition(duration)
        this.videoCompleted = true
        this.mediaListener?.onVideoAdComplete()
        if (adInfo.isTmeAd() || adInfo.isIEGAd()) {
            AdPlayTrackHandler.trackEvent(duration, adPlayTrackHandler.trackActions["complete"])
            CoreLog.logInfo(TAG, "onVideoComplete")
        }
        videoProgress = 0
        videoReporter.reportComplete(duration)
        if (fromCache) {
            CoreLog.logInfo(TAG, "onVideoComplete, use local file, shutdown proxy")
            proxyTask?.stop()
        }
    }

    /**
     * Reports the error to the listener, closes the play report, marks the media load failed and
     * logs the error with the player mode.
     */
    override fun onVideoError(what: Int, extra: Int) {
        mediaListener?.onVideoError(what, "extra=$extra")
        videoReporter.report(videoProgress, isByUser = true)
        onMediaLoadFailed("")
        VideoCacheProxyWrapper.reportVideoError(adInfo.ui?.video ?: "",
                proxyUrl,
                what,
                extra,
                getCurrentMode(),
                adInfo.posId,
                usePartPreDownload() && partialDownloadStarted,
                adInfo.playSeq.toString())
    }

    override fun onVideoStop() {
        videoReporter.report(videoProgress, isByUser = false)
    }

    /**
     * Resumes the direct download task when no proxy is used, so the player's buffer can fill.
     */
    override fun onVideoBufferingStart() {
        // 不走代理时，恢复当前视频的下载任务
        adInfo.ui?.video?.let { videoUrl ->
            if (!ProxyStrategy.shouldUseProxy(videoUrl, adInfo.posId, adInfo)) {
                val cdnDownload = ImageLoader.getInstance(AdSdkCore.getContext()).getTask(videoUrl)
                cdnDownload?.resume()
            }
        }
    }

    override fun onVideoBufferingEnd() {
    }

    /**
     * The listener receives bufPercent first; the position is saved on every update and also
     * passed to updateDownloadProgress as its progress value.
     */
    override fun onProgressUpdate(position: Int, duration: Int, bufPercent: Int) {
        mediaListener?.onVideoProgress(bufPercent, position, duration)
        videoProgress = position
        if (adInfo.isTmeAd() || adInfo.isIEGAd()) {
            adPlayTrackHandler.trackQuartile(position, bufPercent)
        }
        videoReporter.onProgress(position, duration, bufPercent)
        try {
            PlayPositionCache.savePosition(adInfo.playSeq.toString(), mediaView?.getCurrentPosition()?.toLong()
                    ?: 0L)
        } catch (e: java.lang.Exception) {
            CoreLog.logError("MediaView", e.message.toString())
        }
        updateDownloadProgress(position)
    }

    /**
     * The listener is told on every ready event; the cost report is sent once, measured from the
     * latest playFromUrl.
     */
    override fun onVideoReady() {
        mediaListener?.onVideoLoad()
        if (!readyReported) {
            val playerType = getCurrentMode()
            val video = adInfo.ui?.video ?: ""
            readyCostTime = SystemClock.elapsedRealtime() - prepareStartTime
            VideoCacheProxyWrapper.reportVideoPrepared(video,
                    proxyUrl,
                    playerType,
                    readyCostTime,
                    adInfo.posId,
                    usePartPreDownload() && partialDownloadStarted,
                    adInfo.partPreDownloadSize,
                    adInfo.playSeq.toString())
            readyReported = true
        }
    }

    /**
     * Reported once; without autoPlay the smaller of ready cost plus time since the manual start
     * and time since prepare is used, e.g. prepare at 0, ready cost 800, resume at 5000, render at
     * 5300 gives min(1100, 5300) = 1100.
     */
    override fun onVideoRenderingStart() {
        if (!renderingStarted) {
            renderingStarted = true
            PlaySessionTracker.logRenderingStart(adInfo, adParams)
            val playerType = getCurrentMode()
            val video = adInfo.ui?.video ?: ""
            val now = SystemClock.elapsedRealtime()
            // 非自动播放时，取准备耗时与手动开始后耗时中的较小值
            val exCost: Long = if (autoPlay) (SystemClock.elapsedRealtime() - prepareStartTime) else min(
                    readyCostTime + now - pauseStartTime, (now - prepareStartTime))
            VideoCacheProxyWrapper.reportVideoRenderingStart(video,
                    proxyUrl,
                    playerType,
                    exCost,
                    adInfo.posId,
                    usePartPreDownload() && partialDownloadStarted,
                    adInfo.partPreDownloadSize,
                    adInfo.playSeq.toString())
        }
    }

    override fun onVideoRelease() {
        CoreLog.debug(TAG, "[onVideoRelease]")
    }

    override fun onInfoChanged(info: PlayerInfo?) {
        CoreLog.debug(TAG, "onInfoChanged")
        // Only code 1 from player type 1 with extra_code 1 or 2 triggers a reset.
        if (info != null && info.code == 1 && info.playerType == 1) {
            // 系统播放器的错误码 1、2 时尝试重置数据源
            val errorCode = info.extra?.getInt("extra_code")
            if (errorCode == 2 || errorCode == 1) {
                resetDataSource()
            }
        }
    }

    /**
     * Counted and forwarded only until the ready report is sent.
     */
    override fun updateDownloadPlayProgress(progress: Int) {
        if (!this.readyReported) {
            CoreLog.debug(TAG, "updateDownloadPlayProgress, $progress")
            downloadProgressCount++
            updateDownloadProgress(progress)
        }
    }

    /**
     * Prefers the cached image file, falls back to the remote URL, and returns an empty list when
     * both are empty; imgType defaults to 1.
     */
    override fun getImageList(): ArrayList<AdImage> {
        val imgs = arrayListOf<AdImage>()
        val url: String = adInfo.ui?.img ?: ""
        val filePath: String = FileUtils2.getImageCachePathFromContext(url)
        val imagePath = when (filePath.fileExists()) {
            true -> filePath
            else -> adInfo.ui?.img ?: ""
        }
        if (imagePath.isNotEmpty()) {
            val adMaterialWidth: Int = adInfo.ui?.adMaterialWidth ?: 0
            val adMaterialHeight: Int = adInfo.ui?.adMaterialHeight ?: 0
            val imgType: Int = adInfo.ui?.imgType ?: 1
            imgs.add(AdImage(adMaterialWidth, adMaterialHeight, imagePath, null, imgType))
        }
        return imgs
    }

    override fun onADButtonClicked() {

    }

    override fun onPlayStarted() {
        mediaView?.pausePlay()
        mediaView?.pausedByDeveloper(true)
    }

    /**
     * Returns a copy of the last frame; when the endcard is shown, its drawing cache is drawn over
     * the frame at the origin and the cache is turned off again.
     */
    override fun getVideoLastFrameBitmap(): Bitmap? {
        val videoLastFrameBitmap = mediaView?.videoLastFrameBitmap?.let {
            Bitmap.createBitmap(it)
        }
        val endcardDelegate = getCardDelegate().endcardController
        if (endcardDelegate.endcardShown) {
            // 开启绘制缓存
            endcardDelegate.endcardView?.isDrawingCacheEnabled = true
            endcardDelegate.endcardView?.drawingCacheBackgroundColor = Color.TRANSPARENT
            val cacheBitmap = endcardDelegate.endcardView?.drawingCache
            if (cacheBitmap != null && videoLastFrameBitmap != null) {
                // 将卡片绘制到最后一帧上
                val canvas = Canvas(videoLastFrameBitmap)
                canvas.drawBitmap(cacheBitmap, 0F, 0F, Paint())
            }
            // 关闭绘制缓存
            endcardDelegate.endcardView?.isDrawingCacheEnabled = false
        }
        return videoLastFrameBitmap
    }

    override fun onStart() {
        this.mediaView?.pausePlay()
        this.mediaView?.pausedByDeveloper(true)
        ReportTracker.trackFeedback(adInfo, "pause")
    }

    /**
     * While autoPlay is off and nothing has rendered, the manual start time is recorded for the
     * render cost.
     */
    override fun onResume() {
        if (!autoPlay && !renderingStarted) {
            pauseStartTime = SystemClock.elapsedRealtime()
        }

        if (firstResume) {
            firstResume = false
            EventDispatcher2.dispatchEvent(
                    ViewEvent2.PLAY_RESUME_FIRST, "action", adInfo.playSeq.toString(),
                    ViewEvent2.PLAY_RESUME_FIRST
            )
        } else EventDispatcher2.dispatchEvent(
                ViewEvent2.PLAY_RESUME_LAST, "action", adInfo.playSeq.toString(),
                ViewEvent2.PLAY_RESUME_LAST
        )
        this.mediaView?.resume()
        this.mediaView?.pausedByDeveloper(false)
    }

    /**
     * Records the manual start time under the same condition as onResume, then calls play on the
     * view.
     */
    override fun onStop() {
        if (!autoPlay && !renderingStarted) {
            pauseStartTime = SystemClock.elapsedRealtime()
        }

        mediaView?.play()
        mediaView?.pausedByDeveloper(false)
    }

    /**
     * Stops the player and marks it paused by the developer.
     */
    override fun onDestroy() {
        this.mediaView?.stopPlay()
        this.mediaView?.pausedByDeveloper(true)
    }

    /**
     * Seeks when a click armed it or when the playSeq is in ignoredSeqs, then clears both so the
     * seek happens once; errors are only logged.
     */
    fun resumePlayPosition() {
        try {
            if (resumePositionPending || adInfo.playSeq.toString().let { PlayPositionCache.ignoredSeqs.contains(it) } == true
            ) {
                val pos = PlayPositionCache.getPosition(adInfo.playSeq.toString())
                CoreLog.debug(TAG, "resumePlayPosition:$pos")
                this.mediaView?.seekTo(pos.toInt())
                resumePositionPending = false
                PlayPositionCache.ignoredSeqs.remove(adInfo.playSeq.toString())
            }
        } catch (e: Exception) {
            CoreLog.logError("MediaView", e.message.toString())
        }
    }

    /**
     * 外部是否配置使用部分下载
     */
    fun usePartPreDownload(): Boolean {
        // The client setting wins, e.g. 2 gives true and 1 gives false even when the ad asks for
        // partial download.
        return if (preloadType != null) {
            CoreLog.logInfo(TAG, "usePartDownload，客户端有预加载设置：$preloadType")
            preloadType == 2
        } else {
            adInfo.usePartPreDownload()
        }
    }

    /**
     * 播放器类型：3 外部代理播放器，2 中台播放器，1 系统播放器
     */
    fun getCurrentMode(): Int {
        // A player proxy gives 3, ThumbPlayer 2 and anything else 1.
        if (mediaOption != null && mediaOption!!.playerProxy != null) return 3

        return if (adInfo.useThumbPlayer()) {
            2
        } else 1
    }

    /**
     * Resets the feed layout of a FeedLayoutMediaView; other views ignore it.
     */
    override fun onAdExposed() {
        (mediaView as? FeedLayoutMediaView)?.feedAdLayout?.reset()
    }

    override fun notifyVisibilityChanged(isVisible: Boolean) {
        mediaView?.notifyVisibilityChanged(isVisible, 1)
    }

    override fun onVisibilityChanged(visible: Boolean) {
        (mediaView as? FeedLayoutMediaView)?.setFeedLayoutVisible(visible)
    }

    override fun onCloseButtonClicked() {
        MADReportManager.reportAction(adInfo, ReportAction("nfb_close"))
        adListenerCallback?.onCloseClick()
    }

    override fun setCommonAction(action: String, value: Any?) {
        try {
            // The base action runs first; any error from either step is only logged.
            super.setCommonAction(action, value)
            (mediaView as? FeedLayoutMediaView)?.feedAdLayout?.onAction(action, value)
        } catch (e: Throwable) {
            CoreLog.logException(TAG, "setCommonAction error", e)
        }
    }

    /**
     * Kept on the asset as well as on the current view.
     */
    override fun setCustomLoadingView(loadView: PlayerControl?) {
        this.customLoadingView = loadView
        this.mediaView?.customLoadingView = loadView
    }

    /**
     * E.g. with rewardTime 15 the ad is rewardable once videoProgress reaches 15 or after
     * completion; a missing rewardTime makes it always rewardable.
     */
    override fun isRewardable(): Boolean {
        val progress = videoProgress
        return progress >= (adInfo.ui?.rewardTime ?: 0) || videoCompleted
    }

    override fun isPlayedToEnd(): Boolean {
        return this.videoCompleted
    }

    /**
     * Written back into the ad data, so a later bind without a client videoMute picks it up.
     */
    override fun setMediaMute(mute: Boolean) {
        adInfo.ui?.videoMute = if (mute) 1 else 0
        this.mediaView?.mediaMute = mute
    }

    /**
     * Order matters: an unfinished play is reported before the view is released, then references,
     * the saved position and per-playSeq session entries are dropped, and last the download amount
     * is reported.
     */
    override fun release() {
        super.release()
        CoreLog.logInfo(TAG, "release")
        val view = mediaView
        if (view != null && view.isPlaying && !videoCompleted) {
            videoReporter.report(videoProgress,
                    state = pauseReason
                            ?: MadPlayTrackHandler.PlayState.OTHER)
        }

        PlayPositionCache.removePosition(adInfo.playSeq.toString())
        mediaView?.release()
        mediaView = null
        adListener = null
        proxyTask?.stop()
        proxyTask = null
        adListenerCallback = null
        mediaListener = null
        customLoadingView = null

        adInfo.playSeq.toString().let {
            try {
                PlaySessionTracker.timeMarkers.remove(it)
                VideoCacheProxyWrapper.proxyCache.remove(it)
            } catch (e: Throwable) {
                CoreLog.logException("VideoPlayTimeMarker", "remove error", e)
            }
        }

        val videoUrl = adInfo.ui?.video
        if (videoUrl.isNullOrEmpty()) return
        var fileDownloadBytes: Long = -1L
        var fileCompleteBytes: Long = -1L
        val downloadTask = ImageLoader.getInstance(SdkEnv.getContext()).getTask(videoUrl)
        // Without a download task the proxy cache length stands for both amounts; none cached
        // means no report.
        if (downloadTask == null) {
            val cachedFileSize = VideoCacheProxyWrapper.getCachedFileLength(videoUrl)
            if (cachedFileSize <= 0L) {
                CoreLog.logInfo(TAG, "release, report, no download file")
                return
            }
            fileDownloadBytes = cachedFileSize
            fileCompleteBytes = cachedFileSize
        } else {
            val info = downloadTask.info
            if (info == null) {
                CoreLog.logInfo(TAG, "release, report, download info is null")
                return
            }
            // With a task, downloaded and total bytes come from it and the task is cancelled.
            fileDownloadBytes = downloadTask.getDownloadedBytes()
            fileCompleteBytes = info.totalSize
            ImageLoader.getInstance(SdkEnv.getContext()).cancel(videoUrl)
        }

        CoreLog.logInfo(TAG, "reportDownloadSection, file length = " +
                "$fileDownloadBytes, total length = $fileCompleteBytes")

        adInfo.playSeq.toString().let {
            try {
                PlaySessionTracker.timeMarkers.remove(it)
                VideoCacheProxyWrapper.proxyCache.remove(it)
            } catch (e: Throwable) {
                CoreLog.logException("VideoPlayTimeMarker", "remove error", e)
            }
        }

        // Reported only when both amounts are positive, e.g. 204800 of 1048576.
        if (fileDownloadBytes > 0L && fileCompleteBytes > 0L) {
            ErrorReporter.reportWithSampling {
                reportDownloadSection(this,
                        fileDownloadBytes,
                        fileCompleteBytes)
            }
        }
    }

    /**
     * Handles progress from an external player; a zero duration or missing values are ignored, and
     * tracking is prepared lazily on first use.
     */
    override fun setEventListener(videoSeeInfo: VideoSeeInfo2) {
        val duration = videoSeeInfo.videoDuration
        if (duration != null && duration == 0) return
        val progress = videoSeeInfo.videoPlayPosition
        if (progress == null || videoSeeInfo.videoDuration == null) return
        // E.g. position 48 of duration 50 gives 96, which records completion once; 20 of 50 gives
        // 40 and goes to quartile tracking.
        val percent = (progress.toFloat() / videoSeeInfo.videoDuration!! * 100).toInt()
        if (!adPlayTrackHandler.prepared) {
            adPlayTrackHandler.initActions()
            adPlayTrackHandler.trackPlayUrls()
        }
        when {
            percent in 95..100 -> {
                if (!videoCompleted) {
                    AdPlayTrackHandler.trackEvent(videoSeeInfo.videoPlayPosition!!, adPlayTrackHandler.trackActions["complete"])
                    videoCompleted = true
                }
            }
            else -> {
                adPlayTrackHandler.trackQuartile(videoSeeInfo.videoPlayPosition!!, percent)
            }
        }
    }

    /**
     * 视频下载回调，通过软引用持有广告对象
     */
    class DownloadListener2(val videoUrl: String, val softRef: SoftReference<BaseMediaNativeAdAsset>) : DownloadListener {
        /**
         * totalBytes comes from onConnected and startTime from onStarted, both feeding the monitor
         * reports; each callback reads softRef again, so once the asset is collected its asset
         * steps do nothing.
         */
        var totalBytes = 0L
        var startTime = 0L
        var partialCompleteCount = 0

        override fun onCanceled() {
        }

        /**
         * The data source switches to the cache file when both enablePlayWithCache and
         * enableResetDataSource are set, or when play-with-cache is off; with cache on but reset
         * off the player keeps its proxy URL.
         */
        override fun onCompleted() {
            CoreLog.debug(TAG, "[downloadVideo] $videoUrl 下载完了!")
            softRef.get()?.adListenerCallback?.onDownloadFinished()
            if (softRef.get()?.adListener != null) {
                softRef.get()?.handleMediaCacheSuccess()
            }
            if (softRef.get()?.mediaOption?.enablePlayWithCache == true && softRef.get()?.mediaOption?.enableResetDataSource == true) {
                CoreLog.debug(TAG, "downloadVideo onComplete, reset data source")
                softRef.get()?.mediaView?.dataSource =
                        "${FileUtils2.getVideoCacheDir()}${File.separator}${EncryptManager.encrypt(videoUrl)}"
            } else {
                val option = softRef.get()?.mediaOption
                if (option != null && !option.enablePlayWithCache) {
                    softRef.get()?.mediaView?.dataSource =
                            "${FileUtils2.getVideoCacheDir()}${File.separator}${EncryptManager.encrypt(videoUrl)}"
                }
            }
            softRef.get()?.playingLocalFile = true
            softRef.get()?.let { asset ->
                ErrorReporter.reportWithKey(asset.adInfo.playSeq.toString()) {
                    PerformanceInfo("monitor_img").setResLink(videoUrl)
                            .setCostTime(System.currentTimeMillis() - startTime).setDownBytes(totalBytes).setResult(1)
                            .setResourceType(2L).setImgPos(2L).setTicket("realPartPreDownloadStrategy: 0")
                }
            }
        }

        /**
         * Stores the total size on the ad data and reports the partial start when asked.
         */
        override fun onConnected(total: Long, isRangeSupport: Boolean, reportPartialStart: Boolean) {
            CoreLog.debug(TAG, "[downloadVideo-onConnected] total = $total, isRangeSupport = $isRangeSupport")
            totalBytes = total
            softRef.get()?.let { asset ->
                asset.adInfo.totalSize = total
                if (reportPartialStart) {
                    ErrorReporter.reportWithKey(asset.adInfo.playSeq.toString()) {
                        PerformanceInfo("download_complete").setSubAction("partial_download_start")
                                .setPosId(asset.adInfo.posId)
                    }
                }
            }
        }

        override fun onConnecting() {
        }

        /**
         * A pending preload listener gets the error and is cleared; without one the failure goes
         * to the play path.
         */
        override fun onFailed(e: DownloadError) {
            CoreLog.logInfo(TAG, "onFailed--videoUrl:$videoUrl 下载失败，e:${e.errorCode},${e.errorType},${e.errorMsg}")
            if (softRef.get()?.adListener != null) {
                softRef.get()?.adListener?.onError(e.errorCode, e.errorMsg.orEmpty())
                softRef.get()?.adListener = null
            } else {
                softRef.get()?.onMediaLoadFailed(e.errorMsg)
                softRef.get()?.adListenerCallback?.onDownloadFailed()
            }
            softRef.get()?.adListenerCallback?.onLoadUrl("ad_element_download_fail")
            softRef.get()?.adListenerCallback?.onLoadUrl("ad_download_fail")
            softRef.get()?.let { asset ->
                ErrorReporter.reportWithKey(asset.adInfo.playSeq.toString()) {
                    PerformanceInfo("monitor_img").setResLink(videoUrl)
                            .setCostTime(System.currentTimeMillis() - startTime).setDownBytes(totalBytes)
                            .setErrorCode(e.errorCode).setErrorMsg(e.errorMsg).setResult(0)
                            .setResourceType(2L).setImgPos(2L)
                }
            }
            AttaReportManager.reportWithDefaults("preload", softRef.get()?.adInfo, "error",
                    code = e.errorType.toString(), extra = e.errorMsg, value = e.errorCode.toLong())
            ImageLoader.getInstance(AdSdkCore.getContext()).cancel(videoUrl)
            // An error of type 1002 while a proxy exists triggers a data-source reset, limited by
            // resetRetryCount.
            if (e.errorType == 1002 && softRef.get()?.proxyTask != null) {
                softRef.get()?.resetDataSource()
            }
        }

        /**
         * Only the first call signals download finished and preload success; later calls only
         * update sizes and strategy on the ad data and report again.
         */
        override fun onPartialDownloadCompleted(size: Long, strategy: Int, total: Long) {
            if (partialCompleteCount == 0) {
                softRef.get()?.adListenerCallback?.onDownloadFinished()
                if (softRef.get()?.adListener != null) {
                    softRef.get()?.handleMediaCacheSuccess()
                }
                partialCompleteCount++
            }
            softRef.get()?.let { asset ->
                asset.adInfo.partPreDownloadSize = size
                asset.adInfo.totalSize = total
                asset.adInfo.partialDownloadStrategy = strategy
                val currentTimeMillis = System.currentTimeMillis()
                ErrorReporter.reportWithKey(asset.adInfo.playSeq.toString()) {
                    PerformanceInfo("monitor_img").setCostTime(currentTimeMillis)
                            .setSubAction("partial_download_complete").setPosId(asset.adInfo.posId).setDownBytes(size)
                            .setResult(1).setResourceType(2L).setImgPos(2L)
                            .setTicket("realPartPreDownloadStrategy: $strategy")
                }
            }
        }

        override fun onPaused() {
            softRef.get()?.adListenerCallback?.onDownloadPaused()
        }

        /**
         * Forwards download progress to the loading view and the ad listener.
         */
        override fun onProgress(finished: Long, total: Long, progress: Int) {
            CoreLog.debug(TAG, "[downloadVideo-onProgress] finished = $finished, total = $total, progress = $progress, $videoUrl")
            softRef.get()?.mediaView?.videoLoadingProgress = progress
            softRef.get()?.adListenerCallback?.onDownloadActive(progress)
        }

        /**
         * Marks the start for the cost in the completion and failure reports.
         */
        override fun onStarted() {
            CoreLog.debug(TAG, "[downloadVideo] $videoUrl 下载开始!")
            startTime = System.currentTimeMillis()
        }
    }

}
