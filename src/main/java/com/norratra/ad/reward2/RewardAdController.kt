/*
 * Runs the full-screen reward ad page inside a FragmentActivity. It picks a presentation mode from
 * the ad list and the config, builds the clickable video area, the custom container and the bottom
 * switch bar, and runs the close, switch-ad and next-ad dialogs with their texts, colors and
 * report events. createRewardStyle is the main entry: it assigns adController and/or
 * adSequenceController and then runs initVideoArea, addCustomView and prepareData, and prepareData
 * in turn runs loadUiConfig, prepareRewardAutoTips and loadCloseTipTexts, so adInfo and
 * rewardConfig must be set before it. The dialog roots are inflated once, cached in dialogView and
 * endCardCloseView, and refreshed each time they are shown. Exposure comes from ExposureHandler
 * checkers whose callbacks set adInfo.exposed and notify the listener, and reports go through
 * MADReportManager with a source id read from the ad material's custom_param.
 */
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
import android.content.DialogInterface
import android.os.SystemClock
import android.view.KeyEvent
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import app.resources5.IdRes2
import com.norratra.ad.base.viewtrack.TMEAdCheckVisibleFrameLayout
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.log.LogHelper
import com.norratra.ad.log3.AdEventTracker
import com.norratra.ad.reward5.MultiAdGradientMode
import com.norratra.ad.reward5.MultiModeDelegate
import com.norratra.ad.load.ActionLogger as AdDebugLog
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.WindowManager
import android.webkit.ValueCallback
import androidx.annotation.StringRes
import app.resources5.StringRes2
import com.norratra.ad.holder.WeakViewHolder
import com.norratra.ad.reward4.RewardViewCallback
import com.norratra.ad.reward4.RewardViewCreator
import com.norratra.ad.reward5.ClickReadRewardAd
import com.norratra.ad.reward5.ImageRewardAd
import com.norratra.ad.reward5.NestedScrollRewardView
import com.norratra.ad.reward5.RewardReadMode
import com.norratra.ad.reward5.SingleModeRewardVideo
import com.norratra.ad.reward5.TangramAdView
import com.norratra.ad.reward6.AdMaterialChecker
import com.norratra.ad.storage2.AdPosUtils
import com.norratra.ad.storage2.DisplayUtil
import com.norratra.ad.tmead.core.madmodel.isIEGAd
import java.lang.ref.SoftReference
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.IdRes
import androidx.core.content.res.ResourcesCompat
import com.norratra.ad.cache3.StringBoolLogUtil
import com.norratra.ad.expose.AdExposeReporter
import com.norratra.ad.logging.StringLogUtil
import com.norratra.ad.performance.PerformanceExecutor
import com.norratra.ad.reward6.RewardAdUtils
import com.norratra.ad.thread.TaskExecutor
import com.norratra.ad.base.performance.PerformanceInfo
import com.norratra.ad.storage2.ViewUtils
import java.util.ArrayList
import org.json.JSONObject
import android.graphics.drawable.GradientDrawable
import android.view.ViewStub
import com.norratra.ad.color.ColorParser
import com.norratra.ad.storage2.ViewUtils2
import com.norratra.ad.trace.AdLog
import android.view.LayoutInflater
import android.view.Window
import com.norratra.ad.base.widget.TMEAdRoundImageView
import com.norratra.ad.core.ITmeAdImageLoadProxy
import com.norratra.ad.image.ImageLoader
import res.DrawableRes
import res.LayoutRes
import com.norratra.ad.logging.ExceptionLogger
import com.norratra.ad.playback.AdController
import com.norratra.ad.report3.AttaReportManager

/**
 * Holds all mutable state for one reward ad page. When rootView is non-null, findViewById searches
 * only that subtree. activityProxy decides which loadSwitchAd overload clickSwitchAd calls and
 * which callback handles the switch result.
 */
