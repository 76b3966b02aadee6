/*
 * Shows the login-history accounts in edit mode, where each row can be removed or sent to the
 * asset-migration flow. onViewCreated reads the source type first, because the lazily built
 * adapter and switch delegate capture it on first access. It then wires the title, event bus,
 * views and receiver, and starts loading history. Removals go through SwitchUserDelegate and
 * return to UserSwitchListener, which filters the adapter and saves the new list. A local
 * login-success broadcast reloads the list and opens the transfer page. The screen closes on
 * resume when no user is logged in, or when a LoginPlaceholder event arrives.
 */
package com.zaltatro.common.useraccount.app

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.fragment.app.FragmentCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.zaltatro.android.app.boot.fast.IBootMagicBox
import com.zaltatro.android.app.swipeback.KGSwipeBackActivity
import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.common.R
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.common.useraccount.adapter.SwitchUserDialogAdapter
import com.zaltatro.common.useraccount.delegate.SwitchUserDelegate
import com.zaltatro.common.useraccount.protocol.LoginHistoryUserManager
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.widget.recyclerview.KGRecyclerView
import com.zaltatro.framework.statistics.easytrace.Function2Part1
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask
import com.zaltatro.fanxing.util.ClickDebounceUtils

import account.UserAccountInfo

import app.stats.EasyTraceReporter
import app.account3.SourceStatsReporter
import app.broadcast.BroadcastUtils
import app.resources.LayoutIds
import app.resources.ViewIds
import app.user.CommonEnvManager
import skin.custom.SkinManager
import skincolor.SkinColorKey
import nightmode.NightModeUtils

import de.greenrobot.event.Subscribe
import de.greenrobot.event.ThreadMode

import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

@PageInfoAnnotation(id = 982054756)
class ManageAccountFragment : DelegateFragment() {

    companion object {
        const val TAG = "ManageAccountFragment_TAG"
        const val KEY_SOURCE_TYPE = "KEY_SOURCE_TYPE"
    }

    private var contentLayout: LinearLayout? = null

    private var recyclerView: KGRecyclerView? = null

    private var loadSubscription: Subscription? = null

    /**
     * Passed to the removal report. Nothing in this class changes it, so the report receives 0.
     */
    private var userIndex = 0

    /**
     * Built on first access in setupRecyclerView, after sourceType has been assigned. context!!
     * throws if it is first touched while the fragment is detached.
     */
    private val adapter by lazy {
        SwitchUserDialogAdapter(context!!, sourceType).apply {
            setEditMode(true)
            setShowMigrateAssets(true)
        }
    }

    /**
     * Set once from arguments in onViewCreated. The lazy adapter and delegate copy it when
     * created, so later changes do not reach them.
     */
    private var sourceType = ""

    private val switchDelegate by lazy {
        SwitchUserDelegate(this, UserSwitchListener(this), sourceType)
    }

    private val pageHelper by lazy {
        SourceStatsReporter(sourcePath)
    }

    /**
     * Holds the fragment explicitly and acts only in onUserRemoved; the other callbacks are empty
     * or only log.
     */
    private class UserSwitchListener(private val fragment: ManageAccountFragment) :
        SwitchUserDelegate.OnSwitchUserListener {
        override fun showDialog(dialog: Dialog) {}
        override fun onAddUserRequested() {}
        override fun onUserRemoved(user: UserAccountInfo) {
            fragment.apply {
                showToast("移除成功")

                // Example: rows A, B, C with B removed leaves A, C. That list is shown and saved,
                // and the report gets size 2.
                val result = adapter.items.filter { it.userId != user.userId }
                adapter.setData(result)
                adapter.notifyDataSetChanged()

                // Persists the filtered list, so the removed account no longer appears in saved
                // history.
                LoginHistoryUserManager.saveHistory(result)

                pageHelper.reportCompression(user, userIndex, result.size)
            }
        }

        override fun onLoginDone() {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(FragmentCompat.TAG, "onLoginSucceed() SwitchUserDelegate.OnSwitchUserListener")
            }
        }

