package com.norratra.ad.reward2

import android.app.Dialog
import android.content.DialogInterface
import android.os.SystemClock
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentActivity
import app.resources5.IdRes2
import com.norratra.ad.base.viewtrack.TMEAdCheckVisibleFrameLayout
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.player.VideoView
import com.norratra.ad.log.LogHelper
import com.norratra.ad.log3.AdEventTracker
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.report.MADReportManager
import com.norratra.ad.reward5.EvvivoRewardAd
import com.norratra.ad.reward5.MultiAdGradientMode
import com.norratra.ad.reward5.MultiModeDelegate
import com.norratra.ad.reward5.RewardModeController
import com.norratra.ad.reward5.SingleModeRewardAd
import com.norratra.ad.rewardui.RewardActivityHolder
import com.norratra.ad.thread.TaskExecutor2
import com.norratra.ad.trace.AdDebugLog
import com.norratra.ad.tmead.core.activity.ActivityProxy
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.RspBody

class RewardAdController(val activity: FragmentActivity, val rootView: View?, val activityProxy: ActivityProxy?) {

    var displayWidth: Int = 0
    var displayHeight: Int = 0
    /**
     * Volatile so a write from one thread is seen by readers on another.
     */
    @Volatile
    var adInfo: AdInfo? = null
    var playCount: Int = 0
    var isLandscape: Boolean? = null
    var canSwitchAd: Boolean? = null
    var contentView: View? = null
    var backCloseEnabled = false
    var closeTipThreshold: Int? = null

    // 返回键按下时间
    var lastBackPressTime: Long = 0
    var clickReadMode = false
    var closeDialogShown = false
    var isSwitchingAd = false
    var videoMute = false
    var adStyleType: Int = 0
    var displayHeightCode: Int = 0
    var rspBody: RspBody? = null

    var actionText: String? = null
    var closeDialog: Dialog? = null
    var loadingDialog: Dialog? = null
    var backDialog: Dialog? = null
    var listener: RewardListener? = null
    var rewardConfig: AdViewState? = null
    var videoView: VideoView? = null
    var coverView: View? = null
    var titleView: TextView? = null
    var confirmButton: TextView? = null
    var rootLayout: ConstraintLayout? = null
    var autoTipsView: View? = null
    var autoTipsContainer: ViewGroup? = null
    var endCardCloseView: View? = null

    var adSequenceController: RewardModeController? = null

    var cancelTextTemplate: String? = null
    var achievedCancelBtnText: String? = null
    var achievedDetailUnclickText: String? = null

    /**
     * Volatile for the same cross-thread visibility as adInfo.
     */
    @Volatile
    var adController: SingleModeRewardAd? = null

    var adStageView: EvvivoRewardAd? = null
    var adIndex: Int? = null

    /**
     * Lazy, so the holder is built only when the float player is first shown.
     */
    val floatPlayerLazy: Lazy<RewardActivityHolder> = lazy {
        RewardActivityHolder(this)
    }

    fun onSwitchNewAdClick(controller: RewardAdController, clickedSwitch: Boolean): Boolean {
        CoreLog.info("RewardAd", "onSwitchNewAdClick $clickedSwitch ${controller.canSwitchAd}")
        controller.isSwitchingAd = false
        controller.hideSwitchLoadDialog()
        // If the user clicked switch but switching is not allowed, the activity is finished
        // instead. True tells the caller the screen is closing.
        if (clickedSwitch && controller.canSwitchAd != true) {
            controller.activity.finish()
            return true
        }
        // The switch is posted to the UI thread because it changes views.
        TaskExecutor2.runOnUiThread { switchToNewAd(controller) }
        return false
    }

    fun onCloseButtonClick(
        controller: RewardAdController,
        view: View
    ) {
        val adLogic = controller.adController
        if (adLogic != null) {
            // Resets the image stay timer and detaches the visibility callback, so no visibility
            // events fire after closing.
            adLogic.imgStayStart = 0L
            (adLogic.rewardLogic.findViewById(IdRes2.checkVisibleLayout) as TMEAdCheckVisibleFrameLayout?)?.apply {
                minVisiblePercent = 50
                visibilityCallback = null
            }
        }
        controller.closeDialog?.dismiss()
        controller.listener?.onAdClose()

        controller.adInfo?.let { reportAd ->
            MADReportManager.reportEventWithDefaults(
                reportAd, "close", clickArea = 53, actionType = 10002,
                sourceId = controller.getSourceId()
            )
        }

        // Reports the close as not complete because the user left early.
        controller.adController?.callOnAdClose(isComplete = false)
    }

