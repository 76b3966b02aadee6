package com.norratra.ad.reward2

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import com.norratra.ad.base.widget.TMEAdRoundImageView
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.core.ITmeAdImageLoadProxy
import com.norratra.ad.core.player.VideoView
import com.norratra.ad.image.ImageLoader
import com.norratra.ad.loading.RotatingSpinnerView
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.report.ExposureMode
import com.norratra.ad.report.ExposureRule
import com.norratra.ad.report.MADReportManager
import com.norratra.ad.reward5.RewardModeController
import com.norratra.ad.reward5.SingleModeRewardAd
import com.norratra.ad.thread.TaskExecutor
import com.norratra.ad.tmead.core.madmodel.AdInfo
import res.DrawableRes
import res.IdRes
import res.LayoutRes

/**
 * Drives the close confirmation dialog and the end-card close dialog of a reward ad. Each dialog
 * is built once and reused, either from a view supplied by the caller or from an inflated layout.
 */
class RewardAdController(private val activity: FragmentActivity, val rootView: View?, var rootLayout: ConstraintLayout?) {

    companion object {
        private const val TAG = "RewardAd"
        private const val CLOSE_DIALOG_TYPE_1 = 1
        private const val CLOSE_DIALOG_TYPE_2 = 2
        private const val CLOSE_DIALOG_TYPE_4 = 4

        private const val AD_STYLE_TYPE_LANDSCAPE = 1
    }

    @Volatile
    var adController: SingleModeRewardAd? = null
    var adSequenceController: RewardModeController? = null

    var cachedWidgetView: View? = null
    var contentView: View? = null
    var adLogoView: View? = null

    /** 广告数据 */
    @Volatile
    private var adInfo: AdInfo? = null

    var isLandscape: Boolean? = null
    var changeTextEnabled: Boolean? = null
    var adStyleType = 0

    private var autoCloseAlert: String? = null
    private var autoCloseLeaveTime = 0
    private var displayHeightCode: Int = 0
    private var adPosition: Int? = null
    private var autoCloseEnabled = false

    var isEnded = false
    var isShowing = false
    var adSwitching = false

    private var callback: RotatingSpinnerView? = null
    var closeDialogShown = false

    private var videoView: VideoView? = null
    var videoMuted = false

    var titleText: String? = null
    var closeTip: String? = null
    var actionText: String? = null
    private var imageRewardMode = false
    private var coverView: View? = null
    var listener: RewardListener? = null
    var playCount = 0
    private var titleView: TextView? = null
    private var dialogView: View? = null
    private var cancelButton: TextView? = null
    private var confirmButton: TextView? = null
    private var closeDialogStyle: Int = 0
    private var closeDialog: Dialog? = null

    private var clickReadMode: Boolean = false

    private var autoTipsContainer: ViewGroup? = null
    private var endCardCloseView: View? = null
    private var backDialog: Dialog? = null

    private var baseDuration = 0
    var rewardConfig: AdViewState? = null

