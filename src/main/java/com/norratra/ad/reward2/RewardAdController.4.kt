package com.norratra.ad.reward2

import android.app.Application
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentActivity
import com.norratra.ad.base.viewtrack.TMEAdCheckVisibleFrameLayout
import com.norratra.ad.cache3.StringBoolLogUtil
import com.norratra.ad.config2.PosConfigManager
import com.norratra.ad.core.AdSdkCore
import com.norratra.ad.env.SdkEnv
import com.norratra.ad.expose.AdExposeReporter
import com.norratra.ad.log3.AdEventTracker
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.logging.StringLogUtil
import com.norratra.ad.performance.PerformanceExecutor
import com.norratra.ad.report.MADReportManager
import com.norratra.ad.reward5.EvvivoRewardAd
import com.norratra.ad.reward5.NestedScrollRewardView
import com.norratra.ad.reward5.RewardModeController
import com.norratra.ad.reward5.RewardReadMode
import com.norratra.ad.reward5.SingleModeRewardAd
import com.norratra.ad.reward6.RewardAdUtils
import com.norratra.ad.storage2.DisplayUtil
import com.norratra.ad.thread.TaskExecutor
import com.norratra.ad.tmead.core.activity.ActivityProxy
import com.norratra.ad.tmead.core.madmodel.AdInfo
import kotlin.text.k_2
import resources.R

