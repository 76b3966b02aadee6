package com.norratra.ad.reward2

import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.SystemClock
import android.text.TextUtils
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.ValueCallback
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import app.resources5.IdRes2
import app.resources5.StringRes2
import com.norratra.ad.core.player.VideoView
import com.norratra.ad.holder.WeakViewHolder
import com.norratra.ad.loading.RotatingSpinnerView
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.reward4.RewardViewCallback
import com.norratra.ad.reward4.RewardViewCreator
import com.norratra.ad.reward5.ClickReadRewardAd
import com.norratra.ad.reward5.EvvivoRewardAd
import com.norratra.ad.reward5.ImageRewardAd
import com.norratra.ad.reward5.NestedScrollRewardView
import com.norratra.ad.reward5.RewardModeController
import com.norratra.ad.reward5.RewardReadMode
import com.norratra.ad.reward5.SingleModeRewardVideo
import com.norratra.ad.reward5.TangramAdView
import com.norratra.ad.reward6.AdMaterialChecker
import com.norratra.ad.rewardui.RewardActivityHolder
import com.norratra.ad.storage2.AdPosUtils
import com.norratra.ad.storage2.DisplayUtil
import com.norratra.ad.thread.TaskExecutor2
import com.norratra.ad.tmead.core.activity.ActivityProxy
import com.norratra.ad.tmead.core.madmodel.AdInfo
import com.norratra.ad.tmead.core.madmodel.RspBody
import com.norratra.ad.tmead.core.madmodel.isIEGAd
import java.lang.ref.SoftReference

private const val TAG = "RewardAd"

