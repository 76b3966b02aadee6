/*
 * Drives a sequence of reward ads from a list, building one display mode per ad and forwarding
 * lifecycle calls to it. Construction stores the list and controller and then runs createNextMode,
 * which reads the ad at index, publishes it on rewardLogic and picks a SingleModeRewardAd subclass
 * through createCurrentMode. preloadNext hands the current mode to rewardLogic, fires its exposure
 * and then warms the next ad's video, either through ThumbPlayerManager or through a partial
 * ImageLoader download. Subclasses supply logTag and may override createNextMode, and modeCache
 * and wallpaperLoadFailed steer which mode is reused.
 */
package com.norratra.ad.reward5

import android.text.TextUtils
import android.util.SparseArray
import com.norratra.ad.cache3.BoolLogUtil
import com.norratra.ad.cache3.StringBoolLogUtil
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.core.player.thumbplayer.ThumbPlayerManager
import com.norratra.ad.download4.ImageLoader
import com.norratra.ad.hybridcache.DebugLogger
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.proxy.ProxyStrategy
import com.norratra.ad.reward2.RewardAdController
import com.norratra.ad.reward6.AdMaterialChecker
import com.norratra.ad.storage2.FileUtils2
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.getSafeLongExtraParameter
import com.norratra.ad.tmead.core.madmodel.usePartPreDownload
import com.norratra.ad.tmead.core.madmodel.usePcdn
import com.norratra.ad.tmead.core.madmodel.useThumbPlayer
import com.norratra.ad.trace.AdLog

