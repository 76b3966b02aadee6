/*
 * Switches a login page between a list of remembered accounts, the regular login panel and a
 * one-click phone login view, all looked up in a root view supplied by the owning fragment.
 * refreshUsers first fills the list from the cache, then may call fetchHistory, which waits for a
 * stored phone number and subscribes to the history stream, choosing showHistoryList or
 * showLoginPanel on the main thread. Taps in the history view, the account dialog and the phone
 * view go to the OnClickListener set by the fragment or to the fragment itself. Removing an
 * account goes through a confirm dialog, a delete on an IO thread and a rebuild of the local list.
 * Page state lives in historyShown, editMode, oneClickShown and dialogOpen, which the fragment
 * reads through read-only properties, and Rx subscriptions are collected so the owner can cancel
 * them with unsubscribeAll.
 */
package com.zaltatro.common.useraccount.delegate

import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import account.UserAccountInfo
import com.zaltatro.common.R
import com.zaltatro.common.dialog8.OnPopDialogClickListener
import com.zaltatro.common.dialog8.OptionRow
import com.zaltatro.common.setting.CommonSettingPrefs
import com.zaltatro.common.statistics.easytrace.task.FunctionTraceTask
import com.zaltatro.common.useraccount.app.OneClickLoginAb
import com.zaltatro.common.useraccount.app.UserLoginAndRegFragmentV3
import com.zaltatro.common.useraccount.protocol.LoginHistoryUserManager
import com.zaltatro.common.useraccount.widget.LoginHistoryDialog
import com.zaltatro.common.useraccount.widget.LoginHistoryUserViewV3
import com.zaltatro.common.useraccount.widget.LoginPhoneView
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.DeviceInfoUtils
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.ThreadUtils2
import com.zaltatro.fanxing.util.ClickDebounceUtils
import com.zaltatro.framework.setting.operator.LaunchPrefs
import com.zaltatro.framework.statistics.easytrace.EasyTraceCodes
import com.zaltatro.framework.statistics.easytrace.EasyTraceKeys2
import com.zaltatro.framework.statistics.easytrace.task.ChannelTask
import app.dialog3.MessageDialog
import app.user.CommonEnvManager
import app.resources.ViewIds
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers
import app.stats.EasyTraceReporter
import subscription.SubscriptionTracker

/**
 * Every view this delegate controls is found inside rootView, and the fragment supplies context,
 * toasts, progress dialogs, phone info and mobile-code login.
 */
