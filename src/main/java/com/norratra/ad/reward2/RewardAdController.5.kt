package com.norratra.ad.reward2

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.norratra.ad.base.performance.PerformanceInfo
import com.norratra.ad.exposure.ExposureHandler
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.reward5.EvvivoRewardAd
import com.norratra.ad.reward5.RewardModeController
import com.norratra.ad.reward5.SingleModeRewardAd
import com.norratra.ad.storage2.DisplayUtil
import com.norratra.ad.storage2.ViewUtils
import com.norratra.ad.tmead.core.activity.ActivityProxy
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.RspBody
import java.util.ArrayList
import org.json.JSONObject
import app.resources5.IdRes2
import app.resources5.StringRes2

class RewardAdController(activity: FragmentActivity, activityProxy: ActivityProxy?) {

    companion object {
        @JvmStatic
        infix fun isEvvivoValid(str: String): Boolean {
            try {
                if (str.trim().isNotEmpty()) {
                    val json = JSONObject(str)
                    val evvivoInfo: JSONObject?
                    if (!json.has("evvivo_info")) {
                        CoreLog.i("RewardAd", "no evvivo info")
                        return false
                    }
                    // `as?` turns a non-object value, such as a string or number, into null, which
                    // ends in false instead of a ClassCastException.
                    evvivoInfo = json.get("evvivo_info") as? JSONObject
                    if (evvivoInfo != null) {
                        // A missing evvivo_type defaults to 0, which the final check treats as
                        // invalid.
                        val evvivoType = evvivoInfo.optInt("evvivo_type", 0)
                        val evvivoModuleId = evvivoInfo.optString("evvivo_module_id")
                        val evvivoTemplateId = evvivoInfo.optString("evvivo_template_id")
                        CoreLog.i(
                            "RewardAd",
                            "evvivo info check: $evvivoType $evvivoModuleId $evvivoTemplateId"
                        )
                        return evvivoType != 0 && !evvivoModuleId.isNullOrEmpty() && !evvivoTemplateId.isNullOrEmpty()
                    }
                }
            } catch (e: Throwable) {
                CoreLog.printStack("RewardAd", "checkEvvivoValid", e)
            }
            return false
        }
    }

    /**
     * Pushes the current mute state to the stage view before attaching. A failure there is only
     * logged, so the view is still attached.
     */
    fun addCustomPlayerView(view: View, params: ViewGroup.LayoutParams) {
        val adEvvivoView = adStageView
        if (adEvvivoView != null) {
            val isMute = mVideoMuted
            try {
                val jsonObject = JSONObject()
                jsonObject.put("isMute", isMute)
                CoreLog.i(
                    "RewardAd_AmsEvvivoMode",
                    "sendUpdateMuteEvent, json = $jsonObject mAd = ${adEvvivoView.mDynamicAd}"
                )
                adEvvivoView.mDynamicAd?.sendEvent(
                    "unisdkUpdateIsMute",
                    jsonObject
                )
            } catch (e: Throwable) {
                CoreLog.printStack("RewardAd_AmsEvvivoMode", "sendUpdateMuteEvent", e)
            }
        }

        // 懒加载时采用 lazy(LazyThreadSafetyMode.SYNCHRONIZED) 接口，
        // 会在锁定对象上进行同步，多次调用也只会创建一次
        val container = floatPlayerLazy.value.container
        CoreLog.d(
            "FloatPlayerWidget",
            "addCustomPlayerView, floatPlayerContainer = $container"
        )
        // `addView` throws IllegalStateException if the child already has a parent, so the view is
        // detached first. If the container is null, the view ends up detached and not re-added.
        ViewUtils.removeSelf(view)
        container?.addView(view, params)
    }

    fun buildRenderPerformanceInfo(renderType: Int): PerformanceInfo {
        return PerformanceInfo("reward_ad_render_time")
            .setCostTime(playedMillis)
            .setResourceType(renderType.toLong())
            .setPosId(adInfo?.posId)
            .setResult(1)
    }

    /**
     * Matches the literal "%d" that loadCloseTipTexts substitutes for `${clickRewardTime}`.
     */
    val countFormat = Regex("%d")

    var actionText: String? = null

    var closeTipText: String? = null

    var closeTipConfirmText: String? = null

    var closeTipMaskColor: String? = null

    var closeTipBtnColor: String? = null

    var imageTextConfirmText: String? = null

    var autoCloseText: String? = null

    var closeTipCancelText: String? = null

    var achievedDetailUnclickText: String? = null

    var achievedCancelBtnText: String? = null

    var unmetDetailClickText: String? = null

    var unmetDetailUnClickText: String? = null

    var unmetBeginConfirmText: String? = null

    var unmetContinueCancelText: String? = null

    var unmetUnclickCancelText: String? = null

    var autoTipsButton: TextView? = null

    var closeDialog: Dialog? = null

    var contentView: View? = null

    var containerView: ViewGroup? = null

    var overlayView: View? = null

    val activity: FragmentActivity = activity

    val rootView: View? = null

    val activityProxy: ActivityProxy? = activityProxy

