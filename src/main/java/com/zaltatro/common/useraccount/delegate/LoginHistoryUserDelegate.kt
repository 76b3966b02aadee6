/*
 * Switches the login screen between the history-account list and the login panel, and keeps the
 * list it shows in users. refresh shows the cached history at once, then replaces it with the
 * manager's loaded list; removeUser deletes an account on the io scheduler and saves the shortened
 * list. Every switch goes through showHistoryList or showLoginPanel, which set isListVisible and
 * tell the host through onListVisibilityChanged. Clicks from LoginHistoryUserView are debounced
 * before they reach the host, and cancelSubscriptions stops pending loads and removals.
 */
package com.zaltatro.common.useraccount.delegate

import android.view.View
import account.UserAccountInfo
import com.zaltatro.common.R
import com.zaltatro.common.dialog8.OnPopDialogClickListener
import com.zaltatro.common.dialog8.OptionRow
import com.zaltatro.common.useraccount.app.OneClickLoginAb
import com.zaltatro.common.useraccount.app.UserLoginAndRegFragment
import com.zaltatro.common.useraccount.protocol.LoginHistoryUserManager
import com.zaltatro.common.useraccount.widget.LoginHistoryUserView
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.DeviceInfoUtils
import com.zaltatro.fanxing.util.ClickDebounceUtils
import app.dialog3.MessageDialog
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action1
import rx.schedulers.Schedulers
import subscription.SubscriptionTracker

/**
 * History-account list of UserLoginAndRegFragment (the pre-V3 page): shows the stored accounts
 * over the login panel, hands the chosen one back for login, and removes accounts. It follows
 * LoginHistoryUserDelegateV3 on the page's LoginHistoryUserView.
 */
