/*
 * Shows a bottom dialog that lists the saved login-history accounts for one switch scene and lets
 * the user switch to one, remove one, add another or open account management. show() resets edit
 * mode, displays the dialog, then subscribes to LoginHistoryUserManager for the scene; each
 * non-empty emission refills the adapter and refreshes the edit controls and the add button.
 * SwitchUserDelegate performs the switch, removal and add actions and reports back through
 * SwitchUserListener, which dismisses the dialog or rewrites the list and saves it. The editMode
 * flag, the adapter's edit mode and the button visibility are kept in step by updateEditMode.
 * dismiss() ends the history subscription and releases the delegate.
 */
package com.zaltatro.common.useraccount.dialog

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.zaltatro.common.R
import com.zaltatro.common.base.AbsFrameworkFragment
import com.zaltatro.common.dialog8.BottomDialog
import com.zaltatro.common.useraccount.adapter.SwitchUserDialogAdapter
import com.zaltatro.common.useraccount.app.ManageAccountActivity
import com.zaltatro.common.useraccount.delegate.SwitchUserDelegate
import com.zaltatro.common.useraccount.protocol.LoginHistoryUserManager
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.common.widget.recyclerview.KGRecyclerView
import com.zaltatro.fanxing.util.ClickDebounceUtils
import account.UserAccountInfo
import app.account3.SourceStatsReporter
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit

class SwitchUserDialog(
    private val fragment: AbsFrameworkFragment,
    private val sourceType: SwitchUserDelegate.SwitchScene
) :
    BottomDialog(fragment.context) {
    /**
     * Adapter size recorded when the history stream completes; onUserRemoved reports it as the
     * count before deletion.
     */
    private var userCount = 0
    private var userSubscription: Subscription? = null
    /**
     * Built on first use from a click handler; it gets a SwitchUserListener wrapping this dialog
     * so the delegate's results come back here.
     */
    private val delegate: SwitchUserDelegate by lazy {
        val listener: SwitchUserDelegate.OnSwitchUserListener =
            SwitchUserListener(this@SwitchUserDialog)
        SwitchUserDelegate(
            fragment,
            listener,
            sourceType.value
        )
    }

    private val reporter: SourceStatsReporter by lazy {
        val source = fragment.sourcePath
        SourceStatsReporter(source)
    }
    private var editMode = false

    private fun initViews() {
        hideNegativeBtn()
        val contentView: View =
            LayoutInflater.from(mContext).inflate(R.layout.dialog_switch_user_title, null)
        setTitleContent(contentView)
        // Opens the management screen for the same scene and closes this dialog; the click is
        // dropped when the 500 ms debounce check returns true.
        editView.setOnClickListener {
            if (ClickDebounceUtils.isSingleClick(500)) {
                return@setOnClickListener
            }
            reporter.reportTrace("管理", null, adapter.items.size)
            ManageAccountActivity.Companion.start(context, sourceType)
            dismiss()
        }
        completeView.setOnClickListener {
            if (ClickDebounceUtils.isSingleClick(500)) {
                return@setOnClickListener
            }
            updateEditMode(false)
            reporter.reportTrace("完成", null, adapter.items.size)
        }
        val layoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = layoutManager
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = adapter
        adapter.setItemClickListener(object : SwitchUserDialogAdapter.OnItemClickListener {
            override fun onLoginClick(user: UserAccountInfo) {
                // Switching uses a longer 1000 ms window than the other buttons.
                if (ClickDebounceUtils.isQuickClick(1000)) {
                    return
                }
                val loggedIn = delegate.trySwitchUser(user)
                reporter.reportTrace(
                    "\u5207\u6362",
                    reporter.getSourceName(user),
                    adapter.items.size
                )
                // The dialog closes here only when trySwitchUser returns true; otherwise it stays
                // open until a listener callback such as onLoginDone dismisses it.
                if (loggedIn) {
                    dismiss()
                }
            }

            override fun onDeleteClick(user: UserAccountInfo) {
                if (ClickDebounceUtils.isSingleClick(500)) {
                    return
                }
                // The list is not changed here; it is updated when the delegate calls
                // onUserRemoved.
                delegate.removeUser(user)
            }
        })
        addView.setOnClickListener {
            // Adding is blocked in edit mode, where the button is also dimmed to 0.3 alpha.
            if (editMode) {
                return@setOnClickListener
            }
            delegate.addUser()
            reporter.reportTrace("+号", null, adapter.items.size)
        }
    }

    /**
     * 更新添加按钮可见性
     */
    private fun updateAddVisibility() {
        // Example: with 3 accounts the add button stays visible, with 4 or more it is hidden.
        if (adapter.items.size >= 4) {
            addView.visibility = View.GONE
        } else {
            addView.visibility = View.VISIBLE
        }
    }

    private fun loadLoginHistory() {
        // Results are delivered on the main thread; errors are only logged, and on completion the
        // count is recorded and reported once.
        userSubscription = LoginHistoryUserManager.observeHistoryBySource(
            sourceType.value,
            true
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { users -> onUsersLoaded(users) },
                { e: Throwable -> DebugLog.logThrowable(e) },
                {
                    userCount = adapter.items.size
                    reporter.reportOnce(userCount, sourceType.value)
                }
            )
    }

    private val adapter: SwitchUserDialogAdapter by lazy {
        SwitchUserDialogAdapter(context, sourceType.value)
    }

    private val recyclerView: KGRecyclerView by lazy {
        findViewById(R.id.recycler_view)
    }

    private val addView: LinearLayout by lazy {
        findViewById(R.id.ll_user_add)
    }

    private val completeView: TextView by lazy {
        findViewById(R.id.tv_user_complete)
    }

    private val editView: TextView by lazy {
        findViewById(R.id.tv_user_edit)
    }

    private val titleView: TextView by lazy {
        findViewById(R.id.tv_user_title)
    }

    /**
     * Property initializers run in declaration order, so the lazy view and adapter fields above
     * must be declared before this block, or initViews would reach delegates not yet created.
     */
    init {
        initViews()
    }

    override fun show() {
        // Each showing starts untraced and out of edit mode.
        reporter.setHasTrace(false)
        updateEditMode(false)
        // With an empty list the dialog appears after a 100 ms timer instead of at once.
        if (adapter.items.isNotEmpty()) {
            super.show()
        } else {
            // 列表为空时延后100ms再显示
            Observable.timer(100,TimeUnit.MILLISECONDS,)
                .observeOn(AndroidSchedulers.mainThread()).subscribe { super.show() }
        }
        // Loading starts after the show request, so rows fill in when the first emission arrives.
        loadLoginHistory()
    }

    override fun dismiss() {
        super.dismiss()
        userSubscription?.unsubscribe()
        delegate.release()
        callback?.onDismiss()
    }

    private fun onUsersLoaded(userList: List<UserAccountInfo>) {
        // Empty emissions are ignored, so the list keeps what it already shows.
        if (userList.isNotEmpty()) {
            adapter.setData(userList)
            adapter.notifyDataSetChanged()
            // Reapplies the current mode because the new list size may now be 1, which forces edit
            // mode off.
            updateEditMode(editMode)
            updateAddVisibility()
        }
    }

    private fun updateEditMode(edit: Boolean) {
        // With exactly one account no management controls are shown; for example,
        // updateEditMode(true) with one item leaves editMode false.
        if (adapter.items.size == 1) {
            editMode = false
            editView.visibility = View.GONE
            completeView.visibility = View.GONE
            addView.alpha = 1f
            adapter.setEditMode(false)
            return
        } else {
            editMode = edit
        }
        if (edit) {
            editView.visibility = View.GONE
            completeView.visibility = View.VISIBLE
            addView.alpha = 0.3f
            titleView.text = "管理账号"
        } else {
            editView.visibility = View.VISIBLE
            completeView.visibility = View.GONE
            addView.alpha = 1f
            titleView.text = "切换账号"
        }
        adapter.setEditMode(editMode)
        adapter.notifyDataSetChanged()
    }

    override fun getInitialViews(): Array<View?> {
        // The inflated layout provides the views that the lazy findViewById fields look up.
        return arrayOf<View?>(layoutInflater.inflate(R.layout.dialog_switch_user, null))
    }

    override fun onBackPressed() {
        // Back first leaves edit mode; only a back press outside edit mode closes the dialog.
        if (editMode) {
            updateEditMode(false)
            return
        }
        super.onBackPressed()
    }

    /**
     * 切换账号回调
     */
    interface Callback {
        fun onSwitch(dialog: Dialog)
        fun onDismiss()
    }

    private var callback: Callback? = null

    /**
     * 切换账号监听
     */
    private class SwitchUserListener(private val dialog: SwitchUserDialog) :
        SwitchUserDelegate.OnSwitchUserListener {
        override fun onLoginDone() {
            dialog.dismiss()
        }

        override fun onUserSwitched() {
        }

        override fun onAddUserRequested() {
            dialog.dismiss()
        }

        /**
         * The delegate's dialog is handed to the owner's onSwitch callback, if one is set, and
         * this dialog is then dismissed.
         */
        override fun showDialog(dialog: Dialog) {
            val callback = this.dialog.callback
            callback?.onSwitch(dialog)
            this.dialog.dismiss()
        }

        /**
         * Filters by userId, so every entry with the removed id is dropped, then saves the shorter
         * list and reports the earlier count against the new size.
         */
        override fun onUserRemoved(info: UserAccountInfo) {
            ToastUtil.show("移除成功")
            val userList = dialog.adapter.items.filter {
                it.userId != info.userId
            }
            dialog.adapter.setData(userList)
            dialog.adapter.notifyDataSetChanged()
            LoginHistoryUserManager.saveHistory(userList)
            dialog.updateEditMode(dialog.editMode)
            dialog.updateAddVisibility()
            // 上报删除前后的账号数量
            dialog.reporter.reportCompression(info, dialog.userCount, userList.size)
        }
    }
}