class LoginHistoryUserDelegateV3(
    private val fragment: UserLoginAndRegFragmentV3,
    private val rootView: View
) {
    interface OnClickListener {
        fun onSwitchToRegister()
        fun onOtherLogin()
        fun onVisibilityChanged(isVisible: Boolean)
        /**
         * The history list calls this with both flags left false, while the account dialog passes
         * fromHistoryDialog = true.
         */
        fun onUserLoginClick(user: UserAccountInfo, fromMigrateAssets: Boolean = false, fromHistoryDialog: Boolean = false)
        fun onOneClickShown()
    }

    private val centerContainer by lazy {
        rootView.findViewById<View>(R.id.center_login_container)
    }

    private val copyrightLayout by lazy {
        rootView.findViewById<ViewGroup>(R.id.kg_login_copyright_layout)
    }

    private val promptLayout by lazy {
        rootView.findViewById<ViewGroup>(R.id.copyrightPromptLayout)
    }

    private val historyView by lazy {
        rootView.findViewById<LoginHistoryUserViewV3>(R.id.login_history_view)
    }

    private val footerView by lazy {
        rootView.findViewById<View>(R.id.login_history_footer)
    }

    /**
     * Unlike the lazy views, this one is looked up at construction and may be null, so the show
     * methods use null-safe calls on it.
     */
    private var anchorView: View? = rootView.findViewById(R.id.login_history_anchor)

    private val phoneLoginView by lazy {
        rootView.findViewById<LoginPhoneView>(R.id.login_phone_view)
    }

    /**
     * Local copy of the history shown on screen. fetchHistory, refreshUsers and removeUser replace
     * it with a new list rather than mutating it.
     */
    private var users: List<UserAccountInfo> = emptyList()
    private var historyShown = false
    private var editMode = false
    private var dirty = false
    private val subscriptions = SubscriptionTracker.create()
    private var oneClickShown = false
    private var dialogOpen = false
    /**
     * When set, fetchHistory shows the login panel even if history exists. refreshUsers does not
     * read this flag.
     */
    private var skipHistory = false
    private var showMoreLoginRequested = false
    /**
     * Count taken when the list was last loaded. removeUser does not update it, so removals from 3
     * accounts report "3:2" and then "3:1".
     */
    private var lastUserCount = 0
    /**
     * Start of the current fetchHistory retry window. refreshUsers sets it just before
     * fetchHistory.
     */
    private var lastLoadTime: Long = 0
    /**
     * Most recent dialog from showAccountDialog. removeUser tells it about a removal so its list
     * drops the account as well.
     */
    private var historyAdapter: LoginHistoryDialog? = null

    /**
     * Built once on first use and then reused. showRemoveDialog replaces its click listener each
     * time, so a confirmation always acts on the most recently chosen account.
     */
    private val removeDialog by lazy {
        MessageDialog(fragment.context).apply {
            setTitle("确定移除此账号记录吗？")
            setMessage("仅移除登录记录，不影响账号信息")
            setPositiveHint("移除")
            setNegativeHint("取消")
            setSupportSkinChange(false, com.zaltatro.common.R.drawable.base_pop_dialog_backgroung)
        }
    }

    private var clickListener: OnClickListener? = null

    fun logLoginSource(svar1: String, svar2: String? = null) {
    }

    /**
     * Read each time a trace is built, so it reflects the fragment's current login source.
     */
    private val statFrom: String
        get() = fragment.getLoginSource()

    /**
     * Maps the stored loginType code to a trace label, and any code not listed here falls back to
     * the phone label.
     */
    private fun getAccountTypeName(user: UserAccountInfo): String = when (user.loginType) {
        "0" -> "账号"
        "2" -> "微信"
        "3" -> "QQ"
        "5" -> "微博"
        "6" -> "扫一扫"
        else -> "手机"
    }

    init {
        // Listeners read clickListener only when a click happens, so setClickListener may be
        // called after construction.
        bindListeners()
    }

    private fun updateEditViews() {
        if (editMode) {
            copyrightLayout?.visibility = View.INVISIBLE
            promptLayout?.visibility = View.INVISIBLE
        } else {
            copyrightLayout?.visibility = View.VISIBLE
            promptLayout?.visibility = View.VISIBLE
        }
        historyView.setEditMode(editMode)
    }

    private fun fetchHistory() {
        val phoneNumber = CommonSettingPrefs.getInstance().phoneNumber
        if (TextUtils.isEmpty(phoneNumber) || "-" == phoneNumber) {
            // Not available yet: keep retrying for up to 10 s after the load started
            val currentTime = SystemClock.elapsedRealtime()
            // Retries every 100 ms, or about 100 tries in all. After the window ends it stops
            // without changing the page.
            if (currentTime - lastLoadTime <= 10000) {
                ThreadUtils2.postDelayed({ fetchHistory() }, 100L)
            }
            return
        }
        // observeHistory results are delivered on the main thread, because the handler touches
        // views.
        val subscription = LoginHistoryUserManager.observeHistory(false).observeOn(
            AndroidSchedulers.mainThread()).subscribe(
            Action1 { result: List<UserAccountInfo> ->
                if (!fragment.isDetached && !OneClickLoginAb.isOneClickShowing) {
                    if (LoginHistoryUserManager.isLoaded()) {
                        users = result
                        // An empty result and skipHistory both lead to the login panel.
                        if (result.isNotEmpty() && !skipHistory) {
                            historyView.setUsers(result)
                            showHistoryList()
                            reportHistoryCount()
                        } else {
                            showLoginPanel()
                        }
                        lastUserCount = users.size
                    }
                }
            },
            Action1 { throwable: Throwable? ->
                DebugLog.logThrowable(throwable)
            }
        )
        subscriptions.add(subscription)
    }

    private fun showRemoveDialog(user: UserAccountInfo) {
        removeDialog.setOnDialogClickListener(object : OnPopDialogClickListener {
            override fun onPositiveClick() {
                // A failed network or net-mode check returns before removeUser, so nothing is
                // deleted and no progress dialog appears.
                if (!DeviceInfoUtils.isNetworkConnected(fragment.context)) {
                    fragment.showToast(com.zaltatro.common.R.string.comm_no_network)
                    return
                }
                if (!CommonEnvManager.checkNetMode()) {
                    SystemUtils.showDefaultDialog(fragment.context)
                    return
                }
                removeUser(user)
            }

            override fun onNegativeClick() {
            }

            override fun onOptionClick(optionRow: OptionRow) {
            }
        })
        removeDialog.show()
    }

    private fun removeUser(user: UserAccountInfo) {
        fragment.showProgressDialog()
        // deleteUser runs on an IO thread, and its Boolean result is handled on the main thread,
        // where the progress dialog is dismissed in every outcome.
        val subscription = Observable.create(
            Observable.OnSubscribe<Boolean> { subscriber ->
                subscriber.onNext(LoginHistoryUserManager.deleteUser(user.userId))
                subscriber.onCompleted()
            }
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            Action1 { success: Boolean ->
                fragment.dismissProgressDialog()
                if (success) {
                    fragment.showToast("移除成功")
                    val newUsers = ArrayList<UserAccountInfo>()
                    // Drops every entry whose userId matches, not just the first one.
                    for (u in users) {
                        if (u.userId != user.userId) {
                            newUsers.add(u)
                        }
                    }
                    users = newUsers
                    // Removing the last account switches to the login panel and reports the
                    // history as hidden.
                    if (users.isNotEmpty()) {
                        historyView.setUsers(users)
                        showHistoryList()
                    } else {
                        showLoginPanel()
                        EasyTraceReporter.reportSimple(EasyTraceCodes.LOGIN_HISTORY_HIDDEN)
                    }
                    // Writes the filtered list back, so the removal persists beyond this screen.
                    LoginHistoryUserManager.saveHistory(users)
                    val endTrace = FunctionTraceTask(EasyTraceKeys2.REMOVE_LOGIN_HISTORY)
                    endTrace.setSvar1(getAccountTypeName(user))
                    // Before and after counts joined by a colon, for example lastUserCount 3 and
                    // one removal gives "3:2".
                    endTrace.setSvar2(lastUserCount.toString() + ":" + users.size.toString())
                    endTrace.setFo(statFrom)
                    EasyTraceReporter.reportDefault(endTrace)
                    historyAdapter?.removeAccount(user)
                } else {
                    // A false result leaves users and the views unchanged.
                    fragment.showToast(com.zaltatro.common.R.string.net_error)
                }
            },
            Action1 { throwable: Throwable? ->
                fragment.dismissProgressDialog()
                fragment.showToast(com.zaltatro.common.R.string.net_error)
                DebugLog.logThrowable(throwable)
            }
        )
        subscriptions.add(subscription)
    }

    val isEditMode: Boolean get() = editMode
    val isHistoryShown: Boolean get() = historyShown
    val isDirty: Boolean get() = dirty
    val isOneClickShown: Boolean get() = oneClickShown
    val isDialogOpen: Boolean get() = dialogOpen

    fun getFragment(): UserLoginAndRegFragmentV3 = fragment

    val allUsers: List<UserAccountInfo> get() = users

    /** The account-management page: the history list in edit mode. */
    fun isManagePage(): Boolean = editMode

    /**
     * The code-login page: one-click login was offered and the user moved on from it to the
     * login panel, so back returns to one-click login.
     */
    fun isCodeLoginPage(): Boolean =
        oneClickShown && !historyShown && phoneLoginView.visibility != View.VISIBLE

    /** Asks, from the page's arguments, that the other login methods be opened. */
    fun setShowMoreLogin(show: Boolean) {
        showMoreLoginRequested = show
    }

    /** Opens the other login methods, as the history view's 'other login' entry does, when asked. */
    fun showMoreLogin() {
        if (!showMoreLoginRequested) return
        clickListener?.onOtherLogin()
        showLoginPanel()
        dialogOpen = true
    }

    fun unsubscribeAll() {
        subscriptions.unsubscribeAll()
    }

    /**
     * showLoginPanel also calls this with false, so leaving the history list always exits edit
     * mode.
     */
    fun setEditMode3(editMode: Boolean) {
        this.editMode = editMode
        updateEditViews()
    }

    fun setSkipHistory(flag: Boolean) {
        skipHistory = flag
    }

    fun setMigrateVisible(needShowMigrate: Boolean) {
        historyView.setNeedShowMigrate(needShowMigrate)
    }

    fun setClickListener(listener: OnClickListener?) {
        clickListener = listener
    }

    fun refreshUsers() {
        // While one-click login is showing, the cache is treated as empty so the history list does
        // not cover it.
        val temp: List<UserAccountInfo> = if (OneClickLoginAb.isOneClickShowing) {
            emptyList()
        } else {
            LoginHistoryUserManager.getAllHistoryUserCache()
        }
        // Fills from the cache only while nothing is loaded yet. Every other case, including an
        // already filled list, reports the history as hidden.
        if (users.isEmpty() && temp.isNotEmpty()) {
            users = temp
            historyView.setUsers(temp)
            showHistoryList()
            lastUserCount = users.size
        } else {
            EasyTraceReporter.reportSimple(EasyTraceCodes.LOGIN_HISTORY_HIDDEN)
        }
        // A new fetch starts only when the manager's last fetch is more than 10 s old. For
        // example, a fetch 4 s ago only reports the history.
        if (SystemClock.elapsedRealtime() - LoginHistoryUserManager.getLastFetchTime() > 10000) {
            lastLoadTime = SystemClock.elapsedRealtime()
            // lastLoadTime is set first because fetchHistory measures its retry window from it.
            fetchHistory()
        } else {
            reportHistoryCount()
        }
    }

    /**
     * Wires the phone view and the history view. Called once from init.
     */
    fun bindListeners() {
        phoneLoginView.setOnClickListener(object : LoginPhoneView.OnClickListener {
            override fun onQuickLoginClick() {
                clickListener?.onSwitchToRegister()
            }

            override fun onSwitchPhoneClick() {
                fragment.loginByMobileCode(null, true)
            }

            override fun onPhoneNumberClick() {
                fragment.loginByMobileCode()
            }
        })
        historyView.setOnClickListener(object : LoginHistoryUserViewV3.OnClickListener {
            override fun onLogin(user: UserAccountInfo) {
                // Returns early when ClickDebounceUtils flags a rapid repeat click, so one tap
                // cannot start two logins.
                if (ClickDebounceUtils.isRapidSecond(1000)) return
                clickListener?.onUserLoginClick(user)
                EasyTraceReporter.reportDefault(
                    ChannelTask(EasyTraceCodes.LOGIN_HISTORY_CLICK).setFt("一键登录")
                )
            }

            override fun onUserSelected(user: UserAccountInfo) {
                if (ClickDebounceUtils.isRapidSecond(500)) return
                showRemoveDialog(user)
            }

            override fun onSwitchAccount(list: List<UserAccountInfo>) {
                showAccountDialog(list)
            }

            // Leaves the history for the login panel, tells the listener, and marks dialogOpen for
            // the fragment to read.
            override fun onMigrateClick() {
                if (ClickDebounceUtils.isRapidFirst(500)) return
                clickListener?.onOtherLogin()
                logLoginSource("其他账号登录")
                showLoginPanel()
                EasyTraceReporter.reportSimple(EasyTraceCodes.LOGIN_HISTORY_HIDDEN)
                EasyTraceReporter.reportDefault(
                    ChannelTask(EasyTraceCodes.LOGIN_HISTORY_CLICK).setFt("其他登录方式")
                )
                dialogOpen = true
            }
        })
    }

    /**
     * Each call builds a new dialog and makes it the one removeUser notifies.
     */
    fun showAccountDialog(list: List<UserAccountInfo>) {
        val dialog = LoginHistoryDialog(fragment.context, list, object : LoginHistoryUserViewV3.OnClickListener {
            override fun onLogin(user: UserAccountInfo) {
                if (ClickDebounceUtils.isRapidSecond(1000)) return
                clickListener?.onUserLoginClick(user, false, true)
                // The trace is built on an IO thread, where the last logged-in user id is read,
                // and errors from it are only reported.
                Observable.just("").observeOn(Schedulers.io()).subscribe(
                    Action1<String> { _ ->
                        EasyTraceReporter.reportDefault(
                            ChannelTask(EasyTraceCodes.LOGIN_HISTORY_CLICK)
                                .setFt("账号管理-点击账号")
                                .setSvar1(LoginHistoryUserManager.getLastUserId().toString())
                                .setSvar2(user.userId.toString())
                        )
                    },
                    Action1 { throwable: Throwable? ->
                        DebugLog.reportException(throwable)
                    }
                )
            }

            override fun onUserSelected(user: UserAccountInfo) {
                if (ClickDebounceUtils.isRapidSecond(500)) return
                showRemoveDialog(user)
                EasyTraceReporter.reportDefault(
                    ChannelTask(EasyTraceCodes.LOGIN_HISTORY_CLICK)
                        .setFt("账号管理-删除账号")
                        .setSvar1(user.userId.toString())
                )
            }

            // Same switch as the history view's entry, without the channel trace.
            override fun onMigrateClick() {
                if (ClickDebounceUtils.isRapidFirst(500)) return
                clickListener?.onOtherLogin()
                showLoginPanel()
                EasyTraceReporter.reportSimple(EasyTraceCodes.LOGIN_HISTORY_HIDDEN)
                dialogOpen = true
            }
        })
        historyAdapter = dialog
        dialog.show()
        EasyTraceReporter.reportDefault(
            ChannelTask(EasyTraceCodes.LOGIN_HISTORY_CLICK).setFt("账号管理")
        )
    }

    /**
     * Clears historyShown and edit mode and shows the center container. It leaves phoneLoginView's
     * visibility as it is.
     */
    fun showLoginPanel() {
        historyShown = false
        setEditMode3(false)
        centerContainer.visibility = View.VISIBLE
        EasyTraceReporter.reportDefault(
            ChannelTask(EasyTraceCodes.LOGIN_PANEL_SHOW)
        )
        footerView?.visibility = View.GONE
        historyView.visibility = View.GONE
        anchorView?.visibility = View.GONE
        clickListener?.onVisibilityChanged(false)
    }

    /**
     * Hides the center container with INVISIBLE and the one-click phone view with GONE, and resets
     * dirty.
     */
    fun showHistoryList() {
        historyShown = true
        dirty = false
        centerContainer.visibility = View.INVISIBLE
        historyView.visibility = View.VISIBLE
        anchorView?.visibility = View.VISIBLE
        phoneLoginView.visibility = View.GONE
        footerView?.visibility = View.VISIBLE
        clickListener?.onVisibilityChanged(true)
    }

    fun showOneClickLogin() {
        // Offered only when no history users are loaded and the fragment has a phone number.
        // Otherwise nothing changes.
        if (users.isEmpty() && !TextUtils.isEmpty(fragment.getPhoneNumber())) {
            phoneLoginView.setPhoneInfo(fragment.getPhoneNumber(), fragment.getOperatorName())
            centerContainer.visibility = View.INVISIBLE
            phoneLoginView.visibility = View.VISIBLE
            clickListener?.onVisibilityChanged(false)
            clickListener?.onOneClickShown()
            oneClickShown = true
            // Persists that one-click login was shown on this page.
            LaunchPrefs.getInstance().putBoolean3("KEY_ONECLICKLOGIN_SHOWN_ON_FIRSTPAGE", true)
        }
    }

    fun reportHistoryCount() {
        // Sends only the first user's id, or an empty string when the list is empty.
        val firstUserId = if (users.isNotEmpty()) users[0].userId.toString() else ""
        EasyTraceReporter.reportDefault(
            ChannelTask(EasyTraceCodes.LOGIN_HISTORY_SHOW).setSvar1(firstUserId)
        )
    }
}
