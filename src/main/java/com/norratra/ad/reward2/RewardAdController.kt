package com.norratra.ad.reward2

import android.app.Application
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.core.player.VideoView
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.exposure.ExposureHandler
import com.norratra.ad.loading.RotatingSpinnerView
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.report.ExposureMode
import com.norratra.ad.report.ExposureRule
import com.norratra.ad.report.MADReportManager
import com.norratra.ad.reward5.EvvivoRewardAd
import com.norratra.ad.reward5.RewardModeController
import com.norratra.ad.reward5.SingleModeRewardAd
import com.norratra.ad.rewardui.RewardActivityHolder
import com.norratra.ad.thread.TaskExecutor2
import com.norratra.ad.tmead.core.activity.ActivityProxy
import com.norratra.ad.tmead.core.activity.TMECoreActivity
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.RspBody
import com.norratra.ad.tmead.core.madmodel.getAdPlatform
import kotlin.text.k_2
import resources.R

internal class RewardAdController(
    val activity: FragmentActivity,
    private val rootView: View?,
    val activityProxy: ActivityProxy?,
    private val textPattern: k_2,
) {

    /**
     * The holder is created on first access, not when the controller is constructed.
     */
    private val holderLazy: Lazy<RewardActivityHolder> = lazy { createAdViewHelper(this) }

    private var adStyleType: Int = 0

    /** 外部监听 */
    private var listener: RewardListener? = null
    private var changeBtnShowTime: Long = 0

    /** 激励广告配置 */
    internal var rewardConfig: AdViewState? = null
    var videoView: VideoView? = null
        private set
    var contentFrame: FrameLayout? = null
        private set
    var isLandscape: Boolean? = null
        private set
    var coverView: View? = null
        private set
    val rspBodyList = arrayListOf<RspBody>()

    /**
     * Volatile so a controller assigned on one thread is seen by reads on another.
     */
    @Volatile
    internal var adController: SingleModeRewardAd? = null

    private var isEnded = false

    private var rspBody: RspBody? = null

    private var adSequenceController: RewardModeController? = null

    private var adPosition: Int? = 0

    var isShowing = false

    private var changeTextEnabled: Boolean? = false
    private var changeTextTime: Int = 0
    private var closeTip: String? = null
    private var closeTipShown: Boolean? = false

    private var closeDialogStyle = 0

    private var titleText: String? = null
    private var isBottomBarShown = false
    private var evvivoFailed = false
    private var bottomBarContainer: ViewGroup? = null

    private var playCount = 0
    private var playedMillis: Long = 0
    @Volatile
    private var addedCustomView: Boolean = false
    private var cancelTextTemplate: String? = ""
    private var actionText: String? = null
    private var actionTextView: TextView? = null
    /** 关闭广告Dialog */
    private var closeDialog: Dialog? = null
    private var imageRewardMode: Boolean = false
    private var clickReadMode = false

    private var autoCloseText: String? = null
    private var autoCloseAlert: String? = null
    private var autoCloseLeaveTime = 0
    private var autoCloseEnabled: Boolean = false
    private var autoTipsView: View? = null
    private var autoTipsContainer: ViewGroup? = null
    private var autoTipsText: String? = null
    var tipsDelay: Int? = null
    private var autoTipsButton: TextView? = null
    private var autoTipsButtonVisible = false
    private var backCloseEnabled: Boolean = false



    private var videoMuted = false
    private var confirmButton: TextView? = null
    private var reqNextConfirmView: TextView? = null
    private var cancelButton: TextView? = null
    private var reqNextSubView: TextView? = null
    private var backDialog: Dialog? = null
    private var titleView: TextView? = null
    private var dialogView: View? = null
    private var contentView: View? = null

    private var endCardCloseView: View? = null

    private var dialog: Dialog? = null

    private var backDialogType: Int? = 0

    private var dynamicState: Int = 0
    private var callback: RotatingSpinnerView? = null

    /** 激励广告加载中 */
    private var adSwitching = false

    @Volatile
    var adInfo: AdInfo? = null

    private var countdownText: TextView? = null
    private var rootLayout: ConstraintLayout? = null
    private var cachedWidgetView: View? = null
    private var closeTipMaskColor: String? = null
    private var closeTipConfirmText: String? = null
    private var closeTipBtnColor: String? = null
    private var closeTipTitle: String? = null
    private var closeTipCancelText: String? = null
    private var bottomBarText: String? = null
    private var rewardTipText: String? = null
    private var pendingTipText: String? = null
    private var extraTipText: String? = null
    private var displayWidth: Int = 0
    private var displayHeight: Int = 0
    private var achievedDetailUnclickText: String? = null
    private var baseDuration: Int = 0
    private var evvivoEnabled: Boolean? = false
    private var lastBackPressTime = 0L
    private var adStageView: EvvivoRewardAd? = null
    private var lastClickTime = 0L
    private var closeTipShownPreviously  = false

    private var adLogoView: View? = null

    private var pendingRunnable: Runnable? = null


    private fun showErrorToast(controller: RewardAdController) {
        // Resolves a context in three steps: the SDK context, then the cached application, then
        // the current application obtained by reflection on ActivityThread. The reflected result
        // is stored in SdkEnv.application so later calls skip reflection. Any failure on the way,
        // including a failed cast to Application, becomes an IllegalStateException, so the toast
        // is never shown without a context.
        val context: Context = AdSdkCore.context ?: try {
            SdkEnv.application ?: run {
                val declaredMethod = Class.forName("android.app.ActivityThread")
                    .getDeclaredMethod("currentApplication")
                declaredMethod.isAccessible = true
                val application = declaredMethod.invoke(null)
                Log.i("UniSDK_SdkEnv", "getContext from invoke $application")
                (application as Application).also { SdkEnv.application = it }
            }
        } catch (t: Throwable) {
            throw IllegalStateException("sdk not init. context is null")
        }
        // The toast uses the application context, but the message string is read from the
        // controller's activity.
        Toast.makeText(
            context,
            controller.activity.getString(R.string.mui_reward_increase_ad_loading_failed),
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun showFallbackToast(controller: RewardAdController) {
        val context: Context = AdSdkCore.context ?: try {
            SdkEnv.application ?: run {
                val declaredMethod = Class.forName("android.app.ActivityThread")
                    .getDeclaredMethod("currentApplication")
                declaredMethod.isAccessible = true
                val application = declaredMethod.invoke(null)
                Log.i("UniSDK_SdkEnv", "getContext from invoke $application")
                (application as Application).also { SdkEnv.application = it }
            }
        } catch (t: Throwable) {
            throw IllegalStateException("sdk not init. context is null")
        }
        Toast.makeText(
            context,
            controller.activity.getString(R.string.mui_reward_increase_ad_loading_failed),
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun showInitToast(controller: RewardAdController) {
        val context: Context = AdSdkCore.context ?: try {
            SdkEnv.application ?: run {
                val declaredMethod = Class.forName("android.app.ActivityThread")
                    .getDeclaredMethod("currentApplication")
                declaredMethod.isAccessible = true
                val application = declaredMethod.invoke(null)
                Log.i("UniSDK_SdkEnv", "getContext from invoke $application")
                (application as Application).also { SdkEnv.application = it }
            }
        } catch (t: Throwable) {
            throw IllegalStateException("sdk not init. context is null")
        }
        Toast.makeText(
            context,
            controller.activity.getString(R.string.mui_reward_increase_ad_loading_failed),
            Toast.LENGTH_SHORT
        ).show()
    }

    private fun onAdViewClick(controller: RewardAdController, it: View) {
        controller.adController?.handleAdClick(0, 5, false)
    }

    private fun onNonClickableClick(controller: RewardAdController, it: View) {
        CoreLog.d("RewardAd", "不可点击区域点击事件，展示中途卡片摇动加扫光动画")
        controller.adController?.playShakeAnimation()

    }

    /** 设置渲染类型*/
    fun setRenderType(type: Int) {
        CoreLog.d("RewardAd", "setRenderType: $type")
        dynamicState = type
        // The render type is stored and also forwarded to the listener as event 35.
        this.listener?.onEvent(35, mapOf("render_type" to type))
    }

    private fun onSwitchAdClick(controller: RewardAdController, view: View) {
        // The switch runs even when adInfo is null; only the report is skipped.
        controller.clickSwitchAd()
        val adInfo = controller.adInfo ?: return
        val channelType = controller.rewardConfig?.adMaterial?.getString("channel_type", "")
        MADReportManager.reportEventWithDefaults(
            adInfo,
            null,
            22,
            null,
            null,
            null,
            null,
            null,
            null,
            MADReportManager.extraToJson(mutableMapOf("channel_type" to channelType)),
            null,
            controller.getSourceId(),
            null,
            null,
            null
        )
    }

    private fun onCancelClick(controller: RewardAdController, view: View) {
        // The dialog is dismissed before the click with type 28 is reported.
        controller.closeDialog?.dismiss()
        controller.adController?.handleAdClick(28, 0, false)
    }

    private fun hideSwitchLoadDialog(controller: RewardAdController) {
        try {
            // Dismissal only happens when the dialog is showing. Any exception from pausing or
            // dismissing is logged and not rethrown.
            if (controller.dialog?.isShowing == true) {
                CoreLog.d("RewardAd", "hideSwitchLoadDialog run")
                controller.callback?.pause()
                controller.dialog?.dismiss()
            }
        } catch (t: Throwable) {
            CoreLog.e("RewardAd", "hide error", t)
        }
    }

    /** 激励广告上报展示事件 */
    fun exposeAd() {
        CoreLog.d("RewardAd", "doAdExpose")
        val onExposed: (AdInfo) -> Unit = { adInfo -> onAdExposed(this, adInfo) }
        val onExpose: (AdInfo) -> Unit = { adInfo -> onAdExpose(this, adInfo) }
        // Nothing is checked when adInfo is null. Otherwise exposure is watched on the reward ad
        // container using the material from rewardConfig.
        val currentAd = this.adInfo ?: return
        ExposureHandler(currentAd, rewardConfig?.adMaterial).startChecker(
            findView(R.id.reward_ad_container) as ViewGroup?,
            AdInfoListener(onExposed, currentAd, onExpose)
        )
    }

    private fun createAdViewHelper(controller: RewardAdController) = RewardActivityHolder(controller)

    /** 换一换 */
    private fun clickSwitchAd() {
        // A tap while a switch is already in progress only shows a toast and starts no second
        // load. The flag is set before the loading view and the request so that repeated taps are
        // caught.
        if (adSwitching) {
            CoreLog.d("RewardAd", "clickSwitchAd is loading ")
            TaskExecutor2.runOnUiOrPost { showInitToast(this) }
            return
        }
        CoreLog.d("RewardAd", "clickSwitchAd")
        adSwitching = true
        addSwitchLoadingView()
        adController?.let {
            // The requested position is the current play progress plus the switch offset, in the
            // same units: progress 12 with offset 3 asks for 15. Nothing is requested when
            // adController is null.
            val switchTime = it.playProgress + it.switchAdOffset
            // Without a proxy the activity is passed and the result goes to reportOtherClick; with
            // a proxy, the proxy is passed and the result goes to handleSwitchNewAd.
            if (activityProxy == null)
                this.listener?.loadSwitchAd(switchTime, activity) { switched ->
                    reportOtherClick(
                        this@RewardAdController,
                        switched
                    )
                }
            else
                this.listener?.loadSwitchAd(switchTime, activityProxy) { switched ->
                    handleSwitchNewAd(
                        this@RewardAdController,
                        switched
                    )
                }
        }
    }

    private fun shouldShowCloseTip(): Boolean {
        // No tip is shown while the dialog view is visible and the close dialog is missing or
        // still showing. Otherwise a tip is allowed if no back dialog was ever built, or if the
        // close tip changed and the back dialog is hidden.
        if (dialogView?.visibility == View.VISIBLE && (closeDialog == null || closeDialog!!.isShowing)) return false
        return backDialog == null || (adController?.isCloseTipChanged() == true && backDialog?.isShowing == false)
    }

    private fun updateBottomBarVisibility(playedMillis: Int) {
        // The end card takes priority: the bar is hidden before any timing or state checks run.
        if (adController?.isEndcardShowing() == true) {
            bottomBarContainer?.visibility = View.GONE
            return
        }
        // The range check passes only when the threshold is non-negative and already reached. With
        // a threshold of 5000, played 4999 keeps the bar hidden and 5000 shows it; a negative
        // threshold never shows it.
        if (changeBtnShowTime in 0..playedMillis && !isEnded && changeTextEnabled == true) {
            // After a click the bar is left exactly as it is.
            if (adController?.clicked == true) return
            if (adController?.rewardReached == true) {
                bottomBarContainer?.visibility = View.GONE
            } else if (bottomBarContainer?.visibility != View.VISIBLE) {
                bottomBarContainer?.visibility = View.VISIBLE
                autoTipsContainer?.visibility = View.GONE
                adInfo?.let {
                    val channelType = rewardConfig?.adMaterial?.getString("channel_type", "")
                    MADReportManager.reportExposeEvent(
                        it,
                        ExposureRule(ExposureMode.STRICT, 0, 50),
                        22,
                        null,
                        MADReportManager.extraToJson(mutableMapOf("channel_type" to channelType)),
                        getSourceId()
                    )
                }
            }
        }
    }

    /** * 激励广告点击关闭按钮 */
    private fun onCloseClick(controller: RewardAdController, view: View) {
        var reportType = 4
        // The confirm-close path needs the tip to have been shown and progress not past
        // autoCloseLeaveTime. A null adController counts as progress 0.
        if (controller.closeTipShown == true && (controller.adController?.playProgress
                ?: 0) <= controller.autoCloseLeaveTime
        ) {
            controller.listener?.notifyCloseAction(1)
            controller.closeDialog?.dismiss()
            controller.listener?.notifyCloseDialogDismiss()
            controller.adController?.let { it ->
                val needShowEndCardOnClose = it.shouldShowCloseEndcard()
                CoreLog.d("RewardAd_SingleMode", "confirmCloseClick, needShowEndCardOnClose:$needShowEndCardOnClose")
                // When a close end card is due, the end card is forced, playback is paused, and
                // the countdown and mute button are hidden instead of closing. Otherwise the ad
                // closes directly.
                if (needShowEndCardOnClose) {
                    it.wallpaperDelegate?.let { e ->
                        e.showEndCard(forceShow = true, lockBottom = false)
                        e.sendEndcardShowEvent()
                    }
                    it.pausePlay()
                    it.endcardDelegate?.sendEndcardShowEvent()
                    it.topViewDelegate?.let { topView ->
                        topView.countDownView?.visibility = View.GONE
                        topView.muteButton?.visibility = View.GONE
                    }
                } else {
                    it.callOnAdClose(false)
                }
            }
        } else if (controller.hasCloseTipChange()) {
            CoreLog.d("RewardAd", "showOpenVip click")
            controller.openRewardCloseTip()
            reportType = 37
        } else {
            controller.clickSwitchAd()
        }
        // Every branch above reports a close event, unless adInfo is null.
        controller.adInfo?.let { ad ->
            val channelType = controller.rewardConfig?.adMaterial?.getString("channel_type", "")
            MADReportManager.reportEventWithMap(
                ad,
                "close",
                null,
                reportType, // 上报类型
                10008,
                null,
                null,
                null,
                MADReportManager.extraToJson(mutableMapOf("channel_type" to channelType)),
                null,
                controller.getSourceId(),
                null,
                null,
                null,
                null,
            )
        }
    }

    /**
     * 打开关闭激励视频webview页
     */
    private  fun openRewardCloseTip() {
        val url = adInfo?.ui?.rewardCloseTipUrl
        // A null or empty URL only logs; no page is opened.
        if (url.isNullOrEmpty()) {
            CoreLog.e("RewardAd", "reward_close_tip_url(会员开通入口跳转链接)为空")
            return
        }
        // A missing web view proxy counts the same as one that declines the URL: both fall back to
        // the built-in H5 activity.
        val handleOpenPage = AdSdkCore.webViewProxy?.openAdWebUrl(url, null) ?: false
        if (handleOpenPage) {
            CoreLog.d("RewardAd", "openWebPage：open vip page")
        } else {
            val intent = Intent(activity, TMECoreActivity::class.java)
            intent.putExtra("proxyName", "commonH5")
            // NEW_TASK lets the activity start even if the launching context is not an activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("web_url", url)
            // Missing title, id, trace id and landscape fall back to an empty string or 0. Channel
            // id, platform and user id are passed even when null.
            intent.putExtra("ad_title", adInfo?.ui?.corporateImageName ?: "")
            intent.putExtra("ad_channel_id", adInfo?.channelId)
            intent.putExtra("ad_id", adInfo?.base?.cl ?: "")
            intent.putExtra("ad_platform", adInfo?.getAdPlatform())
            intent.putExtra("ad_trace_id", adInfo?.report?.ticket ?: "")
            intent.putExtra("ad_user_id", adInfo?.userId)
            intent.putExtra("ad_landscape", adInfo?.ui?.enableLandscape ?: 0)
            activity.startActivity(intent)
        }
    }

    /** 控制自动广告提示文案的显示 **/
    private fun showSqTipsView(text: String?, visible: Boolean) {
        CoreLog.d("RewardAd", "visibleAutoAdSqTipsView visible:$visible")

        val autoAdSqTipsView = findView(R.id.auto_ad_sq_tips) as TextView?
        if (visible && !text.isNullOrBlank()) {
            autoTipsContainer?.visibility = View.GONE
            autoAdSqTipsView?.apply {
                this.text = text
                visibility = View.VISIBLE
            }
        } else {
            autoAdSqTipsView?.visibility = View.GONE
        }
    }

}