class LoginHistoryUserDelegate(
    private val fragment: UserLoginAndRegFragment,
    private val rootView: View
) {
    /**
     * onUserSelected gets false from a login click and true from a migrate click.
     */
    interface OnClickListener {
        fun onListVisibilityChanged(isVisible: Boolean)
        fun onUserSelected(user: UserAccountInfo, fromMigrateAssets: Boolean)
    }

    /**
     * Looked up on first use; the code treats the panel as optional and the history view as
     * required.
     */
    private val loginPanel by lazy {
        rootView.findViewById<View>(R.id.login_view)
    }

    private val historyView by lazy {
        rootView.findViewById<LoginHistoryUserView>(R.id.login_history_view)
    }

    /**
     * The accounts last shown. refresh replaces them and removeUser shortens them; refresh shows
     * the cache only while this list is empty.
     */
    var users: List<UserAccountInfo> = emptyList()
        private set

    /** Whether the history list, not the login panel, is on screen. */
    var isListVisible = false
        private set

    /**
     * Mirrors the history view's edit mode; showLoginPanel turns it off, so the list reopens out
     * of edit mode.
     */
    var isEditMode = false
        private set

    /** Set when the user leaves the list for another account's login; showHistoryList clears it. */
    private var otherLoginShown = false
    /**
     * Holds the refresh and removal subscriptions, so cancelSubscriptions can drop them together.
     */
    private val subscriptions = SubscriptionTracker.create()
    private var clickListener: OnClickListener? = null

    /**
     * One dialog serves every removal; showRemoveDialog replaces its click listener each time, so
     * the positive button acts on the latest account.
     */
    private val removeDialog by lazy {
        MessageDialog(fragment.context).apply {
            setTitle("确定移除此账号记录吗？")
            setMessage("仅移除登录记录，不影响账号信息")
            setPositiveHint("移除")
            setNegativeHint("取消")
        }
    }

    init {
        // Login and migrate clicks are held off within 1000 ms, delete and other-account clicks
        // within 500 ms; the other-account click uses isRapidFirst, the rest isRapidSecond.
        historyView.setOnClickListener(object : LoginHistoryUserView.OnClickListener {
            override fun onLoginClick(user: UserAccountInfo) {
                if (ClickDebounceUtils.isRapidSecond(1000)) return
                clickListener?.onUserSelected(user, false)
            }

            override fun onDeleteClick(user: UserAccountInfo) {
                if (ClickDebounceUtils.isRapidSecond(500)) return
                showRemoveDialog(user)
            }

            override fun onMigrateClick(user: UserAccountInfo) {
                if (ClickDebounceUtils.isRapidSecond(1000)) return
                clickListener?.onUserSelected(user, true)
            }

            override fun onOtherAccountClick() {
                if (ClickDebounceUtils.isRapidFirst(500)) return
                otherLoginShown = true
                showLoginPanel()
            }
        })
    }

    fun setNeedShowMigrate2(needShowMigrate: Boolean) {
        historyView.setNeedShowMigrate(needShowMigrate)
    }

    fun setClickListener(listener: OnClickListener?) {
        clickListener = listener
    }

    /**
     * Shows the cached history at once when there is one, then reloads it from the manager.
     */
    fun refresh() {
        // While one-click login is showing, the history counts as empty.
        val cached: List<UserAccountInfo> = if (OneClickLoginAb.isOneClickShowing) {
            emptyList()
        } else {
            LoginHistoryUserManager.getAllHistoryUserCache()
        }
        // Example: on the first refresh with three cached accounts, the list shows them at once; a
        // later refresh with users already set skips this step and waits for the reload.
        if (users.isEmpty() && cached.isNotEmpty()) {
            users = cached
            historyView.setUsers(cached)
            showHistoryList()
        }
        val subscription = LoginHistoryUserManager.observeHistory(false)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Action1 { result: List<UserAccountInfo> ->
                    if (!fragment.isDetached && !OneClickLoginAb.isOneClickShowing && LoginHistoryUserManager.isLoaded()) {
                        // The reload is applied only while the fragment is attached, one-click
                        // login is not showing and the manager reports itself loaded; an empty
                        // result switches to the login panel.
                        users = result
                        if (result.isNotEmpty()) {
                            historyView.setUsers(result)
                            showHistoryList()
                        } else {
                            showLoginPanel()
                        }
                    }
                },
                Action1 { throwable: Throwable? ->
                    DebugLog.logThrowable(throwable)
                }
            )
        // Each refresh adds one more subscription, and cancelSubscriptions drops them all.
        subscriptions.add(subscription)
    }

    /**
     * True when the list is hidden only because the user went to another login method and there
     * are still accounts to go back to.
     */
    fun isVisibleNow(): Boolean {
        // Example: after the other-account click with two accounts, this is true; showHistoryList
        // clears the flag and makes it false.
        return otherLoginShown && users.isNotEmpty()
    }

    fun showHistoryList() {
        isListVisible = true
        otherLoginShown = false
        // The panel goes INVISIBLE and keeps its layout space, while showLoginPanel removes the
        // list with GONE.
        loginPanel?.visibility = View.INVISIBLE
        historyView.visibility = View.VISIBLE
        clickListener?.onListVisibilityChanged(true)
    }

    private fun showLoginPanel() {
        isListVisible = false
        // Leaving the list ends edit mode but leaves otherLoginShown as it is, so isVisibleNow
        // still reports an other-account switch.
        setEditMode2(false)
        loginPanel?.visibility = View.VISIBLE
        historyView.visibility = View.GONE
        clickListener?.onListVisibilityChanged(false)
    }

    fun setEditMode2(editMode: Boolean) {
        isEditMode = editMode
        historyView.setEditMode(editMode)
    }

    fun cancelSubscriptions() {
        subscriptions.unsubscribeAll()
    }

    private fun showRemoveDialog(user: UserAccountInfo) {
        removeDialog.setOnDialogClickListener(object : OnPopDialogClickListener {
            override fun onPositiveClick() {
                // Without a network the removal is not tried, and the account stays in the list.
                if (!DeviceInfoUtils.isNetworkConnected(fragment.context)) {
                    fragment.showToast(R.string.comm_no_network)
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
                    // Every entry with the removed userId goes. Example: users A, B, A with A
                    // removed leaves B, the list stays up, and B is saved as the history.
                    users = users.filter { it.userId != user.userId }
                    if (users.isNotEmpty()) {
                        historyView.setUsers(users)
                        showHistoryList()
                    } else {
                        showLoginPanel()
                    }
                    // Saves the filtered list after the view is updated, even when the list is now
                    // empty.
                    LoginHistoryUserManager.saveHistory(users)
                } else {
                    // A false result or an error leaves users and the view unchanged; both paths
                    // dismiss the progress dialog.
                    fragment.showToast(R.string.net_error)
                }
            },
            Action1 { throwable: Throwable? ->
                fragment.dismissProgressDialog()
                fragment.showToast(R.string.net_error)
                DebugLog.logThrowable(throwable)
            }
        )
        subscriptions.add(subscription)
    }
}
