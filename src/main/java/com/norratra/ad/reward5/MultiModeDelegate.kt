/*
 * Plays a list of ads one after another as a single reward session and carries shared reward state
 * from each ad's mode object to the next. Time is summed in milliseconds: totalDuration covers the
 * whole list and playedPosition grows as each ad finishes. The base reward is granted once
 * playedPosition or the video position reaches rewardTime, unless stitch mode hands the decision
 * to a gradient amount. When onError advances the index, a stitchSwitchTime countdown shows a
 * loading tip, then onFinish builds and shows the next mode. onShow can preload the next ad's
 * wallpaper mode into modeCache.
 */
package com.norratra.ad.reward5

import android.text.TextUtils
import android.webkit.WebView
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.player3.CountDownBase
import com.norratra.ad.reward2.RewardAdController
import com.norratra.ad.reward2.WebViewBridgeImpl
import com.norratra.ad.reward3.MultiModeEndcardDelegate
import com.norratra.ad.reward3.RewardWallpaperDelegate
import com.norratra.ad.reward3.SingleModeRewardDelegate
import com.norratra.ad.reward6.AdMaterialChecker
import com.norratra.ad.reward6.GradientRewardManager
import com.norratra.ad.report.MADReportManager
import com.norratra.ad.reward7.WallpaperJsBridge
import com.norratra.ad.webbridge.WebBridge
import com.norratra.ad.tmead.core.madmodel.AdInfo
import app.resources5.IdRes2
import kotlin.math.ceil

