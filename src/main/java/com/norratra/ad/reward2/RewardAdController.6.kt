package com.norratra.ad.reward2

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.resources5.IdRes2
import app.resources5.StringRes2
import com.norratra.ad.color.ColorParser
import com.norratra.ad.reward5.SingleModeRewardAd
import com.norratra.ad.storage2.DisplayUtil
import com.norratra.ad.storage2.ViewUtils2
import com.norratra.ad.trace.AdLog
import com.norratra.ad.tmead.core.madmodel.AdInfo

class RewardAdController(
    val activity: FragmentActivity,
    val rootView: View?
) {

    /**
     * 全屏激励视频广告model
     */
    @Volatile
    var adInfo: AdInfo? = null

    /**
     * 视频广告把控类
     */
    @Volatile
    var adController: SingleModeRewardAd? = null

    var adPosition: Int? = null

    var rewardConfig: AdViewState? = null

    var clickReadMode: Boolean = false

    var isShowing: Boolean = false

    var videoMuted = false
    var dialog: Dialog? = null
    var dialogView: View? = null
    var titleView: TextView? = null

    var cancelButton: TextView? = null
    var confirmButton: TextView? = null

    var adLogoView: View? = null
    /**
     * Stays -1 until loadUiConfig runs.
     */
    var closeDialogStyle: Int = -1

    var adStyleType: Int = 0
    var contentView: View? = null


    var autoTipsText: String? = null
    var autoTipsShowTime: Int? = null
    var autoCloseText: String? = null
    var autoCloseAlert: String? = null
    var autoCloseLeaveTime: Int = 0
    var autoTipsView: View? = null
    var autoTipsButton: TextView? = null
    var autoTipsContainer: ViewGroup? = null
    var autoTipsButtonVisible: Boolean = false

    var displayHeight: Int = 0

    var cancelTextTemplate: String? = null
    var changeTextEnabled: Boolean? = null
    /**
     * -1 means the bottom change bar is not shown.
     */
    var changeBtnShowTime: Long = -1L

    var bottomBarContainer: ViewGroup? = null
    var closeTipBtnColor: String? = null
    var imageTextConfirmText: String? = null


    fun prepareRewardAutoTips() {
        AdLog.d("RewardAd", "prepareRewardAutoTips, autoAdTips = $autoTipsText, autoAdTipsShowTime = $autoTipsShowTime")
        // No auto tips unless there is both non-empty text and a positive show time; a null time
        // counts as 0.
        if (TextUtils.isEmpty(autoTipsText) || (autoTipsShowTime
                ?: 0) <= 0
        ) {
            return
        }
        // The default container is looked up first. It is replaced by the custom container only
        // when a custom tips view was supplied.
        autoTipsContainer = findView(IdRes2.tme_reward_auto_show_container) as ViewGroup?
        if (autoTipsView != null) {
            autoTipsContainer = findView(IdRes2.tme_reward_auto_show_container_custom) as ViewGroup?
            autoTipsContainer?.visibility = View.VISIBLE

            autoTipsView?.let {
                // A view that still has a parent makes addView throw, so the custom tips view is
                // detached from any earlier container first.
                ViewUtils2.removeSelf(it)
            }

            autoTipsContainer?.addView(autoTipsView)
        } else {
            val textView = autoTipsContainer?.findViewById<TextView>(IdRes2.reward_auto_show_text)
            textView?.text = autoTipsText
            autoTipsContainer?.visibility = View.VISIBLE

            autoTipsButton =
                autoTipsContainer?.findViewById(IdRes2.reward_auto_show_text_button)
            // The button is only made visible here, never hidden; otherwise it keeps its layout
            // visibility.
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
                // A color that fails to parse falls back to the fixed default instead of leaving
                // the layout color.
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

        // Overwrites the initial -1; a missing style becomes 0.
        closeDialogStyle = adInfo?.ui?.rewardCloseTipStyle ?: 0

        AdLog.d(
            "RewardAd",
            "rewardCloseDialogStyle = $closeDialogStyle"
        )

        adStyleType =
            adInfo?.ui?.closeClickArea ?: 1

        // 支持配置在激励的倒计时中显示换广位、开通会员、继续观看。
        adInfo?.ui?.rewardChangeBtnShowTime?.toLong()?.let {
            // Accepted only when 0 <= value < rewardTime, in the same unit as rewardTime. For
            // example, with rewardTime 15000, a value of 5000 is kept but 15000 is ignored. With
            // no controller the range is empty, so changeBtnShowTime stays -1 and the bottom bar
            // is skipped.
            if (it in 0L until (adController?.rewardTime ?: 0)) {
                changeBtnShowTime = it
            }
        }

        // 检查是否需要显示切换按钮或者开通会员
        if (changeBtnShowTime >= 0) {

            (findView(IdRes2.tme_reward_bottom_change_bar_view) as ViewStub?)?.let {
                // A ViewStub loses its parent once inflated, and inflating it again throws, so a
                // repeat call skips inflation and reuses the inflated layout.
                if (it.parent != null) {
                    it.inflate()
                }
            }

            bottomBarContainer =
                findView(IdRes2.tme_reward_bottom_change_bar_view_container) as ViewGroup?

            val buttonView = bottomBarContainer?.findViewById<TextView>(IdRes2.reward_bottom_change_bar_button)

            adInfo?.ui?.rewardChangeBtnText?.let {
                // Empty text keeps the layout's default label.
                if (!TextUtils.isEmpty(it)) {
                    buttonView?.text = it
                    AdLog.d("RewardAd", "switch Or openVip Button Text: $it")
                }
            }

            bottomBarContainer?.setOnClickListener { onSwitchAdClick(this, it) }
        }
    }




    /**
     * 刷新取消按钮文案
     */
    fun refreshCancelButtonText() {
        // Countdown-template path: landscape or style 1/2, and only while no ad logo view is set.
        if ((adInfo?.ui?.enableLandscape == 1 || closeDialogStyle == 1 || closeDialogStyle == 2) && adLogoView == null) {
            adController?.let { controller ->
                if (controller.imageTextClickReward) {
                    refreshImageTextClickDialogText()
                } else {
                    // Shown time is in whole seconds and is at least 1. For example, 4500 gives 4
                    // and 800 gives 1.
                    val showedTime: Int = if (controller.playProgress >= 1000) {
                        controller.playProgress / 1000
                    } else {
                        1
                    }
                    // If the reward needs the whole video, the initial duration is shown (at least
                    // 1 s). Otherwise it is the remaining reward seconds, e.g. rewardTime 15000
                    // with progress 4500 gives 15 - 4 = 11.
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

                        // Any __xxx__ token still present means the template has a placeholder
                        // that was not filled, so the default cancel text is shown instead of the
                        // raw token.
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
        // Style 4 binds its close-tip views after the texts above are set.
        if (closeDialogStyle == 4) {
            bindCloseTipViews()
        }
    }

    fun refreshCloseTipTexts() {
        // Null when there is no controller, which also leaves the read text null.
        val closeTipReadText = adController?.let {
            if (it.clicked) {
                adInfo?.ui?.clickLpCloseTipClick ?: "点击跳转后再浏览__time__秒，完成任务"
            } else {
                adInfo?.ui?.clickLpCloseTipUnmet ?: "点击跳转后浏览__time__秒完成任务"
            }
        }

        val readText = closeTipReadText?.let { resolveClickReadText(it) }
        dialogView?.findViewById<TextView>(IdRes2.reward_close_click_read_text)?.text = readText

        val closeTipTitle = adInfo?.ui?.closeTipTitle
        val titleText = resolveClickReadText(closeTipTitle)
        dialogView?.findViewById<TextView>(IdRes2.reward_close_tip_desc_text)?.apply {
            visibility = View.VISIBLE
            text = titleText
        }
        // The same resolved title goes to both the description and the tip view.
        dialogView?.findViewById<TextView>(IdRes2.reward_by_time_video_tip_text)?.text = titleText

        val closeTipCancelContentRaw = adInfo?.ui?.clickLpCloseTipCancelBtn ?: "继续浏览"
        val closeTipCancelContent = resolveClickReadText(closeTipCancelContentRaw)
        val closeTipConfirmContentRaw = adInfo?.ui?.clickLpCloseTipConfirmBtn ?: "关闭广告"
        val closeTipConfirmContent = resolveClickReadText(closeTipConfirmContentRaw)
        cancelButton?.text = closeTipCancelContent
        confirmButton?.text = closeTipConfirmContent
    }

    /**
     * Does nothing unless the controller is in image-text click-reward mode.
     */
    fun refreshImageTextClickDialogText() {
        if (adController?.imageTextClickReward == true) {
            // Looked up once and cached, so later calls keep the first view found.
            if (titleView == null) {
                titleView = dialogView?.findViewById(IdRes2.reward_close_click_read_text)
            }
            titleView?.text = adInfo?.ui?.closeTipTitle
            val rewardImageTextWidth = rewardConfig?.width ?: 0
            if (adLogoView == null) {
                // logo为空的情况下才会设置
                if (rewardImageTextWidth > 0) {
                    // The rounded background is applied only when the button color parses.
                    ColorParser.parseColor(adInfo?.ui?.rewardBtnColor)?.toInt()?.let { color ->
                        AdLog.debug("RewardAd", "refreshImageTextClickDialogText, 设置按钮背景色")
                        val drawable = GradientDrawable().apply {
                            shape = GradientDrawable.RECTANGLE
                            setColor(color)
                            cornerRadius = DisplayUtil.dp2px(activity, 20F)
                        }
                        cancelButton?.background = drawable
                    }
                    // With a positive width the text is black unless closeTipBtnColor is set;
                    // otherwise it is white.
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
                    showTextWithAnimation(
                        titleView, "${titleView?.text}", 16f, 5f, 0.5f
                    )
                }

                // Order matters: the free-time text is built from whatever updateCountdownText
                // just wrote into tip.
                val originText = tip?.text?.toString() ?: ""
                var formatText = FreeTimeText.formatFreeTimeText(
                    adInfo,
                    adPosition,
                    originText,
                    "完成广告任务，可获得奖励"
                )
                tip?.let {
                    formatText = if (formatText.isNullOrEmpty()) {
                        // Used only when no free-time text was produced. For example, rewardTime
                        // 15000 against a longer video reads as 15.0 seconds, because the division
                        // is by a Double.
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




}
