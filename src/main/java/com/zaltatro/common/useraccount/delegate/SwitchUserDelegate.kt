/*
 * Drives switching, adding and removing saved accounts for a fragment, and reports each outcome
 * through OnSwitchUserListener. detectSwitchUser is the entry point. When history-token login is
 * supported, it looks up a stored entity and either runs a quick token login or falls back to
 * trySwitchUser. trySwitchUser checks the network, offline mode and the age of the stored token,
 * then starts switchUserLogin or shows the switch dialog. LoginHistoryUserManager holds the
 * pending user shared by these paths and by SwitchUserLoginCallback, and release must be called to
 * unregister the receiver registered at construction and cancel the pending lookup.
 */
package com.zaltatro.common.useraccount.delegate

import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.text.TextUtils
import app.broadcast.BroadcastUtils
import com.zaltatro.android.common.utils.KGSystemUtil
import com.zaltatro.common.R
import com.zaltatro.common.base.AbsFrameworkFragment
import com.zaltatro.common.dialog8.OnPopDialogClickListener
import com.zaltatro.common.dialog8.OptionRow
import com.zaltatro.common.setting.CommonSettingPrefs
import com.zaltatro.common.useraccount.UserLoginMonitor
import account.UserAccountInfo
import com.zaltatro.common.useraccount.entity.UserData
import com.zaltatro.common.useraccount.protocol.LoginCallback
import com.zaltatro.common.useraccount.protocol.LoginHistoryUserManager
import com.zaltatro.common.useraccount.protocol.UserLogin
import com.zaltatro.common.userinfo.helper.LoginHelper
import com.zaltatro.common.utils.StringUtils2
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.NetworkUtils
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.framework.historylogin.KGHistoryLoginTokenHelper
import com.zaltatro.framework.historylogin.KGHistoryLoginTokenEntity
import com.zaltatro.framework.setting.operator.LoginTokenOperator
import app.dialog3.MessageDialog as ConfirmDialog
import loadinfo.LoadInfo2 as LoginLoadInfo
import logincallback.LoginCallbackAdapter
import loginstate.LoginStateCleaner
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import app.account3.SubscriptionUtils
import app.stats.EasyTraceReporter as TraceReporter
import switchaccount.SwitchAccountDialog

class SwitchUserDelegate(fragment: com.zaltatro.common.base.AbsFrameworkFragment, listener: OnSwitchUserListener, source: String) {

    /**
     * Public so that SwitchUserLoginCallback can dismiss the fragment's progress dialog and notify
     * the listener through the delegate it holds.
     */
    val fragment: com.zaltatro.common.base.AbsFrameworkFragment = fragment
    val listener: OnSwitchUserListener = listener
    /**
     * Set once in init; it is passed to the quick login and SwitchAccountDialog, and only the
     * SwitchScene.MINE_TOAST value triggers trace reporting.
     */
    private val source: String
    /**
     * Holds only the most recent observeEntity lookup, so a second detectSwitchUser call
     * overwrites it and release cancels just that latest one.
     */
    private var subscription: Subscription? = null

