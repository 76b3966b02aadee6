/*
 * Login-screen helpers: one removes a user's saved login history on an IO thread, and the others
 * restyle a root view when FeatureGate is enabled. The styling methods return early when the gate
 * is off or the view is null. Child views are found with findViewById on that root, so ids missing
 * from the layout yield null and are skipped.
 */
package login.presenter

import android.view.View
import android.widget.TextView
import account.UserAccountInfo
import app.resources.ViewIds
import com.zaltatro.common.R
import com.zaltatro.common.useraccount.protocol.LoginHistoryUserManager
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.SystemUtils
import rx.Observable
import rx.schedulers.Schedulers
import skincolor.SkinColorKey
import skin.custom.SkinManager

object LoginHelper2 {
    private var enabled = false

    //在IO线程中删除该用户的登录记录
    fun removeLoginHistory(userId: Long) {
        Observable.just(userId)
            .subscribeOn(Schedulers.io())
            .subscribe({ _ ->
                LoginHistoryUserManager.deleteUserWithAuth(userId, false)
                // After the auth-level delete, the cached history is scanned for the first entry
                // with the same userId.
                val historyList = LoginHistoryUserManager.getAllHistoryUserCache()
                var toDeleted: UserAccountInfo? = null
                for (user in historyList) {
                    if (user.userId == userId) {
                        toDeleted = user
                        break
                    }
                }
                // History is rewritten only when a match exists; the copy is edited, so the cached
                // list itself is left untouched before saveHistory.
                if (toDeleted != null) {
                    val newList: MutableList<UserAccountInfo> = ArrayList(historyList)
                    newList.remove(toDeleted)
                    LoginHistoryUserManager.saveHistory(newList)
                }
            }) { throwable ->
                DebugLog.reportException(throwable)
            }
    }

    fun setEnabled(value: Boolean) {
        enabled = value
    }

    fun styleSecondaryText(view: View?) {
        if (!FeatureGate.isEnabled) {
            return
        }
        val v = view ?: return
        // Both buttons take the skin's SECONDARY_TEXT color; applyTextColor skips null views and
        // views that are not TextViews.
        applyTextColor(v.findViewById(R.id.btn_retrieve_account), SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT))
        applyTextColor(v.findViewById(R.id.btn_forget_pwd), SkinManager.getInstance().getColor(SkinColorKey.SECONDARY_TEXT))
    }

    fun bindView(view: View?, callback: Runnable?) {

    }

    fun applyCorners(view: View?) {
        if (!FeatureGate.isEnabled) {
            return
        }
        val v = view ?: return
        // 50dp converted to pixels is used as the corner radius for all five input areas.
        val diameter = SystemUtils.dipToPx(50f).toFloat()
        applyCorner(diameter, v.findViewById(R.id.layout_login_phone_input_area))
        applyCorner(diameter, v.findViewById(R.id.layout_login_phone_message_input_area))
        applyCorner(diameter, v.findViewById(R.id.layout_login_input_area))
        applyCorner(diameter, v.findViewById(R.id.layout_login_pwd_input_area))
        applyCorner(diameter, v.findViewById(R.id.layout_login_account_input_area))
    }

    private fun applyTextColor(view: View?, color: Int) {
        if (view is TextView) {
            view.setTextColor(color)
        }
    }

    private fun applyCorner(radius: Float, target: View?) {
        try {
            // setCorner(float) is looked up at runtime, so a view without it throws and is only
            // reported, and a null target does nothing.
            target?.javaClass?.getMethod("setCorner", Float::class.javaPrimitiveType)?.invoke(target, radius)
        } catch (e: Exception) {
            DebugLog.reportException(e)
        }
    }
}