    fun onConfirmClose(
        controller: RewardAdController,
        extraMsg: Map<String, Any>,
        view: View
    ) {
        AdEventTracker.eventLogger.logCloseStart(
            controller.adInfo?.posId ?: "", "2"
        )
        controller.closeDialog?.dismiss()
        val adLogic = controller.adController
        if (adLogic != null) {
            // An image-text ad not yet clicked whose progress has reached rewardTime turns the
            // close confirm into a click. The return skips resuming and the close report.
            if (adLogic.imageTextClickReward && !adLogic.clicked &&
                adLogic.playProgress >= adLogic.rewardTime
            ) {
                adLogic.handleAdClick(4, 100012, false)
                return
            }
            // A landing-page reward that is not yet reached is also routed to the click instead of
            // closing.
            if (adLogic.clickLandingPage && !adLogic.rewardReached) {
                adLogic.handleAdClick(4, 100012, false)
                return
            }
            adLogic.resumeRewardAd(false)
        }
        val confirmReportAd = controller.adInfo
        if (confirmReportAd != null) {
            MADReportManager.reportEventWithDefaults(
                confirmReportAd, "close", clickArea = 4,
                actionType = 10001,
                extraMessage = MADReportManager.extraToJson(extraMsg),
                sourceId = controller.getSourceId()
            )
        }
    }

    fun onExtraMsgClick(controller: RewardAdController, extraMsg: Map<String, Any>, view: View) {
        controller.confirmClose(extraMsg)
    }

    fun onExtraMsgConfirm(controller: RewardAdController, extraMsg: Map<String, Any>, view: View) {
        controller.confirmClose(extraMsg)
    }

    fun onDialogShown(controller: RewardAdController, di: DialogInterface) {
        controller.adController?.bottomCardDelegate?.onResume()
        controller.adController?.resumeShakeSensor(false)
        controller.adSequenceController?.onExpose2()
    }

