/*
 * Lists the accounts from the login history for one source type and lets the user switch to one,
 * remove accounts in an edit mode, or add a new one. onViewCreated reads the source type from the
 * arguments, builds the views, then subscribes to LoginHistoryUserManager; each non-empty emission
 * refills the adapter on the main thread. Views, adapter, delegate and tracker are all created
 * lazily on first access, so sourceType must be set before the adapter or delegate is first
 * touched. Clicks go to SwitchUserDelegate, whose callbacks reach SwitchUserFragmentListener,
 * which edits the adapter list and calls back into setEditMode and updateAddVisibility. Most
 * methods first ask SwordProxy and return its result instead when it reports the call as
 * supported.
 */
package com.zaltatro.common.useraccount.app

import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import account.UserAccountInfo
import app.account3.SourceStatsReporter
import nightmode.NightModeUtils
import app.resources.LayoutIds
import app.resources.ViewIds
import com.zaltatro.android.app.boot.fast.IBootMagicBox
import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.common.R
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.common.useraccount.adapter.SwitchUserDialogAdapter
import com.zaltatro.common.useraccount.delegate.SwitchUserDelegate
import com.zaltatro.common.useraccount.protocol.LoginHistoryUserManager
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.widget.recyclerview.KGRecyclerView
import com.zaltatro.fanxing.util.ClickDebounceUtils
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers
import skincolor.SkinColorKey
import skin.custom.SkinManager

@PageInfoAnnotation(id = 694931847)
class SwitchUserFragment : DelegateFragment() {

    /**
     * Resolved through findViewById on first access, like the other view fields, so it can only be
     * read after onCreateView has returned the inflated layout.
     */
    private val rootLayout: LinearLayout by lazy {
        findRootLayout()
    }
    private val recyclerView: KGRecyclerView by lazy {
        findRecyclerView()
    }
    private val addUserLayout: LinearLayout by lazy {
        findAddUserLayout()
    }
    /**
     * Internal so SwitchUserFragmentListener can rewrite the list; it captures sourceType when
     * first built, so touching it before onViewCreated would fix it to the empty default.
     */
    internal val adapter: SwitchUserDialogAdapter by lazy {
        createAdapter()
    }
    /**
     * Wires this fragment to the delegate through SwitchUserFragmentListener, which is where the
     * delegate's callbacks land.
     */
    private val delegate: SwitchUserDelegate by lazy {
        createDelegate()
    }
    /**
     * Internal so the listener can report removals through the same reporter.
     */
    internal val tracker: SourceStatsReporter by lazy {
        createTracker()
    }

    /**
     * Stays empty until onViewCreated reads KEY_SOURCE_TYPE; a missing argument also leaves it
     * empty.
     */
    private var sourceType: String = ""
    /**
     * Only setEditMode writes this, and it forces false whenever the list holds exactly one
     * account.
     */
    internal var editMode = false
        private set
    /**
     * Kept so onDestroyView can unsubscribe and stop emissions from touching released views.
     */
    private var subscription: Subscription? = null
    /**
     * Snapshot of the list size taken when the history stream completes; the listener reports it
     * as the count before a removal.
     */
    internal var userCount = 0

    private fun createAdapter(): SwitchUserDialogAdapter {
        // When SwordSwitches.switches1 is set and SwordProxy marks the call as supported, the
        // proxy's result is returned and the normal construction below is skipped.
        if (SwordSwitches.switches1 != null) {
            val __parent: Any? = null
            val proxyResult: SwordProxyResult = SwordProxy.proxy1Arg(this, __parent, 17755395065869L)
            if (proxyResult.isSupported) {
                return proxyResult.result as SwitchUserDialogAdapter
            }
        }
        // Throws a NullPointerException if the fragment is not attached to a context.
        val context = getContext()!!
        return SwitchUserDialogAdapter(context, sourceType)
    }

    private fun createDelegate(): SwitchUserDelegate {
        if (SwordSwitches.switches1 != null) {
            val __parent: Any? = null
            val proxyResult: SwordProxyResult = SwordProxy.proxy1Arg(this, __parent, 17759690033166L)
            if (proxyResult.isSupported) {
                return proxyResult.result as SwitchUserDelegate
            }
        }
        val listener = SwitchUserFragmentListener(this)
        return SwitchUserDelegate(this, listener, sourceType)
    }