    /**
     * Only the landscape card style is bound. The description becomes null when the landing page
     * must be clicked but adController is null.
     */
    fun bindCardViews() {
        if (!isLandscapeEnabled()) {
            CoreLog.d(TAG, "it is not new switch card style")
            return
        }
        adInfo?.let { adInfo ->
            titleView?.text = adInfo.ui?.corporateImageName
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

        // The cancel button gets its click handler only for the landscape ad style.
        if (isLandscapeEnabled() && adStyleType == AD_STYLE_TYPE_LANDSCAPE) {
            dialogView?.findViewById<View>(IdRes.cancel)
                ?.let { cancelButton ->
                    cancelButton.setOnClickListener {
                        onCancelClick(it)
                    }
                }
        }
    }

    /**
     * The dialog and its listeners are built only on the first call. Every call still reports
     * exposure, refreshes the texts, pauses the shake sensor and closes the sequence controller.
     */
    fun showCloseDialog() {
        CoreLog.d(TAG, "showCloseDialog")
        if (dialogView == null) {
            if (adLogoView != null) {
                dialogView = adLogoView
            } else {
                val style = closeDialogStyle
                setCloseTipUnmetText(adController?.rewardTime)

                val isNewLandscape = adInfo?.ui?.enableLandscape == 1
                var useSmallType = false

                // Layout priority is: the landscape flag first, then the switch style (unless
                // displayHeightCode is type 1), then image-text click reward, then style 1 or 2.
                // Any other style falls back to the small layout.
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
                // Every branch above assigns an inflated view, so dialogView is non-null here.
                titleView = dialogView!!.findViewById(IdRes.title)
                // The title text replaces closeTip only when the reward time is shorter than the
                // video. If both values are missing, 0 < 0 is false and closeTip is kept.
                if ((adController?.rewardTime ?: 0) < (adController?.videoDuration ?: 0)) {
                    closeTip = titleText
                }

                // Only the small layout formats the tip with free-time text and hides the click
                // tip. Other layouts show closeTip as it is.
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

            initButtons()
            initSwitchDialog()
            closeDialog = Dialog(activity)
            // A view that still has a parent cannot be set as dialog content, so a supplied view
            // is detached first.
            dialogView?.let {
                ViewUtils.removeSelf(it)
            }
            dialogView?.let {
                // requestWindowFeature must be called before setContentView, or the window rejects
                // it.
                closeDialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
                closeDialog?.setContentView(it)
            }
            // Touching outside does not dismiss the dialog, so it closes only through its buttons
            // or the key listener.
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
            // Elvis binds tighter than ">", so a null progress counts as 0. For example, progress
            // 12 with leave time 10 hides the auto-close tip, and so does autoCloseEnabled on its
            // own.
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
        // Showing is skipped while the activity is finishing, because its window can no longer
        // host a dialog. The sensor pause and controller close below still run.
        if (closeDialog != null && !activity.isFinishing) {
            closeDialog?.show()
        }
        adController?.pauseShakeSensor()
        adSequenceController?.close()
        dialogView?.let {
            // Listeners receive type 1 for this dialog and type 2 for the end-card dialog.
            listener?.onShowCloseDialog(it, CLOSE_DIALOG_TYPE_1)
        }
    }

    /**
     * 视频静音且歌曲播放组件为浮窗时，展示浮窗播放器
     */
    fun showFloatPlayerIfNeeded() {
        // This loop runs once and serves as a breakable block. A break ends at the "can not show"
        // log, while a missing view or missing params returns early after its own warning.
        do {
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
            // Adding the view is routed through the UI thread because this may be called from
            // another thread.
            TaskExecutor.runOnUiOrPost { addCustomPlayerView(customPlayerView, params) }
            return
        } while (false)
        CoreLog.d(TAG, "showFloatPlayerIfNeeded, can not show player widget")
    }

    /** 是否命中关闭提示 弹窗动态文案 */
    fun hasCloseTipChange(): Boolean {
        // True only when the flag is 2 and playback has started.
        if (adInfo?.ui?.rewardCloseTipChangeFlag == 2 && rewardConfig?.hasStarted == true)
            return true
        return false
    }

    /**
     * Mirrors showCloseDialog for the end-card close view, reporting exposure on every call
     * without extra fields.
     */
    fun showWidgetCloseDialog() {
        CoreLog.d(TAG, "showCloseDialog")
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

    /**
     * Returns null when the material, the custom_param map or its source_id is missing.
     */
    fun getSourceId(): String? {
        return rewardConfig?.adMaterial?.getMap("custom_param")?.get("source_id")?.toString()
    }

    fun getRewardListener(): RewardListener? {
        return listener
    }

    fun getAdParams(): AdViewState? {
        return rewardConfig
    }

    fun getTotalDuration(): Int {
        // A missing config counts as 0. For example, width 15 and baseDuration 30 give 45.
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
        // The name is fully qualified so that it calls the top-level function of the same name
        // rather than recursing into this member.
        TaskExecutor.runOnUiOrPost {
            com.norratra.ad.reward2.hideSwitchLoadDialog(this)
        }
    }

    /**
     * With flag 2, the change text opens the VIP flow when clicked. The image comes from the ad
     * URL when one is given, and otherwise from the bundled VIP drawable.
     */
    fun bindCloseTipViews() {
        adInfo?.ui?.let {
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
        // The title color is always reset to black, whatever the layout defines.
        dialogView?.findViewById<TextView>(IdRes.closeTipTitle)?.setTextColor(Color.parseColor("#000000"))
    }
}
