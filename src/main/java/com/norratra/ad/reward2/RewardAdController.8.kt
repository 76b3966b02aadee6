package com.norratra.ad.reward2

import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.norratra.ad.base.widget.TMEAdRoundImageView
import com.norratra.ad.color.ColorParser
import com.norratra.ad.image.ImageLoader
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.logging.ExceptionLogger
import com.norratra.ad.loading.RotatingSpinnerView
import com.norratra.ad.playback.AdController
import com.norratra.ad.report3.AttaReportManager
import com.norratra.ad.storage2.DisplayUtil
import com.norratra.ad.tmead.core.activity.ActivityProxy
import com.norratra.ad.tmead.core.madmodel.AdInfo
import org.json.JSONObject
import resources.R

/**
 * 激励广告控制类
 */
class RewardAdController(
    val activity: FragmentActivity,
    val rootView: View?,
    val activityProxy: ActivityProxy?
) {

    var closeDialogShown: Boolean = false
    var imageRewardMode: Boolean = false
    var dialogDismissed: Boolean = false
    var rewardVerified: Boolean = false
    var callback: RotatingSpinnerView? = null

    var extraText: String? = null
    var closeTipConfirmText: String? = null
    var cancelTextTemplate: String? = null
    var closeTipMaskColor: String? = null
    var closeTipBtnColor: String? = null
    var changeTextEnabled: Boolean? = null
    var closeDialogStyle: Int = 0
    var closeTipShown: Boolean? = null
    var autoCloseText: String? = null
    var autoCloseLeaveTime: Int = 0

    @Volatile
    var adInfo: AdInfo? = null
    var rootLayout: ConstraintLayout? = null
    var displayWidth: Int = 0
    var rewardConfig: RewardConfig? = null
    var contentView: View? = null
    var coverView: View? = null

    @Volatile
    var adController: AdController? = null

    /** 再看一个弹窗的控件 */
    var endCardCloseView: View? = null
    var cachedWidgetView: View? = null
    var reqNextConfirmView: TextView? = null
    var actionTextView: TextView? = null
    var countdownText: TextView? = null
    var reqNextSubView: TextView? = null

    /** 关闭弹窗的控件 */
    var dialogView: View? = null
    var confirmButton: TextView? = null
    var cancelButton: TextView? = null
    var titleView: TextView? = null
    var adLogoView: View? = null

    fun initSwitchDialog() {
        if (adInfo?.ui?.enableLandscape == 1 || closeDialogStyle == 1 || closeDialogStyle == 2) {
            // A non-null adLogoView returns from the whole method, so none of the switch dialog
            // setup below runs.
            adLogoView?.run {
                return
            }

            val changeText = dialogView?.findViewById<TextView>(R.id.tme_ad_close_change_text)
            val chImg = dialogView?.findViewById<TMEAdRoundImageView>(R.id.tme_ad_close_ch_img)

            cancelButton = dialogView?.findViewById(R.id.tme_ad_reward_close_dialog_cancel)

            // Auto-close text wins over the change text while play progress has not passed
            // autoCloseLeaveTime. A null controller counts as progress 0, and a leave time of 0
            // turns this branch off.
            if (autoCloseLeaveTime > 0 && (adController?.playProgress ?: 0) <= autoCloseLeaveTime && !TextUtils.isEmpty(autoCloseText)) {
                closeTipShown = true
                changeText?.text = autoCloseText
                changeText?.visibility = View.VISIBLE
            } else if (changeTextEnabled == true) {
                // An empty tip text leaves the change text's visibility as it was, rather than
                // hiding it.
                if (!TextUtils.isEmpty(adInfo?.ui?.rewardCloseTipChangeText)) {
                    changeText?.text = adInfo?.ui?.rewardCloseTipChangeText
                    changeText?.visibility = View.VISIBLE
                }
            } else {
                changeText?.visibility = View.GONE
            }
            val rewardCloseTipImg = adInfo?.ui?.rewardCloseTipImg
            if (!TextUtils.isEmpty(rewardCloseTipImg)) {
                // Landscape uses an 8dp corner radius and portrait 7.5dp.
                val radius = if (isLandscapeEnabled()) 8.0f else 7.5f
                chImg?.setRadius(DisplayUtil.dp2px(activity, radius).toFloat())
                ImageLoader.getInstance().load(adInfo?.ui?.rewardCloseTipImg, chImg)
            }
            changeText?.setOnClickListener(this::onChangeTextClick)

            try {
                // A non-null posType is used as the background colour string. Otherwise
                // low-threshold ads get orange, then the ad's button colour, then green when that
                // is empty.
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
                    // A colour string that ColorParser cannot parse falls back to the default
                    // green.
                    val color = number ?: Color.parseColor("#22D59C")

                    val radius = DisplayUtil.dp2px(activity, 20.0F).toFloat()
                    // 使用圆角背景代替 shape
                    var gradientDrawable: GradientDrawable? = null
                    // If building the drawable throws, it stays null and the cancel button keeps
                    // its old background.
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
                        // The rounded background is applied only when rewardConfig.width is null,
                        // matching the white text set further down.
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
        // dialogView must be set before this call, or these lines throw.
        cancelButton = dialogView!!.findViewById(R.id.tme_ad_reward_close_dialog_cancel)
        confirmButton = dialogView!!.findViewById(R.id.tme_ad_reward_close_dialog_confirm)
        // The configured texts and colours apply only when there is no ad logo view.
        if (adLogoView == null) {
            cancelButton?.text = cancelTextTemplate
            setTextColorSafely(cancelButton, closeTipBtnColor)
            confirmButton?.text = closeTipConfirmText
            setTextColorSafely(confirmButton, closeTipMaskColor)
        }

        // This one map is built once and shared by all three listeners, so channel_type is read at
        // init time.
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

        // The texts and colours are applied only without a cached widget view, while the click
        // listeners below are always attached.
        if (cachedWidgetView == null) {
            // An empty string falls back to the default text, but a null field leaves the view's
            // text null.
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
        contentView?.layoutParams?.run {
            setClickArea(this)
        }
        contentView?.setOnClickListener(this::onAdViewClick)
        // 视频广告添加指定区域
        coverView?.layoutParams?.run {
            // On special screens the cover starts hidden, but its height is still set below.
            if (DisplayUtil.isSpecialScreen(activity)) {
                coverView?.visibility = View.GONE
                CoreLog.i("RewardAd", "hide videoViewCanNotClickArea")
            } else {
                coverView?.visibility = View.VISIBLE
            }
            var height = 0
            // Mode 1 hides the cover and keeps height 0. Mode 2 on a 1080 px width gives 540, and
            // mode 3 gives 720. Any other value leaves a 20dp (portrait) or 100dp (landscape)
            // margin below the width.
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
        // An extra reward needs both the switch on and a positive duration.
        return isSwitchEnabled() && (rewardConfig?.duration ?: 0) > 0
    }

    fun isSwitchEnabled(): Boolean {
        // A null width counts as switched off.
        return (rewardConfig?.width ?: 0) > 0
    }

     fun isLowThresholdAd(): Boolean {
         return try {
             val adInfoString = adInfo?.customParam
             if (adInfoString?.isNotEmpty() == true) {
                 // ad_type 3 marks a low-threshold ad. Malformed JSON is logged and treated as
                 // false.
                 return JSONObject(adInfoString).optInt("ad_type", 0) == 3
             } else {
                 return false
             }
         } catch (e: Throwable) {
             CoreLog.d("RewardAd", "isLowThresholdAd, error: ", e)
             false
         }
     }

    object FreeTimeText {
        // 替换文案中的 ${freeTime}；未配置时长时返回默认文案，时长不一致时上报并返回默认文案
        fun formatFreeTimeText(info: AdInfo?, freeTime: Int?, text: String, defaultText: String): String {
            var t = text

                // When the text holds the placeholder, the result never falls back to defaultText:
                // a null freeTime yields an empty string, otherwise e.g. 30 replaces every
                // occurrence.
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
                // Without a configured rewardFreeTime, the default text is returned.
                if (originFreeTimeText == null) {
                    return defaultText
                }
                val originFreeTime = info?.ui?.rewardFreeTime
                // rewardFreeTime is compared after whole-number division by 60, so 1800 matches a
                // freeTime of 30, while 15 is reported as a correction and gets the default text.
                // A null or zero freeTime skips this check.
                if (originFreeTime != null && freeTime != null && freeTime != 0 && originFreeTime / 60 != freeTime) {
                    CoreLog.i("RewardAd", "freeTime: $freeTime originTime: $originFreeTime, freeTime doesn't equals with origin, use default text")
                    AttaReportManager.reportWithDefaults("reward_time_correction", info)
                    t = defaultText
                }
                // The text is returned unchanged when the durations agree or cannot be compared.
                return t
        }
    }
}