class MultiModeDelegate(
    adInfoList: List<AdInfo>?,
    rewardLogic: RewardAdController
) : RewardModeController(adInfoList, rewardLogic) {

    /**
     * Sum in milliseconds of every ad's duration, filled once by configRewardTime.
     */
    private var totalDuration = 0
    /**
     * Reward threshold in milliseconds, taken from the first ad only; defaults to 30000.
     */
    private var rewardTime = 0
    /**
     * Milliseconds of ads already finished; it grows in the countdown's onFinish and is passed to
     * the next mode as positionOffset.
     */
    private var playedPosition = 0
    private var endcardDelegate: MultiModeEndcardDelegate? = null
    private var extraCardDelegate: SingleModeRewardDelegate? = null
    private var countdownTimer: CountDownBase? = null
    /**
     * Set by grantReward; callOnReward then returns, and the value is passed to the gradient
     * manager and to every later mode.
     */
    private var rewardEntered = false
    private var rewardCalled = false
    private var extraCardShowed = false
    private var extraCardClicked = false
    private var extraRewardGiven = false
    /**
     * Result of checkGradientReward at grant time; after the last ad it gates the tips view and
     * the auto-close.
     */
    private var canReward = false
    private var videoPosition = 0
    /**
     * Seconds between ads; overwritten from the first ad, with 5 kept when that ad has no value.
     */
    private var stitchSwitchTime = 5

    init {
        CoreLog.logInfo(logTag, "is multi mode")
        // maxCount from adParams takes precedence over the current ad's videoMute; setClosing gets
        // true only when the chosen value is 1, so null gives false.
        val closing = rewardLogic.adParams?.maxCount ?: getCurrentAdInfo()?.ui?.videoMute
        rewardLogic.setClosing(closing == 1)
        // Runs in init, so totalDuration and rewardTime are ready before setActionParams copies
        // them into a mode.
        configRewardTime()
    }

    override val logTag: String
        get() = "MultiMode"

    /**
     * The two delegates are created once and reused for every ad. Each call re-points them at the
     * current mode and copies the session's shared state into that mode.
     */
    override fun setActionParams(mode: SingleModeRewardAd) {
        mode.topViewDelegate?.updateTotalDuration(totalDuration)
        if (endcardDelegate == null) {
            endcardDelegate =
                MultiModeEndcardDelegate(rewardLogic, adInfo, mode)
        }
        endcardDelegate?.let { endcard ->
            endcard.rewardController = this
            endcard.adInfo = adInfo
            endcard.initView()
        }
        if (extraCardDelegate == null) {
            extraCardDelegate =
                SingleModeRewardDelegate(rewardLogic, adInfo, mode)
        }
        extraCardDelegate?.rewardController = this
        currentMode?.let { readMode ->
            readMode.endcardDelegate = endcardDelegate
            readMode.midcardDelegate = extraCardDelegate
            endcardDelegate?.mode = readMode
            extraCardDelegate?.mode = readMode
            readMode.videoDuration = totalDuration
            readMode.rewardTime = rewardTime
            readMode.extraCardShowed = extraCardShowed
            readMode.extraRewarded = extraRewardGiven
            readMode.clicked = extraCardClicked
            CoreLog.debug(logTag, "createMultiModeDelegate, extraCardClicked = $extraCardClicked")
        }
    }

    /**
     * The reported ad type is simply the current position in the ad list.
     */
    override fun getAdType(): Int = index

    override fun onReward() {

    }

    /**
     * Outside stitch mode the reward fires once position reaches bottom, but only if bottom <
     * duration. For example, bottom 15000, duration 30000 and position 15000 grants it; bottom at
     * or past duration leaves the reward to onError.
     */
    override fun updateBounds(bottom: Int, position: Int, skipButtonTop: Int, duration: Int) {
        videoPosition = position
        if (isStitchMode()) {
            tryGrantReward()
        } else if (bottom < duration && position >= bottom) {
            callOnReward()
        }
    }

    /**
     * The flags are set before any callback, so a callOnReward triggered meanwhile returns early.
     * The amount goes into the report only when positive, so callOnReward's 0 reports a null
     * value.
     */
    private fun grantReward(amount: Int) {
        rewardEntered = true
        currentMode?.rewardReached = true
        rewardCalled = true
        // A null mode or a false check leaves canReward false.
        canReward = currentMode?.checkGradientReward(amount) == true
        currentMode?.let {

            for (delegate in it.delegates) {
                delegate.onHidden()
            }
            it.rewardCallback?.onReward()
        }
        rewardLogic.listener?.onReward(amount)
        checkExtraReward()
        adInfo?.let {
            val extra = mutableMapOf<String, String?>()
            extra["channel_type"] = rewardLogic.rewardConfig?.adMaterial?.getString("channel_type", "")
            MADReportManager.reportEventWithMap(
                adInfo = it,
                eventType = "reward",
                value = if (amount > 0) amount.toString() else null,
                extraMap = MADReportManager.extraToJson(extra),
                sourceId = rewardLogic.sourceId,
                adTitle = rewardLogic.rewardConfig?.adTitle
            )
        }
    }

    companion object {
        /**
         * A private extension inside the companion, so it reaches the delegate's private state
         * through the receiver. Only a positive gradient amount grants anything; 0 does nothing
         * here, unlike callOnReward.
         */
        private fun MultiModeDelegate.tryGrantReward() {
            val amount = GradientRewardManager.callOnGradientReward(
                videoPosition,
                rewardLogic.playCount,
                rewardEntered,
                currentMode?.midcardShowing ?: false,
                currentMode?.levelRewardDurationList,
                currentMode?.levelRewardTimeList,
                false,
                currentMode?.imageTextClickReward ?: false
            )
            if (amount > 0) {
                this.grantReward(amount)
            }
        }
    }

    override fun onError() {
        // The index is advanced before the comparison, so with 3 ads the third call takes the
        // completion branch.
        index++
        CoreLog.logInfo(logTag, "onAdComplete, index = $index, size = ${adInfoList?.size}")
        // A null list counts as size 0, so the completion branch is always taken.
        if (index >= (adInfoList?.size ?: 0)) {
            rewardLogic.listener?.onVideoComplete()
            if (isStitchMode()) {
                tryGrantReward()
            } else {
                callOnReward()
            }
            if (canReward) {
                if (currentMode?.isEndcardShowing() == true) {
                    rewardLogic.showSqTipsView(null, false)
                }
                // Closes with code 2 only when the switch dialog is showing and the endcard is to
                // be skipped.
                if (currentMode?.switchAdDialogShowing == true && currentMode?.skipEndcard == true) {
                    rewardLogic.listener?.onAdClose(2)
                }
            }
        } else {
            // Countdown length in milliseconds, e.g. 5 seconds gives 5000. The timer is stored in
            // countdownTimer so pause, resume, close and destroy can reach it.
            object : CountDownBase(stitchSwitchTime * 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    // ceil rounds the tip up, so 4200 ms left shows 5 and 200 ms shows 1.
                    endcardDelegate?.showLoadingTip(ceil(millisUntilFinished / 1000.0).toInt())
                }

                override fun onFinish() {
                    // Cleared first, so the onResume call below finds no timer to start again.
                    countdownTimer = null
                    CoreLog.logInfo(logTag, "resetUI")
                    endcardDelegate?.resetUI()
                    currentMode?.resetUI()
                    currentMode?.let {
                        if (it is RewardReadMode || it is ImageRewardAd) {
                            // Read and image modes count a missing or zero duration as 15000 ms.
                            // For example, duration 10 adds 10000 and duration 0 adds 15000. Other
                            // modes add duration × 1000, so 0 adds nothing.
                            val duration = (adInfo?.ui?.duration ?: 0) * 1000
                            if (duration != 0) {
                                playedPosition += duration
                            } else {
                                playedPosition += 15 * 1000
                            }
                            CoreLog.debug(logTag, "resetUI, playedPosition = $playedPosition")
                            if (isStitchMode()) {
                                tryGrantReward()
                            } else if (playedPosition >= rewardTime) {
                                callOnReward()
                            }
                        } else {
                            playedPosition += (adInfo?.ui?.duration ?: 0) * 1000
                            CoreLog.debug(logTag, "resetUI, playedPosition = $playedPosition")
                            if (isStitchMode()) {
                                tryGrantReward()
                            } else if (playedPosition >= rewardTime) {
                                callOnReward()
                            }
                        }
                    }
                    CoreLog.logInfo(logTag, "loadNextMode, index = $index")
                    // Order matters: the next mode must exist before it is shown, prepared and
                    // exposed. onResume then resumes that new mode.
                    createNextMode()
                    showCurrentMode()
                    rewardLogic.prepareData()
                    // The switch loading view is added only when the new mode can play video.
                    currentMode?.takeIf {
                        it.canPlayVideo()
                    }?.let {
                        rewardLogic.addSwitchLoadingView()
                    }
                    rewardLogic.exposeAd()
                    onResume()
                    if (rewardLogic.adInfo?.ui?.rewardEndcardEnable == 1) {
                        rewardLogic.addCustomView()
                    }
                }
            }.also { countdownTimer = it }.start()
        }
    }

    override fun onExpose2() {
        // Starts the pending between-ads countdown, if any.
        countdownTimer?.start()
    }

    override fun close() {
        countdownTimer?.cancel()
    }

    override fun onShow() {
        val adInfo = getNextAdInfo() ?: return
        // Preloading needs non-empty amsSdkExt, wallpaperEnable == 1 and a non-empty
        // rewardWallpaperBottomCard. If any of these is missing, it returns.
        val hasAmsSdkExt = !adInfo.amsSdkExt.isNullOrEmpty() && adInfo.ui?.wallpaperEnable == 1
        val hasRewardDetail = adInfo.ui?.rewardWallpaperBottomCard.isNullOrEmpty()
        if (!hasAmsSdkExt || hasRewardDetail) {
            return
        }
        CoreLog.logInfo(logTag, "prepareNextWallpaperAd, and next ad is wallpaper, preload")
        // The mode is built for the next ad and given the same shared session state that
        // createNextMode and setActionParams copy.
        val rewardAdTmp = createCurrentMode(adInfo)
        RewardWallpaperDelegate(rewardLogic, adInfo, rewardAdTmp).let { wallpaperDelegate ->
            rewardAdTmp.wallpaperDelegate = wallpaperDelegate
            rewardAdTmp.extraRewardLevel = index + 1 // 当前是第几个激励
            rewardAdTmp.extraRewardCount = adInfoList?.size ?: 0 // 共有几个素材
            rewardAdTmp.rewardCallback = this@MultiModeDelegate
            rewardAdTmp.mode = "multiMode"
            rewardAdTmp.positionOffset = playedPosition
            rewardAdTmp.rewardReached = rewardEntered
            rewardAdTmp.gradientReached = canReward

            rewardAdTmp.videoDuration = totalDuration
            rewardAdTmp.rewardTime = rewardTime
            rewardAdTmp.extraCardShowed = extraCardShowed
            rewardAdTmp.extraRewarded = extraRewardGiven
            rewardAdTmp.clicked = extraCardClicked
            rewardAdTmp.prepareRewardVideoAdInfo()
            wallpaperDelegate.webViewEnabled = false
            // Without the wallpaper WebView the method returns before caching, so nothing is
            // preloaded.
            val webView = rewardLogic.findViewById<WebView>(IdRes2.wallpaperWebView) ?: return
            val bridgeImpl = WebViewBridgeImpl(webView)
            val webBridge = WebBridge(bridgeImpl)
            val wallpaperJsBridge = WallpaperJsBridge(webBridge)
            wallpaperDelegate.wallpaperBridge = wallpaperJsBridge
            wallpaperDelegate.bindCallbacks(wallpaperJsBridge, false)
            wallpaperDelegate.initWebView(webView, wallpaperJsBridge, true)
            // Cached under index + 1, the position of the ad this was built for.
            modeCache.put(index + 1, rewardAdTmp)
        }
    }

    override fun onHide() {
        // onAdShow is reported only for the first ad, using activityProxy when present and the
        // activity otherwise.
        if (index == 0) {
            val activityProxy = rewardLogic.activityProxy
            if (activityProxy == null) {
                rewardLogic.listener?.onAdShow(rewardLogic.activity, adInfo)
            } else {
                rewardLogic.listener?.onAdShow(activityProxy, adInfo)
            }

        }
    }

    override fun onPlayStart() {
        wallpaperLoadFailed = true
    }

    override fun onPlayEnd() {
        // The play-end callback is forwarded only for the first ad.
        if (index == 0) {
            rewardLogic.listener?.onPlayEnd()
        }
    }

    override fun onAdClick() {
        // Kept across ads and one of the four conditions for the extra reward.
        extraCardClicked = true
    }

    private fun callOnReward() {
        // Grants the base reward at most once per session, always with amount 0.
        if (rewardEntered) {
            return
        }
        CoreLog.logInfo(logTag, "call on reward!, extraCardShowed = $extraCardShowed, extraCardClicked = $extraCardClicked")
        grantReward(0)
    }

    private fun checkExtraReward() {
        // All four must hold: base reward given, extra not yet given, extra card shown and extra
        // card clicked. extraRewardGiven then makes this one-shot.
        if (!rewardEntered || extraRewardGiven || !extraCardShowed || !extraCardClicked) {
            return
        }
        extraRewardGiven = true
        currentMode?.extraRewarded = true
        rewardLogic.listener?.onExtraReward()
        rewardLogic.listener?.onExtraReward(1)
        adInfo?.let {
            val extra = mutableMapOf<String, String?>()
            extra["channel_type"] = rewardLogic.rewardConfig?.adMaterial?.getString("channel_type", "")
            MADReportManager.reportEventWithMap(
                adInfo = it,
                eventType = "reward",
                code = 17,
                extraMap = MADReportManager.extraToJson(extra),
                sourceId = rewardLogic.sourceId,
                adTitle = rewardLogic.rewardConfig?.adTitle
            )
        }
    }

    private fun configRewardTime() {
        // Worked example: an image ad with duration 0 counts 15000 and a video ad with duration 20
        // counts 20000, so totalDuration is 35000. A video ad with no duration adds 0.
        adInfoList?.forEachIndexed { index, adInfo ->
            if (index == 0) {
                rewardTime = adInfo.ui?.rewardTime ?: 30 * 1000
                stitchSwitchTime = adInfo.ui?.stitchSwitchTime ?: 5
            }
            // 非视频素材未配置时长时按 15 秒计算
            totalDuration +=
                if ((adInfo.ui?.adMaterialId == 1735 && !TextUtils.isEmpty(
                        adInfo.landingPage?.landingPage
                    )) || AdMaterialChecker.isImageAd(adInfo) || adInfo.ui?.video.isNullOrEmpty()
                ) {
                    if ((adInfo.ui?.duration ?: 0) != 0) {
                        (adInfo.ui?.duration ?: 0) * 1000
                    } else {
                        15 * 1000
                    }
                } else {
                    (adInfo.ui?.duration ?: 0) * 1000
                }
        }
        CoreLog.logInfo(
            logTag,
            "configRewardTime, totalDuration = ${currentMode?.videoDuration}, rewardTime = $rewardTime"
        )
    }

    override fun onStop() {
        currentMode?.onStop()
    }

    override fun onDestroy() {
        // The cache and timer are dropped before the current mode is destroyed.
        modeCache.clear()
        countdownTimer?.cancel()
        countdownTimer = null
        currentMode?.onDestroy()
    }

    override fun onPause() {
        currentMode?.onPause()
        // Pausing cancels the between-ads countdown; onResume calls start on it again.
        countdownTimer?.cancel()
    }

    override fun onResume() {
        currentMode?.onResume()
        countdownTimer?.start()
    }

    override fun onAttachedToWindow() {
        currentMode?.onAttachedToWindow()
    }

    override fun createNextMode() {
        // After the base creates the mode, the session's progress, reward flags and callback are
        // pushed into it so reward tracking continues across ads.
        super.createNextMode()
        currentMode?.mode = "multiMode"
        currentMode?.gradientReached = canReward
        currentMode?.positionOffset = playedPosition
        currentMode?.rewardReached = rewardEntered
        currentMode?.callOnRewardDone = rewardCalled
        currentMode?.rewardCallback = this
    }

    private fun isStitchMode(): Boolean {
        val imageTextClickReward = currentMode?.imageTextClickReward ?:false
        val hasMidcard = currentMode?.midcardShowing ?: false
        val levelRewardDurationList = currentMode?.levelRewardDurationList
        val levelRewardTimeList = currentMode?.levelRewardTimeList
        // Stitch mode needs a showing midcard, no image-text click reward, and both level lists
        // non-empty and the same size. Sizes 3 and 3 qualify; 3 and 2 do not.
        return hasMidcard && !imageTextClickReward && levelRewardTimeList != null
                && levelRewardDurationList != null
                && levelRewardTimeList.isNotEmpty()
                && levelRewardDurationList.isNotEmpty()
                && levelRewardDurationList.size == levelRewardTimeList.size
    }
}