public final class RewardAdController(
    val activity: FragmentActivity,
    val activityProxy: ActivityProxy?
) {

    /**
     * Built once, on first access. rootLayout must be non-null by then or the !! throws. A null
     * isLandscape is treated as portrait.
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

    /**
     * Only IEG ads get the video-status callback. The container and callback are held as soft
     * references, and nothing is bound if the container is not found.
     */
    fun attachVideoCallback(adInfo: AdInfo){
        if(!(adInfo.isIEGAd()))return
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
     * Volatile so a write from one thread is seen by reads on another.
     */
    @Volatile
    var adInfo: AdInfo?=null
    var contentView: View?=null
    var rootLayout: ConstraintLayout?=null
    var videoView: VideoView?=null
    //点击视频播放区域区域，避免videoView响应
    var coverView: View?=null
    var isLandscape: Boolean?=null
    val contentRoot: View? = activity.findViewById(android.R.id.content)

    @Volatile
    var adSequenceController: RewardModeController? = null
    var listener: RewardListener? = null
    var closeTip: String? = null
    var closeTipConfirmText: String? = null
    var autoCloseText: String? = null
    var achievedCancelBtnText: String? = null
    var achievedDetailUnclickText: String? = null

    var backCloseEnabled = false
    var closeTipClicked = false

    var lastBackPressTime = 0L
    var videoMuted = false

    var confirmButton: TextView? = null
    var titleText: String? = null
    var dialog: Dialog? = null
    var closeDialog: Dialog? = null
    var adPosition: Int? = null
    var adSwitching = false
    var rspBody: RspBody? = null
    var rewardConfig: AdViewState? = null
    var callback: RotatingSpinnerView? = null
    val countFormat =Regex("[%][d]")
    var dynamicState: Int = -1
    var evvivoEnabled: Boolean? = null
    //evvivo 加载失败的标识
    var evvivoFailed: Boolean = false
    var closeDialogShown: Boolean = false
    var isShowing: Boolean = false
    var isEnded: Boolean = false
    var clickReadMode:Boolean=false
    var imageRewardMode: Boolean = false
    var tangramAdView: TangramAdView? = null
    var displayWidth: Int = 0
    var displayHeight: Int = 0

    fun getStringById(@StringRes id: Int): String {
        return activity.getString(id)
    }

    /**
     * Fallback order for the tip is rewardConfig.packageName, then ui.closeTipUnmetText, then the
     * string resource if the result is null or empty.
     */
    fun setCloseTipUnmetText(time: Int?) {
        CoreLog.logInfo(TAG, "setCloseTipUnmetText, time:$time")
        val regResult = "[_][_][A-Za-z0-9]*[_][_]".toRegex()
        var closeTip = rewardConfig?.packageName

        if (rewardConfig == null || closeTip == null) {
            closeTip = adInfo?.ui?.closeTipUnmetText
        }
        titleText = closeTip
        if (this.titleText == null || this.titleText!!.isEmpty()) {
            titleText = activity.getString(StringRes2.closeTipUnmetDefault)
        }

        titleText?.run {
            // Every __NAME__ placeholder becomes %d, so the count replacement below fills in all
            // of them.
            if (regResult.containsMatchIn(this)) {
                titleText = regResult.replace(this, "%d")
            }
        }

        titleText?.run {
            if (countFormat.containsMatchIn(this)) {
                // time is in milliseconds and divides down to whole seconds. 15500 gives "15", and
                // null is treated as 30000, which gives "30".
                titleText = countFormat.replace(titleText!!, ((time ?: 30000) / 1000).toString())
            }
        }
        val defaultTitle= "完成广告任务，可获得奖励"
        titleText = titleText?.run { FreeTimeText.formatFreeTimeText(adInfo, adPosition, this, defaultTitle) }
    }

    // 点击提示后隐藏被点击的视图并显示新的文案
    fun onTipClick(textView: TextView?, clickedView: View) {
        closeTipClicked = true
        clickedView.visibility = View.GONE
        textView?.text = autoCloseText
        // Action code 2 reports that the close tip was clicked.
        listener?.onUserAction(2)
    }

    fun createRewardMode(adInfo: AdInfo?) {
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
                        isEnded = isTangramMs
                    }
                }
            }
        }

        // isEnded is only set to true on the image branch, from isAdMaterialSupported.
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
                    // Low memory forces the image mode even when the ad is not a Tangram material,
                    // so it never gets SingleModeRewardVideo.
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
            callback?.play()
            val window = dialog!!.window
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Not focusable, so key events keep going to the activity while the spinner shows.
            window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
            )
            // Showing a dialog on a finishing activity can throw. Errors here are only logged, so
            // a missing spinner does not stop the switch.
            if (dialog != null && !activity.isFinishing) {
                dialog?.show()
            }
        } catch (ex: Exception) {
            CoreLog.logError(TAG, "addSwitchLoadingView " + ex.message)
        }
    }


    var adStageView: EvvivoRewardAd? = null
    /**
     * 去动态容器展示动态化广告，这里，恶心的地方在于，如果动态化失败，应该自动回到原生化流程
     * 使用 adStageView 是否为null 区分动态化还是原生化
     */
    fun runDynamicIfNeed(amsList: ArrayList<AdInfo>?): Boolean {
        try {
            evvivoEnabled = rewardConfig?.autoPlay
            CoreLog.logInfo(TAG, "amsEvvivoEnable=$evvivoEnabled, evvivoValid=${rewardConfig?.showSkip}")
            if (evvivoEnabled == true && rewardConfig?.showSkip == true) {
                //这里校验下Ad模版是否都支持
                if (isSwitchEnabled() && amsList?.isNotEmpty() == true) {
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
                        evvivoEnabled = false
                        initNativeAd(amsList)
                        adPosition?.let {
                            // initNativeAd builds a new controller, so the free time is copied
                            // onto it before the attach step.
                            adSequenceController?.rewardFreeTime = it
                        }
                        onAttachedToWindow()
                    }
                })

                adStageView?.showAd2()
                return if (adStageView == null) {
                    CoreLog.logInfo(TAG, "no ams dynamic ")
                    false
                } else {
                    true
                }
            }
            evvivoEnabled = false
        } catch (e: Exception) {
            CoreLog.logException(TAG, "no ams dynamic error ", e)
        }
        return false
    }
    /**
     * The float player is shown only for a muted video whose ui has songPlayingComponent == 1.
     * Event 26 is sent only after the player exists.
     */
    private fun canShowPlayerWidget(){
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
        floatPlayerLazy.value.let {
            val rootView = it.rewardActivityLogic.activity.findViewById<ConstraintLayout>(IdRes2.floatPlayerRoot)
            if (rootView != null) {
                it.constraintLayout = rootView
            }
        }
        listener?.onRewardEvent(26, null)
    }
    fun setClickArea(params: ViewGroup.LayoutParams) {
        val videoClickArea = adInfo?.ui?.rewardVideoClickArea
        CoreLog.logInfo(TAG, "rewardVideoClickArea = $videoClickArea")

        contentView?.visibility = View.VISIBLE
        contentView?.contentDescription=adInfo?.ui?.corporateImageName
        // Width starts as the short side of the display and height as the long side, whatever the
        // current orientation.
        var width = Math.min(displayHeight, displayWidth)

        var height = Math.max(displayHeight, displayWidth)

        when (videoClickArea) {
            1 -> {
                if (activity.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    height = height - DisplayUtil.dp(activity, 20f)
                }
                else {
                    // In landscape, area 1 spans the long side across, with 100dp taken off the
                    // height.
                    width = height
                    height = height - DisplayUtil.dp(activity, 100f)
                }
            }
            // On a 1080x2340 phone, area 2 gives 1080x1170 and area 3 gives 1080x780. On a tablet
            // the divided long side becomes the width instead.
            2 -> {
                if (DisplayUtil.isTablet(activity)) {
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
                // Any other area value hides the click view, but the size is still written to
                // params below.
                contentView?.visibility = View.GONE
            }
        }
        CoreLog.logInfo(TAG,"setClickArea, width = $width, height = $height")
        params.width = width
        params.height = height

        // On tablets the cover view is always hidden, whatever the area value.
        if (DisplayUtil.isTablet(activity)) {
            coverView?.visibility = View.GONE
            CoreLog.logInfo(TAG, "hide videoViewCanNotClickArea")
        }
    }

    fun onSwitchDialogShow(di: DialogInterface) {
        adSequenceController?.bottomCardDelegate?.onResume()
        adSequenceController?.resumeShakeSensor(false)
        tangramAdView?.onExpose2()
    }

    /**
     * adSwitching is reset and the loading dialog hidden on every path, success or not.
     */
    fun onSwitchNewAdClick(isExposed: Boolean): Boolean {
        CoreLog.logInfo(TAG, "onSwitchNewAdClick $isExposed $isLandscape")
        adSwitching = false
        hideSwitchLoadDialog()
        // A null isLandscape counts as portrait. Only an exposed ad outside landscape finishes the
        // activity, and every other case shows the error toast on the UI thread.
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
        CoreLog.logInfo(TAG, "doAdExpose 严格曝光完成， adTitle = ${adInfo.ui?.corporateImageName}")
        listener?.onExposed()
        attachVideoCallback(adInfo)

    }


    // 关闭对话框的返回键处理
    fun onCloseDialogKey(di: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        // Back presses less than 500 ms apart are ignored. elapsedRealtime keeps this unaffected
        // by wall-clock changes.
        if (keyCode == KeyEvent.KEYCODE_BACK &&
            SystemClock.elapsedRealtime() - lastBackPressTime >= 500) {
            lastBackPressTime = SystemClock.elapsedRealtime()
            CoreLog.logInfo(TAG, "showCloseDialog, back press!")
            if (backCloseEnabled) {
                adSequenceController?.resumeRewardAd(false)
                closeDialog?.dismiss()
            }
        }
        // The event is never consumed, so the dialog's own key handling still runs after this.
        return false
    }
}