    /**
     * Volatile so a write on one thread is seen by readers on other threads without locking.
     */
    @Volatile
    var adInfo: AdInfo? = null

    @Volatile
    var adController: RewardModeController? = null

    var adSequenceController: SingleModeRewardAd? = null

    var adStageView: EvvivoRewardAd? = null

    var listener: RewardAdListener? = null

    var mVideoMuted = false

    var displayHeightCode = 0

    var closeDialogStyle = 0

    var rewardStage = 1

    var playedMillis = 0L

    //记录所有激励中信息
    val rspBodyList = ArrayList<RspBody>()

    var rspBody: RspBody? = null

    var evvivoEnabled: Boolean? = null

    val floatPlayerLazy = lazy {
        createAdViewHelper()
    }

    var changeBtnShowTime: Long = -1

    var cancelButton: TextView? = null

    var confirmButton: TextView? = null

    var rewardConfig: AdViewState? = null

    var contentFrame: FrameLayout? = null

    @Volatile
    var addedCustomView = false

    var rootLayout: ConstraintLayout? = null

    /**
     * Idempotent through addedCustomView. The flag is set only after the block completes, so an
     * exception leaves it false and a later call builds a new frame.
     */
    fun addCustomView() {
        CoreLog.i("RewardAd", "addCustomView hasAddCustomView:$addedCustomView")
        if (addedCustomView) return

        contentFrame = FrameLayout(activity)
        val layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        )
        val rewardTimeList= adInfo?.ui?.levelRewardTimeList
        val durationTimeList = adInfo?.ui?.levelRewardDurationList
        // Both lists must be non-empty and of equal length. For example, 3 times and 3 durations
        // select the 124dp margin; 3 and 2 select 100dp.
        val showTimeValid = !rewardTimeList.isNullOrEmpty() &&!durationTimeList.isNullOrEmpty()&&rewardTimeList.size==durationTimeList.size

        // Branch order matters: the switch case with displayHeightCode other than 1 wins even when
        // evvivo is enabled.
        if (isSwitchEnabled() && displayHeightCode != 1) {
            layoutParams.topMargin = DisplayUtil.dip2px(activity, 114f)
        } else if (evvivoEnabled == true) {
            // The evvivo margin is 35dp plus 5% of screen height. On a 2000px tall screen the ratio
            // part adds 100px.
            val ratio = 0.05
            val screenHeight = DisplayUtil.getScreenHeight(activity)

            layoutParams.topMargin =
                (DisplayUtil.dip2px(activity, 35f) + screenHeight * ratio).toInt()
        } else {
            layoutParams.topMargin = if(showTimeValid)  DisplayUtil.dip2px(activity, 124F) else DisplayUtil.dip2px(activity, 100F)
        }
        // The bottom margin is 280dp in every branch.
        layoutParams.bottomMargin = DisplayUtil.dip2px(activity, 200F+80F)