        override fun onUserSwitched() {}
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutIds.manageAccountFragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Has to precede initDelegates and initViews, because the lazy properties read sourceType
        // when first touched there.
        sourceType = (arguments?.getString(KEY_SOURCE_TYPE) ?: "")
        enableTitleDelegate()
        safeRegistEventBus()
        initDelegates()
        initViews()
        loadLoginHistory()
    }

    override fun hasPlayingBar(): Boolean = false

    override fun finish(fakeFinish: Boolean) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(FragmentCompat.TAG, "finish() called with: fakeFinish = $fakeFinish")
        }
        // Inside a swipe-back activity such as ManageAccountActivity, the whole activity closes
        // rather than just this fragment.
        if (activity is KGSwipeBackActivity) {
            activity!!.finish()
        } else {
            super.finish(fakeFinish)
        }
    }

    override fun onDestroy() {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(FragmentCompat.TAG, "onDestroy() called")
        }
        super.onDestroy()
        // The receiver is registered from initViews but released here in onDestroy, not in
        // onDestroyView.
        BroadcastUtils.unregisterReceiver(loginReceiver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops history emissions from reaching the adapter once the view is gone.
        loadSubscription?.unsubscribe()
        switchDelegate.release()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so logging out elsewhere closes this page when the user comes
        // back.
        if (!CommonEnvManager.isLoggedIn()) {
            finish()
        }
    }

    /**
     * Delivered on the main thread after safeRegistEventBus has registered this fragment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LoginPlaceholder) {
        activity?.finish()
    }

    private fun updateBackground() {
        when {
            // Night mode or a solid-color skin gets a flat color; any other skin gets the drawable
            // from IBootMagicBox.
            NightModeUtils.isNightMode() || NightModeUtils.isSolidColorSkin() -> {
                contentLayout?.setBackgroundColor(NightModeUtils.getSolidBackgroundColor())
            }
            else -> contentLayout?.setBackgroundDrawable(IBootMagicBox.getInstance().getBackgroundDrawable(true))
        }
    }

    private fun initViews() {
        contentLayout = findViewById(ViewIds.contentLayout) as LinearLayout?
        recyclerView = findViewById(R.id.recycler_view) as KGRecyclerView?
        updateBackground()
        setupTitle()
        setupRecyclerView()
        registerLoginReceiver()
    }

    private fun setupTitle() {
        // Color 0 is fully transparent, letting the content background show through the title bar.
        titleDelegate.setBackgroundColor(0)
        titleDelegate.setMenuVisible(false)
        titleDelegate.setTitle("管理账号")
        titleDelegate.setBackVisible(true)
        titleDelegate.setSearchVisible(false)
    }

    private fun setupRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(context)
        recyclerView?.layoutManager = linearLayoutManager
        recyclerView?.setHasFixedSize(true)

        // A light skin gets white rows; any other skin uses its BOLD_LINE color.
        val color: Int = if (NightModeUtils.isLightSkin())
            Color.WHITE
        else
            SkinManager.getInstance().getColor(SkinColorKey.BOLD_LINE)

        adapter.setBackgroundColor(color)

        recyclerView?.adapter = adapter
        adapter.setItemClickListener(object : SwitchUserDialogAdapter.OnItemClickListener {
            override fun onLoginClick(user: UserAccountInfo) {}

            override fun onDeleteClick(user: UserAccountInfo) {
                // A tap is ignored when isRapidFirst(500) reports it as too soon after the
                // previous one.
                if (ClickDebounceUtils.isRapidFirst(500)) {
                    return
                }
                switchDelegate.removeUser(user)
            }

            override fun onMigrateClick(user: UserAccountInfo) {
                // Uses a separate check with a 1000 ms window, so migrate taps are throttled
                // independently of deletes.
                if (ClickDebounceUtils.isRapidSecond(1000)) {
                    return
                }
                // The logged-in account opens the transfer page directly. Any other account is
                // switched to first, and loginReceiver opens the page when the login-success
                // broadcast arrives.
                if (CommonEnvManager.getUserId() == user.userId) {
                    TopFragmentProvider.openAccountTransferPage(context)
                } else {
                    switchDelegate.trySwitchUser(user)
                }
                // Reported for both branches once the debounce check passes.
                EasyTraceReporter
                    .reportDefault(
                        WidgetTraceTask(Function2Part1.MANAGE_ACCOUNT_CLICK)
                            .setSvar1("我页-管理账号页")
                    )
            }
        })
    }

    private fun loadLoginHistory() {
        // Results are observed on the main thread because the callback updates the adapter. The
        // handle is kept so onDestroyView can unsubscribe.
        loadSubscription = LoginHistoryUserManager.observeHistoryBySource(sourceType, true)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // An empty emission leaves the current rows in place instead of clearing them.
                    if (it.isNotEmpty()) {
                        adapter.setData(it)
                        adapter.notifyDataSetChanged()
                    }
                },
                {
                    // Errors are only logged, and the list keeps whatever it last showed.
                    DebugLog.logThrowable(it)
                },
                {}
            )
    }

    private fun registerLoginReceiver() {
        val intentFilter = IntentFilter()
        // Must match the action string checked in onReceive.
        intentFilter.addAction("com.zaltatro.android.user_login_success")
        BroadcastUtils.registerLocalReceiver(loginReceiver, intentFilter)
    }

    /**
     * Created with the fragment instance, so it exists before initViews registers it and when
     * onDestroy unregisters it.
     */
    private val loginReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(FragmentCompat.TAG, "onReceive: " + intent?.action)
            }
            when (intent?.action) {
                "com.zaltatro.android.user_login_success" -> {
                    // 切换账号/登录成功回调：刷新列表并跳账号迁移页面
                    loadLoginHistory()
                    // The qualified this is needed because a bare context here would mean
                    // onReceive's parameter.
                    TopFragmentProvider.openAccountTransferPage(this@ManageAccountFragment.context)
                }
            }
        }
    }
}
