/*
 * Shows a confirmation dialog before a jump and reports show and click events. It stores the
 * user's last choice and an optional "don't ask again" timestamp in CommonPrefsUtil, under keys
 * suffixed with the user id. showConfirmDialog builds either a GuideConfirmDialog or a plain
 * XAlertDialog and wires positive, negative and close handlers; these write the choice, call the
 * grant or deny callback and track the click. It then shows the dialog, or, when remembering is
 * requested and still valid, replays the stored choice without showing anything. isNoShowAvailable
 * and getLastChoice read back the same per-user keys, and saveShowTime writes one of two per-type
 * timestamps.
 */
package com.zaltatro.friend.guide

import android.util.TypedValue
import android.view.View
import app.context2.AppState
import com.zaltatro.common.R
import com.zaltatro.common.callback.OnVoidCallback
import com.zaltatro.common.config.CommonConfigKeys
import com.zaltatro.common.exit.ActivityHolder
import com.zaltatro.common.widget.GuideConfirmDialog
import com.zaltatro.common.widget.XAlertDialog
import app.realtime.ConfigManager2
import analytics.EventReporter
import app.user.CommonEnvManager
import app.util8.CommonPrefsUtil
import app.util8.TimeUtils2
import kotlin.jvm.internal.Ref

class LordeRelHelper {
    companion object {
        @JvmField
        val TYPE_ONE = 1

        @JvmField
        val TYPE_TWO = 2

        private val DEFAULT_TYPE = TYPE_ONE

        /**
         * TYPE_EXTRA has the same value as TYPE_TWO, so saveShowTime writes both to the same key.
         */
        @JvmField
        val TYPE_EXTRA = TYPE_TWO

        /**
         * Private wrapper that passes every argument unchanged to onPositiveClick.
         */
        private fun positiveClick(
            fromKge: Boolean,
            quanmin: Boolean,
            noShow: Ref.BooleanRef,
            onGrantCallback: OnVoidCallback?,
            title: String?,
            dialog: XAlertDialog,
            fromWhere: String
        ) {
            onPositiveClick(fromKge, quanmin, noShow, onGrantCallback, title, dialog, fromWhere)
        }

        private fun onPositiveClick(
            fromKge: Boolean,
            quanmin: Boolean,
            noShow: Ref.BooleanRef,
            onGrantCallback: OnVoidCallback?,
            title: String?,
            dialog: XAlertDialog,
            fromWhere: String
        ) {
            // fromKge is the dialog's notFromBanner flag. Only that variant records a last choice
            // and a remember time, which isNoShowAvailable and the replay branch in
            // showConfirmDialog read back.
            if (fromKge) {
                // forQuanMin picks which package string is stored. The replay branch later tracks
                // the karaoke package string as code 4 and the other string as code 5.
                setLastChoice(
                    if (quanmin)
                        "com.tencent.karaoke"
                    else
                        "com.zaltatro.android.ktvapp"
                )
                // noShow flips on each checkbox click. Storing the current time here starts the
                // window that isNoShowAvailable checks.
                if (noShow.element) {
                    "LordeRelHelper：勾选了二次弹窗的不再提示 设置时间".logDebug()
                    CommonPrefsUtil.putLong(
                        "ktvapp_guide_confirm_dialog_remember_time${CommonEnvManager.getUserId()}",
                        System.currentTimeMillis()
                    )
                }
            }
            onGrantCallback?.call()
            // Event code 1 is the positive click. The extra is empty for the banner variant;
            // otherwise it is 1 if the checkbox ended checked and 0 if not.
            trackClick(fromWhere, title, "1", if (!fromKge) "" else if (noShow.element) "1" else "0")
            dialog.dismiss()
        }

        /**
         * Reports the label "title#source", so a null title is logged as the text null. event and
         * extra default to empty, which is how the replay codes are sent.
         */
        private fun trackClick(source: String, title: String?, event: String = "", extra: String = "") {
            EventReporter.onEvent(
                AppState.getContext(),
                "ktv_jump_kge_comfirmwindows_click",
                "$title#$source",
                event,
                extra
            )
        }

        /**
         * notFromBanner chooses the dialog class, the button texts and whether choices are stored.
         * needRememberOper shows the checkbox, hides the message and allows skipping the dialog
         * entirely.
         */
        @JvmOverloads
        fun showConfirmDialog(
            onGrantCallback: OnVoidCallback?,
            title: String?,
            onDenyCallBack: OnVoidCallback?,
            msg: String?,
            notFromBanner: Boolean,
            rightText: String,
            forQuanMin: Boolean,
            needRememberOper: Boolean,
            fromWhere: String
        ) {

            val cancelBtnText = ConfigManager2.getInstance()
                .getString(CommonConfigKeys.ktvDaoliangOptionCancelText)
            // A null or empty remote value falls back to the built-in label for the negative
            // button.
            val cancelBtn = if (cancelBtnText.isNullOrEmpty()) "在Acme唱" else cancelBtnText

            // The show event is reported before the remember check below, so it is also sent when
            // the dialog is never displayed.
            EventReporter.onEvent(
                AppState.getContext(),
                "ktv_jump_kge_confirmwindows_show",
                "$title#$fromWhere"
            )
            lateinit var dialog: XAlertDialog
            // The top activity hosts the dialog; only the GuideConfirmDialog variant offers the
            // remember checkbox.
            dialog =
                if (notFromBanner) GuideConfirmDialog(ActivityHolder.getInstance().getTopActivity()) else XAlertDialog(ActivityHolder.getInstance().getTopActivity())
            // Mutable holder captured by the click lambdas; it starts false.
            val noShow = Ref.BooleanRef()

            // The checkbox stays hidden unless both conditions hold, so noShow can only become
            // true in this case.
            if (dialog is GuideConfirmDialog && needRememberOper) {
                dialog.confirmCheckBox?.let {
                    it.visibility = View.VISIBLE
                    it.setOnClickListener {
                        noShow.element = !noShow.element
                    }
                }
            }
            // Each time the guide variant is displayed, the TYPE_TWO show time and the remember
            // time are reset to 0. A new positive or negative click with the box checked is then
            // needed to restart the window.
            dialog.setOnShowListener {
                if (notFromBanner) {
                    "LordeRelHelper：重置H5导量弹窗不再提示点击时间".logInfo()
                    saveShowTime(TYPE_TWO, 0)
                    "LordeRelHelper：重置二次弹窗不再提示点击时间".logInfo()
                    CommonPrefsUtil.putLong(
                        "ktvapp_guide_confirm_dialog_remember_time${CommonEnvManager.getUserId()}",
                        0L
                    )
                }
            }
            dialog.setCanceledOnTouchOutside(false)
            dialog.setTitleText(title)?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            // setMessage returns the message view or null. With needRememberOper the message is
            // hidden and only the checkbox remains.
            val view = dialog.setMessage(msg)
            if (view != null) {
                view.setTextColor(
                    AppState.getContext().resources.getColor(R.color.skin_secondary_text)
                )
                view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f)
                if (needRememberOper) {
                    view.visibility = View.GONE
                }
            }
            (dialog.setPositiveAction(
                if (notFromBanner) rightText else "打开",
                Runnable {

                    // The banner variant shows a fixed open label instead of rightText. The click
                    // runs the shared positive handler with this same dialog.
                    positiveClick(
                        notFromBanner,
                        forQuanMin,
                        noShow,
                        onGrantCallback,
                        title,
                        dialog,
                        fromWhere
                    )
                }
            ))?.run {
                setTextColor(
                    AppState.getContext().resources.getColor(R.color.skin_headline_text)
                )
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            }
            (dialog.setNegativeAction(
                if (notFromBanner) cancelBtn else "取消"
            ) {
                // On the guide variant's negative path the app's own package is stored as the last
                // choice, which the replay branch later treats as a deny.
                if (notFromBanner) {
                    setLastChoice("com.zaltatro.android")
                    if (noShow.element) {
                        "LordeRelHelper：勾选了二次弹窗的不再提示 设置时间".logDebug()
                        CommonPrefsUtil.putLong(
                            "ktvapp_guide_confirm_dialog_remember_time${CommonEnvManager.getUserId()}",
                            System.currentTimeMillis()
                        )
                    }
                }
                if (onDenyCallBack != null) {
                    onDenyCallBack!!.call()
                }
                // The negative click code is 0 for the guide variant and 2 for the banner one. The
                // extra follows the same checkbox rule as the positive click.
                trackClick(fromWhere, title, if (notFromBanner) "0" else "2", if (!notFromBanner) "" else if (noShow.element) "1" else "0")
                dialog.dismiss()
            })?.run {
                // In the guide variant both buttons use the headline colour; the banner variant
                // gives the negative button the secondary colour.
                if (notFromBanner) {
                    setTextColor(
                        AppState.getContext().resources
                            .getColor(R.color.skin_headline_text)
                    )
                } else {
                    setTextColor(
                        AppState.getContext().resources
                            .getColor(R.color.skin_secondary_text)
                    )
                }
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            }
            // Closing tracks code 3 and dismisses, without storing a choice or calling either
            // callback.
            dialog.setCloseListener {
                trackClick(fromWhere, title, "3", if (!notFromBanner) "" else if (noShow.element) "1" else "0")
                dialog.dismiss()
            }?.run {
                setColorFilter(-0x1)
            }
            // If the remember time is still within its window, the built dialog is never shown and
            // the stored choice is replayed. Example: a stored app package runs the deny callback
            // and tracks 6. The karaoke package tracks 4; any other value, including empty, tracks
            // 5. Both of those call the grant callback.
            if (needRememberOper) {
                // 不再提示仍有效时不弹窗，直接按上一次的选项处理
                if (isNoShowAvailable()) {
                    if (getLastChoice() == "com.zaltatro.android") {
                        if (onDenyCallBack != null) {
                            onDenyCallBack!!.call()
                        }
                        trackClick(fromWhere, title, "6")
                    } else {
                        if (getLastChoice() == "com.tencent.karaoke") {
                            trackClick(fromWhere, title, "4")
                        } else {
                            trackClick(fromWhere, title, "5")
                        }
                        if (onGrantCallback != null) onGrantCallback.call()
                    }
                } else {
                    dialog.show()
                }
            } else {
                dialog.show()
            }
        }

