/*
 * Asks the logged-in user to confirm logging out, through one cached dialog. Confirming removes
 * the current user's token, runs the global logout cleanup, dismisses and sends statistic 1.
 * Cancelling dismisses and sends statistic 2. Dismissal clears the cache, so the next call builds
 * a new dialog on the activity passed then.
 */
package app.account.dialog

import android.app.Activity
import android.content.DialogInterface
import app.dialog3.MessageDialog
import app.logout.LogoutCleaner
import app.user.CommonEnvManager
import com.zaltatro.common.R
import com.zaltatro.common.dialog8.OnPopDialogClickListener
import com.zaltatro.common.dialog8.OptionRow
import com.zaltatro.common.setting.CommonSettingPrefs
import com.zaltatro.common.userinfo.helper.LoginHelper
import com.zaltatro.framework.unifydialog.DialogInfoBean

/**
 * 退出账号确认弹窗 Helper。
 *
 * 行为：
 * - 确认退出：调用 [LoginHelper.removeUserToken] 清 token + [LogoutCleaner.logout] 全局清理 + dismiss 弹窗
 * - 取消：dismiss 即可
 */
object ExitAccountDialogHelper {

    /**
     * Non-null only from creation until dismissal; while it is set, repeated calls reuse it
     * instead of building a second dialog.
     */
    private var dialog: MessageDialog? = null

    /**
     * 弹出"退出账号确认弹窗"。未登录时直接返回。
     *
     * @param activity 用于承载 dialog 的宿主 Activity
     */
    @JvmStatic
    fun showExitAccountDialog(activity: Activity?) {
        if (!CommonEnvManager.isLoggedIn()) return
        // A missing or finishing activity cannot host the dialog, so nothing is created or shown.
        if (activity == null || activity.isFinishing) return
        if (dialog == null) {
            val loginPanelDialog = MessageDialog(activity, DialogInfoBean("D-563")
                    .setDialogType(1)).apply {
                setTitleVisible(true)
                setTitle(R.string.exit_account_title)
                setMessageResId(R.string.exit_account_tip)
                setPositiveHint("退出")
                setOnDialogClickListener(object : OnPopDialogClickListener {
                    override fun onNegativeClick() {
                        dismiss()
                        sendStatistic(2)
                    }

                    override fun onPositiveClick() {
                        // The id is read, and its token removed, before the global cleanup runs.
                        val currentUserId = CommonSettingPrefs.getInstance().getCurrentUserId()
                        LoginHelper.getInstance().removeUserToken(currentUserId.toString())
                        LogoutCleaner.logout()
                        dismiss()
                        sendStatistic(1)
                    }

                    override fun onOptionClick(row: OptionRow) {
                    }
                })
                setOnDismissListener { onDialogDismissed(it) }
            }
            dialog = loginPanelDialog
        }
        // Keeps the cached dialog from being shown again while it is already on screen.
        if (dialog?.isShowing == false) {
            dialog?.askShow()
        }
    }

    private fun onDialogDismissed(di: DialogInterface) {
        dialog = null
    }
}