abstract class RewardModeController(adInfoList: List<AdInfo>?, rewardLogic: RewardAdController) : TangramAdView,
    RewardAdView {
    /**
     * 广告列表
     */
    private val adInfoList: List<AdInfo>?

    protected val rewardLogic: RewardAdController
    /**
     * Ad taken from the list by the last createNextMode call; getAdInfo2 returns it, while
     * getAdInfo re-reads the list at the current index.
     */
    private var adInfo: AdInfo? = null
    private var currentMode: SingleModeRewardAd? = null

    /**
     * 广告指针
     */
    protected var index = 0

    /**
     * Modes keyed by ad index; createCurrentMode only reads it, returning an entry when the
     * wallpaper conditions hold.
     */
    @JvmField
    protected val modeCache = SparseArray<SingleModeRewardAd>()

    /**
     * When true, createCurrentMode skips the wallpaper path, so cached wallpaper modes are
     * bypassed.
     */
    var wallpaperLoadFailed = false

    abstract val logTag: String
    init {
        this.adInfoList = adInfoList
        this.rewardLogic = rewardLogic
        this.createNextMode()
    }

    override fun setClickable(clickable: Boolean) {}

    override fun pause() {}

    final override fun preloadNext() {
        rewardLogic.adController = currentMode
        currentMode?.onExpose()
        val nextIndex = index + 1
        // With two ads and index 0, nextIndex is 1 and the second ad is preloaded; with one ad
        // nothing is preloaded.
        if (nextIndex < (adInfoList?.size ?: 0)) {
            adInfoList?.getOrNull(nextIndex)?.run {
                val url = ui?.video
                // The returns inside run are non-local, so an empty url or an already cached file
                // ends preloadNext without any download.
                if (url.isNullOrEmpty()) {
                    return
                }
                val useThumbPlayer = adInfo?.run { useThumbPlayer(this) } ?: false
                val usePartPreDownload = adInfo?.run { usePartPreDownload(this) } ?: false
                val preloadMs = adInfo?.run { getSafeLongExtraParameter("partPredownloadMs") } ?: 0
                val videoDuration = adInfo?.run { ui?.duration ?: 0 } ?: 0
                if (FileUtils2.isVideoCached(url)) {
                    CoreLog.debug(logTag, "[preloadVideo], file exits")
                    return
                }
                var useExoPlayer = true
                // The ThumbPlayer preload needs a data transport plus both flags; if any is
                // missing, useExoPlayer stays true and the ImageLoader path runs.
                if (ThumbPlayerManager.hasDataTransport && useThumbPlayer && usePartPreDownload) {
                    adInfo?.run {
                        val finalDuration = videoDuration * 1000L //转化为ms
                        val usePcdn = this.usePcdn()
                        StringBoolLogUtil.log("preloadVideo by ThumbPlayer，usePcdn=", usePcdn, logTag)
                        ThumbPlayerManager.startPreload(
                            usePcdn,
                            url,
                            null,
                            preloadMs,
                            duration = finalDuration,
                            minInitialPlaybackData = ui?.minInitialPlaybackData ?: 0
                        )
                        useExoPlayer = false
                    }
                }
                // On this path minDownloadSize falls back to 100 * 1024 = 102400 when the lookup
                // yields null.
                if (useExoPlayer) {
                    // 视频分片预加载
                    val minDownloadSize =
                        adInfo?.run { getSafeLongExtraParameter("partPredownloadMinSize") } ?: 100 * 1024
                    // A duration of 15 becomes 15000 ms, and a missing duration gives 0.
                    val finalDuration = (adInfo?.ui?.duration ?: 0) * 1000L //转化为ms
                    DebugLogger.log(
                        StringBuilder("preloadVideo by DownloadManager, usePartPreDownload = ")
                            .append(usePartPreDownload).append(", minDownloadSize = ").append(minDownloadSize)
                            .append(", videoDuration = ").append(finalDuration).append(", preloadMs = "),
                        preloadMs,
                        logTag
                    )
                    val downloadInfo = ImageLoader.createPartialRequest(
                        url, usePartPreDownload, minDownloadSize,
                        finalDuration, preloadMs, adInfo?.entryPosId,
                        adInfo?.ui?.minInitialPlaybackData ?: 0L,
                        ProxyStrategy.needProxy(url, adInfo?.posId ?: "", adInfo)
                    )
                    // createPartialRequest may return null, in which case no download starts.
                    downloadInfo?.run {
                        ImageLoader.getInstance(AdSdkCore.getAppContext()).download(this, this.url, null)
                    }
                }
            }
        }
    }

    final override fun getAdInfo(): AdInfo? {
        return adInfoList?.getOrNull(index)
    }

    fun getAdInfo2(): AdInfo? {
        return adInfo
    }

    /**
     * Returns the entry after index, not the one at index; with three ads and index 2 it returns
     * null.
     */
    final override fun getCurrentAdInfo(): AdInfo? {
        return if (index + 1 < (adInfoList?.size ?: 0)) adInfoList?.get(index + 1) else null
    }

    protected open fun createNextMode() {
        AdLog.log(StringBuilder("createNextMode, index = "), index, logTag)
        adInfo = adInfoList?.getOrNull(index)
        // finish() does not end this method: with a null ad, rewardLogic.adInfo becomes null and
        // createCurrentMode still returns a SingleModeRewardVideo, because every other branch
        // needs a non-null ad.
        if (adInfo == null) {
            CoreLog.logError(logTag, "createNextMode, adBean is null, finish")
            rewardLogic.activity.finish()
        }
        rewardLogic.adInfo = adInfo
        currentMode = createCurrentMode(adInfo)
        // The mode learns its position and the total count, so index 1 of 3 ads sets level 1 and
        // count 3.
        currentMode?.apply {
            extraRewardLevel = index
            extraRewardCount = adInfoList?.size ?: 0
        }
    }

    fun createCurrentMode(adInfo: AdInfo?): SingleModeRewardAd {
        val clickToRead = adInfo?.ui?.clickLpReward == 1
        val isLpReward = adInfo?.ui?.adMaterialId == 1735 && !TextUtils.isEmpty(adInfo.landingPage?.landingPage)
        val isEndWallPaper = (
            adInfo != null && !adInfo.amsSdkExt.isNullOrEmpty() && !clickToRead && !isLpReward && adInfo.ui?.wallpaperEnable == 1 && !adInfo.ui?.rewardWallpaperBottomCard.isNullOrEmpty() && !wallpaperLoadFailed
            )
        // Only a cached mode is returned here; with no entry at index, a wallpaper ad falls
        // through to the same selection as any other ad.
        if (isEndWallPaper) {
            CoreLog.logInfo(logTag, "wallpaper enable")
            modeCache[index]?.let {
                CoreLog.debug(logTag, "多条激励, 创建激励样式 >> wallpaper缓存")
                return it
            }
        }
        BoolLogUtil.appendAndLog(StringBuilder("createCurrentMode, wallpaperLoadFailed = "), wallpaperLoadFailed, logTag)
        if (clickToRead) {
            CoreLog.logInfo(logTag, "多条激励, 创建激励样式 >> 点击浏览激励 ClickReadMode")
            return ClickReadRewardAd(rewardLogic, adInfo)
        } else {
            val rewardLandingPageStyle = adInfo?.ui?.rewardLandingPageStyle ?: 0
            val isImageReward = adInfo?.run { AdMaterialChecker.check(this) } ?: false
            // Click-to-read wins first, and style 1 applies only when neither the landing-page nor
            // the image reward does, so an ad with style 1, material id 1735 and a landing page
            // gets RewardReadMode.
            return if (rewardLandingPageStyle == 1 && !isLpReward && !isImageReward) {
                CoreLog.logInfo(logTag, "多条激励, 创建激励样式 >> 半屏滑动落地页 NestedScrollMode")
                NestedScrollRewardView(rewardLogic, adInfo)
            } else if (isLpReward) {
                CoreLog.logInfo(logTag, "多条激励, 创建激励样式 >> 激励浏览 RewardReadMode")
                RewardReadMode(rewardLogic, adInfo)
            } else if (isImageReward) {
                CoreLog.logInfo(logTag, "多条激励, 创建激励样式 >> 图文激励 ImageRewardMode")
                ImageRewardAd(rewardLogic, adInfo)
            } else {
                CoreLog.logInfo(logTag, "多条激励, 创建激励样式 >> 最基本的样式(一个视频) SimpleVideoMode")
                SingleModeRewardVideo(rewardLogic, adInfo)
            }
        }
    }

    /**
     * Lifecycle calls go only to the current mode.
     */
    override fun onAttachedToWindow() {
        currentMode?.onAttachedToWindow()
    }

    override fun onPause() {
        currentMode?.onPause()
    }

    override fun onResume() {
        currentMode?.onResume()
    }

    override fun onStop() {
        currentMode?.onStop()
    }
}