        try {
            contentFrame?.let {
                it.layoutParams = layoutParams

                // When rootLayout is null the frame is not attached, yet the listener still
                // receives it and the flag is still set.
                rootLayout?.addView(contentFrame)

                listener?.onAdCustomContainer(contentFrame!!)
            }

            addedCustomView = true
        } catch (e: Exception) {
            CoreLog.printStack("RewardAd", "addCustomView error ", e)
        }
    }

    /**
     * Landscape is allowed when enableLandscape is 1. Otherwise, including when adInfo is null, it
     * falls back to closeDialogStyle being 2.
     */
    fun isLandscapeEnabled(): Boolean {
        return when (adInfo?.ui?.enableLandscape) {
            1 -> true
            else -> {
                closeDialogStyle == 2
            }
        }
    }

    fun isWxJumpAd(): Boolean {
        return if (adInfo?.landingPage?.destType == 12 && adInfo?.ui?.adMaterialId == 1735) {
            !adInfo?.landingPage?.landingPage.isNullOrEmpty()
        } else false
    }

    /**
     * Exits early, in this order, for the jump ad, an already exposed ad, and evvivo mode. Only
     * then does it forward the attach and start the exposure checker on ad_container.
     */
    fun onAttachedToWindow() {
        CoreLog.i("RewardAd", "onAttachedToWindow, ticket = ${adInfo?.report?.ticket}")
        if (isWxJumpAd()) {
            CoreLog.i("RewardAd", "onAttachedToWindow, isWxJump return")
            return
        }
        if (adInfo?.exposed == true) {
            CoreLog.i("RewardAd", "[onAttachedToWindow], already expose")
            return
        }
        if(evvivoEnabled == true){
            CoreLog.w("RewardAd", "onAttachedToWindow, amsEvvivoEnable, return")
            return
        }

        (adSequenceController?.onAttachedToWindow() ?: adController?.onAttachedToWindow())

        // Checker errors are logged and swallowed, so attaching never throws from here.
        try {
            // 透出监测回调
            val onARExposureSucceed: (adInfo: AdInfo) -> Unit = { adInfo ->
                onAttachedExposureComplete(adInfo)
            }
            val onExposure: (adInfo: AdInfo) -> Unit = { adInfo ->
                onAttachedExposure(adInfo)
            }
            adInfo?.let {
                ExposureHandler(it, rewardConfig?.adMaterial).startChecker(
                    activity.findViewById<ViewGroup>(IdRes2.ad_container), AdInfoListener(onExposure, it, onARExposureSucceed)
                )
            }
        } catch (e: Throwable) {
            CoreLog.printStack("RewardAd", "onAttachedToWindow", e)
        }
    }

    fun performCloseAd() {
        CoreLog.i("RewardAd", "preformCloseADOnCall")
        // Closing is skipped once the activity is finishing or destroyed.
        if (activity.isFinishing || activity.isDestroyed) {
            CoreLog.w("RewardAd", "preformCloseADOnCall but activity on finishing")
            return
        }
        // adController takes precedence. The stage view is used only when there is no controller.
        if (adController != null) {
            adController?.callOnAdClose(true)
        } else {
            adStageView?.onAdClose()
        }

    }

    fun preloadNextVipAd() {
        if (isVipAd() && displayHeightCode == 1) {
            // Exposure is reported before the bounds check, so the last ad is still exposed.
            rewardConfig?.template?.onAdExpose(rspBody)
            // The next index is renderMode + 1, checked against duration as a count. With
            // renderMode 2 and duration 3, the index is 3, so nothing is preloaded.
            val index = ((rewardConfig?.renderMode ?: 0) + 1)
            val size = rewardConfig?.duration ?: 0
            if (index >= size) {
                CoreLog.i("RewardAd", "requestAdVipSingle last ad return")
                return
            }
            CoreLog.i("RewardAd", "onAdExpose, isVipAdRequestSingle, preload ad, stageIndex = $index")
            requestNextVipAdDelayed(index) {
                showInitToast(it)
            }
        }
    }

    fun prepareData() {
        CoreLog.i("RewardAd", "prepareData")
        //关闭部分数据加载
        closeTipUnmetText = adController?.rewardTime
        // The rewardConfig value wins, then the ad ui, then the string resource. A non-null empty
        // rewardConfig value skips the ad ui and goes straight to the resource.
        closeTipText = rewardConfig?.appName ?: adInfo?.ui?.closeTipText
        if (closeTipText.isNullOrEmpty()) {
            closeTipText = activity.getString(StringRes2.close_tip_text)
        }
        closeTipConfirmText = rewardConfig?.buttonText ?: if (adController?.isClickLandingPage == true) {
            adInfo?.ui?.clickLpCloseTipConfirmBtn
        } else {
            adInfo?.ui?.closeTipConfirmButtonText
        }
        if (closeTipConfirmText.isNullOrEmpty()) {
            closeTipConfirmText = activity.getString(StringRes2.close_tip_confirm)
        }
        closeTipCancelText = rewardConfig?.subtitle ?: if (adController?.isClickLandingPage == true) {
            // The literal applies only when the landing page was clicked and the ui field is null.
            adInfo?.ui?.clickLpCloseTipCancelBtn ?: "继续浏览"
        } else {
            adInfo?.ui?.closeTipCancelButtonText
        }
        if (closeTipCancelText.isNullOrEmpty()) {
            closeTipCancelText = activity.getString(StringRes2.close_tip_cancel)
        }
        actionText = rewardConfig?.tag
        if (actionText.isNullOrEmpty()) {
            actionText = "#1A1A1A"
        }
        closeTipMaskColor = rewardConfig?.category
        if (closeTipMaskColor.isNullOrEmpty()) {
            closeTipMaskColor = "#991A1A1A"
        }
        closeTipBtnColor = rewardConfig?.brand
        if (closeTipBtnColor.isNullOrEmpty()) {
            // Low-threshold ads always use orange. Otherwise the ui colour is used if non-empty,
            // else the green default.
            closeTipBtnColor = if(isLowThresholdAd()) "#F49D17"
            else adInfo?.ui?.closeTipReqNextBtnColor?.let {if(it.isNotEmpty() && it.length > 0)  it else null} ?:"#31C27C"
        }
        loadUiConfig()
        prepareRewardAutoTips()
        loadCloseTipTexts()
    }

    fun loadCloseTipTexts() {
        achievedDetailUnclickText =
            adInfo?.ui?.closeTipAchievedDetailUnclickText
        // `${clickRewardTime}` becomes %d so a count can be formatted in. For example, "Watch
        // ${clickRewardTime}s more" becomes "Watch %ds more".
        unmetDetailClickText =
            adInfo?.ui?.closeTipUnmetDetailClickText?.replace(
                "\${clickRewardTime}",
                "%d"
            )
        unmetDetailUnClickText =
            adInfo?.ui?.closeTipUnmetDetailUnclickText?.replace(
                "\${clickRewardTime}",
                "%d"
            )
        unmetBeginConfirmText =
            adInfo?.ui?.closeTipImageTextConfirmButtonText
        achievedCancelBtnText =
            adInfo?.ui?.closeTipAchievedUnClickCancelBtnTxt
        unmetContinueCancelText =
            adInfo?.ui?.closeTipUnmetClickCancelBtnTxt
        unmetUnclickCancelText =
            adInfo?.ui?.closeTipUnmetUnclickCancelBtnTxt
    }


}