    private fun createTracker(): SourceStatsReporter {
        if (SwordSwitches.switches1 != null) {
            val __parent: Any? = null
            val proxyResult: SwordProxyResult = SwordProxy.proxy1Arg(this, __parent, 17763985000463L)
            if (proxyResult.isSupported) {
                return proxyResult.result as SourceStatsReporter
            }
        }
        val sourcePath = getSourcePath()
        return SourceStatsReporter(sourcePath)
    }

    private fun findRecyclerView(): KGRecyclerView {
        if (SwordSwitches.switches1 != null) {
            val __parent: Any? = null
            val proxyResult: SwordProxyResult = SwordProxy.proxy1Arg(this, __parent, 17746805131275L)
            if (proxyResult.isSupported) {
                return proxyResult.result as KGRecyclerView
            }
        }
        return findViewById(R.id.recycler_view) as KGRecyclerView
    }

    private fun findAddUserLayout(): LinearLayout {
        if (SwordSwitches.switches1 != null) {
            val __parent: Any? = null
            val proxyResult: SwordProxyResult = SwordProxy.proxy1Arg(this, __parent, 17751100098572L)
            if (proxyResult.isSupported) {
                return proxyResult.result as LinearLayout
            }
        }
        return findViewById(R.id.ll_user_add) as LinearLayout
    }

    private fun findRootLayout(): LinearLayout {
        if (SwordSwitches.switches1 != null) {
            val __parent: Any? = null
            val proxyResult: SwordProxyResult = SwordProxy.proxy1Arg(this, __parent, 17742510163978L)
            if (proxyResult.isSupported) {
                return proxyResult.result as LinearLayout
            }
        }
        return findViewById(ViewIds.rootLayout) as LinearLayout
    }

    /**
     * Night mode or a solid-colour skin gets a flat colour; any other skin gets the drawable from
     * IBootMagicBox.
     */
    private fun updateBackground() {
        if (SwordSwitches.switches1 != null) {
            val proxyResult: SwordProxyResult = SwordProxy.proxy0Arg(this, 17708150425098L)
            if (proxyResult.isSupported) {
                return
            }
        }
        if (NightModeUtils.isNightMode() || NightModeUtils.isSolidColorSkin()) {
            rootLayout.setBackgroundColor(NightModeUtils.getSolidBackgroundColor())
        } else {
            val magicBackground = IBootMagicBox.getInstance().getBackgroundDrawable(true)
            rootLayout.setBackgroundDrawable(magicBackground)
        }
    }

    private fun setupRecyclerView() {
        if (SwordSwitches.switches1 != null) {
            val proxyResult: SwordProxyResult = SwordProxy.proxy0Arg(this, 17712445392395L)
            if (proxyResult.isSupported) {
                return
            }
        }
        val layoutManager = LinearLayoutManager(context)
        recyclerView.layoutManager = layoutManager
        recyclerView.setHasFixedSize(true)

        // Light skins use the constant -1, others the skin's BOLD_LINE colour; rows and the add
        // entry share the same colour.
        val boldLineColor = if (NightModeUtils.isLightSkin()) -1 else {
            SkinManager.getInstance().getColor(SkinColorKey.BOLD_LINE)
        }
        adapter.setBackgroundColor(boldLineColor)
        addUserLayout.setBackgroundColor(boldLineColor)

        recyclerView.adapter = adapter
        adapter.setItemClickListener(object : SwitchUserDialogAdapter.OnItemClickListener {
            override fun onLoginClick(user: UserAccountInfo) {
                if (SwordSwitches.switches1 != null) {
                    val proxyResult: SwordProxyResult = SwordProxy.proxy1Arg(user, this, 17386027872783L)
                    if (proxyResult.isSupported) {
                        return
                    }
                }
                // Repeated taps inside the 1000 debounce window are dropped, so one switch request
                // goes out per burst.
                if (ClickDebounceUtils.isRapidSecond(1000)) {
                    return
                }
                delegate.trySwitchUser(user)
                // Trace carries the action label, the source name for the chosen user, and the
                // number of listed accounts.
                tracker.reportTrace("切换", tracker.getSourceName(user), adapter.items.size)
            }

            override fun onDeleteClick(user: UserAccountInfo) {
                if (SwordSwitches.switches1 != null) {
                    val proxyResult: SwordProxyResult = SwordProxy.proxy1Arg(user, this, 17390322840584L)
                    if (proxyResult.isSupported) {
                        return
                    }
                }
                if (ClickDebounceUtils.isRapidFirst(500)) {
                    return
                }
                delegate.removeUser(user)
            }
        })
        // The add entry is ignored while editing; setEditMode dims it to 0.3 alpha in that state.
        addUserLayout.setOnClickListener {
            if (SwordSwitches.switches1 != null) {
                val proxyResult: SwordProxyResult = SwordProxy.proxy2Arg(this, it, null, 17772574935561L)
                if (proxyResult.isSupported) {
                    return@setOnClickListener
                }
            }
            if (editMode) {
                return@setOnClickListener
            }
            delegate.addUser()
            tracker.reportTrace("+号", null, adapter.items.size)
        }
    }