    /**
     * Lazy so the dialog is built with fragment.context on the first showRemoveDialog call rather
     * than at construction; the same dialog is reused afterwards.
     */
    private val confirmDialog by lazy { createConfirmDialog() }
    /**
     * Reacts to any local broadcast with this action, not only to logins started by this delegate,
     * so onLoginDone can arrive from here as well as from a login callback.
     */
    private val loginSuccessReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("com.zaltatro.android.user_login_success" == intent.action) {
                fragment.dismissProgressDialog()
                listener.onLoginDone()
            }
        }
    }

    /**
     * One SwitchUserLoginCallback is created on first use and shared by every switchUserLogin
     * call.
     */
    private val loginCallback by lazy { createLoginCallback() }

    /**
     * The receiver is registered at construction, so each instance needs a matching release call.
     */
    init {
        this.source = source
        registerLoginReceiver()
    }

    /**
     * Only unregisters and cancels; it does not dismiss any dialog that is showing.
     */
    fun release() {
        BroadcastUtils.unregisterReceiver(loginSuccessReceiver)
        SubscriptionUtils.unsubscribe(this.subscription)

    }

    /**
     * 处理切换用户快捷登录。
     */
    private fun switchUserQuickLogin(user: UserAccountInfo, token: String): Boolean {
        UserLoginMonitor.getInstance().onLoginStart()
        if (DebugLog.DEBUG) {
            DebugLog.log("zhpu_login_online", "在线登陆")
        }

        if (DebugLog.isEnabled()) {
            DebugLog.debug("SwitchUserDelegate: switchUserQuickLogin 快捷登录")
        }

        // Recorded as pending even though this path's callback uses the captured user directly.
        LoginHistoryUserManager.setPendingUser(user)

        val login = UserLogin("切账号快捷登录")
        login.setFragment(fragment)
        login.setQuickLogin(true)
        // A loginType that cannot be parsed is passed as -1.
        login.setLoginType(StringUtils2.toInt(user.loginType, -1))
        // Error and failure both fall back to the switch dialog and onUserSwitched, while success
        // reports onLoginDone; each case first dismisses the progress dialog.
        login.setLoginCallback(object : LoginCallbackAdapter() {
            override fun onError(loadInfo: LoginLoadInfo) {
                super.onError(loadInfo)
                fragment.dismissProgressDialog()
                showSwitchDialog(user)
                listener.onUserSwitched()
            }

            override fun onFail(userData: UserData, loadInfo: LoginLoadInfo) {
                super.onFail(userData, loadInfo)
                fragment.dismissProgressDialog()
                showSwitchDialog(user)
                listener.onUserSwitched()
            }

            override fun onSuccess(userData: UserData, loginType: Int) {
                super.onSuccess(userData, loginType)
                fragment.dismissProgressDialog()
                listener.onLoginDone()
            }

        })


        // An empty source is never passed on to the login.
        if (!TextUtils.isEmpty(source)) {
            login.setSource(source)
        }
        fragment.showKGProgressDialog(R.string.v8_kg_logining_wait)
        // The second argument is 5 here and 2 in switchUserLogin, which is one way the two login
        // paths differ.
        login.loginByToken(false, 5, user.nickname, user.userId.toString(), token, fragment.context)
        // Reported only for the MINE_TOAST scene; a user with vipStatus above 0 is tagged as a
        // member account, any other as a different account.
        if (SwitchScene.MINE_TOAST.value == source) {
            val task = com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask(com.zaltatro.framework.statistics.easytrace.TraceEvents.SWITCH_ACCOUNT)
            task.setSvar1(if (user.vipStatus > 0) "切换会员账号" else "切换其他账号")
            TraceReporter.report(task)
        }
        // Always true; detectSwitchUser does not use this result.
        return true
    }

    /**
     * Reloads the last login info from settings into LoginHelper, then clears the login state
     * before a new token login starts.
     */
    private fun resetLoginState() {
        LoginHelper.getInstance().setLastLoginInfo(CommonSettingPrefs.getInstance().getLastLoginInfo())
        LoginStateCleaner.clear()
    }

    /**
     * Does nothing at all, not even dismissing a progress dialog, when the user is null or the
     * token is null or empty.
     */
    fun switchUserLogin(user: UserAccountInfo?, token: String?) {
        if (user != null && token != null && !token.isEmpty()) {
            fragment.showKGProgressDialog(R.string.v8_kg_logining_wait)
            UserLoginMonitor.getInstance().onLoginStart()
            if (DebugLog.DEBUG) {
                DebugLog.log("zhpu_login_online", "在线登陆")
            }
            val login = UserLogin("切换账号登录弹窗")
            login.setFragment(fragment)
            login.setLoginCallback(loginCallback)
            // Uses the shared SwitchUserLoginCallback, which reports back on the UI thread of the
            // fragment's activity.
            login.loginByToken(false, 2, user.nickname, user.userId.toString(), token, fragment.context)
            if (SwitchScene.MINE_TOAST.value == source) {
                val task = com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask(com.zaltatro.framework.statistics.easytrace.TraceEvents.SWITCH_ACCOUNT)
                task.setSvar1(if (user.vipStatus > 0) "切换会员账号" else "切换其他账号")
                TraceReporter.report(task)
            }
        }
    }

    /**
     * The click listener is replaced on each call, so a positive click removes only the user from
     * the latest call; a negative click does nothing.
     */
    fun showRemoveDialog(user: UserAccountInfo) {
        confirmDialog.setOnDialogClickListener(object : OnPopDialogClickListener {
            override fun onOptionClick(optionRow: OptionRow) {}

            override fun onPositiveClick() {
                removeUser(user)
            }

            override fun onNegativeClick() {

            }
        })
        confirmDialog.show()
    }

    fun showSwitchDialog(user: UserAccountInfo?) {
        // Dismisses the progress dialog before the null checks, so callers can rely on it being
        // closed even when no dialog is shown.
        fragment.dismissProgressDialog()
        if (user == null) return
        if (fragment.context == null) return
        val dlg = SwitchAccountDialog(fragment, user, source)
        dlg.show()
        // The listener receives the dialog after it is shown.
        listener.showDialog(dlg)
    }

    /**
     * 尝试切换用户
     */
    fun trySwitchUser(user: UserAccountInfo): Boolean {
        // Returns true only when a token login was started. It returns false when there is no
        // network, when offline mode is on, or when the token is missing or expired; the last two
        // cases show SwitchAccountDialog instead.
        if (!NetworkUtils.isNetworkAvailable(fragment.context)) {
            ToastUtil.showFailToast(fragment.context, R.string.comm_no_network)
            fragment.dismissProgressDialog()
            return false
        }
        if (SystemUtils.isOfflineMode()) {
            SystemUtils.showOfflineDialog(fragment.context)
            fragment.dismissProgressDialog()
            return false
        }
        LoginHistoryUserManager.setPendingUser(user)

        val instance = LoginTokenOperator.INSTANCE
        // The stored token is looked up by userId; a missing entry or empty token is handled like
        // an expired one.
        val loginHistory = instance.getLoginToken(user.userId)

        if (loginHistory == null || loginHistory.getToken().isNullOrEmpty()) {
            // 走token过期流程
            showSwitchDialog(user)
            return false
        } else {
            // Both values are compared in seconds. A token saved 31 days ago gives 2,678,400,
            // which is greater than 2,592,000, so the dialog is shown. At exactly 30 days the
            // difference is not greater, so quick login proceeds.
            val nowSecond = SystemUtils.currentTimeMillis() / 1000
            val lastSecond = loginHistory.getLoginTime()

            //距离上次登录超过了三十天的。
            if (nowSecond - lastSecond > (30 * 24 * 60 * 60L)) {
                //走token过期流程
                showSwitchDialog(user)
                return false
            } else {
                //走快速登录流程
                LoginHelper.isSwitchUserLogin = true
                resetLoginState()
                // The pending user was set just above, so it is the same user unless other code
                // replaced it in between.
                switchUserLogin(LoginHistoryUserManager.getPendingUser(), loginHistory.getToken())
                return true
            }
        }
    }

    fun addUser() {
        if (!NetworkUtils.isNetworkAvailable(fragment.context)) {
            ToastUtil.showFailToast(fragment.context, R.string.comm_no_network)
            return
        }
        if (SystemUtils.isOfflineMode()) {
            SystemUtils.showOfflineDialog(fragment.context)
            return
        }
        // The adding-account flag is set before the login page opens, and the listener is told
        // afterwards.
        LoginHistoryUserManager.setAddingAccount(true)
        com.zaltatro.android.common.utils.KGSystemUtil.startPostcardLoginFragment(fragment.context, false, "个人空间","ADD_USER_CLICK_SOURCE")
        listener.onAddUserRequested()
    }

    fun removeUser(user: UserAccountInfo) {
        if (!NetworkUtils.isNetworkAvailable(fragment.context)) {
            ToastUtil.showFailToast(fragment.context, R.string.comm_no_network)
            return
        }
        if (SystemUtils.isOfflineMode()) {
            SystemUtils.showOfflineDialog(fragment.context)
            return
        }
        // Deletion runs on the io scheduler and its result arrives on the main thread. True
        // removes the user through the listener and shows a success toast. False or an exception
        // shows the network-error toast, and the progress dialog is dismissed in every case.
        fragment.showProgressDialog()
        Observable.create<Boolean> { t ->
            t.onNext(LoginHistoryUserManager.deleteUser(user.userId))
            t.onCompleted()
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    fragment.dismissProgressDialog()
                    if (it) {
                        listener.onUserRemoved(user)
                        ToastUtil.showSuccessToast(fragment.context, "移除成功")
                    } else {
                        ToastUtil.showFailToast(fragment.context, R.string.net_error)
                    }
                }, {
                    fragment.dismissProgressDialog()
                    ToastUtil.showFailToast(fragment.context, R.string.net_error)
                    DebugLog.printException(it)
                })
    }


    /**
     * 账号切换检测。
     */
    fun detectSwitchUser(user: UserAccountInfo): Boolean {
        // Returns false without any toast or dialog when the network is not ready.
        if (!SystemUtils.isNetworkReady(fragment.context)) {
            return false
        }

        // Only the synchronous trySwitchUser branch can make this true. In the lookup branch the
        // result arrives later, so the method returns false and the progress dialog is left to the
        // login callbacks.
        var needDismiss = false

        if (KGHistoryLoginTokenHelper.isLoginSupported()) {

            fragment.showKGProgressDialog(R.string.v8_kg_logining_wait)
            // A valid entity leads to a quick login with its longToken. An invalid entity or an
            // error falls back to trySwitchUser, whose return value is dropped there.
            subscription = KGHistoryLoginTokenHelper.observeEntity(user.userId).subscribe({
                    if (KGHistoryLoginTokenEntity.isValid(it)) {
                        switchUserQuickLogin(user, it.longToken)
                    } else {
                        trySwitchUser(user)
                    }
                }, {
                    trySwitchUser(user)

                })
        } else {
            needDismiss = trySwitchUser(user)
        }

        if (DebugLog.isEnabled()) {
            DebugLog.debug("SwitchUserDelegate: detectSwitchUser needDissmiss = $needDismiss")
        }

        return needDismiss
    }

    private fun registerLoginReceiver() {
        val filter = IntentFilter()
        filter.addAction("com.zaltatro.android.user_login_success")
        // Registered as a local receiver, so only broadcasts sent inside the app reach it.
        BroadcastUtils.registerLocalReceiver(loginSuccessReceiver, filter)
    }

    private fun createConfirmDialog(): ConfirmDialog {
        val alertDialog = ConfirmDialog(fragment.context)
        alertDialog.setTitle("确定移除此账号记录吗？")
        alertDialog.setMessage("仅移除登录记录，不影响账号信息")
        alertDialog.setPositiveHint("移除")
        alertDialog.setNegativeHint("取消")
        return alertDialog
    }

    private fun createLoginCallback(): SwitchUserLoginCallback {
        return SwitchUserLoginCallback(this)
    }

    companion object

    interface OnSwitchUserListener {
        fun showDialog(dlg: Dialog)
        fun onUserRemoved(user: UserAccountInfo)
        fun onUserSwitched()
        fun onLoginDone()
        fun onAddUserRequested()
    }

    /**
     * Error and failure read the pending user from LoginHistoryUserManager rather than from the
     * delegate. All UI steps are posted to the activity's UI thread, and when the fragment has no
     * activity none of them run.
     */
    class SwitchUserLoginCallback(private val delegate: SwitchUserDelegate) : LoginCallback() {
        override fun onLoginError(loadInfo: LoginLoadInfo) {
            super.onLoginError(loadInfo)
            val user = LoginHistoryUserManager.getPendingUser()
            val activity = getActivity()
            activity?.runOnUiThread {

                delegate.fragment.dismissProgressDialog()
                delegate.showSwitchDialog(user)
                delegate.listener.onUserSwitched()
            }
        }

        override fun onLoginSuccess(userData: UserData, loginType: Int, loadInfo: LoginLoadInfo) {
            super.onLoginSuccess(userData, loginType, loadInfo)
            val activity = getActivity()
            activity?.runOnUiThread {
                delegate.fragment.dismissProgressDialog()
                delegate.listener.onLoginDone()
            }
        }

        override fun onLoginFail(loginResult: UserData, loadInfo: LoginLoadInfo) {
            super.onLoginFail(loginResult, loadInfo)
            val user = LoginHistoryUserManager.getPendingUser()
            val activity = getActivity()
            activity?.runOnUiThread {

                delegate.fragment.dismissProgressDialog()
                delegate.showSwitchDialog(user)
                delegate.listener.onUserSwitched()
            }
        }

        override fun isShowToast(): Boolean {
            return false
        }

        override fun getActivity(): Activity? {
            return delegate.fragment.activity
        }

    }
    /**
     * The value strings are what callers pass as source; this class compares against MINE_TOAST
     * only.
     */
    enum class SwitchScene(val value: String) {
        MINE("个人中心"),
        LIVE("直播"),
        VIP("会员中心"),
        MINE_TOAST("个人中心toast"),
        MIGRATE_ASSETS("账号资产迁移"),
    }
}