class RewardAdController(
    private val activity: FragmentActivity,
    private val rootView: View?,
    private val activityProxy: ActivityProxy?,
    private val countFormat: k_2,
) {

    private var cancelButton: TextView? = null

    private var confirmButton: TextView? = null

    private var videoMuted = false

    @Volatile
    private var adInfo: AdInfo? = null

    @Volatile
    private var adController: SingleModeRewardAd? = null

    private var adSequenceController: RewardModeController? = null

    private var closeDialogShown = false

    private var adStageView: EvvivoRewardAd? = null

    private var rootLayout: ConstraintLayout? = null

    private var contentView: View? = null

    private var clickedCountdownText: String? = null

    private var clickedCancelBtnText: String? = null

    private var normalCancelBtnText: String? = null

    private var rewardConfig: AdViewState? = null

    private var listener: RewardListener? = null

    private var adLogoView: View? = null

    private var adIndex: Int? = null

    private var closeDialog: Dialog? = null

    private var dialogView: View? = null

    private var titleTextView: TextView? = null

    private var itemNavIndex: Int = 0

    private var closeTipOpen: Boolean? = null

    private var normalCountdownText: String? = null

    private var achievedCancelBtnText: String? = null

    private var achievedDetailUnclickText: String? = null

    private var pendingRunnable: Runnable? = null

    private var closeDialogStyle = 0

    private var lastClickTime: Long = 0

    private var playedMillis: Long = 0

    /**
     * 有根布局时只在根布局中查找控件，否则从 Activity 中查找
     * @param id Int
     */
    fun <T : View> findViewById(@IdRes id: Int): T? {
        // Lookups stay inside rootView when one is given, so views with the same id elsewhere in
        // the activity are not matched.
        val contentView = rootView
        return if (contentView != null) contentView.findViewById(id) else activity.findViewById(id)
    }

    /**
     * 用来刷新countdownText相关逻辑
     */
    fun updateCountdownText(rewardAd: SingleModeRewardAd, countdownText: TextView?) {
        val vipAdCount = rewardConfig?.width ?: 0

        val vipIndex = adSequenceController?.adType ?: 0
        CoreLog.debug("RewardAd", "totalVipAdCount = $vipAdCount, adVipIndex = $vipIndex")
        // Clamped at zero so the last ad never shows a negative count. For example, vipAdCount 3
        // and vipIndex 0 give "2", while vipIndex 3 gives "0".
        val completeAdCnt = (vipAdCount - vipIndex - 1).run { if (this < 0) 0 else this }.toString()
        // This is one-based and offset by renderMode. For example, vipIndex 0 with renderMode 2
        // gives "3".
        val levelAdIndex = (vipIndex + 1 + (rewardConfig?.renderMode ?: 0)).toString()
        val levelAdCnt = getTotalDuration().toString()
        StringLogUtil.logString("levelAdCnt = ", levelAdCnt, "RewardAd")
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
            // The "unmet" text is used when the reward comes before the video ends. "__time__" is
            // replaced only after the ${...} placeholders.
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

        // The title is left untouched when the landing page was clicked.
        if (!rewardAd.clickLandingPage) {
            dialogView?.findViewById<TextView>(R.id.close_tip_title)?.text =
                adInfo?.ui?.closeTipTitle
                    ?.replace("\${levelAdCnt}", levelAdCnt, false)
            // Only style 3 has a second title. Its view is looked up once and cached, and it also
            // gets completeAdCnt and levelAdIndex, not just levelAdCnt.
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
        adController?.let {
            // The reward-task counter is reset and the visibility callback is dropped, so the
            // closing ad no longer reacts to visibility checks.
            it.hasAddCallBackPlayRewardTask = 0L
            val playViewStub = it.rewardLogic.inflateViewStub(R.id.check_visible_layout) as
                TMEAdCheckVisibleFrameLayout?
            playViewStub?.apply {
                exposePercent = 50
                this.visibilityCallback = null
            }
        }
        // The dialog is dismissed before the listener, the close report and any end card run.
        closeDialog?.dismiss()
        // 关闭点击上报
        var lPositionID = AdEventTracker.tracker
        var positionID = adInfo?.posId
        // A missing posId is logged as an empty string rather than null.
        positionID = positionID ?: ""
        lPositionID.logCloseStart(positionID, "1")

        listener?.onCloseConfirmed()
        adInfo?.let {
            val closeExtra = MADReportManager.extraToJson(closeExtraInfo)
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
            // With an end card, the ad stays open. Playback is paused and the countdown and mute
            // button are hidden, and callOnAdClose is not called on this path.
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
        val paint = Paint()
        // The context is resolved in this order: AdSdkCore.context, then SdkEnv.application, then
        // ActivityThread.currentApplication via reflection. The reflected result is cached in
        // SdkEnv.application, and any failure becomes an IllegalStateException.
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
        // The ellipsis width is reserved first. If it alone fills the limit, no characters fit.
        val prefixLength = paint.measureText(activity.getString(R.string.ellipsis_text))
        if (prefixLength >= limit) return 0
        // This scans from the full length downward and returns the longest prefix that still fits
        // beside the ellipsis.
        for (i in originText.length downTo 0) {
            val last = paint.measureText(originText, 0, i) + prefixLength
            if (last <= limit) return i
        }
        paint.reset()
        return 0
    }

    private fun openVipAndReport(rootView: View) {
        CoreLog.logInfo("RewardAd", "openVipAndReport")

        openRewardCloseTip()
        adInfo?.let {
            val channelTypeExtra = mutableMapOf<String, String?>()
            // A missing channel_type is reported as an empty string.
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

        // Anything other than a Drawable or Bitmap, including null, shows the bundled default
        // image.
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
        if (textView != null && color != null) {
            // Color.parseColor throws on a malformed string. The error is logged and the old color
            // is kept.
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
        // A null text returns null. The tokens are matched literally and are case-sensitive.
        return text?.replace("\${completeAdCnt}", completeAdCnt, false)
            ?.replace("\${levelAdIndex}", levelAdIndex, false)
            ?.replace("\${levelAdCnt}", levelAdCnt, false)
    }

    fun fitTextToWidth(textView: TextView, fullText: String, maxSize: Float, minSize: Float, step: Float) {
        try {
            val availableWidth = textView.width - textView.paddingLeft - textView.paddingRight -
                ((textView.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0)
            val adjustedWidth = availableWidth - ((textView.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0)

            // A width of zero or less means the view is not laid out yet, so the max size is used
            // unmeasured.
            if (adjustedWidth <= 0) {
                textView.setTextSize(maxSize)
                return
            }

            val textPaint = Paint()

            // Candidate sizes run from maxSize down to minSize. For example, 16, 12 and a step of
            // 1 give 16, 15, 14, 13, 12. The step must be positive, or this list never ends.
            for (size in buildList {
                var s = maxSize
                while (s >= minSize) {
                    add(s)
                    s -= step
                }
            }) {
                // Sizes are in sp, matching TextView.setTextSize(float), which also takes sp.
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
            // If no size fits, the min size is used even though the text overflows.
            textView.setTextSize(minSize)
            textView.text = fullText
            CoreLog.debug("RewardAd", "setTextWithDynamicSize: using min size=$minSize")
        } catch (e: Exception) {
            CoreLog.logException("RewardAd", "setTextWithDynamicSize error", e)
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
        // Only a visible result reports, with forceExpose set. A hidden result reports nothing.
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
        // The delay comes from the "multiAdLoadNext" entry in the position config. A missing or
        // non-numeric value means 0, so the request runs at once.
        val delayTime = PosConfigManager.getPosConfig(adInfo?.entryPosId)
            ?.extMap?.get("multiAdLoadNext")?.toString()?.toLongOrNull() ?: 0L
        CoreLog.logInfo("RewardAd", "requestNextVipAdDelayed, delay = $delayTime")
        // Only one request may be pending, so an earlier queued request is cancelled before a new
        // one is queued.
        pendingRunnable?.let {
            TaskExecutor.removeCallbacks(it)
        }
        val requestRunnable = Runnable {
            // This is cleared first so a later call does not try to remove a runnable that has
            // already run.
            pendingRunnable = null
            // 如果activity 已经销毁不继续执行
            if (activity.isFinishing || activity.isDestroyed) {
                CoreLog.logInfo("RewardAd", "requestNextVipAdDelayed skip: activity is finishing or destroyed")
                return@Runnable
            }
            rewardConfig?.run {
                extraParams?.putCustomParam(expName, "stage_index")
                template?.requestNextAd(lastAdExtra)
            }
        }
        if (delayTime > 0) {
            pendingRunnable = requestRunnable
            TaskExecutor.postDelayed(requestRunnable, delayTime)
        } else {
            pendingRunnable = null
            // With no delay, the request runs synchronously on the caller's thread.
            requestRunnable.run()
        }
    }

    fun onWindowFocusChanged(hasFocus: Boolean) {
        // Render time is measured once, on the first focus gain, as the time since lastClickTime.
        // A non-zero playedMillis blocks any later report.
        if (hasFocus && playedMillis == 0L) {
            playedMillis = System.currentTimeMillis() - lastClickTime
            val isFeedAd = adInfo?.let { RewardAdUtils.isFeedAd(it) } == true
            // The order of the checks decides the type. A sequence controller wins over wallpaper,
            // and wallpaper wins over the view-class checks.
            val type = when {
                adSequenceController != null -> 5
                adController?.canShowWallpaper() == true -> {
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
        // Losing focus pauses both the shake sensor and playback, and regaining focus resumes
        // both.
        if (!hasFocus) {
            adController?.pauseShakeSensor()
            adController?.pausePlay()
        } else {
            adController?.resumeShakeSensor(true)
            adController?.resumeRewardAd(true)
        }
    }
}