        /**
         * A stored 0, either never set or reset when the dialog was shown, is always invalid.
         */
        fun isNoShowAvailable(): Boolean {
            val rememberTime = CommonPrefsUtil.getLong(
                "ktvapp_guide_confirm_dialog_remember_time" + CommonEnvManager.getUserId(),
                0L
            )
            if (rememberTime > 0) {
                // 勾选不再提示后 7 天内有效
                if (TimeUtils2.diffInUnits(
                        rememberTime,
                        System.currentTimeMillis(),
                        0
                    ) <= 7
                ) {
                    "LordeRelHelper：checkIfConfirmDialogNoShowAvaliable 不再显示弹窗功能有效".logDebug()
                    return true
                }
            }
            "LordeRelHelper：checkIfConfirmDialogNoShowAvaliable 不再显示弹窗功能无效".logDebug()
            return false
        }

        /**
         * Returns an empty string when no choice has been stored for the current user id.
         */
        fun getLastChoice(): String {
            val pkg = CommonPrefsUtil.getString(
                "ktvapp_guide_confirm_dialog_last_choice" + CommonEnvManager.getUserId(),
                ""
            )
            "LordeRelHelper：获取二次确认弹窗上一次选项 pkg=$pkg".logDebug()
            return pkg
        }

        fun setLastChoice(pkg: String) {
            "LordeRelHelper：设置二次确认弹窗最后一次选项 pkg=$pkg".logDebug()
            CommonPrefsUtil.putString(
                "ktvapp_guide_confirm_dialog_last_choice" + CommonEnvManager.getUserId(),
                pkg
            )
        }

        /**
         * Only TYPE_ONE and TYPE_TWO have keys; any other guideType is logged and ignored.
         * showConfirmDialog passes 0 here to clear the TYPE_TWO time.
         */
        fun saveShowTime(guideType: Int, showTime: Long) {
            "LordeRelHelper：设置本次展示时间 time=${TimeUtils2.formatMonthDayTime(showTime)} guideType=$guideType".logDebug()
            if (guideType == TYPE_ONE) {
                CommonPrefsUtil.putLong("ktvapp_guide_dialog_show_last_time_1" + CommonEnvManager.getUserId(), showTime)
            } else if (guideType == TYPE_TWO) {
                CommonPrefsUtil.putLong("ktvapp_guide_dialog_show_last_time_2" + CommonEnvManager.getUserId(), showTime)
            }
        }
    }
}