    fun onBackKeyPressed(controller: RewardAdController, di: DialogInterface, keyCode: Int, event: KeyEvent?): Boolean {
        // Only the back key counts, and presses within 500 ms of the last handled one are ignored.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
            SystemClock.elapsedRealtime() - controller.lastBackPressTime >= BACK_PRESS_DEBOUNCE_MS
        ) {
            controller.lastBackPressTime = SystemClock.elapsedRealtime()
            CoreLog.info("RewardAd", "showCloseDialog, back press!")
            if (controller.backCloseEnabled) {
                val adLogic = controller.adController
                adLogic?.resumeRewardAd(false)
                controller.backDialog?.dismiss()
            }
        }
        // Returns false so the event is never consumed and the dialog keeps its default back
        // handling.
        return false
    }

    fun onAdClick(controller: RewardAdController, view: View) {
        controller.closeDialog?.dismiss()
        controller.adInfo?.let { reportAd ->
            MADReportManager.reportEventWithDefaults(
                reportAd, "click", clickArea = 53, actionType = 100013,
                sourceId = controller.getSourceId()
            )
        }
        controller.rewardConfig?.template?.onDialogAdClick()
    }

    /** 设置文案；视图尚未测量宽度时，等布局完成后再适配 */
    fun showTextWithAnimation(view: TextView?, s: String, maxSize: Float, minSize: Float, lineSpacingMult: Float) {
        if (view == null) return
        if (s.isEmpty()) {
            view.text = ""
            return
        }
        // A width of 0 means the view is not laid out yet. The raw text is shown now and fitted
        // after the posted layout pass.
        if (view.width <= 0) {
            view.text = s
            view.post { fitTextForController(this, view, s, maxSize, minSize, lineSpacingMult) }
            return
        }
        fitTextToWidth(view, s, maxSize, minSize, lineSpacingMult)
    }

    /**
     * 替换文案中的占位符
     */
    fun resolveClickReadText(origin: String?): String? {
        if (origin == null) return null
        val logic = adController ?: return null

        // Uses 5000 ms when the ad has no ui or no clickLpRewardTime.
        val endCardDuration = adInfo?.ui?.clickLpRewardTime ?: 5000
        val timeMillis = endCardDuration.toLong()
        val millis = timeMillis - logic.elapsedTime
        // Clamps the time left to at least 1000 ms so the text never shows 0 seconds after a
        // click. With clickLpRewardTime 5000 and elapsedTime 4600, 400 becomes 1000 and the text
        // shows 1. Before a click the full 5000 gives 5.
        val millis2 = if (millis < 1000) 1000L else millis
        val time = (if (logic.clicked) millis2 else timeMillis) / 1000

        val timeRegex = Regex("__time__")
        val goldRegex = Regex("__gold__")
        var r = if (timeRegex.containsMatchIn(origin)) timeRegex.replace(origin, "$time") else origin
        if (goldRegex.containsMatchIn(origin)) {
            r = goldRegex.replace(r, "${adInfo?.ui?.rewardGold}")
        }

        val totalVipAdCount = rewardConfig?.width ?: 0
        val adVipIndex = adSequenceController?.getAdType() ?: 0
        CoreLog.debug("RewardAd", "handleClickReadTxt, totalVipAdCount = $totalVipAdCount, adVipIndex = $adVipIndex")

        // Remaining count is total minus index minus one, never below 0. The current number is
        // index plus one plus renderMode. With width 3 and getAdType 0, the text shows 2 remaining
        // and number 1 when renderMode is 0.
        val result = replacePlaceholders(
            r,
            "${(totalVipAdCount - adVipIndex - 1).coerceAtLeast(0)}",
            "${adVipIndex + 1 + (rewardConfig?.renderMode ?: 0)}",
            "${getTotalDuration()}"
        )

        CoreLog.info("RewardAd", "handleClickReadTxt, origin:$origin, result = $result")
        return result
    }

    fun setupInsetsListener(layout: ConstraintLayout) {
        ViewCompat.setOnApplyWindowInsetsListener(layout) { v, insets ->
            applyBottomInset(this, v, insets)
        }
        // Requests a fresh dispatch so the listener runs even if insets were already applied.
        ViewCompat.requestApplyInsets(layout)
    }

    fun applyBottomInset(controller: RewardAdController, v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bottomInset = controller.getBottomSafeInset(insets)
        // Only the bottom padding is replaced; the other sides keep their values.
        v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, bottomInset)
        LogHelper.appendAndLog(StringBuilder("onApplyWindowInsets, bottom = "), bottomInset, "RewardAd")
        // Insets are returned unconsumed, so child views still receive them.
        return insets
    }

    private fun getBottomSafeInset(insets: WindowInsetsCompat): Int {
        return try {
            // Looks up tappableElement reflectively. Any failure, including a missing method,
            // falls back to the deprecated systemWindowInsetBottom.
            val method = Class.forName("androidx.core.view.WindowInsetsCompat\$Type").getMethod("tappableElement")
            insets.getInsets(method.invoke(null) as Int).bottom
        } catch (t: Throwable) {
            CoreLog.warn("RewardAd", "getBottomSafeInset fallback to systemWindowInsetBottom: ${t.message}")
            @Suppress("DEPRECATION")
            insets.systemWindowInsetBottom
        }
    }

    fun onAttachedExposure(controller: RewardAdController, adInfo: AdInfo) {
        CoreLog.info("RewardAd", "onAttachedToWindow, exposed = ${adInfo.exposed}")
        // The exposure callbacks, video callback and next-ad preload run once per AdInfo. The flag
        // is set afterwards on every call.
        if (!adInfo.exposed) {
            CoreLog.info("RewardAd", "广告维度曝光监控完成")
            controller.listener?.onAdExpose()
            if (controller.hasCloseTipChange()) {
                controller.listener?.onCloseTipChanged()
            }
            controller.attachVideoCallback(adInfo)
            controller.preloadNextVipAd()
        }
        adInfo.exposed = true
    }

    fun onAttachedExposureComplete(controller: RewardAdController, adInfo: AdInfo) {
        CoreLog.info("RewardAd", "onAttachedToWindow 宽松曝光完成， exposed = ${adInfo.exposed}")
        controller.stopPlayer()
    }

    fun updatePlayerVisibility(playProgress: Int) {
        val container = autoTipsContainer
        if (container != null && container.visibility == View.VISIBLE) {
            // Tips stay visible until progress reaches closeTipThreshold, unless the end card is
            // showing. A null threshold counts as 0, so the tips hide on the first call.
            if (playProgress < (closeTipThreshold ?: 0)) {
                val adLogic = adController
                if (adLogic == null || !adLogic.isEndcardShowing()) {
                    return
                }
            }
            autoTipsContainer?.visibility = View.GONE
        }
    }

    fun createRewardStyle(adInfoList: ArrayList<AdInfo>?) {
        CoreLog.info("RewardAd", "创建激励样式 evvivoValid = ${rewardConfig?.showSkip == true}")
        if (isSwitchEnabled()) {
            CoreLog.info("RewardAd", "创建激励样式, 广告会员")

            adInfo?.entryPosId?.let {
                val posConfig = PosConfigManager.getPosConfig(it)
                if (posConfig != null) {
                    // A value of 1 from the position config forces a single ad even in the
                    // switch-enabled case.
                    displayHeightCode = posConfig.getExtraValueInt("multiAdForce2SingleType")
                }
            }
            if (displayHeightCode == 1) {
                // Picks the single ad in this order: the first ad of the last rspBody, then the
                // last of adInfoList, then the last of rewardConfig's list.
                var singleAdInfo: AdInfo? = adInfoList?.lastOrNull()

                val rspBodies = adStageView?.rspBodies
                if (rspBodies != null) {
                    val body = rspBodies.lastOrNull()
                    rspBody = body
                    val lastAdInfo = body?.rptMsgPosAdInfo?.getOrNull(0)?.rptMsgAdInfo?.getOrNull(0)
                    AdDebugLog.appendAndLog(StringBuilder("last adInfo = "), singleAdInfo?.base?.cl, "RewardAd")
                    if (lastAdInfo != null) {
                        singleAdInfo = lastAdInfo
                    }
                }
                if (singleAdInfo == null) singleAdInfo = rewardConfig?.adInfoList?.lastOrNull()
                adInfo = singleAdInfo
                CoreLog.info("RewardAd", "创建激励样式, 广告会员 >> 强制配置成了单条激励, cl = ${singleAdInfo?.base?.cl}")
                createRewardMode(singleAdInfo)
            } else {
                // 连看 N 条广告
                val gradientMode = MultiAdGradientMode(adInfoList, this)
                adSequenceController = gradientMode
                adController = gradientMode.currentAd
                CoreLog.info("RewardAd", "创建激励样式, 广告会员 >> 连看 N 条 MultiAdGradientMode")
            }
        } else if (adInfoList != null && adInfoList.size == 1) {
            CoreLog.info("RewardAd", "创建激励样式, 只有一条广告 >> 单条激励")
            createRewardMode(adInfoList.first())
        } else if (rewardConfig?.evvivoEnabled == true) {
            // Takes the ad at adIndex, or 0 when unset. An out-of-range index yields no ad and
            // closes the screen.
            adInfo = adInfoList?.getOrNull(adIndex ?: 0)
            if (adInfo == null) {
                listener?.onNoAd()
                activity.finish()
                CoreLog.error("RewardAd", "创建激励样式, hippy开启 >> 没有广告")
            } else {
                CoreLog.error("RewardAd", "创建激励样式, hippy开启 >> 单条激励")
                createRewardMode(adInfo)
            }
        } else {
            CoreLog.debug("RewardAd", "创建激励样式 >> 多条激励")
            val multiMode = MultiModeDelegate(adInfoList, this)
            adSequenceController = multiMode
            adController = multiMode.currentAd
        }
        playCount = rewardConfig?.playCount ?: 0
        autoTipsView = rewardConfig?.containerView
        CoreLog.info("RewardAd", "notifyOnCreate")
        val sequenceController = adSequenceController
        // Without a sequence controller the single ad is exposed directly. Otherwise the sequence
        // controller forwards onCreate to its ads.
        if (sequenceController == null) {
            adController?.onExpose()
        } else {
            sequenceController.notifyOnCreate()
        }
        initVideoArea()

        addCustomView()

        prepareData()

        if (canShowPlayerWidget()) {
            CoreLog.info("RewardAd", "show float player")
            with(floatPlayerLazy.value) {
                rewardActivityLogic.activity.findViewById<ConstraintLayout?>(IdRes2.floatPlayerContainer)?.let {
                    this.constraintLayout = it
                }
            }
            listener?.onEvent(26, null)
        } else {
            CoreLog.info("RewardAd", "createFloatingWindow, can not show player widget")
        }
    }

    private fun canShowPlayerWidget(): Boolean {
        // The float player needs muted video and songPlayingComponent equal to 1.
        if (!videoMute) {
            CoreLog.info("RewardAd", "canShowPlayerWidget, videoMute is false! return")
            return false
        }
        return adInfo?.ui?.songPlayingComponent == 1
    }

    companion object {
        private const val BACK_PRESS_DEBOUNCE_MS = 500L
    }
}
