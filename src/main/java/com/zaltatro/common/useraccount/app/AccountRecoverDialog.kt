/*
 * Shows a fixed prompt for an account already cancelled in this app and offers to open the account
 * recovery web page. Callers may set accountType before use. Its value feeds both the recovery
 * URL's type parameter and the svar1 label of every trace event. A positive click sends statistic
 * 1, dismisses the dialog, opens the recovery page and reports the confirm event. A negative click
 * sends statistic 2, dismisses the dialog and reports the cancel event, and show reports the show
 * event.
 */
package com.zaltatro.common.useraccount.app

import android.content.Context
import app.account3.AccountWebUtils
import app.dialog3.MessageDialog
import com.zaltatro.framework.statistics.easytrace.EasyTraceEvent
import app.stats.EasyTraceReporter
import com.zaltatro.common.dialog8.OnPopDialogClickListener
import com.zaltatro.common.dialog8.OptionRow
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask
import com.zaltatro.framework.unifydialog.DialogInfoBean
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 账号冷静期过期 弹窗
 */
class AccountRecoverDialog(context: Context) : MessageDialog(context, DialogInfoBean("BI-613").setDialogType(1)) {

    // 账号类型
    var accountType = ""
        set(value) {
            // The setter returns without storing the value when the proxy gate reports the call as
            // supported.
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(value, this, 183798831667729L).isSupported) {
                return
            }
            field = value
        }

    init {
        setTitleVisible(true)
        setTitle("无法登录")
        setMessage("账号已在当前APP注销。恢复后即可登录，并找回账号资产。")
        setPositiveHint("恢复账号")
        setNegativeHint("取消")
        setCanceledOnTouchOutside(false)
        setOnDialogClickListener(object : OnPopDialogClickListener {
            override fun onNegativeClick() {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 183846076308500L).isSupported) {
                    return
                }
                sendStatistic(2)
                dismiss()
                EasyTraceEvent.LOGIN_CANCEL_RECOVER_ACCOUNT.reportEvent()
            }

            override fun onPositiveClick() {
                sendStatistic(1)
                dismiss()
                openRecoverPage()
                EasyTraceEvent.LOGIN_CONFIRM_RECOVER_ACCOUNT.reportEvent()
            }

            override fun onOptionClick(optionRow: OptionRow) {
                if (SwordSwitches.switches2 != null) {
                    SwordProxy.proxy1Arg(optionRow, this, 183841781341203L)
                }
            }
        })
    }

    /**
     * 打开账号恢复页H5
     */
    private fun openRecoverPage() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 183803126635026L).isSupported) {
            return
        }
        // Example: accountType "wx" yields RECOVER_PAGE + "?type=wx", while an empty or
        // whitespace-only value leaves the base URL as it is; the value is appended without
        // encoding.
        var recoverUrl = RECOVER_PAGE
        if (accountType.isNotBlank()) {
            recoverUrl += "?type=$accountType"
        }
        // Runs after dismiss in onPositiveClick and uses the dialog's context to open the page.
        AccountWebUtils.openAccountWeb(context, "恢复Sonora账号", recoverUrl,false)
    }

    override fun show() {
        super.show()
        EasyTraceEvent.LOGIN_SHOW_RECOVER_ACCOUNT.reportEvent()
    }

    private fun EasyTraceEvent.reportEvent() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(this, this@AccountRecoverDialog, 183807421602323L).isSupported) {
            return
        }
        // svar1 gets a label rather than the raw type, so "qq" reports "QQ" and an empty
        // accountType reports "其他".
        EasyTraceReporter.reportDefault(WidgetTraceTask(this).setSvar1(getTypeLabel(accountType)))
    }

    companion object {
        private const val RECOVER_PAGE = "https://h5.music.example/recover/v-e063c2ff/index.html"

        private fun getTypeLabel(type: String): String {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy1Arg(type, this, 183790241732631L)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            // Matching is exact and case-sensitive, so "WX" or "" fall through to "其他".
            return when (type) {
                "mobile" -> "手机"
                "wx" -> "微信"
                "qq" -> "QQ"
                else -> "其他"
            }
        }
    }

}