internal class RewardAdController(
    val activity: FragmentActivity,
    private val rootView: View?,
    val activityProxy: ActivityProxy?,
    private val textPattern: k_2,
) {

    /**
     * Built on first access only; createAdViewHelper passes this controller into the holder.
     */
    private val holderLazy: Lazy<RewardActivityHolder> = lazy { createAdViewHelper(this) }

    /**
     * Set from ui.closeClickArea in loadUiConfig, defaulting to 1. bindCardViews wires the dialog
     * cancel view only when this equals AD_STYLE_TYPE_LANDSCAPE.
     */
    private var adStyleType: Int = 0

    /** 外部监听 */
    private var listener: RewardListener? = null
    /**
     * Play position in ms from which the bottom switch bar may appear. It starts at 0, and
     * loadUiConfig replaces it with ui.rewardChangeBtnShowTime only when that value lies in [0,
     * rewardTime).
     */
    private var changeBtnShowTime: Long = 0

    /** 激励广告配置 */
    internal var rewardConfig: AdViewState? = null
    /**
     * Public read, private write. floatPlayerLazy hands it to the float player holder when that
     * holder is first built.
     */
    var videoView: VideoView? = null
        private set
    /**
     * Full-size FrameLayout created by addCustomView, added to rootLayout and passed to the
     * listener as the custom container.
     */
    var contentFrame: FrameLayout? = null
        private set
    /**
     * Nullable. floatPlayerLazy treats null as portrait, and onSwitchNewAdClick(Boolean) finishes
     * the activity on an exposed result only while this is not true.
     */
    var isLandscape: Boolean? = null
        private set
    /**
     * Non-clickable cover over the video, found in initVideoArea. It is hidden on special screens,
     * on tablets by setClickArea, and when rewardVideoClickArea is 1.
     */
    var coverView: View? = null
        private set
    val rspBodyList = arrayListOf<RspBody>()

    /**
     * Volatile, so an assignment made in createRewardStyle is seen by reads on other threads. The
     * mode objects expose playProgress, rewardTime, clicked, rewardReached and the delegates
     * through it.
     */
    @Volatile
    internal var adController: SingleModeRewardAd? = null

    /**
     * createRewardMode reuses this as the wallpaper flag that its log prints. While it is true,
     * updateBottomBarVisibility never shows the bottom switch bar.
     */
    private var isEnded = false

    /**
     * Set in createRewardStyle from the last RspBody of the dynamic view when a list is forced
     * into single mode. preloadNextVipAd later passes it to template.onAdExpose.
     */
    private var rspBody: RspBody? = null

    /**
     * Null until a mode is built. It takes precedence over adController: onAttachedToWindow
     * forwards to it first, and createRewardStyle calls notifyOnCreate on it instead of
     * adController.onExpose.
     */
    private var adSequenceController: RewardModeController? = null

    /**
     * Starts at 0. It is passed as freeTime to FreeTimeText.formatFreeTimeText and copied to
     * rewardFreeTime after a dynamic render failure.
     */
    private var adPosition: Int? = 0

    /**
     * createRewardMode reuses this as the half-screen scrolling landing page flag. It is public,
     * so outside code can read it.
     */
    var isShowing = false

    /**
     * Set in loadUiConfig. When true, updateBottomBarVisibility may show the switch bar and
     * initSwitchDialog may show the change text.
     */
    private var changeTextEnabled: Boolean? = false
    private var changeTextTime: Int = 0
    private var closeTip: String? = null
    /**
     * Set to true by initSwitchDialog when it shows the auto-close text. onCloseClick then treats
     * the cancel button as a real close while playProgress is at most autoCloseLeaveTime.
     */
    private var closeTipShown: Boolean? = false

    /**
     * From ui.rewardCloseTipStyle, defaulting to 0. Styles 1 and 2 pick their own layouts, 3 fills
     * a styled title, 4 uses the switch type-4 layout and bindCloseTipViews, and any other value
     * falls back to the small layout.
     */
    private var closeDialogStyle = 0

    /**
     * Built by setCloseTipUnmetText. showCloseDialog copies it into closeTip only when rewardTime
     * is shorter than videoDuration.
     */
    private var titleText: String? = null
    private var isBottomBarShown = false
    private var evvivoFailed = false
    /**
     * Container of the bottom switch bar, found after its ViewStub is inflated in loadUiConfig.
     * Its visibility is driven by updateBottomBarVisibility.
     */
    private var bottomBarContainer: ViewGroup? = null

    private var playCount = 0
    /**
     * Render time in ms. It stays 0 until the first window focus and is then fixed to the current
     * time minus lastClickTime, so the render report in onWindowFocusChanged normally runs once.
     */
    private var playedMillis: Long = 0
    /**
     * addCustomView returns early once this is true. It is set only after the container block
     * completes without an exception.
     */
    @Volatile
    private var addedCustomView: Boolean = false
    /**
     * Cancel button template. refreshCancelButtonText replaces __showedtime__ and __residuetime__
     * in it, and initButtons uses it unchanged as the first text.
     */
    private var cancelTextTemplate: String? = ""
    private var actionText: String? = null
    private var actionTextView: TextView? = null
    /** 关闭广告Dialog */
    private var closeDialog: Dialog? = null
    /**
     * Set by createRewardMode for image-text materials, and forced on for low-memory positions.
     */
    private var imageRewardMode: Boolean = false
    private var clickReadMode = false

    /**
     * The auto-close fields are filled from ui.rewardAutoEnter* in loadUiConfig.
     * autoCloseLeaveTime is a play position in ms up to which the auto-close text and behaviour
     * apply, with a missing value read as 0.
     */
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
    /**
     * Only when true does an accepted back press inside the close or next-ad dialog resume the ad
     * and dismiss the dialog.
     */
    private var backCloseEnabled: Boolean = false



    /**
     * Set from ui.videoMute == 1 in runDynamicIfNeed. The float player is offered only while this
     * is true.
     */
    private var videoMuted = false
    private var confirmButton: TextView? = null
    private var reqNextConfirmView: TextView? = null
    private var cancelButton: TextView? = null
    private var reqNextSubView: TextView? = null
    /**
     * The next-ad dialog built by showWidgetCloseDialog. shouldShowCloseTip treats a null value as
     * "not built yet".
     */
    private var backDialog: Dialog? = null
    private var titleView: TextView? = null
    /**
     * Root view of the close dialog. showCloseDialog inflates it once and reuses it, and the text
     * refresh methods look their TextViews up inside it.
     */
    private var dialogView: View? = null
    /**
     * The clickable ad area. initVideoArea sizes it through setClickArea and routes its taps to
     * onAdViewClick.
     */
    private var contentView: View? = null

    /**
     * Root view of the next-ad dialog, built once by showWidgetCloseDialog.
     */
    private var endCardCloseView: View? = null

    /**
     * Transparent loading dialog from addSwitchLoadingView. Each call replaces it with a new one.
     */
    private var dialog: Dialog? = null

    private var backDialogType: Int? = 0

    /**
     * Last render type passed to setRenderType: 2 after dynamic success, 0 after failure.
     */
    private var dynamicState: Int = 0
    private var callback: RotatingSpinnerView? = null

    /** 激励广告加载中 */
    private var adSwitching = false

    /**
     * The ad being shown. createRewardStyle may replace it with the forced single ad or the item
     * at adIndex, and nearly every text, color and report reads from it.
     */
    @Volatile
    var adInfo: AdInfo? = null

    private var countdownText: TextView? = null
    private var rootLayout: ConstraintLayout? = null
    /**
     * When non-null, it is used instead of the inflated next-ad layout, and initReqNextDialog then
     * leaves its texts and colors as they are.
     */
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
    /**
     * Added to rewardConfig.width in getTotalDuration to give levelAdCnt.
     */
    private var baseDuration: Int = 0
    /**
     * Copied from rewardConfig.autoPlay in runDynamicIfNeed and cleared on the native path or
     * after a dynamic failure. While true, onAttachedToWindow skips native exposure and
     * addCustomView uses the ratio-based top margin.
     */
    private var evvivoEnabled: Boolean? = false
    /**
     * elapsedRealtime of the last accepted back press, shared by both dialog key handlers for the
     * 500 ms debounce.
     */
    private var lastBackPressTime = 0L
    /**
     * Non-null only when dynamic rendering was created. performCloseAd closes through it when
     * there is no adController, and addCustomPlayerView sends it the mute state.
     */
    private var adStageView: EvvivoRewardAd? = null
    /**
     * Subtracted from the time of the first window focus to give playedMillis.
     */
    private var lastClickTime = 0L
    private var closeTipShownPreviously  = false

    private var adLogoView: View? = null

    /**
     * The delayed next-ad request, if any. requestNextVipAdDelayed removes it before scheduling
     * another, so at most one stays queued.
     */
    private var pendingRunnable: Runnable? = null


    /**
     * Resolves a Context in three steps: AdSdkCore.context, then SdkEnv.application, then the
     * current Application read by reflection from ActivityThread and cached in SdkEnv.application.
     * The message text is still read from the activity.
     */
    private fun showErrorToast(controller: RewardAdController) {
        val context: Context = AdSdkCore.context ?: try {
            SdkEnv.application ?: run {
                val declaredMethod = Class.forName("android.app.ActivityThread")
                    .getDeclaredMethod("currentApplication")
                declaredMethod.isAccessible = true
                // The receiver is null because currentApplication is a static method.
                val application = declaredMethod.invoke(null)
                Log.i("UniSDK_SdkEnv", "getContext from invoke $application")
                (application as Application).also { SdkEnv.application = it }
            }
        } catch (t: Throwable) {
            // Any reflection error, or a null result that fails the cast to Application, ends
            // here, so the toast is never built without a context.
            throw IllegalStateException("sdk not init. context is null")
        }
        Toast.makeText(
            context,
            controller.activity.getString(R.string.mui_reward_increase_ad_loading_failed),
            Toast.LENGTH_SHORT
        ).show()
    }

    /**
     * Uses the same context lookup and the same loading-failed message as showErrorToast.
     */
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

    /**
     * Shown by clickSwitchAd when a switch is requested while one is already loading. It uses the
     * same lookup and message as showErrorToast.
     */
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
        // A tap on the clickable ad area is forwarded to the mode with the fixed arguments 0, 5
        // and false. Nothing happens when no adController exists.
        controller.adController?.handleAdClick(0, 5, false)
    }

    private fun onNonClickableClick(controller: RewardAdController, it: View) {
        CoreLog.d("RewardAd", "不可点击区域点击事件，展示中途卡片摇动加扫光动画")
        // A tap on the non-clickable cover plays the mode's shake animation instead of counting as
        // an ad click.
        controller.adController?.playShakeAnimation()

    }

    /** 设置渲染类型*/
    fun setRenderType(type: Int) {
        // Stores the type and reports it to the listener as event 35 with key render_type.
        // runDynamicIfNeed passes 2 on dynamic success and 0 on failure.
        CoreLog.d("RewardAd", "setRenderType: $type")
        dynamicState = type
        this.listener?.onEvent(35, mapOf("render_type" to type))
    }

    private fun onSwitchAdClick(controller: RewardAdController, view: View) {
        // The switch starts before the adInfo check, so it still runs when adInfo is null; only
        // the event 22 report with channel_type needs adInfo.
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
        // Dismisses the close dialog and forwards the tap to the mode as a click with arguments
        // 28, 0 and false.
        controller.closeDialog?.dismiss()
        controller.adController?.handleAdClick(28, 0, false)
    }

    private fun hideSwitchLoadDialog(controller: RewardAdController) {
        // Dismisses only a dialog that is showing, and any error is logged. This makes it safe to
        // call when the loading dialog was never created or its window is already gone.
        try {
            if (controller.dialog?.isShowing == true) {
                CoreLog.d("RewardAd", "hideSwitchLoadDialog run")
                controller.callback?.hide()
                controller.dialog?.dismiss()
            }
        } catch (t: Throwable) {
            CoreLog.e("RewardAd", "hide error", t)
        }
    }

    /** 激励广告上报展示事件 */
    fun exposeAd() {
        // Starts an exposure checker on reward_ad_container. The listener receives onAdExposed as
        // its first callback and onAdExpose as its last. With no adInfo, no checker starts.
        CoreLog.d("RewardAd", "doAdExpose")
        val onExposed: (AdInfo) -> Unit = { adInfo -> onAdExposed(this, adInfo) }
        val onExpose: (AdInfo) -> Unit = { adInfo -> onAdExpose(this, adInfo) }
        val currentAd = this.adInfo ?: return
        ExposureHandler(currentAd, rewardConfig?.adMaterial).startChecker(
            findView(R.id.reward_ad_container) as ViewGroup?,
            AdInfoListener(onExposed, currentAd, onExpose)
        )
    }

    private fun createAdViewHelper(controller: RewardAdController) = RewardActivityHolder(controller)

    /** 换一换 */
    private fun clickSwitchAd() {
        // A second request while one is loading only shows a toast. Otherwise the flag is set and
        // the loading dialog shown before the listener is asked for a new ad. With no adController
        // nothing is requested, and adSwitching stays true until onSwitchNewAdClick clears it.
        if (adSwitching) {
            CoreLog.d("RewardAd", "clickSwitchAd is loading ")
            TaskExecutor2.runOnUiOrPost { showInitToast(this) }
            return
        }
        CoreLog.d("RewardAd", "clickSwitchAd")
        adSwitching = true
        addSwitchLoadingView()
        adController?.let {
            // The switch point is the current progress plus the mode's offset. For example,
            // playProgress 8000 and switchAdOffset 2000 request the switch at 10000.
            val switchTime = it.playProgress + it.switchAdOffset
            // Without a proxy, the activity is passed and the result goes to reportOtherClick.
            // With a proxy, the proxy is passed and the result goes to handleSwitchNewAd.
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
        // Returns false while the close dialog view is visible and its dialog is either missing or
        // showing.
        if (dialogView?.visibility == View.VISIBLE && (closeDialog == null || closeDialog!!.isShowing)) return false
        // Otherwise returns true when no back dialog exists yet, or when the close tip changed and
        // the back dialog is built but hidden.
        return backDialog == null || (adController?.isCloseTipChanged() == true && backDialog?.isShowing == false)
    }

    private fun updateBottomBarVisibility(playedMillis: Int) {
        // Called with the play position. A showing end card hides the bar regardless of the other
        // conditions.
        if (adController?.isEndcardShowing() == true) {
            bottomBarContainer?.visibility = View.GONE
            return
        }
        // The range check means 0 <= changeBtnShowTime <= playedMillis. For example, with
        // changeBtnShowTime 5000, calls at 4000 do nothing and the call at 5000 may show the bar.
        if (changeBtnShowTime in 0..playedMillis && !isEnded && changeTextEnabled == true) {
            // Once the ad was clicked, the bar keeps whatever visibility it already has.
            if (adController?.clicked == true) return
            if (adController?.rewardReached == true) {
                bottomBarContainer?.visibility = View.GONE
            } else if (bottomBarContainer?.visibility != View.VISIBLE) {
                bottomBarContainer?.visibility = View.VISIBLE
                // The bar and the auto tips container are not shown together.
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
        // Starts at 4 and becomes 37 only on the member page branch. All three branches end with
        // the same close report.
        var reportType = 4
        // Close branch: the auto-close text is shown and playback is still within the leave time.
        // A missing adController counts as progress 0. For example, with autoCloseLeaveTime 10000,
        // progress 9000 takes this branch and 12000 does not.
        if (controller.closeTipShown == true && (controller.adController?.playProgress
                ?: 0) <= controller.autoCloseLeaveTime
        ) {
            controller.listener?.notifyCloseAction(1)
            controller.closeDialog?.dismiss()
            controller.listener?.notifyCloseDialogDismiss()
            controller.adController?.let { it ->
                val needShowEndCardOnClose = it.shouldShowCloseEndcard()
                CoreLog.d("RewardAd_SingleMode", "confirmCloseClick, needShowEndCardOnClose:$needShowEndCardOnClose")
                // Instead of closing, the close end card is shown: the wallpaper delegate forces
                // it, playback pauses, and the countdown and mute buttons are hidden.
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
                    // false marks the close as not complete, matching the named isComplete
                    // argument used in onCloseButtonClick.
                    it.callOnAdClose(false)
                }
            }
        } else if (controller.hasCloseTipChange()) {
            CoreLog.d("RewardAd", "showOpenVip click")
            controller.openRewardCloseTip()
            reportType = 37
        } else {
            // Fallback: the close button starts an ad switch.
            controller.clickSwitchAd()
        }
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
        // An empty or missing rewardCloseTipUrl only logs an error.
        val url = adInfo?.ui?.rewardCloseTipUrl
        if (url.isNullOrEmpty()) {
            CoreLog.e("RewardAd", "reward_close_tip_url(会员开通入口跳转链接)为空")
            return
        }
        // The SDK's web view proxy is tried first. A missing proxy or a false return opens the URL
        // in TMECoreActivity under the commonH5 proxy name, with the ad fields as extras and
        // FLAG_ACTIVITY_NEW_TASK set.
        val handleOpenPage = AdSdkCore.webViewProxy?.openAdWebUrl(url, null) ?: false
        if (handleOpenPage) {
            CoreLog.d("RewardAd", "openWebPage：open vip page")
        } else {
            val intent = Intent(activity, TMECoreActivity::class.java)
            intent.putExtra("proxyName", "commonH5")
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("web_url", url)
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

        // Blank text is treated as a request to hide. Showing the view first hides the auto tips
        // container, so the two don't overlap.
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


    // ---- merged from RewardAdController.2.kt ----
    var canSwitchAd: Boolean? = null
    /**
     * Play position in ms below which updatePlayerVisibility keeps the auto tips visible. null
     * counts as 0.
     */
    var closeTipThreshold: Int? = null
    var closeDialogShown = false
    var isSwitchingAd = false
    var videoMute = false
    /**
     * Read from the pos config key multiAdForce2SingleType in createRewardStyle. The value 1
     * forces a member ad list into a single ad, changes the layout choices in addCustomView and
     * showCloseDialog, and enables preloadNextVipAd.
     */
    var displayHeightCode: Int = 0
    var loadingDialog: Dialog? = null
    var achievedCancelBtnText: String? = null
    var adIndex: Int? = null

    /**
     * Built on first access with rootLayout!!, so initVideoArea must have found cl_container first
     * or this throws. It shares videoView, applies the landscape rotation (null counts as false)
     * and calls setFinishMainActivity(false).
     */
    val floatPlayerLazy = lazy {
        RewardActivityHolder(context = activity, adInfo = adInfo,
            rootView = rootLayout!!, isLandScape = isLandscape == true).also {
            it.setFinishMainActivity(false)
            it.context = this.activity
            it.videoView = videoView
        }.also {
            it.changeRotation(isLandscape ?: false)
        }
    }

    fun onSwitchNewAdClick(controller: RewardAdController, clickedSwitch: Boolean): Boolean {
        // Clears the switching state and hides the loading dialog before looking at the result.
        CoreLog.info("RewardAd", "onSwitchNewAdClick $clickedSwitch ${controller.canSwitchAd}")
        controller.isSwitchingAd = false
        controller.hideSwitchLoadDialog()
        // A switch result with canSwitchAd not true finishes the activity and returns true.
        // Otherwise switchToNewAd is run on the UI thread and false is returned.
        if (clickedSwitch && controller.canSwitchAd != true) {
            controller.activity.finish()
            return true
        }
        TaskExecutor2.runOnUiThread { switchToNewAd(controller) }
        return false
    }

    fun onCloseButtonClick(
        controller: RewardAdController,
        view: View
    ) {
        // Resets the image stay start time and sets the visibility frame's threshold to 50 with no
        // callback, so that frame no longer reports to this ad.
        val adLogic = controller.adController
        if (adLogic != null) {
            adLogic.imgStayStart = 0L
            (adLogic.rewardLogic.findViewById(IdRes2.checkVisibleLayout) as TMEAdCheckVisibleFrameLayout?)?.apply {
                minVisiblePercent = 50
                visibilityCallback = null
            }
        }
        controller.closeDialog?.dismiss()
        controller.listener?.onAdClose()

        // Reported as a close at click area 53 with action 10002. The ad is then closed as not
        // complete.
        controller.adInfo?.let { reportAd ->
            MADReportManager.reportEventWithDefaults(
                reportAd, "close", clickArea = 53, actionType = 10002,
                sourceId = controller.getSourceId()
            )
        }

        controller.adController?.callOnAdClose(isComplete = false)
    }

    fun onConfirmClose(
        controller: RewardAdController,
        extraMsg: Map<String, Any>,
        view: View
    ) {
        // Logs the start of a close with the ad's position id (empty when missing) and type 2.
        AdEventTracker.eventLogger.logCloseStart(
            controller.adInfo?.posId ?: "", "2"
        )
        controller.closeDialog?.dismiss()
        val adLogic = controller.adController
        if (adLogic != null) {
            // An image-text click reward that reached rewardTime without a click turns confirm
            // into a click. For example, rewardTime 15000, progress 16000 and no click send the
            // click and return before any report.
            if (adLogic.imageTextClickReward && !adLogic.clicked &&
                adLogic.playProgress >= adLogic.rewardTime
            ) {
                adLogic.handleAdClick(4, 100012, false)
                return
            }
            // A click-landing-page ad whose reward is not reached also turns confirm into a click
            // and returns early.
            if (adLogic.clickLandingPage && !adLogic.rewardReached) {
                adLogic.handleAdClick(4, 100012, false)
                return
            }
            // Otherwise playback resumes and the confirm is reported as a close at click area 4
            // with action 10001.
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
        // Both extra message entry points share one path through confirmClose with the same
        // extras.
        controller.confirmClose(extraMsg)
    }

    fun onExtraMsgConfirm(controller: RewardAdController, extraMsg: Map<String, Any>, view: View) {
        controller.confirmClose(extraMsg)
    }

    fun onDialogShown(controller: RewardAdController, di: DialogInterface) {
        // Wired as the next-ad dialog's dismiss listener: resumes the bottom card and the shake
        // sensor, then calls onExpose2 on the sequence controller.
        controller.adController?.bottomCardDelegate?.onResume()
        controller.adController?.resumeShakeSensor(false)
        controller.adSequenceController?.onExpose2()
    }

    fun onBackKeyPressed(controller: RewardAdController, di: DialogInterface, keyCode: Int, event: KeyEvent?): Boolean {
        // Back presses within BACK_PRESS_DEBOUNCE_MS of the last accepted one are ignored. For
        // example, with one accepted at 1000 ms, a press at 1200 ms is ignored and one at 1500 ms
        // is accepted.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
            SystemClock.elapsedRealtime() - controller.lastBackPressTime >= BACK_PRESS_DEBOUNCE_MS
        ) {
            controller.lastBackPressTime = SystemClock.elapsedRealtime()
            CoreLog.info("RewardAd", "showCloseDialog, back press!")
            // An accepted press resumes the ad and dismisses the dialog only when backCloseEnabled
            // is set.
            if (controller.backCloseEnabled) {
                val adLogic = controller.adController
                adLogic?.resumeRewardAd(false)
                controller.backDialog?.dismiss()
            }
        }
        // Returns false, so the key is not consumed here.
        return false
    }

    fun onAdClick(controller: RewardAdController, view: View) {
        // Wired to the next-ad confirm button: dismisses the close dialog, reports a click at area
        // 53 with action 100013, and passes the click to the template's dialog handling.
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
        // A null view does nothing, and empty text clears the view.
        if (view == null) return
        if (s.isEmpty()) {
            view.text = ""
            return
        }
        // Before layout the width is 0, so the raw text is set at once and the fitting runs in a
        // posted task after measuring.
        if (view.width <= 0) {
            view.text = s
            view.post { fitTextForController(this, view, s, maxSize, minSize, lineSpacingMult) }
            return
        }
        // lineSpacingMult is passed on as the size step of fitTextToWidth.
        fitTextToWidth(view, s, maxSize, minSize, lineSpacingMult)
    }

    /**
     * 替换文案中的占位符
     */
    fun resolveClickReadText(origin: String?): String? {
        if (origin == null) return null
        // Returns null when there is no adController, because the remaining time needs its clicked
        // and elapsedTime values.
        val logic = adController ?: return null

        // The click reward period is ui.clickLpRewardTime, defaulting to 5000 ms.
        val endCardDuration = adInfo?.ui?.clickLpRewardTime ?: 5000
        val timeMillis = endCardDuration.toLong()
        val millis = timeMillis - logic.elapsedTime
        // After a click, the remaining time is floored at 1 s. For example, elapsedTime 4300
        // leaves 700, raised to 1000; elapsedTime 1200 leaves 3800.
        val millis2 = if (millis < 1000) 1000L else millis
        // Long division truncates, so 3800 gives 3. Before a click, the full period is shown, so
        // 5000 gives 5.
        val time = (if (logic.clicked) millis2 else timeMillis) / 1000

        val timeRegex = Regex("__time__")
        val goldRegex = Regex("__gold__")
        var r = if (timeRegex.containsMatchIn(origin)) timeRegex.replace(origin, "$time") else origin
        if (goldRegex.containsMatchIn(origin)) {
            // __gold__ becomes ui.rewardGold, which prints as "null" when it is absent.
            r = goldRegex.replace(r, "${adInfo?.ui?.rewardGold}")
        }

        // rewardConfig.width serves as the total ad count and getAdType as the current zero-based
        // index.
        val totalVipAdCount = rewardConfig?.width ?: 0
        val adVipIndex = adSequenceController?.getAdType() ?: 0
        CoreLog.debug("RewardAd", "handleClickReadTxt, totalVipAdCount = $totalVipAdCount, adVipIndex = $adVipIndex")

        // For example, with total 3, index 0 and renderMode 0: completeAdCnt is 2 and levelAdIndex
        // is 1. At index 3, completeAdCnt is clamped to 0 instead of going negative.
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
        // Bottom padding is recomputed every time insets are dispatched to the layout.
        ViewCompat.setOnApplyWindowInsetsListener(layout) { v, insets ->
            applyBottomInset(this, v, insets)
        }
        // Asks for an insets pass, so the padding is applied without waiting for the next inset
        // change.
        ViewCompat.requestApplyInsets(layout)
    }

    fun applyBottomInset(controller: RewardAdController, v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val bottomInset = controller.getBottomSafeInset(insets)
        // Keeps the other three paddings and replaces only the bottom. The insets are returned
        // unchanged, so children still receive them.
        v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, bottomInset)
        LogHelper.appendAndLog(StringBuilder("onApplyWindowInsets, bottom = "), bottomInset, "RewardAd")
        return insets
    }

    private fun getBottomSafeInset(insets: WindowInsetsCompat): Int {
        return try {
            // Looks up WindowInsetsCompat.Type.tappableElement by reflection and reads the bottom
            // of those insets.
            val method = Class.forName("androidx.core.view.WindowInsetsCompat\$Type").getMethod("tappableElement")
            insets.getInsets(method.invoke(null) as Int).bottom
        } catch (t: Throwable) {
            // Any reflection failure, such as the method being absent, falls back to
            // systemWindowInsetBottom.
            CoreLog.warn("RewardAd", "getBottomSafeInset fallback to systemWindowInsetBottom: ${t.message}")
            @Suppress("DEPRECATION")
            insets.systemWindowInsetBottom
        }
    }

    fun onAttachedExposure(controller: RewardAdController, adInfo: AdInfo) {
        CoreLog.info("RewardAd", "onAttachedToWindow, exposed = ${adInfo.exposed}")
        // The first-exposure work runs only while exposed is false: listener exposure, the
        // close-tip change notice, the video callback and the next-ad preload.
        if (!adInfo.exposed) {
            CoreLog.info("RewardAd", "广告维度曝光监控完成")
            controller.listener?.onAdExpose()
            if (controller.hasCloseTipChange()) {
                controller.listener?.onCloseTipChanged()
            }
            controller.attachVideoCallback(adInfo)
            controller.preloadNextVipAd()
        }
        // Set afterwards in every case, so repeated callbacks for the same AdInfo do nothing.
        adInfo.exposed = true
    }

    fun onAttachedExposureComplete(controller: RewardAdController, adInfo: AdInfo) {
        CoreLog.info("RewardAd", "onAttachedToWindow 宽松曝光完成， exposed = ${adInfo.exposed}")
        // The loose exposure callback pauses the sequence controller's player.
        controller.stopPlayer()
    }

    fun updatePlayerVisibility(playProgress: Int) {
        val container = autoTipsContainer
        // Acts only while the auto tips container is visible.
        if (container != null && container.visibility == View.VISIBLE) {
            // Below closeTipThreshold (null counts as 0), the tips stay unless the end card shows.
            // For example, threshold 5000 and progress 3000 with no end card keep them; progress
            // 6000 hides them.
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
        // Member mode is chosen when rewardConfig.width is positive. It splits on
        // displayHeightCode into a forced single ad or MultiAdGradientMode.
        if (isSwitchEnabled()) {
            CoreLog.info("RewardAd", "创建激励样式, 广告会员")

            adInfo?.entryPosId?.let {
                val posConfig = PosConfigManager.getPosConfig(it)
                if (posConfig != null) {
                    displayHeightCode = posConfig.getExtraValueInt("multiAdForce2SingleType")
                }
            }
            // Only the value 1 forces single mode. Any other value, including the default 0, runs
            // the gradient multi-ad mode.
            if (displayHeightCode == 1) {
                // Order of preference for the single ad: the first ad of the last RspBody from the
                // dynamic view, then the last list item, then the last item of
                // rewardConfig.adInfoList.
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
            // With dynamic rendering enabled, the ad at adIndex is chosen (null counts as 0). A
            // missing ad reports no ad and finishes the activity.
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
            // The fallback runs every other list through MultiModeDelegate, which provides the
            // current ad.
            val multiMode = MultiModeDelegate(adInfoList, this)
            adSequenceController = multiMode
            adController = multiMode.currentAd
        }
        playCount = rewardConfig?.playCount ?: 0
        autoTipsView = rewardConfig?.containerView
        CoreLog.info("RewardAd", "notifyOnCreate")
        val sequenceController = adSequenceController
        // Without a sequence controller, the single adController is exposed directly; otherwise
        // the sequence controller is told the page was created.
        if (sequenceController == null) {
            adController?.onExpose()
        } else {
            sequenceController.notifyOnCreate()
        }
        // The three setup steps run in this order: initVideoArea sets rootLayout and contentView,
        // addCustomView needs rootLayout, and prepareData's dialog texts need adController.
        initVideoArea()

        addCustomView()

        prepareData()

        if (canShowPlayerWidget()) {
            CoreLog.info("RewardAd", "show float player")
            // The first access to floatPlayerLazy builds the holder here, after initVideoArea has
            // set rootLayout.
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

    private fun canShowPlayerWidget(){
        // The float player is offered only when the video is muted and ui.songPlayingComponent is
        // 1. The dynamic render success callback also calls this.
        if (!videoMuted){
            CoreLog.logInfo(TAG, "canShowPlayerWidget, videoMute is false! return")
            CoreLog.logInfo(TAG, "createFloatingWindow, can not show player widget")
            return
        }
        if (adInfo?.ui?.songPlayingComponent != 1) {
            CoreLog.logInfo(TAG, "createFloatingWindow, can not show player widget")
            return
        }
        CoreLog.logInfo(TAG, "show float player")
        // Points the holder at floatPlayerRoot when present, then sends event 26 to the listener.
        floatPlayerLazy.value.let {
            val rootView = it.rewardActivityLogic.activity.findViewById<ConstraintLayout>(IdRes2.floatPlayerRoot)
            if (rootView != null) {
                it.constraintLayout = rootView
            }
        }
        listener?.onRewardEvent(26, null)
    }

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
                    // as? yields null for a value that is not an object, which falls through to
                    // false.
                    evvivoInfo = json.get("evvivo_info") as? JSONObject
                    if (evvivoInfo != null) {
                        // A missing evvivo_type defaults to 0, which the final check treats as
                        // invalid.
                        val evvivoType = evvivoInfo.optInt("evvivo_type", 0)
                        // optString returns an empty string for a missing key, so an absent id
                        // fails the emptiness check.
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
                // Parse and cast errors are logged and end in the false below.
                CoreLog.printStack("RewardAd", "checkEvvivoValid", e)
            }
            return false
        }
    
        /**
         * Minimum gap between accepted back presses in the next-ad dialog. onCloseDialogKey
         * applies the same 500 ms as a literal.
         */
        private const val BACK_PRESS_DEBOUNCE_MS = 500L
        private const val TAG = "RewardAd"
        /**
         * Close dialog styles compared with closeDialogStyle. TYPE_1 and TYPE_2 also tell
         * onShowCloseDialog which of the two dialogs was shown, and TYPE_1 is compared with
         * displayHeightCode.
         */
        private const val CLOSE_DIALOG_TYPE_1 = 1
        private const val CLOSE_DIALOG_TYPE_2 = 2
        private const val CLOSE_DIALOG_TYPE_4 = 4

        /**
         * The adStyleType value for which bindCardViews wires the cancel view.
         */
        private const val AD_STYLE_TYPE_LANDSCAPE = 1
}

    // ---- merged from RewardAdController.3.kt ----

    fun attachVideoCallback(adInfo: AdInfo){
        // Only ads that isIEGAd accepts get the callback.
        if(!(adInfo.isIEGAd()))return
        // The container and callback are held through SoftReference, so the holder does not keep
        // them strongly reachable. Without a container, nothing is bound.
        val weakViewHolder=WeakViewHolder()
        val videoContainer=findView(IdRes2.videoContainer)
        val onVideoStatusCallBack=ValueCallback<Boolean> { p0 -> onSwitchNewAdClick(p0) }
        if(videoContainer!=null){
            weakViewHolder.viewRef=SoftReference(videoContainer)
            weakViewHolder.callbackRef=SoftReference(onVideoStatusCallBack)
            weakViewHolder.bind()
        }
    }
    /**
     * Evaluated while the controller is constructed, so it is the content view present at that
     * moment.
     */
    val contentRoot: View? = activity.findViewById(android.R.id.content)
    var closeTipClicked = false
    /**
     * Matches the literal %d, which templates use as the slot for a seconds count.
     */
    val countFormat =Regex("[%][d]")
    var tangramAdView: TangramAdView? = null

    fun getStringById(@StringRes id: Int): String {
        return activity.getString(id)
    }

    fun setCloseTipUnmetText(time: Int?) {
        CoreLog.logInfo(TAG, "setCloseTipUnmetText, time:$time")
        // Matches a __word__ placeholder such as __time__.
        val regResult = "[_][_][A-Za-z0-9]*[_][_]".toRegex()
        // rewardConfig.packageName overrides the ad's closeTipUnmetText. A null config or null
        // value falls back to the ad text, and empty text then falls back to a string resource.
        var closeTip = rewardConfig?.packageName

        if (rewardConfig == null || closeTip == null) {
            closeTip = adInfo?.ui?.closeTipUnmetText
        }
        titleText = closeTip
        if (this.titleText == null || this.titleText!!.isEmpty()) {
            titleText = activity.getString(StringRes2.closeTipUnmetDefault)
        }

        titleText?.run {
            if (regResult.containsMatchIn(this)) {
                // Every __word__ placeholder becomes %d, so any placeholder ends up showing the
                // seconds count.
                titleText = regResult.replace(this, "%d")
            }
        }

        titleText?.run {
            if (countFormat.containsMatchIn(this)) {
                // The time becomes whole seconds, with null treated as 30000. For example, "watch
                // __time__ s" with time 15000 becomes "watch 15 s".
                titleText = countFormat.replace(titleText!!, ((time ?: 30000) / 1000).toString())
            }
        }
        val defaultTitle= "完成广告任务，可获得奖励"
        // The default sentence is returned when the ad has no reward free time and the title has
        // no ${freeTime}.
        titleText = titleText?.run { FreeTimeText.formatFreeTimeText(adInfo, adPosition, this, defaultTitle) }
    }

    // 点击提示后隐藏被点击的视图并显示新的文案
    fun onTipClick(textView: TextView?, clickedView: View) {
        // Records the click, shows autoCloseText in the given view and reports user action 2 to
        // the listener.
        closeTipClicked = true
        clickedView.visibility = View.GONE
        textView?.text = autoCloseText
        listener?.onUserAction(2)
    }

    fun createRewardMode(adInfo: AdInfo?) {
        // Used only to set isEnded in the image-text case below.
        val isTangramMs = AdMaterialChecker.isAdMaterialSupported(adInfo)

        //1.点击浏览激励
        clickReadMode = adInfo?.ui?.clickLpReward == 1
        if (clickReadMode) {
            imageRewardMode = false
            closeDialogShown = false
            isShowing = false
            isEnded = false
        } else {
            //2.半屏滑动落地页
            isShowing = adInfo?.ui?.rewardLandingPageStyle ?: 0 == 1
            if (isShowing) {
                isEnded = false
            } else {
                //3.激励浏览
                closeDialogShown = adInfo?.ui?.adMaterialId == 1735 && !TextUtils.isEmpty(adInfo?.landingPage?.landingPage)
                if (closeDialogShown) {
                    imageRewardMode = false
                    isShowing = false
                    isEnded = false
                } else {
                    //4.图文激励
                    imageRewardMode = AdMaterialChecker.isTangramMaterial(adInfo)
                    if (imageRewardMode) {
                        isShowing = false
                        // isEnded takes the isAdMaterialSupported result, which is the value the
                        // wallpaper log line prints.
                        isEnded = isTangramMs
                    }
                }
            }
        }

        CoreLog.logInfo(TAG, "创建激励样式 >> 单条激励, wallPaper Enable:$isEnded")

        when {
            clickReadMode -> {
                CoreLog.logInfo(TAG, "创建激励样式 >> 单条激励 >> 点击浏览激励 ClickReadMode")
                adSequenceController = ClickReadRewardAd(this, adInfo)
            }
            isShowing -> {
                CoreLog.logInfo(TAG, "创建激励样式 >> 单条激励 >> 半屏滑动落地页 NestedScrollMode")
                adSequenceController = NestedScrollRewardView(this, adInfo)
            }
            closeDialogShown -> {
                CoreLog.logInfo(TAG, "创建激励样式 >> 单条激励 >> 激励浏览 RewardReadMode")
                adSequenceController = RewardReadMode(this, adInfo)
            }
            else -> {
                adInfo?.run {
                    // A low-memory position forces the image-text mode even when the material did
                    // not select it.
                    if (AdPosUtils.isLowMemory(posId)) {
                        imageRewardMode = true
                        CoreLog.logWarn(TAG,"创建激励样式 >> 单条激励，低内存，降级到图文")
                    }
                }
                when {
                    imageRewardMode -> {
                        CoreLog.logInfo(TAG, "创建激励样式 >> 单条激励 >> 图文激励 ImageRewardMode")
                        adSequenceController = ImageRewardAd(this, adInfo)
                    }
                    else -> {
                        CoreLog.logInfo(TAG, "创建激励样式 >> 单条激励 >> 最基本的样式(一个视频) SimpleVideoMode")
                        adSequenceController = SingleModeRewardVideo(this, adInfo)
                    }
                }

            }
        }
    }

    /** 加入加载中的遮罩 */
    fun addSwitchLoadingView() {
        CoreLog.logInfo(TAG, "addSwitchLoadingView")
        // Each call builds a new dialog and spinner, replacing dialog and callback. Any exception
        // is only logged.
        try {
            callback = RotatingSpinnerView(activity)
            val mainLayout = FrameLayout(activity)
            mainLayout.minimumHeight = displayWidth
            mainLayout.minimumWidth = displayHeight
            mainLayout.setBackgroundColor(Color.parseColor("#00ffffff"))
            dialog = Dialog(activity)
            dialog!!.setContentView(mainLayout)
            var param = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            param.gravity = Gravity.CENTER
            callback?.container?.layoutParams = param
            mainLayout.addView(callback?.container)
            callback?.show()
            val window = dialog!!.window
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // FLAG_NOT_FOCUSABLE keeps key input with the window behind the loading dialog.
            window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            )
            // The dialog is not shown once the activity is finishing.
            if (dialog != null && !activity.isFinishing) {
                dialog?.show()
            }
        } catch (ex: Exception) {
            CoreLog.logError(TAG, "addSwitchLoadingView " + ex.message)
        }
    }
    /**
     * 去动态容器展示动态化广告，这里，恶心的地方在于，如果动态化失败，应该自动回到原生化流程
     * 使用 adStageView 是否为null 区分动态化还是原生化
     */
    fun runDynamicIfNeed(amsList: ArrayList<AdInfo>?): Boolean {
        // Returns true only when a dynamic view was created. Any exception is logged and returns
        // false.
        try {
            evvivoEnabled = rewardConfig?.autoPlay
            CoreLog.logInfo(TAG, "amsEvvivoEnable=$evvivoEnabled, evvivoValid=${rewardConfig?.showSkip}")
            // Dynamic rendering needs both rewardConfig.autoPlay and rewardConfig.showSkip to be
            // true.
            if (evvivoEnabled == true && rewardConfig?.showSkip == true) {
                //这里校验下Ad模版是否都支持
                if (isSwitchEnabled() && amsList?.isNotEmpty() == true) {
                    // In member mode, every ad's amsSdkExt must pass isEvvivoValid, and the first
                    // failure returns false at once. A null amsSdkExt is checked as empty text,
                    // which fails.
                    for (ams in amsList) {
                        ams.run {
                            if (!isEvvivoValid(amsSdkExt ?: "")) {
                                CoreLog.logInfo(TAG, "runDynamicIfNeed evvivo invalid ")
                                return false
                            }
                        }
                    }
                }
                videoMuted = adInfo?.ui?.videoMute == 1
                adStageView = RewardViewCreator.create(findView(
                    IdRes2.evvivoContainer) as ViewGroup?,adInfo,this,object : RewardViewCallback {
                    // On success the render type becomes 2 and the float player check runs.
                    override fun onSuccess() {
                        CoreLog.logInfo(TAG, "runDynamicIfNeed onSuccess")
                        setRenderType(2)
                        canShowPlayerWidget()

                    }

                    override fun onFailure(mainErrorCode: Int, subErrorCode: Int, failCount: Int, errorMessage: String?) {
                        CoreLog.logError(TAG, "onFailure, mainErrorCode:$mainErrorCode,subErrorCode:$subErrorCode,errorMessage:$errorMessage")
                        setRenderType(0)
                        // evvivoFailed is set only when no retries remain (failCount <= 0). Native
                        // setup still runs on every failure.
                        if (failCount <= 0) {
                            CoreLog.logWarn(TAG, "mark evvivo failed")
                            evvivoFailed = true
                        }
                        // Clearing this before onAttachedToWindow lets that method get past its
                        // dynamic-mode early return and start native exposure.
                        evvivoEnabled = false
                        // Failure switches to the native path from inside the callback, rebuilding
                        // the mode from the same list.
                        initNativeAd(amsList)
                        adPosition?.let {
                            adSequenceController?.rewardFreeTime = it
                        }
                        onAttachedToWindow()
                    }
                })

                adStageView?.showAd2()
                // RewardViewCreator can return null, in which case the caller gets false.
                return if (adStageView == null) {
                    CoreLog.logInfo(TAG, "no ams dynamic ")
                    false
                } else {
                    true
                }
            }
            // Reached when the two flags are not both set, so later checks see native mode.
            evvivoEnabled = false
        } catch (e: Exception) {
            CoreLog.logException(TAG, "no ams dynamic error ", e)
        }
        return false
    }
    fun setClickArea(params: ViewGroup.LayoutParams) {
        val videoClickArea = adInfo?.ui?.rewardVideoClickArea
        CoreLog.logInfo(TAG, "rewardVideoClickArea = $videoClickArea")

        contentView?.visibility = View.VISIBLE
        contentView?.contentDescription=adInfo?.ui?.corporateImageName
        // width starts as the short screen side and height as the long side, whatever the current
        // orientation.
        var width = Math.min(displayHeight, displayWidth)

        var height = Math.max(displayHeight, displayWidth)

        // ui.rewardVideoClickArea picks the size. For example, a phone at 1080 by 2400 with value
        // 2 gets width 1080 and height 1200.
        when (videoClickArea) {
            1 -> {
                if (activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    // Portrait leaves 20dp free at the bottom. Landscape uses the long side for
                    // width and leaves 100dp.
                    height = height - DisplayUtil.dp(activity, 20f)
                }
                else {
                    width = height
                    height = height - DisplayUtil.dp(activity, 100f)
                }
            }
            2 -> {
                if (DisplayUtil.isTablet(activity)) {
                    // On tablets the split runs along the long side: width becomes a half or a
                    // third of it and height becomes the short side.
                    val x = width
                    width = height / 2
                    height = x
                } else {
                    height = height / 2
                }
            }
            3 -> {
                if (DisplayUtil.isTablet(activity)) {
                    val x = width
                    width = height / 3
                    height = x
                } else {
                    height = height / 3
                }
            }
            else -> {
                // The area is hidden, but the params below still receive the full short and long
                // sizes.
                contentView?.visibility = View.GONE
            }
        }
        CoreLog.logInfo(TAG,"setClickArea, width = $width, height = $height")
        params.width = width
        params.height = height

        // On tablets the non-clickable cover is hidden whatever the click area value.
        if (DisplayUtil.isTablet(activity)) {
            coverView?.visibility = View.GONE
            CoreLog.logInfo(TAG, "hide videoViewCanNotClickArea")
        }
    }

    fun onSwitchDialogShow(di: DialogInterface) {
        // Wired as the close dialog's dismiss listener: resumes the bottom card and shake sensor
        // through the sequence controller and calls onExpose2 on tangramAdView.
        adSequenceController?.bottomCardDelegate?.onResume()
        adSequenceController?.resumeShakeSensor(false)
        tangramAdView?.onExpose2()
    }

    fun onSwitchNewAdClick(isExposed: Boolean): Boolean {
        CoreLog.logInfo(TAG, "onSwitchNewAdClick $isExposed $isLandscape")
        // Clears the loading guard so clickSwitchAd accepts the next request.
        adSwitching = false
        hideSwitchLoadDialog()
        // An exposed result finishes the activity unless isLandscape is true. Otherwise a toast is
        // posted and false returned.
        if (isExposed && isLandscape != true) {
            activity.finish()
            return true
        }
        TaskExecutor2.runOnUiOrPost {
            showErrorToast()
        }
        return false
    }

    fun onAdExpose(adInfo: AdInfo) {
        // Strict exposure callback from exposeAd. Unlike onAttachedExposure, it neither checks nor
        // sets adInfo.exposed.
        CoreLog.logInfo(TAG, "doAdExpose 严格曝光完成， adTitle = ${adInfo.ui?.corporateImageName}")
        listener?.onExposed()
        attachVideoCallback(adInfo)

    }


    // 关闭对话框的返回键处理
    fun onCloseDialogKey(di: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        // Uses the same 500 ms debounce as onBackKeyPressed, but for the close dialog, resuming
        // through adSequenceController. It returns false, so the key is not consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
            SystemClock.elapsedRealtime() - lastBackPressTime >= 500) {
            lastBackPressTime = SystemClock.elapsedRealtime()
            CoreLog.logInfo(TAG, "showCloseDialog, back press!")
            if (backCloseEnabled) {
                adSequenceController?.resumeRewardAd(false)
                closeDialog?.dismiss()
            }
        }
        return false
    }

    // ---- merged from RewardAdController.4.kt ----

    private var clickedCountdownText: String? = null

    private var clickedCancelBtnText: String? = null

    private var normalCancelBtnText: String? = null

    private var titleTextView: TextView? = null

    private var itemNavIndex: Int = 0

    private var closeTipOpen: Boolean? = null

    private var normalCountdownText: String? = null

    /**
     * 有根布局时只在根布局中查找控件，否则从 Activity 中查找
     * @param id Int
     */
    fun <T : View> findViewById(@IdRes id: Int): T? {
        val contentView = rootView
        // With rootView set, the lookup never falls back to the activity, even when the id is
        // missing from rootView.
        return if (contentView != null) contentView.findViewById(id) else activity.findViewById(id)
    }

    /**
     * 用来刷新countdownText相关逻辑
     */
    fun updateCountdownText(rewardAd: SingleModeRewardAd, countdownText: TextView?) {
        // completeAdCnt, levelAdIndex and levelAdCnt are computed once and shared by all texts
        // below.
        val vipAdCount = rewardConfig?.width ?: 0

        val vipIndex = adSequenceController?.adType ?: 0
        CoreLog.debug("RewardAd", "totalVipAdCount = $vipAdCount, adVipIndex = $vipIndex")
        // For example, total 3 and index 1 give completeAdCnt 1, and with renderMode 0
        // levelAdIndex is 2.
        val completeAdCnt = (vipAdCount - vipIndex - 1).run { if (this < 0) 0 else this }.toString()
        val levelAdIndex = (vipIndex + 1 + (rewardConfig?.renderMode ?: 0)).toString()
        val levelAdCnt = getTotalDuration().toString()
        StringLogUtil.logString("levelAdCnt = ", levelAdCnt, "RewardAd")
        // Image-text click reward: before rewardTime, the countdown and cancel texts come from the
        // clicked or normal templates with the remaining seconds in %d.
        if (rewardAd.imageTextClickReward) {
            if (rewardAd.playProgress < rewardAd.rewardTime) {
                var rewardTime = rewardAd.evvivoRewardLevel
                if (rewardTime == -1) {
                    // A evvivoRewardLevel of -1 means no level was supplied, so the remaining
                    // seconds are derived and rounded up. For example, rewardTime 15000 and
                    // playProgress 12500 give ceil(2.5) = 3.
                    rewardTime = Math.ceil((rewardAd.rewardTime - rewardAd.playProgress) / 1000.0).toInt()
                }
                if (rewardAd.clicked) {
                    countdownText?.text = replacePlaceholders(
                        clickedCountdownText?.let { countFormat.o(it, rewardTime.toString()) },
                        completeAdCnt,
                        levelAdIndex,
                        levelAdCnt,
                    )
                    cancelButton?.text = replacePlaceholders(clickedCancelBtnText, completeAdCnt, levelAdIndex, levelAdCnt)
                } else {
                    countdownText?.text = replacePlaceholders(
                        normalCountdownText?.let { countFormat.o(it, rewardTime.toString()) },
                        completeAdCnt,
                        levelAdIndex,
                        levelAdCnt,
                    )
                    cancelButton?.text = replacePlaceholders(normalCancelBtnText, completeAdCnt, levelAdIndex, levelAdCnt)
                }
                CoreLog.debug(
                    "RewardAd",
                    "archiveRewardTime = ${rewardAd.evvivoRewardLevel}, restTime = $rewardTime",
                )
            } else if (!rewardAd.clicked) {
                countdownText?.text =
                    replacePlaceholders(achievedDetailUnclickText, completeAdCnt, levelAdIndex, levelAdCnt)
                cancelButton?.text = replacePlaceholders(achievedCancelBtnText, completeAdCnt, levelAdIndex, levelAdCnt)
            }
        } else if (!rewardAd.clickLandingPage) {
            var archiveRewardTime = rewardAd.evvivoRewardLevel
            if (archiveRewardTime == -1) {
                archiveRewardTime = Math.ceil((rewardAd.rewardTime - rewardAd.playProgress) / 1000.0).toInt()
            }
            // When rewardTime is shorter than videoDuration the unmet template is used, otherwise
            // the general close tip text.
            if (rewardAd.rewardTime < rewardAd.videoDuration) {
                countdownText?.text = replacePlaceholders(
                    adInfo?.ui?.closeTipUnmetText,
                    completeAdCnt,
                    levelAdIndex,
                    levelAdCnt,
                )?.replace("__time__", archiveRewardTime.toString(), false)
            } else {
                countdownText?.text = replacePlaceholders(
                    adInfo?.ui?.closeTipText,
                    completeAdCnt,
                    levelAdIndex,
                    levelAdCnt,
                )?.replace("__time__", archiveRewardTime.toString(), false)
            }
            cancelButton?.text = replacePlaceholders(
                adInfo?.ui?.closeTipCancelButtonText,
                completeAdCnt,
                levelAdIndex,
                levelAdCnt,
            )
        }

        if (!rewardAd.clickLandingPage) {
            // The plain title gets only ${levelAdCnt}. Style 3 also fills the styled title with
            // all three counts.
            dialogView?.findViewById<TextView>(R.id.close_tip_title)?.text =
                adInfo?.ui?.closeTipTitle
                    ?.replace("\${levelAdCnt}", levelAdCnt, false)
            if (closeDialogStyle == 3) {
                if (titleTextView == null) {
                    titleTextView = dialogView?.findViewById(R.id.close_tip_style_title)
                }
                titleTextView?.text =
                    replacePlaceholders(adInfo?.ui?.closeTipTitle, completeAdCnt, levelAdIndex, levelAdCnt)
            }
        }
    }

    /**
     * 点击弹窗确认关闭逻辑及上报
     * @param closeExtraInfo Map<String, Any>?
     */
    fun onConfirmClose(closeExtraInfo: Map<String, Any?>?) {
        CoreLog.logInfo("RewardAd", "clickConfirm, close ad")
        // Resets the reward task marker and sets the check-visible layout's threshold to 50 with
        // no callback before closing.
        adController?.let {
            it.hasAddCallBackPlayRewardTask = 0L
            val playViewStub = it.rewardLogic.inflateViewStub(R.id.check_visible_layout) as
                TMEAdCheckVisibleFrameLayout?
            playViewStub?.apply {
                exposePercent = 50
                this.visibilityCallback = null
            }
        }
        closeDialog?.dismiss()
        // 关闭点击上报
        var lPositionID = AdEventTracker.tracker
        var positionID = adInfo?.posId
        positionID = positionID ?: ""
        // Logs the start of a close with type 1. A missing posId is logged as an empty string.
        lPositionID.logCloseStart(positionID, "1")

        listener?.onCloseConfirmed()
        adInfo?.let {
            val closeExtra = MADReportManager.extraToJson(closeExtraInfo)
            // Reported as a close at click position 4 with action 10002 and the given extras.
            MADReportManager.reportAction(
                it,
                "close",
                clickPosition = 4,
                actionType = 10002,
                extraInfo = closeExtra,
                sourceId = getSourceId(),
            )
        }

        adController?.run {
            val needShowEndCard = shouldShowCloseEndcard()
            StringBoolLogUtil.logStringBoolean(
                "confirmCloseClick, needShowEndCardOnClose:",
                needShowEndCard,
                "RewardAd_SingleMode",
            )
            // With the close end card, the wallpaper delegate forces it and re-checks exposure
            // after the mode's endcard delay. Playback pauses and the countdown and mute buttons
            // are hidden. Otherwise the ad closes as not complete.
            if (needShowEndCard) {
                wallpaperDelegate?.let { delegate ->
                    delegate.showEndCard(true, false)
                    delegate.rewardLogic.checkExposureDelayed(delegate.mode.endcardCheckExposureDelay)
                }
                pausePlay()
                endcardDelegate?.onShow()
                topViewDelegate?.run {
                    countDownView?.visibility = View.GONE
                    muteButton?.visibility = View.GONE
                }
            } else {
                callOnAdClose(false)
            }
        }
    }

    /**
     * 根据开头字符计算能显示的字符串, 不足返回0
     */
    fun getPredictLimit(limit: Int, originText: CharSequence?): Int {
        if (originText.isNullOrEmpty()) return 0
        // Widths are measured at 12dp text size, and limit is in pixels.
        val paint = Paint()
        val context: Context = AdSdkCore.context ?: try {
            SdkEnv.application ?: run {
                val currentApplication = Class.forName("android.app.ActivityThread")
                    .getDeclaredMethod("currentApplication")
                currentApplication.isAccessible = true
                val application = currentApplication.invoke(null)
                Log.i("UniSDK_SdkEnv", "getContext from invoke $application")
                SdkEnv.application = application as Application
                application
            }
        } catch (e: Throwable) {
            throw IllegalStateException("sdk not init. context is null")
        }
        paint.textSize = DisplayUtil.dpToPx(
            context,
            12f,
        )
        val prefixLength = paint.measureText(activity.getString(R.string.ellipsis_text))
        // Returns 0 when the ellipsis alone does not fit.
        if (prefixLength >= limit) return 0
        // Searches down from the full length, so the first fitting prefix is the longest. For
        // example, limit 100 and an ellipsis 20 wide accept the longest prefix up to 80 wide.
        for (i in originText.length downTo 0) {
            val last = paint.measureText(originText, 0, i) + prefixLength
            if (last <= limit) return i
        }
        paint.reset()
        return 0
    }

    private fun openVipAndReport(rootView: View) {
        CoreLog.logInfo("RewardAd", "openVipAndReport")

        // Opens the member page, reports a close at click position 37 with action 10008, and also
        // passes the URL to the listener.
        openRewardCloseTip()
        adInfo?.let {
            val channelTypeExtra = mutableMapOf<String, String?>()
            // channel_type comes from extraParams here, while the other reports read it from
            // adMaterial.
            channelTypeExtra["channel_type"] =
                rewardConfig?.extraParams?.getString("channel_type", "")
            MADReportManager.reportAction(
                it,
                "close",
                clickPosition = 37,
                actionType = 10008,
                extraInfo = MADReportManager.extraToJson(channelTypeExtra),
                sourceId = getSourceId(),
            )
        }
        listener?.openVipPage(adInfo?.ui?.rewardCloseTipUrl)
    }

    private fun onVipImageLoaded(url: String?, imageView: ImageView?, value: Any?) {
        CoreLog.logInfo("RewardAd", "initAdVipImageDialogStyle, load finish value = $value, url:$url")

        // Accepts a Drawable or a Bitmap. Any other result, including null, shows the bundled
        // default image.
        if (value is Drawable) {
            imageView?.setImageDrawable(value)
        } else if (value is Bitmap) {
            imageView?.setImageBitmap(value)
        } else {
            if (imageView != null) {
                imageView.setImageDrawable(
                    ResourcesCompat.getDrawable(
                        activity.resources, R.drawable.vip_dialog_default_image, null,
                    ),
                )
            }
        }
    }

    fun setTextColorSafely(textView: TextView?, color: String?) {
        // Does nothing for a null view or a null color. A string that Color.parseColor rejects is
        // logged and the old color stays.
        if (textView != null && color != null) {
            runCatching {
                textView.setTextColor(Color.parseColor(color))
            }.onFailure {
                CoreLog.logException("RewardAd", "setTextColor, setColor($color) error", it)
            }
        }
    }

    // 替换文案中的 ${completeAdCnt}、${levelAdIndex}、${levelAdCnt} 占位符
    fun replacePlaceholders(
        text: String?,
        completeAdCnt: String,
        levelAdIndex: String,
        levelAdCnt: String,
    ): String? {
        // Each replacement is literal and case-sensitive, and null text stays null. For example,
        // "${levelAdIndex}/${levelAdCnt}" with 2 and 5 gives "2/5".
        return text?.replace("\${completeAdCnt}", completeAdCnt, false)
            ?.replace("\${levelAdIndex}", levelAdIndex, false)
            ?.replace("\${levelAdCnt}", levelAdCnt, false)
    }

    fun fitTextToWidth(textView: TextView, fullText: String, maxSize: Float, minSize: Float, step: Float) {
        try {
            // The available width is the view width minus the horizontal padding and twice the
            // left margin.
            val availableWidth = textView.width - textView.paddingLeft - textView.paddingRight -
                ((textView.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0)
            val adjustedWidth = availableWidth - ((textView.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0)

            // With no usable width, only the size is set to maxSize and the text is left
            // unchanged.
            if (adjustedWidth <= 0) {
                textView.setTextSize(maxSize)
                return
            }

            val textPaint = Paint()

            // Candidate sizes run from maxSize down to minSize. For example, 16, 5 and step 0.5
            // give 23 sizes: 16, 15.5, and so on down to 5.
            for (size in buildList {
                var s = maxSize
                while (s >= minSize) {
                    add(s)
                    s -= step
                }
            }) {
                // Sizes are in sp and converted to pixels, so the measurement matches the value
                // passed to setTextSize.
                textPaint.textSize = DisplayUtil.spToPx(textView.context, size)
                val textWidth = textPaint.measureText(fullText)

                if (textWidth <= adjustedWidth) {
                    textView.setTextSize(size)
                    textView.text = fullText
                    CoreLog.debug(
                        "RewardAd",
                        "setTextWithDynamicSize: text = $fullText, textSize=$size, textWidth=$textWidth, availableWidth=$adjustedWidth",
                    )
                    return
                }
            }
            // When no size fits, the text is set at minSize and may overflow.
            textView.setTextSize(minSize)
            textView.text = fullText
            CoreLog.debug("RewardAd", "setTextWithDynamicSize: using min size=$minSize")
        } catch (e: Exception) {
            CoreLog.logException("RewardAd", "setTextWithDynamicSize error", e)
            // Any exception falls back to maxSize with the full text.
            textView.setTextSize(maxSize)
            textView.text = fullText
        }
    }

    private fun onLooseExposeFinished(adInfo: AdInfo) {
        CoreLog.logInfo(
            "RewardAd",
            "doAdExpose \u5bbd\u677e\u66dd\u5149\u5b8c\u6210\uff0c adTitle = ${adInfo.ui?.corporateImageName}",
        )
        handleAdExposed()
    }

    private fun onExposeCheckResult(visible: Boolean) {
        // A visible result forces an exposure report with reason "other". An invisible result does
        // nothing.
        if (visible) {
            val exposeConfig = AdExposeReporter.ExposeConfig().apply {
                forceExpose = true
            }
            AdExposeReporter.report(adInfo, "other", exposeConfig = exposeConfig)
        }
    }

    /**
     * 重要逻辑：请求下一个vip广告
     */
    fun requestNextVipAdDelayed(
        expName: Int,
        lastAdExtra: ValueCallback<Any>,
    ) {
        // The delay comes from the entry position's multiAdLoadNext value. A missing or
        // non-numeric value means 0. For example, "1500" posts the request after 1500 ms.
        val delayTime = PosConfigManager.getPosConfig(adInfo?.entryPosId)
            ?.extMap?.get("multiAdLoadNext")?.toString()?.toLongOrNull() ?: 0L
        CoreLog.logInfo("RewardAd", "requestNextVipAdDelayed, delay = $delayTime")
        // Any queued request is removed first, so only the latest one runs.
        pendingRunnable?.let {
            TaskExecutor.removeCallbacks(it)
        }
        val requestRunnable = Runnable {
            // Cleared at the start of the run, so the handle never points at a request that has
            // already run.
            pendingRunnable = null
            // 如果activity 已经销毁不继续执行
            if (activity.isFinishing || activity.isDestroyed) {
                CoreLog.logInfo("RewardAd", "requestNextVipAdDelayed skip: activity is finishing or destroyed")
                return@Runnable
            }
            rewardConfig?.run {
                // Stores the stage index under stage_index before asking the template for the next
                // ad.
                extraParams?.putCustomParam(expName, "stage_index")
                template?.requestNextAd(lastAdExtra)
            }
        }
        if (delayTime > 0) {
            pendingRunnable = requestRunnable
            TaskExecutor.postDelayed(requestRunnable, delayTime)
        } else {
            pendingRunnable = null
            // With no delay, the request runs at once on the calling thread.
            requestRunnable.run()
        }
    }

    fun onWindowFocusChanged(hasFocus: Boolean) {
        // The render time is fixed on the first focus gain only. A zero result would let it run
        // again on a later focus.
        if (hasFocus && playedMillis == 0L) {
            playedMillis = System.currentTimeMillis() - lastClickTime
            val isFeedAd = adInfo?.let { RewardAdUtils.isFeedAd(it) } == true
            val type = when {
                // Checked first, so any ad built through createRewardMode, which always sets
                // adSequenceController, reports type 5 regardless of its mode.
                adSequenceController != null -> 5
                adController?.canShowWallpaper() == true -> {
                    // The feed and non-feed pairs give 2 or 3 for wallpaper and 0 or 1 for the
                    // rest.
                    if (isFeedAd) 2 else 3
                }
                adController is NestedScrollRewardView -> 4
                adController is RewardReadMode -> 6
                else -> {
                    if (isFeedAd) 0 else 1
                }
            }
            CoreLog.logInfo("RewardAd", "onWindowFocusChanged, renderTime = $playedMillis, type = $type")
            PerformanceExecutor.execute { reportRenderTime(type) }
        }
        StringBoolLogUtil.logStringBoolean(
            "onWindowFocusChanged, hasFocus = ",
            hasFocus,
            "RewardAd",
        )
        // Losing focus pauses play and the shake sensor. Regaining it resumes both with true.
        if (!hasFocus) {
            adController?.pauseShakeSensor()
            adController?.pausePlay()
        } else {
            adController?.resumeShakeSensor(true)
            adController?.resumeRewardAd(true)
        }
    }

    // ---- merged from RewardAdController.5.kt ----

    fun addCustomPlayerView(view: View, params: ViewGroup.LayoutParams) {
        val adEvvivoView = adStageView
        if (adEvvivoView != null) {
            // In dynamic mode, the mute state from mVideoMuted is sent to the dynamic ad as
            // unisdkUpdateIsMute first, and any failure is logged.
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
        // The view leaves its current parent before being added. If the container is null, it is
        // only detached.
        ViewUtils.removeSelf(view)
        container?.addView(view, params)
    }

    fun buildRenderPerformanceInfo(renderType: Int): PerformanceInfo {
        // Reports playedMillis as the cost and renderType as the resource type under
        // reward_ad_render_time, always with result 1.
        return PerformanceInfo("reward_ad_render_time")
            .setCostTime(playedMillis)
            .setResourceType(renderType.toLong())
            .setPosId(adInfo?.posId)
            .setResult(1)
    }

    var closeTipText: String? = null

    var imageTextConfirmText: String? = null

    /**
     * Unmet close tip templates. loadCloseTipTexts turns ${clickRewardTime} in the two detail
     * texts into %d.
     */
    var unmetDetailClickText: String? = null

    var unmetDetailUnClickText: String? = null

    var unmetBeginConfirmText: String? = null

    var unmetContinueCancelText: String? = null

    var unmetUnclickCancelText: String? = null

    var containerView: ViewGroup? = null

    var overlayView: View? = null

    /**
     * Mute state sent to the dynamic ad by addCustomPlayerView. It is kept apart from videoMuted.
     */
    var mVideoMuted = false

    var rewardStage = 1

    fun addCustomView() {
        CoreLog.i("RewardAd", "addCustomView hasAddCustomView:$addedCustomView")
        // Returns early once a container was added, so repeated calls add nothing.
        if (addedCustomView) return

        contentFrame = FrameLayout(activity)
        val layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.MATCH_PARENT
        )
        val rewardTimeList= adInfo?.ui?.levelRewardTimeList
        val durationTimeList = adInfo?.ui?.levelRewardDurationList
        // Level timing counts only when both lists are non-empty and the same size. It raises the
        // default top margin from 100dp to 124dp.
        val showTimeValid = !rewardTimeList.isNullOrEmpty() &&!durationTimeList.isNullOrEmpty()&&rewardTimeList.size==durationTimeList.size

        // Branch order matters: the switch case with displayHeightCode other than 1 wins even when
        // evvivo is enabled.
        if (isSwitchEnabled() && displayHeightCode != 1) {
            layoutParams.topMargin = DisplayUtil.dpToPx(activity, 114f)
        } else if (evvivoEnabled == true) {
            // The evvivo margin is 35dp plus 5% of screen height. On a 2000px tall screen the ratio
            // part adds 100px.
            val ratio = 0.05
            val screenHeight = DisplayUtil.getScreenHeightPx(activity)

            layoutParams.topMargin =
                (DisplayUtil.dpToPx(activity, 35f) + screenHeight * ratio).toInt()
        } else {
            layoutParams.topMargin = if(showTimeValid)  DisplayUtil.dpToPx(activity, 124F) else DisplayUtil.dpToPx(activity, 100F)
        }
        // A fixed 280dp bottom margin applies in every mode.
        layoutParams.bottomMargin = DisplayUtil.dpToPx(activity, 200F+80F)

        try {
            contentFrame?.let {
                it.layoutParams = layoutParams

                // While rootLayout is null, the frame is not attached and the listener is still
                // called, and addedCustomView still becomes true.
                rootLayout?.addView(contentFrame)

                listener?.onAdCustomContainer(contentFrame!!)
            }

            addedCustomView = true
        } catch (e: Exception) {
            CoreLog.printStack("RewardAd", "addCustomView error ", e)
        }
    }

    fun isLandscapeEnabled(): Boolean {
        // True when ui.enableLandscape is 1; otherwise true only for close dialog style 2.
        return when (adInfo?.ui?.enableLandscape) {
            1 -> true
            else -> {
                closeDialogStyle == 2
            }
        }
    }

    fun isWxJumpAd(): Boolean {
        // True only for destType 12 with adMaterialId 1735 and a non-empty landing page URL.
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

        // The checker watches ad_container found in the activity, not in rootView. The first
        // callback goes to onAttachedExposure and the last to onAttachedExposureComplete.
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
        // Ignored while the activity is finishing or destroyed.
        if (activity.isFinishing || activity.isDestroyed) {
            CoreLog.w("RewardAd", "preformCloseADOnCall but activity on finishing")
            return
        }
        // Closes as complete through the native controller, or through the dynamic view when there
        // is no native controller.
        if (adController != null) {
            adController?.callOnAdClose(true)
        } else {
            adStageView?.onAdClose()
        }

    }

    fun preloadNextVipAd() {
        // Runs only in forced-single VIP mode. The template is told of the exposure with rspBody
        // before the next stage is considered.
        if (isVipAd() && displayHeightCode == 1) {
            rewardConfig?.template?.onAdExpose(rspBody)
            // The next stage index is renderMode + 1 and the stage count is rewardConfig.duration.
            // For example, renderMode 2 with duration 3 gives index 3, which stops here.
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
        // Each close dialog text is chosen in order: config override, then the ad's value, then a
        // string resource when empty.
        closeTipText = rewardConfig?.appName ?: adInfo?.ui?.closeTipText
        if (closeTipText.isNullOrEmpty()) {
            closeTipText = activity.getString(StringRes2.close_tip_text)
        }
        // Click-landing-page ads take their confirm and cancel texts from the clickLp fields, and
        // cancel has the literal default "继续浏览".
        closeTipConfirmText = rewardConfig?.buttonText ?: if (adController?.isClickLandingPage == true) {
            adInfo?.ui?.clickLpCloseTipConfirmBtn
        } else {
            adInfo?.ui?.closeTipConfirmButtonText
        }
        if (closeTipConfirmText.isNullOrEmpty()) {
            closeTipConfirmText = activity.getString(StringRes2.close_tip_confirm)
        }
        closeTipCancelText = rewardConfig?.subtitle ?: if (adController?.isClickLandingPage == true) {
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
        // Defaults to #991A1A1A. initButtons uses it as the confirm button's text color.
        closeTipMaskColor = rewardConfig?.category
        if (closeTipMaskColor.isNullOrEmpty()) {
            closeTipMaskColor = "#991A1A1A"
        }
        closeTipBtnColor = rewardConfig?.brand
        if (closeTipBtnColor.isNullOrEmpty()) {
            // With no override, low-threshold ads get #F49D17 and others the ad's req-next color,
            // or #31C27C when that is empty.
            closeTipBtnColor = if(isLowThresholdAd()) "#F49D17"
            else adInfo?.ui?.closeTipReqNextBtnColor?.let {if(it.isNotEmpty() && it.length > 0)  it else null} ?:"#31C27C"
        }
        loadUiConfig()
        // prepareRewardAutoTips must follow loadUiConfig because it reads autoTipsText and
        // autoTipsShowTime, which loadUiConfig sets.
        prepareRewardAutoTips()
        loadCloseTipTexts()
    }

    fun loadCloseTipTexts() {
        achievedDetailUnclickText =
            adInfo?.ui?.closeTipAchievedDetailUnclickText
        // ${clickRewardTime} becomes %d, so a seconds count can be filled in later.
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

    // ---- merged from RewardAdController.6.kt ----
    var autoTipsShowTime: Int? = null


    fun prepareRewardAutoTips() {
        AdLog.d("RewardAd", "prepareRewardAutoTips, autoAdTips = $autoTipsText, autoAdTipsShowTime = $autoTipsShowTime")
        // Needs non-empty text and a positive show time (null counts as 0). Otherwise no tips
        // container is set up at all.
        if (TextUtils.isEmpty(autoTipsText) || (autoTipsShowTime
                ?: 0) <= 0
        ) {
            return
        }
        // The built-in container is looked up first and replaced by the custom one when a custom
        // view is supplied.
        autoTipsContainer = findView(IdRes2.tme_reward_auto_show_container) as ViewGroup?
        if (autoTipsView != null) {
            autoTipsContainer = findView(IdRes2.tme_reward_auto_show_container_custom) as ViewGroup?
            autoTipsContainer?.visibility = View.VISIBLE

            autoTipsView?.let {
                // The custom view is detached from any parent before being added, since a view can
                // have only one parent.
                ViewUtils2.removeSelf(it)
            }

            autoTipsContainer?.addView(autoTipsView)
        } else {
            val textView = autoTipsContainer?.findViewById<TextView>(IdRes2.reward_auto_show_text)
            textView?.text = autoTipsText
            autoTipsContainer?.visibility = View.VISIBLE

            autoTipsButton =
                autoTipsContainer?.findViewById(IdRes2.reward_auto_show_text_button)
            // The button appears only when autoTipsButtonVisible is set and the button exists in
            // the layout.
            if (autoTipsButtonVisible && autoTipsButton != null) {
                autoTipsButton?.visibility = View.VISIBLE
            }

            autoTipsButton?.setOnClickListener { onCloseTipClick(this, textView, it) }

            AdLog.d(
                "RewardAd",
                "buttonColor = ${adInfo?.ui?.rewardBtnColor}"
            )
            // 设置按钮文案颜色支持色值透传
            adInfo?.ui?.rewardBtnColor?.let {
                // A color that ColorParser cannot read falls back to #2E51FF.
                val color = ColorParser.parseColor(it)?.toInt() ?: Color.parseColor("#2E51FF")
                autoTipsButton?.setTextColor(color)
            }
        }

    }

    fun loadUiConfig() {
        // 换广位开启标识
        changeTextEnabled = adInfo?.ui?.rewardCloseTipChangeFlag == 1 || hasCloseTipChange()

        AdLog.d(
            "RewardAd",
            "Switch type：${adInfo?.ui?.rewardCloseTipChangeFlag}，allShowOpenVip：${rewardConfig?.hasStarted}"
        )
        autoTipsText = adInfo?.ui?.rewardAutoEnterText
        autoTipsShowTime = adInfo?.ui?.rewardAutoEnterDuration
        autoCloseText = adInfo?.ui?.rewardAutoEnterCloseText
        autoCloseAlert = adInfo?.ui?.rewardAutoEnterCloseAlertText
        autoCloseLeaveTime = adInfo?.ui?.rewardAutoEnterCloseLeaveTime ?: 0
        AdLog.d(
            "RewardAd",
            "autoAdTips = $autoTipsText, autoAdTipsShowTime = $autoTipsShowTime, autoAdCloseAlert = $autoCloseAlert, autoAdCloseLeaveTime = $autoCloseLeaveTime"
        )

        closeDialogStyle = adInfo?.ui?.rewardCloseTipStyle ?: 0

        AdLog.d(
            "RewardAd",
            "rewardCloseDialogStyle = $closeDialogStyle"
        )

        // A missing ui.closeClickArea defaults to 1, which is the value bindCardViews checks for.
        adStyleType =
            adInfo?.ui?.closeClickArea ?: 1

        // 支持配置在激励的倒计时中显示换广位、开通会员、继续观看。
        adInfo?.ui?.rewardChangeBtnShowTime?.toLong()?.let {
            // Accepted only within [0, rewardTime). For example, with rewardTime 15000, 5000 is
            // kept, while 20000 is ignored and the default 0 stays.
            if (it in 0L until (adController?.rewardTime ?: 0)) {
                changeBtnShowTime = it
            }
        }

        // 检查是否需要显示切换按钮或者开通会员
        if (changeBtnShowTime >= 0) {

            (findView(IdRes2.tme_reward_bottom_change_bar_view) as ViewStub?)?.let {
                // A ViewStub loses its parent after inflating, so the parent check keeps a second
                // call from inflating it again.
                if (it.parent != null) {
                    it.inflate()
                }
            }

            bottomBarContainer =
                findView(IdRes2.tme_reward_bottom_change_bar_view_container) as ViewGroup?

            val buttonView = bottomBarContainer?.findViewById<TextView>(IdRes2.reward_bottom_change_bar_button)

            // Empty button text leaves the layout's default text.
            adInfo?.ui?.rewardChangeBtnText?.let {
                if (!TextUtils.isEmpty(it)) {
                    buttonView?.text = it
                    AdLog.d("RewardAd", "switch Or openVip Button Text: $it")
                }
            }

            // The whole bar is the tap target for starting a switch.
            bottomBarContainer?.setOnClickListener { onSwitchAdClick(this, it) }
        }
    }




    /**
     * 刷新取消按钮文案
     */
    fun refreshCancelButtonText() {
        // Landscape or styles 1 and 2 without a logo view use the cancel template path. Other
        // cases use the image-text refresh or updateCountdownText.
        if ((adInfo?.ui?.enableLandscape == 1 || closeDialogStyle == 1 || closeDialogStyle == 2) && adLogoView == null) {
            adController?.let { controller ->
                if (controller.imageTextClickReward) {
                    refreshImageTextClickDialogText()
                } else {
                    // Shown seconds are at least 1. For example, progress 7400 gives 7 and
                    // progress 400 gives 1.
                    val showedTime: Int = if (controller.playProgress >= 1000) {
                        controller.playProgress / 1000
                    } else {
                        1
                    }
                    // When the reward needs the whole video, the residue is the initial duration
                    // in seconds (at least 1). Otherwise it is rewardTime seconds minus shown
                    // seconds, so 15000 with 7 shown gives 8.
                    val residueTime: Int = if (controller.rewardTime >= controller.videoDuration) {
                        if (controller.initialDuration >= 1000) {
                            controller.initialDuration / 1000
                        } else {
                            1
                        }
                    } else {
                        controller.rewardTime / 1000 - showedTime
                    }
                    try {
                        val replace = cancelTextTemplate?.replace("__showedtime__", "$showedTime")
                            ?.replace("__residuetime__", "$residueTime")
                        val pattern = "[_][_][A-Za-z0-9]*[_][_]"
                        val regex = Regex(pattern)

                        // A __word__ placeholder still left after the two replacements switches to
                        // the default string, so raw placeholders never reach the button.
                        if (replace != null && regex.containsMatchIn(replace)) {
                            cancelButton?.text = activity.getString(StringRes2.tme_reward_cancel_button_text)
                        } else {
                            cancelButton?.text = replace
                        }

                    } catch (e: Throwable) {
                        AdLog.e("RewardAd", "refreshCancelButtonText error: ", e)
                        cancelButton?.text = activity.getString(StringRes2.tme_reward_cancel_button_text)
                    }
                }
            }
        } else {
            if (adController?.imageTextClickReward == true || closeDialogStyle == 4) {
                refreshImageTextClickDialogText()
            } else {
                adController?.let {
                    updateCountdownText(
                        it,
                        dialogView?.findViewById(IdRes2.reward_by_time_video_tip_text)
                    )
                }
            }
        }
        // Style 4 also binds the close tip change text and image.
        if (closeDialogStyle == 4) {
            bindCloseTipViews()
        }
    }

    fun refreshCloseTipTexts() {
        // Picks the clicked or unclicked read text, with literal fallback templates containing
        // __time__.
        val closeTipReadText = adController?.let {
            if (it.clicked) {
                adInfo?.ui?.clickLpCloseTipClick ?: "点击跳转后再浏览__time__秒，完成任务"
            } else {
                adInfo?.ui?.clickLpCloseTipUnmet ?: "点击跳转后浏览__time__秒完成任务"
            }
        }

        // readText is null when adController is null, and setting it clears the view.
        val readText = closeTipReadText?.let { resolveClickReadText(it) }
        dialogView?.findViewById<TextView>(IdRes2.reward_close_click_read_text)?.text = readText

        val closeTipTitle = adInfo?.ui?.closeTipTitle
        // The resolved title fills both the description and the video tip text.
        val titleText = resolveClickReadText(closeTipTitle)
        dialogView?.findViewById<TextView>(IdRes2.reward_close_tip_desc_text)?.apply {
            visibility = View.VISIBLE
            text = titleText
        }
        dialogView?.findViewById<TextView>(IdRes2.reward_by_time_video_tip_text)?.text = titleText

        // Cancel keeps the user on the ad and confirm closes it. Both are resolved for
        // placeholders before use.
        val closeTipCancelContentRaw = adInfo?.ui?.clickLpCloseTipCancelBtn ?: "继续浏览"
        val closeTipCancelContent = resolveClickReadText(closeTipCancelContentRaw)
        val closeTipConfirmContentRaw = adInfo?.ui?.clickLpCloseTipConfirmBtn ?: "关闭广告"
        val closeTipConfirmContent = resolveClickReadText(closeTipConfirmContentRaw)
        cancelButton?.text = closeTipCancelContent
        confirmButton?.text = closeTipConfirmContent
    }

    fun refreshImageTextClickDialogText() {
        // Only image-text click rewards are refreshed here; other ads are left unchanged.
        if (adController?.imageTextClickReward == true) {
            if (titleView == null) {
                titleView = dialogView?.findViewById(IdRes2.reward_close_click_read_text)
            }
            titleView?.text = adInfo?.ui?.closeTipTitle
            val rewardImageTextWidth = rewardConfig?.width ?: 0
            // Button coloring happens only without a logo view. A positive rewardConfig.width
            // gives a rounded ui.rewardBtnColor background with closeTipBtnColor text (black by
            // default), otherwise the text is white.
            if (adLogoView == null) {
                // logo为空的情况下才会设置
                if (rewardImageTextWidth > 0) {
                    ColorParser.parseColor(adInfo?.ui?.rewardBtnColor)?.toInt()?.let { color ->
                        AdLog.debug("RewardAd", "refreshImageTextClickDialogText, 设置按钮背景色")
                        val drawable = GradientDrawable().apply {
                            shape = GradientDrawable.RECTANGLE
                            setColor(color)
                            cornerRadius = DisplayUtil.dp2px(activity, 20F)
                        }
                        cancelButton?.background = drawable
                    }
                    val colorStr: String = closeTipBtnColor ?: "#000000"
                    setTextColorSafely(cancelButton, colorStr)

                } else {

                    setTextColorSafely(cancelButton, "#FFFFFF")
                }
            }
            dialogView?.findViewById<TextView?>(IdRes2.tme_reward_button_confirm)?.let {
                it.text = imageTextConfirmText
            }

            // 更新文本
            val tip: TextView? = if (closeDialogStyle == 4) {
                dialogView?.findViewById(IdRes2.reward_close_click_read_text)
            } else {
                dialogView?.findViewById(IdRes2.reward_by_time_video_tip_text)
            }
            adController?.let { controller ->
                updateCountdownText(controller, tip)
                if (closeDialogStyle == 4) {
                    // Style 4 fits the title from 16 down to 5 in 0.5 steps.
                    showTextWithAnimation(
                        titleView, "${titleView?.text}", 16f, 5f, 0.5f
                    )
                }

                val originText = tip?.text?.toString() ?: ""
                // FreeTimeText runs on the countdown text just written. An empty result falls back
                // to a sentence built from rewardTime.
                var formatText = FreeTimeText.formatFreeTimeText(
                    adInfo,
                    adPosition,
                    originText,
                    "完成广告任务，可获得奖励"
                )
                tip?.let {
                    formatText = if (formatText.isNullOrEmpty()) {
                        // The seconds come from division by 1000.0, so rewardTime 15000 prints as
                        // 15.0.
                        if (controller.videoDuration > controller.rewardTime) {
                            "观看${controller.rewardTime / 1000.0}秒视频，可获得奖励"
                        } else {
                            "观看完视频，可获得奖励"
                        }
                    } else {
                        formatText
                    }
                    tip.text = formatText
                }

            }
        }
    }

    // ---- merged from RewardAdController.7.kt ----

    fun bindCardViews() {
        // Only the landscape card style (isLandscapeEnabled) is filled here.
        if (!isLandscapeEnabled()) {
            CoreLog.d(TAG, "it is not new switch card style")
            return
        }
        adInfo?.let { adInfo ->
            titleView?.text = adInfo.ui?.corporateImageName
            // Click-landing-page ads show the resolved click-read text as the description, other
            // ads ui.desc.
            dialogView?.findViewById<TextView>(IdRes.desc)
                ?.text = if (adController?.clickLandingPage == true) {
                    adController?.let { controller ->
                        resolveClickReadText(
                            if (!controller.clicked) {
                                this.adInfo?.ui?.clickLpCloseTipUnmet ?: "点击跳转后浏览__time__秒完成任务"
                            } else {
                                this.adInfo?.ui?.clickLpCloseTipClick ?: "点击跳转后再浏览__time__秒，完成任务"
                            }
                        )
                    }
                } else {
                    adInfo.ui?.desc
                }
            adInfo.ui?.corporateLogo?.let {
                ImageLoader.getInstance().loadImage(it, dialogView?.findViewById<TMEAdRoundImageView>(IdRes.corporateLogo))
            }
        }

        // The cancel view is wired here only when adStyleType is 1.
        if (isLandscapeEnabled() && adStyleType == AD_STYLE_TYPE_LANDSCAPE) {
            dialogView?.findViewById<View>(IdRes.cancel)
                ?.let { cancelButton ->
                    cancelButton.setOnClickListener {
                        onCancelClick(it)
                    }
                }
        }
    }

    fun showCloseDialog() {
        CoreLog.d(TAG, "showCloseDialog")
        // The dialog is built on the first call only. Later calls skip to the report and refresh
        // steps.
        if (dialogView == null) {
            // A supplied logo view is used as the whole dialog and keeps its own title.
            if (adLogoView != null) {
                dialogView = adLogoView
            } else {
                val style = closeDialogStyle
                setCloseTipUnmetText(adController?.rewardTime)

                val isNewLandscape = adInfo?.ui?.enableLandscape == 1
                var useSmallType = false

                // Layout priority: landscape, then member switch (type 4 or plain), then
                // image-text, then style 1, style 2 or the small layout.
                dialogView = if (isNewLandscape) {
                    LayoutInflater.from(activity).inflate(LayoutRes.closeDialogLandscape, null)
                } else if (isSwitchEnabled() && displayHeightCode != CLOSE_DIALOG_TYPE_1) {
                    if (style == CLOSE_DIALOG_TYPE_4) {
                        LayoutInflater.from(activity).inflate(LayoutRes.closeDialogSwitchType4, null)
                    } else {
                        LayoutInflater.from(activity).inflate(LayoutRes.closeDialogSwitch, null)
                    }
                } else if (adController?.imageTextClickReward == true) {
                    LayoutInflater.from(activity).inflate(LayoutRes.closeDialogImageText, null)
                } else {
                    when (style) {
                        CLOSE_DIALOG_TYPE_1 -> {
                            LayoutInflater.from(activity).inflate(LayoutRes.closeDialogType1, null)
                        }
                        CLOSE_DIALOG_TYPE_2 -> {
                            LayoutInflater.from(activity).inflate(LayoutRes.closeDialogType2, null)
                        }
                        else -> {
                            useSmallType = true
                            LayoutInflater.from(activity).inflate(LayoutRes.closeDialogSmall, null)
                        }
                    }
                }
                CoreLog.d(TAG, "closeDialog style:$style")
                titleView = dialogView!!.findViewById(IdRes.title)
                // closeTip takes the new title only when rewardTime is shorter than videoDuration.
                // Otherwise the previous closeTip stays.
                if ((adController?.rewardTime ?: 0) < (adController?.videoDuration ?: 0)) {
                    closeTip = titleText
                }

                if (useSmallType) {
                    if (adController?.clickLandingPage == true) {
                        refreshCloseTipTexts()
                    } else {
                        dialogView?.findViewById<TextView>(IdRes.clickTip)?.visibility = View.GONE
                        val tip = closeTip
                        titleView?.text = tip?.let {
                            FreeTimeText.formatFreeTimeText(adInfo, adPosition, it, "完成广告任务，可获得奖励")
                        }
                    }
                } else {
                    titleView?.text = closeTip
                }
                setTextColorSafely(titleView, actionText)
            }

            // Buttons are bound before initSwitchDialog, which then looks up cancelButton again
            // and may restyle it.
            initButtons()
            initSwitchDialog()
            closeDialog = Dialog(activity)
            // The view is detached from any parent first, because setContentView cannot take a
            // view that already has a parent.
            dialogView?.let {
                ViewUtils.removeSelf(it)
            }
            dialogView?.let {
                closeDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
                closeDialog?.setContentView(it)
            }
            closeDialog?.setCanceledOnTouchOutside(false)

            closeDialog?.setOnDismissListener { dialog ->
                onSwitchDialogShow(dialog)
            }
            closeDialog?.setOnKeyListener { dialog, keyCode, event ->
                onCloseDialogKey(dialog, keyCode, event)
            }
            val window = closeDialog?.window
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // Every call reports a strict exposure with reason 4 and channel_type, even when the
        // dialog was built earlier.
        adInfo?.let {
            val mapExtra = mutableMapOf<String, String?>().apply {
                this["channel_type"] = rewardConfig?.adMaterial?.getString("channel_type", "")
            }
            MADReportManager.reportExpose(
                    adInfo = it,
                    exposeRule = ExposureRule(ExposureMode.STRICT, 0, 50),
                    reason = 4,
                    originExposureTime = MADReportManager.extraToJson(mapExtra),
                    sourceId = getSourceId())
        }
        CoreLog.d(TAG, "autoAdCloseAlert = $autoCloseAlert, currentPosition = ${adController?.playProgress}, autoAdCloseLeaveTime = $autoCloseLeaveTime")
        if (!TextUtils.isEmpty(autoCloseAlert)) {
            // Elvis binds before >, so a missing controller counts as progress 0. The auto-close
            // tip is hidden once it is enabled or the leave time has passed.
            if (autoCloseEnabled || adController?.playProgress ?: 0 > autoCloseLeaveTime) {
                dialogView?.findViewById<TextView>(IdRes.autoCloseTip)?.let {
                    it.visibility = View.GONE
                }
            }
        }
        refreshCancelButtonText()
        if (adController?.clickLandingPage == true) refreshCloseTipTexts() else {
            dialogView?.findViewById<TextView>(IdRes.clickTip)?.visibility = View.GONE
        }
        // The dialog is not shown once the activity is finishing. Shake sensing is still paused
        // and the sequence controller closed.
        if (closeDialog != null && !activity.isFinishing) {
            closeDialog?.show()
        }
        adController?.pauseShakeSensor()
        adSequenceController?.close()
        dialogView?.let {
            listener?.onShowCloseDialog(it, CLOSE_DIALOG_TYPE_1)
        }
    }

    /**
     * 视频静音且歌曲播放组件为浮窗时，展示浮窗播放器
     */
    fun showFloatPlayerIfNeeded() {
        do {
            // Both ineligible cases break to the single log line after the loop. A missing view or
            // missing params returns with its own warning.
            if (!videoMuted) {
                CoreLog.d(TAG, "canShowPlayerWidget, videoMute is false! return")
                break
            }
            if (adInfo?.ui?.songPlayingComponent != 1) {
                break
            }
            val customPlayerView = rewardConfig?.mediaView
            if (customPlayerView == null) {
                CoreLog.w(TAG, "showFloatPlayerIfNeeded, customPlayerView is null")
                return
            }
            val params = rewardConfig?.layoutParams
            if (params == null) {
                CoreLog.w(TAG, "showFloatPlayerIfNeeded, layoutParams is null")
                return
            }
            // The add runs on the UI thread or is posted there, so this can be called from any
            // thread.
            TaskExecutor.runOnUiOrPost { addCustomPlayerView(customPlayerView, params) }
            return
        } while (false)
        CoreLog.d(TAG, "showFloatPlayerIfNeeded, can not show player widget")
    }

    /** 是否命中关闭提示 弹窗动态文案 */
    fun hasCloseTipChange(): Boolean {
        // True only for flag 2 with rewardConfig.hasStarted; flag 1 alone does not count.
        if (adInfo?.ui?.rewardCloseTipChangeFlag == 2 && rewardConfig?.hasStarted == true)
            return true
        return false
    }

    fun showWidgetCloseDialog() {
        CoreLog.d(TAG, "showCloseDialog")
        // Built once from cachedWidgetView or the widget layout, with dismiss and key listeners
        // wired.
        if (endCardCloseView == null) {
            if (cachedWidgetView != null) {
                endCardCloseView = cachedWidgetView
            } else {
                endCardCloseView = LayoutInflater.from(activity).inflate(LayoutRes.widgetCloseDialog, null)
            }

            initReqNextDialog()
            backDialog = Dialog(activity)
            endCardCloseView?.let {
                ViewUtils.removeSelf(it)
            }
            endCardCloseView?.let {
                backDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
                backDialog?.setContentView(it)
            }
            backDialog?.setCanceledOnTouchOutside(false)

            backDialog?.setOnDismissListener { dialog ->
                onDialogShown(dialog)
            }
            backDialog?.setOnKeyListener { dialog, keyCode, event ->
                onBackKeyPressed(dialog, keyCode, event)
            }
            val window = backDialog?.window
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }
        // Every call reports a strict exposure with reason 53, shows the dialog unless finishing,
        // and notifies the listener with type 2.
        adInfo?.let {
            MADReportManager.reportExpose(
                    adInfo = it,
                    exposeRule = ExposureRule(ExposureMode.STRICT, 0, 50),
                    reason = 53,
                    originExposureTime = null,
                    sourceId = getSourceId())
        }
        if (backDialog != null && !activity.isFinishing) {
            backDialog?.show()
        }
        adController?.pauseShakeSensor()
        adSequenceController?.close()
        endCardCloseView?.let {
            listener?.onShowCloseDialog(it, CLOSE_DIALOG_TYPE_2)
        }
    }

    fun getAdInfo(): AdInfo? {
        return adInfo
    }

    fun getAdPosition(): Int? {
        return adPosition
    }

    fun getBaseDuration(): Int {
        return baseDuration
    }

    fun getSourceId(): String? {
        // Read from the material's custom_param.source_id. It is null when any step is missing.
        return rewardConfig?.adMaterial?.getMap("custom_param")?.get("source_id")?.toString()
    }

    fun getRewardListener(): RewardListener? {
        return listener
    }

    fun getAdParams(): AdViewState? {
        return rewardConfig
    }

    fun getTotalDuration(): Int {
        // rewardConfig.width plus baseDuration, used as levelAdCnt. For example, width 3 and base
        // 2 give 5.
        return (rewardConfig?.width ?: 0) + baseDuration
    }

    fun isVideoMuted(): Boolean {
        return videoMuted
    }

    fun stopPlayer() {
        adSequenceController?.pause()
    }

    fun hideSwitchLoadDialog() {
        CoreLog.d(TAG, "hideSwitchLoadDialog")
        // The top-level dismissal runs on the UI thread or is posted there, so callers on any
        // thread can use it.
        TaskExecutor.runOnUiOrPost {
            com.norratra.ad.reward2.hideSwitchLoadDialog(this)
        }
    }

    fun bindCloseTipViews() {
        adInfo?.ui?.let {
            // With flag 2, the change text shows ui.rewardCloseTipChangeText and opens the member
            // page when tapped.
            if (it.rewardCloseTipChangeFlag == 2) {
                val tvCloseTip = dialogView?.findViewById<TextView>(IdRes.closeTipChange)
                tvCloseTip?.text = adInfo?.ui?.rewardCloseTipChangeText
                tvCloseTip?.setOnClickListener {
                    openVipAndReport()
                }
            }
        }

        val imgCloseTip = dialogView?.findViewById<ImageView>(IdRes.closeTipImage)
        val closeTipImg = adInfo?.ui?.rewardCloseTipImg
        // The image loads as a bitmap with onVipImageLoaded as callback. An empty URL shows the
        // bundled VIP drawable.
        if (!closeTipImg.isNullOrEmpty()) { // 更新弹窗提示变动素材
            ITmeAdImageLoadProxy.Config(closeTipImg)
                .asBitmap()
                .callback { result -> onVipImageLoaded(closeTipImg, imgCloseTip, result) }
                .target(imgCloseTip)
                .let {
                    AdSdkCore.getImageLoader()?.load(activity, it)
                }
        } else {
            imgCloseTip?.setImageDrawable(
                ResourcesCompat.getDrawable(
                    activity.resources,
                    DrawableRes.DRAWABLE_REWARD_VIP,
                    null
                )
            )
        }
        dialogView?.findViewById<TextView>(IdRes.closeTipTitle)?.setTextColor(Color.parseColor("#000000"))
    }

    // ---- merged from RewardAdController.8.kt ----
    var dialogDismissed: Boolean = false
    var rewardVerified: Boolean = false

    var extraText: String? = null

    fun initSwitchDialog() {
        // Only for landscape or styles 1 and 2.
        if (adInfo?.ui?.enableLandscape == 1 || closeDialogStyle == 1 || closeDialogStyle == 2) {
            // run on a non-null logo view returns from initSwitchDialog itself, so a supplied logo
            // view keeps its own styling.
            adLogoView?.run {
                return
            }

            val changeText = dialogView?.findViewById<TextView>(R.id.tme_ad_close_change_text)
            val chImg = dialogView?.findViewById<TMEAdRoundImageView>(R.id.tme_ad_close_ch_img)

            cancelButton = dialogView?.findViewById(R.id.tme_ad_reward_close_dialog_cancel)

            // Within the leave time the auto-close text wins, and closeTipShown set here is what
            // onCloseClick checks later.
            if (autoCloseLeaveTime > 0 && (adController?.playProgress ?: 0) <= autoCloseLeaveTime && !TextUtils.isEmpty(autoCloseText)) {
                closeTipShown = true
                changeText?.text = autoCloseText
                changeText?.visibility = View.VISIBLE
            } else if (changeTextEnabled == true) {
                if (!TextUtils.isEmpty(adInfo?.ui?.rewardCloseTipChangeText)) {
                    changeText?.text = adInfo?.ui?.rewardCloseTipChangeText
                    changeText?.visibility = View.VISIBLE
                }
            } else {
                changeText?.visibility = View.GONE
            }
            val rewardCloseTipImg = adInfo?.ui?.rewardCloseTipImg
            if (!TextUtils.isEmpty(rewardCloseTipImg)) {
                // The close tip image corner radius is 8dp in the landscape style, 7.5dp
                // otherwise.
                val radius = if (isLandscapeEnabled()) 8.0f else 7.5f
                chImg?.setRadius(DisplayUtil.dp2px(activity, radius).toFloat())
                ImageLoader.getInstance().load(adInfo?.ui?.rewardCloseTipImg, chImg)
            }
            changeText?.setOnClickListener(this::onChangeTextClick)

            try {
                // The cancel background color is chosen in order: rewardConfig.posType, then
                // #F49D17 for low-threshold ads, then ui.rewardBtnColor, then #22D59C.
                var bgColor = rewardConfig?.posType
                if (bgColor == null) {
                    bgColor = if (isLowThresholdAd())
                        "#F49D17"
                    else
                        adInfo?.ui?.rewardBtnColor ?: ""
                    if (bgColor.isEmpty()) {
                        bgColor = "#22D59C"
                    }
                }
                if (!TextUtils.isEmpty(bgColor)) {
                    CoreLog.i("RewardAd", "initSwitchDialog bg:$bgColor")

                    val number = ColorParser.parse(bgColor)
                    // A color ColorParser cannot read falls back to #22D59C.
                    val color = number ?: Color.parseColor("#22D59C")

                    val radius = DisplayUtil.dp2px(activity, 20.0F).toFloat()
                    // 使用圆角背景代替 shape
                    var gradientDrawable: GradientDrawable? = null
                    try {
                        gradientDrawable = GradientDrawable().apply {
                            // 设置矩形样式
                            shape = GradientDrawable.RECTANGLE
                            // 设置填充色
                            setColor(color)
                            // 设置线条(描边)属性，分别是线条的宽度，颜色
                            setStroke(1, color)
                            // 设置圆角弧度
                            cornerRadius = radius
                        }
                    } catch (e: Exception) {
                    }

                    gradientDrawable?.run {
                        // The rounded background is applied only when rewardConfig or its width is
                        // null, and only for the listed styles.
                        if (rewardConfig?.width == null) {
                            if (closeDialogStyle == 1 || closeDialogStyle == 2 || closeDialogStyle == 4 || adInfo?.ui?.enableLandscape == 1 || adController?.imageTextClickReward == true) {
                                cancelButton?.background = this
                            }
                        }
                    }
                }
            } catch (throwable: Exception) {
                ExceptionLogger.log(throwable, StringBuilder("initSwitchDialog error:"), "RewardAd")
            }
            titleView?.setTextColor(Color.parseColor("#1A1A1A"))
            confirmButton?.setTextColor(Color.parseColor("#898989"))

            // Under the same null-width condition, the cancel text is white.
            if (rewardConfig?.width == null) {
                cancelButton?.setTextColor(Color.parseColor("#FFFFFF"))
            }
            bindCardViews()
        }
    }

    /**
     * 初始化按钮
     */
    fun initButtons() {
        // Requires dialogView to be set, since the !! throws otherwise.
        cancelButton = dialogView!!.findViewById(R.id.tme_ad_reward_close_dialog_cancel)
        confirmButton = dialogView!!.findViewById(R.id.tme_ad_reward_close_dialog_confirm)
        // Default texts and colors are applied only without a logo view. The listeners below are
        // wired in every case.
        if (adLogoView == null) {
            cancelButton?.text = cancelTextTemplate
            setTextColorSafely(cancelButton, closeTipBtnColor)
            confirmButton?.text = closeTipConfirmText
            setTextColorSafely(confirmButton, closeTipMaskColor)
        }

        // All three handlers share one extras map holding channel_type.
        val extraMsg = mutableMapOf<String, String?>().apply {
            put("channel_type", rewardConfig?.adMaterial?.getString("channel_type", ""))
        }

        cancelButton?.setOnClickListener {
            onCloseClick(extraMsg, it)
        }

        // 可点击按钮
        confirmButton?.setOnClickListener {
            onAdClickWithExtra(extraMsg, it)
        }
        dialogView?.findViewById<ImageView>(R.id.tme_ad_reward_close_dialog_logo)?.setOnClickListener {
            onExtraMsgClick(extraMsg, it)
        }
    }

    fun initReqNextDialog() {
        reqNextConfirmView = endCardCloseView?.findViewById(R.id.tme_ad_reward_close_dialog_cancel)
        actionTextView = endCardCloseView?.findViewById(R.id.tme_ad_reward_close_dialog_confirm)
        countdownText = endCardCloseView?.findViewById(R.id.tme_ad_reward_countdown)
        reqNextSubView = endCardCloseView?.findViewById(R.id.tme_ad_reward_bottom_tips)

        // Default texts and colors are set only for the inflated layout. Empty configured texts
        // fall back to literal defaults, while null ones leave the view text null.
        if (cachedWidgetView == null) {
            reqNextConfirmView?.text = adInfo?.ui?.closeTipReqNextBtnTxt?.run { if (isEmpty()) "再看一个" else this }
            reqNextConfirmView?.setTextColor(Color.BLACK)
            actionTextView?.text = activity.getString(R.string.t_me_ad_close)
            actionTextView?.setTextColor(
                ColorParser.parse("#676767") ?: Color.BLACK
            )
            countdownText?.text = adInfo?.ui?.closeTipReqNextTxtTitle?.run { if (isEmpty()) "您已获得奖励" else this }
            reqNextSubView?.text = adInfo?.ui?.closeTipReqNextSubTxt?.run { if (isEmpty()) "再看一条获得更多奖励" else this }
            CoreLog.i("RewardAd", "initReqNextDialog text: ${countdownText?.text} ${reqNextSubView?.text} ${actionTextView?.text} ${reqNextConfirmView?.text}")

            // 再看一个按钮颜色
            val color = adInfo?.ui?.closeTipReqNextBtnColor ?: "#0BE69C"

            ColorParser.parse(color)?.let {
                val gradientDrawable = GradientDrawable().apply {
                    // 设置矩形样式
                    shape = GradientDrawable.RECTANGLE
                    // 设置填充色
                    setColor(it)
                    // 设置圆角弧度
                    cornerRadius = DisplayUtil.dp2px(activity, 50f).toFloat()
                }
                reqNextConfirmView?.background = gradientDrawable
            }
        }

        // The listeners are wired for both the cached and the inflated view.
        reqNextConfirmView?.setOnClickListener(this::onAdClick)
        actionTextView?.setOnClickListener(this::onCloseButtonClick)
    }

    /**
     * 初始化广告可点击区域和不可点击区域
     */
    fun initVideoArea() {
        // 广告区域
        rootLayout = findView(R.id.cl_container) as ConstraintLayout?
        contentView = findView(R.id.tme_ad_reward_layout)
        coverView = findView(R.id.tme_ad_reward_cover)
        // The clickable area is sized by setClickArea before its tap handler is set.
        contentView?.layoutParams?.run {
            setClickArea(this)
        }
        contentView?.setOnClickListener(this::onAdViewClick)
        // 视频广告添加指定区域
        coverView?.layoutParams?.run {
            // Special screens hide the cover before its height is computed.
            if (DisplayUtil.isSpecialScreen(activity)) {
                coverView?.visibility = View.GONE
                CoreLog.i("RewardAd", "hide videoViewCanNotClickArea")
            } else {
                coverView?.visibility = View.VISIBLE
            }
            var height = 0
            // Value 1 hides the cover and leaves its height 0. Values 2 and 3 take a half or two
            // thirds of displayWidth; for example, 1080 gives 540 or 720.
            when (adInfo?.ui?.rewardVideoClickArea) {
                1 -> {
                    coverView?.apply {
                        visibility = View.GONE
                    }
                }
                2 -> {
                    height = displayWidth / 2
                }
                3 -> {
                    height = displayWidth * 2 / 3
                }
                else -> {
                    // 默认竖屏留出20dp，横屏留出100dp
                    val bottomSize = if (activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        DisplayUtil.dp2px(activity, 20F)
                    } else {
                        DisplayUtil.dp2px(activity, 100F)
                    }
                    // Other values take displayWidth minus 20dp in portrait or 100dp in landscape.
                    height = displayWidth - bottomSize
                }
            }
            // 不能点击的区域
            height.let {
                this.height = it
            }
        }

        coverView?.setOnClickListener(this::onNonClickableClick)
    }

    fun hasExtraReward(): Boolean {
        // Member mode with a positive rewardConfig.duration.
        return isSwitchEnabled() && (rewardConfig?.duration ?: 0) > 0
    }

    fun isSwitchEnabled(): Boolean {
        // Member mode is keyed on rewardConfig.width being positive, with null counting as 0.
        return (rewardConfig?.width ?: 0) > 0
    }

     fun isLowThresholdAd(): Boolean {
         // Parses customParam as JSON and checks ad_type == 3. Empty or unparsable text gives
         // false.
         return try {
             val adInfoString = adInfo?.customParam
             if (adInfoString?.isNotEmpty() == true) {
                 return JSONObject(adInfoString).optInt("ad_type", 0) == 3
             } else {
                 return false
             }
         } catch (e: Throwable) {
             CoreLog.d("RewardAd", "isLowThresholdAd, error: ", e)
             false
         }
     }

    /**
     * Stateless helper shared by the title and tip formatting.
     */
    object FreeTimeText {
        // 替换文案中的 ${freeTime}；未配置时长时返回默认文案，时长不一致时上报并返回默认文案
        fun formatFreeTimeText(info: AdInfo?, freeTime: Int?, text: String, defaultText: String): String {
            var t = text

                // Text containing ${freeTime} always returns here. A null freeTime gives an empty
                // string, not defaultText.
                if (text.contains("\${freeTime}")) {
                    if (freeTime == null) {
                        t = ""
                        CoreLog.d("RewardAd", "$text will be replaced with empty")
                    } else {
                        t = text.replace("\${freeTime}", freeTime.toString())
                    }
                    return t
                }

                val originFreeTimeText = info?.ui?.rewardFreeTime
                // Without ui.rewardFreeTime, defaultText replaces the text.
                if (originFreeTimeText == null) {
                    return defaultText
                }
                val originFreeTime = info?.ui?.rewardFreeTime
                // rewardFreeTime is divided by 60 before comparing. For example, 1800 with
                // freeTime 30 matches and keeps the text, while freeTime 20 is reported as
                // reward_time_correction and gives defaultText. A freeTime of 0 or null skips the
                // check.
                if (originFreeTime != null && freeTime != null && freeTime != 0 && originFreeTime / 60 != freeTime) {
                    CoreLog.i("RewardAd", "freeTime: $freeTime originTime: $originFreeTime, freeTime doesn't equals with origin, use default text")
                    AttaReportManager.reportWithDefaults("reward_time_correction", info)
                    t = defaultText
                }
                return t
        }
    }
}

/**
 * File-level tag with the same value as the companion TAG.
 */
private const val TAG = "RewardAd"