    private fun setupTitleBar() {
        if (SwordSwitches.switches1 != null) {
            val proxyResult: SwordProxyResult = SwordProxy.proxy0Arg(this, 17703855457801L)
            if (proxyResult.isSupported) {
                return
            }
        }
        // Transparent title bar with the menu hidden; the custom text button toggles between
        // manage and done.
        titleDelegate.setBackgroundColor(0)
        titleDelegate.setMenuVisible(false)
        titleDelegate.setTitle("切换账号")
        titleDelegate.setCustomTextVisible(true)
        titleDelegate.getCustomTextButton().setText("管理")
        titleDelegate.getCustomTextButton().setOnClickListener {
            if (SwordSwitches.switches1 != null) {
                val proxyResult: SwordProxyResult = SwordProxy.proxy2Arg(this, it, null, 17768279968264L)
                if (proxyResult.isSupported) {
                    return@setOnClickListener
                }
            }
            if (ClickDebounceUtils.isRapidFirst(500)) {
                return@setOnClickListener
            }
            // The label is picked before toggling, so leaving edit mode records "完成" and entering
            // it records "管理".
            tracker.reportTrace(if (editMode) "完成" else "管理", null, adapter.items.size)
            setEditMode(!editMode)
        }
    }

    /**
     * Every step reads lazily found views, so this must run after the layout is inflated.
     */
    private fun initViews() {
        updateBackground()
        setupTitleBar()
        setupRecyclerView()
    }

    private fun loadUsers() {
        if (SwordSwitches.switches1 != null) {
            val proxyResult: SwordProxyResult = SwordProxy.proxy0Arg(this, 17721035326989L)
            if (proxyResult.isSupported) {
                return
            }
        }
        // Emissions are observed on the main thread because the handler changes adapter data and
        // title views directly.
        subscription = LoginHistoryUserManager.observeHistoryBySource(sourceType, true)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ users ->
                    if (SwordSwitches.switches1 != null) {
                        val proxyResult: SwordProxyResult = SwordProxy.proxy2Arg(this, users, null, 17776869902858L)
                        if (proxyResult.isSupported) {
                            return@subscribe
                        }
                    }
                    // An empty list is ignored and the previous rows stay. Re-applying the current
                    // mode reruns the single-account rule: if the list drops from two accounts to
                    // one, the manage button hides and edit mode ends.
                    if (users.isNotEmpty()) {
                        adapter.setData(users)
                        adapter.notifyDataSetChanged()
                        setEditMode(editMode)
                        updateAddVisibility()
                    }
                }, {
                    if (SwordSwitches.switches1 != null) {
                        val proxyResult: SwordProxyResult = SwordProxy.proxy1Arg(it, null, 17785459837452L)
                        if (proxyResult.isSupported) {
                            return@subscribe
                        }
                    }
                    // Errors are only logged; the list keeps whatever it last showed.
                    DebugLog.logThrowable(it)
                }, {
                    if (SwordSwitches.switches1 != null) {
                        val proxyResult: SwordProxyResult = SwordProxy.proxy1Arg(this, null, 17789754804749L)
                        if (proxyResult.isSupported) {
                            return@subscribe
                        }
                    }
                    // Runs on completion only, so userCount and the one-time report reflect the
                    // last emitted list.
                    userCount = adapter.items.size
                    tracker.reportOnce(userCount, sourceType)
                })
    }

    /**
     * Besides toggling, this is the single place that keeps title text, button label, add-entry
     * dimming and adapter mode consistent with editMode.
     */
    internal fun setEditMode(editMode: Boolean) {
        if (SwordSwitches.switches1 != null) {
            val proxyResult: SwordProxyResult = SwordProxy.proxy1Arg(editMode, this, 17716740359692L)
            if (proxyResult.isSupported) {
                return
            }
        }
        // With a single account there is nothing to manage
        if (adapter.items.size == 1) {
            this.editMode = false
            titleDelegate.getCustomTextButton().visibility = View.GONE
            addUserLayout.alpha = 1.0f
            adapter.setEditMode(false)
            return
        }

        this.editMode = editMode
        if (editMode) {
            titleDelegate.getCustomTextButton().text = "完成"
            titleDelegate.setTitle("管理账号")
            addUserLayout.alpha = 0.3f
        } else {
            titleDelegate.getCustomTextButton().text = "管理"
            titleDelegate.setTitle("切换账号")
            addUserLayout.alpha = 1.0f
        }
        // Shown again here because the single-account branch may have hidden it earlier.
        titleDelegate.getCustomTextButton().visibility = View.VISIBLE
        adapter.setEditMode(editMode)
        adapter.notifyDataSetChanged()
    }

    /**
     * Example: with three accounts the entry is visible; after a fourth is added it disappears,
     * and a removal back to three shows it again.
     */
    internal fun updateAddVisibility() {
        if (SwordSwitches.switches1 != null) {
            val proxyResult: SwordProxyResult = SwordProxy.proxy0Arg(this, 17725330294286L)
            if (proxyResult.isSupported) {
                return
            }
        }
        // The add entry is hidden once four accounts are listed
        if (adapter.items.size >= 4) {
            addUserLayout.visibility = View.GONE
        } else {
            addUserLayout.visibility = View.VISIBLE
        }
    }

    override fun finish(fakeFinish: Boolean) {
        if (SwordSwitches.switches1 != null) {
            val proxyResult: SwordProxyResult = SwordProxy.proxy1Arg(fakeFinish, this, 17738215196681L)
            if (proxyResult.isSupported) {
                return
            }
        }
        super.finish(fakeFinish)
    }

    override fun hasPlayingBar(): Boolean {
        if (SwordSwitches.switches1 != null) {
            val proxyResult: SwordProxyResult = SwordProxy.proxy0Arg(this, 17729625261583L)
            if (proxyResult.isSupported) {
                return proxyResult.result as Boolean
            }
        }
        // This page never shows the playing bar unless the proxy supplies a value.
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (SwordSwitches.switches1 != null) {
            val proxyResult: SwordProxyResult = SwordProxy.proxy3Arg(inflater, container, savedInstanceState, this, 17699560490504L)
            if (proxyResult.isSupported) {
                return proxyResult.result as View
            }
        }
        // The container is passed only for layout parameters; the fragment machinery attaches the
        // view itself.
        return inflater.inflate(LayoutIds.layoutIds, container, false)
    }

    override fun onDestroyView() {
        if (SwordSwitches.switches1 != null) {
            val proxyResult: SwordProxyResult = SwordProxy.proxy0Arg(this, 17733920229384L)
            if (proxyResult.isSupported) {
                return
            }
        }
        super.onDestroyView()
        // Unsubscribing after the view is gone prevents later emissions from writing to released
        // views; the delegate is then released.
        subscription?.unsubscribe()
        delegate.release()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back first leaves edit mode and consumes the key; only a second press goes to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && editMode) {
            setEditMode(false)
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before initViews, because setupRecyclerView is the first to touch the lazy
        // adapter, which captures sourceType.
        sourceType = arguments?.getString("KEY_SOURCE_TYPE") ?: ""

        enableTitleDelegate()
        initDelegates()
        initViews()
        loadUsers()
    }

    companion object
}
