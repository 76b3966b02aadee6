/*
 * Hosts a two-tab creation page, compose and sing, each a VmAlriTixFragment loaded with a URL, and
 * routes header clicks, back presses and tab clicks to the current tab whenever it implements
 * OnInnerClickListener. It also runs an assistant entry: a looping PAG animation inside
 * pagContainer plus a text bubble beside it. A bridge event starts a fetch on the io scheduler,
 * and the result comes back on the main thread. If it is still current and the page is visible,
 * showLingBaoBubble animates the bubble in, hides the tab strip and schedules an auto-hide.
 * refreshLingBaoVisibility reposts itself at each resource slot, and newer resources are swapped
 * in at loop boundaries through pendingPagSource. The counters triggerSeq and requestSeq
 * invalidate stale callbacks, and the paused flag gates all of this between pause and resume; most
 * methods start with a proxy guard that returns early when the proxy reports the call as
 * supported.
 */
package com.norratra.cylevel.creation

import android.os.Bundle
import com.zaltatro.android.R
import alritix.VmSwitchAlriTixEvent
import app.pag3.PagController
import app.creation.AlriTixState
import app.creation.TabRedDot

/**
 * Holds its view references only between bindViews and resetState. All mutable fields are read and
 * written on the main thread: EventBus delivers onEventMainThread handlers there, fetch results
 * are observed on the Android main scheduler, and PAG callbacks are posted to the container.
 */
@com.zaltatro.common.base.page.PageInfoAnnotation(id = 510826343)
@com.zaltatro.common.base.uiframe.AnimationAccelerate(viewType = 32)
class VmCreationFragment : com.zaltatro.android.common.delegate.DelegateFragment(), android.view.View.OnClickListener {
    /**
     * The view found under vm_creation_btn_lingbao. It is the assistant's click target and also
     * the parent the PAG view is loaded into. It is null before bindViews and after resetState.
     */
    private var pagContainer: android.widget.FrameLayout? = null
    /**
     * Its clicks are forwarded to pagContainer.performClick, so tapping the bubble opens the
     * assistant exactly as tapping the animation does.
     */
    private var bubbleView: com.zaltatro.common.base.KGTextView? = null
    /**
     * The controller currently playing. PagViewCallbacks compares against it by identity, so
     * callbacks from a controller that has since been released do nothing.
     */
    private var pagPlayer: PagController? = null
    /**
     * Resource directory that pagPlayer was started with. It is set only after a start succeeds
     * and cleared by releasePag; showCachedPag uses it to avoid queuing the directory that is
     * already playing.
     */
    private var currentPagSource: String? = null
    /**
     * A newer resource directory waiting to replace the playing one at the next loop repeat or
     * animation end. It is dropped on pause, when the effect is disabled, and in resetState.
     */
    private var pendingPagSource: String? = null
    /**
     * Keeps at most one requestResource call in flight. Both the success and the failure callback
     * reset it.
     */
    private var resourceLoading: Boolean = false
    // Bumped on every bubble update so stale animation callbacks can bail out.
    private var triggerSeq: Long = 0L
    /**
     * Content behind the bubble currently shown. It is null whenever the bubble has no text.
     * onClick reports it and uses its query text.
     */
    private var lingBaoContent: com.zaltatro.android.app.nplayer.protocol.LingBaoProtocol.Content? = null
    /**
     * Prompt from the bridge event. It is used as the assistant query only when lingBaoContent has
     * no non-blank query text, and it is cleared together with lingBaoContent.
     */
    private var fallbackPrompt: String? = null
    /**
     * Non-null while a fetch is in flight. scheduleLingBaoRequest refuses to start another while
     * it is set, so only one fetch runs at a time.
     */
    private var requestSubscription: rx.Subscription? = null
    // Bumped on every request start or cancel so late responses are ignored.
    private var requestSeq: Long = 0L
    /**
     * Visibility the tab strip had before the bubble hid it. Null means the bubble has not hidden
     * the strip; restoreTabStrip writes the value back and clears it.
     */
    private var savedTabStripVisibility: Int? = null
    /**
     * True from onFragmentPause or onDestroyView until onFragmentResume or bindViews. While it is
     * true, requests are dropped, refreshes return early, bubble animations stop at their next
     * check and hide requests act immediately.
     */
    private var paused: Boolean = false

    /**
     * Posted on the bubble 10 seconds after its show animation starts. The null content makes
     * showLingBaoBubble take its hide path.
     */
    private val hideBubbleRunnable = Runnable { showLingBaoBubble(null, null) }

    /**
     * Switches tabs on request. A null event or null tab returns at the elvis without changing
     * anything, and selectTabAt clamps the index into range.
     */
    fun onEventMainThread(event: VmSwitchAlriTixEvent?) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null &&
                com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(event, this, 60425895787532L).`isSupported`) {
            return
        }
        if (com.zaltatro.common.utils.DebugLog.anyLogEnabled) {
            com.zaltatro.common.utils.DebugLog.logDebugPair("lsl_creation", "VmSwitchAlriTixEvent tab=${event?.tab}")
        }
        selectTabAt(event?.tab ?: return)
    }

    /**
     * Reacts only to "lingbaoState" events, and only while the view is resumed, not hidden and
     * shown on screen. Null or blank raw data is parsed as "{}", and malformed JSON is ignored. A
     * missing scene counts as 0 and any other scene is ignored. The prompt is passed on only when
     * it is a non-blank string; any other value becomes null.
     */
    fun onEventMainThread(event: com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.business.CylevelBridgeHandler.GlobalEvent) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null &&
                com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(event, this, 60511795134984L).`isSupported`) {
            return
        }
        if (event.type != "lingbaoState") return
        if (paused || isHidden || view == null || !requireView().isShown) return
        val raw = runCatching { org.json.JSONObject(event.rawData?.takeIf { it.isNotBlank() } ?: "{}") }.getOrNull() ?: return
        if (raw.optInt("scene", 0) != 0) return
        scheduleLingBaoRequest((raw.opt("prompt") as? String)?.takeIf { it.isNotBlank() })
    }

    /**
     * Posted on pagContainer by refreshLingBaoVisibility so the effect is re-evaluated at the next
     * resource slot. Pause and destroy remove it.
     */
    private val refreshRunnable: Runnable = Runnable { refreshLingBaoVisibility() }

    override fun hasFakeNavigationBar(): Boolean {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            val r = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 60468845461006L)
            if (r.`isSupported`) return r.result as Boolean
        }
        return false
    }

    override fun hasPlayingBar(): Boolean {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            val r = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 60464550493709L)
            if (r.`isSupported`) return r.result as Boolean
        }
        return false
    }

    /**
     * Gives selected and unselected tabs the same 14f text size. The closing updateAllItemTab call
     * re-renders every tab item for the current item so tabs already built take the new style; it
     * runs after setTabs in onActivityCreated.
     */
    private fun setupSwipeTabStyle() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null &&
                com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 60443075657224L).`isSupported`) {
            return
        }
        val tabView = getSwipeDelegate().tabView
        tabView.setHorizontalMarginForKg12(1f)
        tabView.setSelectedTabSize(14f)
        tabView.setUnSelectedTabSize(14f)
        tabView.setUpdateTextSizeOnSelectForKg12(true)
        tabView.updateAllItemTab(tabView.currentItem)
    }

    /**
     * Of the swipe listener callbacks, only onPageSelected has an effect, through onTabSelected.
     * The delegate is enabled and initialised before any getSwipeDelegate call below.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        enableSwipeDelegate(object : com.zaltatro.android.common.delegate.SwipeDelegateBase.OnSwipeTabSelectedListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null &&
                        com.tencent.qqmusic.sword.SwordProxy.proxy3Arg(position, positionOffset, positionOffsetPixels, this, 60370061211663L).`isSupported`) {
                    return
                }
            }
            override fun onPageSelected(position: Int) {
                if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null &&
                        com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(position, this, 60365766244366L).`isSupported`) {
                    return
                }
                onTabSelected(position)
            }
            override fun onPageSelectedAfterAnimation(position: Int) {
                if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null &&
                        com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(position, this, 60374356179464L).`isSupported`) {
                    return
                }
            }
            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        initDelegates()
        val fallbackUrl = "https://y.qq.com/n3/venus/pages/app_cylevel/create/index.html?create=1&isHideTitleBar=1&isHideAppPlayBar=1"
        // A blank argument counts as missing and falls back to the default compose page.
        val composeUrl = arguments?.getString("vm_creation_extra_compose_url")?.takeIf { it.isNotBlank() } ?: fallbackUrl
        // Appends create=1 only when the URL has no create parameter at all. A URL with "?a=1"
        // gains create=1, while one with "?create=0" is kept as it is.
        val composeUrlWithCreate = if (!android.net.Uri.parse(composeUrl).queryParameterNames.contains("create")) {
            com.zaltatro.common.utils.UrlParamsBuilder.appendParams(composeUrl, mapOf("create" to "1")).also {
                if (com.zaltatro.common.utils.DebugLog.anyLogEnabled) {
                    com.zaltatro.common.utils.DebugLog.logDebugPair("lsl_creation", "onActivityCreated: append create=1 to composeUrl")
                }
            }
        } else composeUrl
        // A blank or missing sing URL falls back to AikCommonUtil.getHomeUrl().
        val singUrl = arguments?.getString("vm_creation_extra_sing_url")?.takeIf { it.isNotBlank() }
            ?: com.zaltatro.android.aik.utils.AikCommonUtil.getHomeUrl()
        val builder = com.zaltatro.android.common.delegate.FragmentSwipeDelegate.TabBuilder()
        builder.addTab(
            VmAlriTixFragment.newInstance("creation_compose", composeUrlWithCreate),
            getString(com.zaltatro.android.R.string.vm_creation_tab_compose),
            "creation_compose",
        )
        builder.addTab(
            VmAlriTixFragment.newInstance("creation_sing", singUrl),
            getString(com.zaltatro.android.R.string.vm_creation_tab_sing),
            "creation_sing",
        )
        getSwipeDelegate().setPlaceholderEnabled(true)
        val tabCount = builder.fragments.size
        // A draft compose URL (dataKey=create_draft) forces the compose tab at index 0 and saves
        // that index. Any other URL reopens the last saved index, resolved against the tab count
        // of 2.
        val defaultTabIndex = if (isDraftComposeUrl(composeUrlWithCreate)) {
            AlriTixState.saveLastTabIndex(0)
            0
        } else {
            AlriTixState.resolveLastTabIndex(tabCount)
        }
        // Tabs are installed first and then selected without animation. Swiping is disabled, so
        // tabs change only through tab clicks or selectTabAt.
        getSwipeDelegate().setTabs(builder, defaultTabIndex)
        getSwipeDelegate().selectTab(defaultTabIndex, false)
        getSwipeDelegate().setScrollEnabled(false)
        setupSwipeTabStyle()
    }

    /**
     * requestSeq is bumped before unsubscribing, so a response already queued to the main thread
     * fails its sequence check even if the unsubscribe comes too late. Clearing the subscription
     * lets a new request start.
     */
    private fun cancelPendingRequest() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null &&
                com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 60528975004172L).`isSupported`) {
            return
        }
        requestSeq++
        requestSubscription?.unsubscribe()
        requestSubscription = null
    }

    /**
     * Turns off sliding for this fragment through the delegate. onViewCreated calls it when the
     * main thread is idle.
     */
    private fun disablePageSwipe() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null &&
                com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 60434485722126L).`isSupported`) {
            return
        }
        getDelegate()?.setFragmentSlidingEnabled(this, false)
    }

    /**
     * The current tab's listener gets the first chance at each header button. The fallback runs
     * only when there is no listener or its handler does not return true: back finishes the page,
     * and mine calls showMineTab(null). The more button always opens the chat dialog.
     */
    override fun onClick(v: android.view.View?) {
        if (v == null) return
        val navigationListener = resolveClickListener()
        when (v.id) {
            R.ViewIdResources.vm_creation_btn_back -> {
                if (navigationListener?.handleBackPress() != true) {
                    com.zaltatro.common.utils.DebugLog.logDebugPair("lsl_creation", "click back then finish")
                    finish()
                }
            }
            R.ViewIdResources.vm_creation_btn_mine -> {
                if (navigationListener?.onSingClick() != true) {
                    com.lordaren.tuned.entry.tab.MineTabFragment.showMineTab(null)
                }
            }
            R.ViewIdResources.vm_creation_btn_more -> {
                showChatOptionsDialog()
            }
            // Does nothing when the assistant cannot be opened. Otherwise it tracks the click with
            // the compose title (null on the sing tab), reports the shown content's trigger again,
            // then opens the assistant.
            R.ViewIdResources.vm_creation_btn_lingbao -> {
                val context = v.context
                if (!com.zaltatro.android.app.player.utils.PlayerRouter.canOpenAssistant(context)) {
                    return
                }
                val title = (currentTabFragment() as? VmAlriTixFragment)?.getComposeTitle()
                com.zaltatro.android.app.player.utils.PlayerEventTracker.trackCreation(title)
                lingBaoContent?.let(::reportAssistantEntry)
                // The query is the content's non-blank query text, else the event prompt. When no
                // bubble text is shown, both are null, because showLingBaoBubble clears them
                // together.
                val query = lingBaoContent?.getQueryText()?.takeIf { it.isNotBlank() }
                    ?: fallbackPrompt
                com.zaltatro.android.app.player.utils.PlayerRouter.openAssistant("create_ai_assistant", query)
            }
        }
    }

    override fun onCreateView(inflater: android.view.LayoutInflater, container: android.view.ViewGroup?, savedInstanceState: Bundle?): android.view.View? {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            val r = com.tencent.qqmusic.sword.SwordProxy.proxy3Arg(inflater, container, savedInstanceState, this, 60404420950543L)
            if (r.`isSupported`) return r.result as android.view.View?
        }
        return inflater.inflate(com.zaltatro.android.R.layout.vm_creation_fragment, container, false)
    }

    /**
     * paused is set first so any callback already posted bails out. refreshRunnable is removed
     * before resetState nulls pagContainer, the only reference it can be removed through. The
     * current tab index is saved so the next onActivityCreated can restore it, and super runs
     * last.
     */
    override fun onDestroyView() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null &&
                com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 60408715918344L).`isSupported`) {
            return
        }
        paused = true
        cancelPendingRequest()
        pagContainer?.removeCallbacks(refreshRunnable)
        resetState()
        de.greenrobot.event.EventBus.getDefault().unregister(this)
        val currentTab = getSwipeDelegate()?.currentTab
        if (currentTab != null) {
            AlriTixState.saveLastTabIndex(currentTab)
        }
        TabRedDot.unbindTabView()
        super.onDestroyView()
    }

    /**
     * Stops the entry effect but keeps view references for resume. Because paused is already true,
     * the showLingBaoBubble(null, null) call hides the bubble at once instead of animating it. The
     * pause is forwarded to the current tab when it is a KGFrameworkFragment.
     */
    override fun onFragmentPause() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null &&
                com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 60413010885641L).`isSupported`) {
            return
        }
        super.onFragmentPause()
        paused = true
        cancelPendingRequest()
        pagContainer?.removeCallbacks(refreshRunnable)
        showLingBaoBubble(null, null)
        pendingPagSource = null
        releasePag()
        (currentTabFragment() as? com.zaltatro.page.core.KGFrameworkFragment)?.onFragmentPause()
    }

    /**
     * paused must be cleared before refreshLingBaoVisibility, because the refresh returns early
     * while paused. The resume is also forwarded to the current tab.
     */
    override fun onFragmentResume() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null &&
                com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 60417305852938L).`isSupported`) {
            return
        }
        super.onFragmentResume()
        paused = false
        (currentTabFragment() as? com.zaltatro.page.core.KGFrameworkFragment)?.onFragmentResume()
        refreshLingBaoVisibility()
    }

    /**
     * Back is consumed only when the current tab's handleBackPress returns true; otherwise the
     * default handling runs.
     */
    override fun onKeyDown(keyCode: Int, event: android.view.KeyEvent?): Boolean {
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK && resolveClickListener()?.handleBackPress() == true) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * bindViews runs before EventBus registration, so events arriving afterwards find views bound.
     * Swipe disabling and red-dot binding wait for an idle main thread. The red-dot callback
     * checks that this.view is still the same view, so a callback arriving after the view was
     * destroyed or recreated does nothing.
     */
    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        com.zaltatro.android.app.player.utils.SongGenerationPagInstaller.startInstall()
        adjustFullScreenImmerse(true)
        bindViews(view)
        com.zaltatro.common.utils.ThreadUtils2.runWhenIdle { disablePageSwipe() }
        safeRegistEventBus()
        com.zaltatro.common.utils.ThreadUtils2.runWhenIdle {
            if (this.view === view) {
                TabRedDot.bindTabView(view)
            }
        }
    }

    /**
     * Resets paused so a recreated view starts active. pagContainer starts GONE and
     * refreshLingBaoVisibility decides its real visibility. The tab strip's before-click result is
     * the current tab's onTabChanged result, and false when there is no listener.
     */
    private fun bindViews(view: android.view.View) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null &&
                com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(view, this, 60438780689423L).`isSupported`) {
            return
        }
        paused = false
        view.findViewById<android.view.View>(R.ViewIdResources.vm_creation_btn_back)?.setOnClickListener(this)
        view.findViewById<android.view.View>(R.ViewIdResources.vm_creation_btn_mine)?.setOnClickListener(this)
        view.findViewById<android.view.View>(R.ViewIdResources.vm_creation_btn_more)?.setOnClickListener(this)
        pagContainer = view.findViewById(R.ViewIdResources.vm_creation_btn_lingbao)
        bubbleView = view.findViewById<com.zaltatro.common.base.KGTextView?>(R.ViewIdResources.vm_creation_lingbao_bubble)?.also {
            it.setOnClickListener {
                pagContainer?.performClick()
            }
        }
        pagContainer?.visibility = android.view.View.GONE
        pagContainer?.setOnClickListener(this)
        refreshLingBaoVisibility()
        view.findViewById<com.zaltatro.common.swipeTab.SwipeTabView>(R.ViewIdResources.tab_view)
            ?.setOnBeforeTabClickListener { position ->
                resolveClickListener()?.onTabChanged(position) == true
            }
    }

    /**
     * Null when there is no current tab or the tab does not implement OnInnerClickListener.
     */
    private fun resolveClickListener(): OnInnerClickListener? {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            val r = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 60447370624521L)
            if (r.`isSupported`) return r.result as OnInnerClickListener?
        }
        return currentTabFragment() as? OnInnerClickListener
    }

    /**
     * Cancels the fetch so a response meant for the previous tab is never shown. The more button
     * is then recomputed, because it depends on the new tab's isChatMode.
     */
    private fun onTabSelected(position: Int) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null &&
                com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(position, this, 60455960559115L).`isSupported`) {
            return
        }
        cancelPendingRequest()
        dispatchTabSelection(position)
        updateMoreButtonVisibility()
    }

    /**
     * Saves the index, then tells every ITabFragment in the adapter whether it is the selected
     * one. With two tabs and position 1, tab 0 gets false and tab 1 gets true.
     */
    private fun dispatchTabSelection(position: Int) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null &&
                com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(position, this, 60460255526412L).`isSupported`) {
            return
        }
        AlriTixState.saveLastTabIndex(position)
        getSwipeDelegate()?.let { delegate ->
            delegate.fragmentAdapter?.let { adapter ->
                repeat(adapter.count) { i ->
                    (adapter.getFragment(i) as? ITabFragment)
                        ?.setTabSelected(i == position)
                }
            }
        }
    }

    /**
     * Returns false when nothing is pending. The pending source is cleared before starting so a
     * start that fails is not retried with the same source. Returns true even if startLingBaoPag
     * then fails.
     */
    private fun consumePendingPag(): Boolean {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            val r = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 60498910232589L)
            if (r.`isSupported`) return r.result as Boolean
        }
        val pending = pendingPagSource ?: return false
        pendingPagSource = null
        startLingBaoPag(pending)
        return true
    }

    /**
     * Needs both the container and a context, and releases any previous controller first so only
     * one is ever attached. The view is a centred 30dp square. On success the source is recorded;
     * on any throwable, whatever was created is released and the container is set to GONE.
     */
    private fun startLingBaoPag(pagSource: String) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null &&
                com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(pagSource, this, 60477435396104L).`isSupported`) {
            return
        }
        val container = pagContainer ?: return
        val ctx = context ?: return
        releasePag()
        try {
            container.visibility = android.view.View.VISIBLE
            val size = com.zaltatro.common.utils.SystemUtils.dipToPx(30f)
            // pagPlayer is assigned before loading so that releasePag in the catch block also
            // releases a controller whose load threw.
            PagController().also {
                pagPlayer = it
                it.initModule()
                it.loadPag(
                    ctx,
                    pagSource,
                    container,
                    android.widget.FrameLayout.LayoutParams(size, size, android.view.Gravity.CENTER),
                    false,
                    true,
                    false,
                )
            }.run {
                // An empty container means loadPag added no view; the throw routes this case into
                // the same cleanup as a load error.
                if (container.childCount <= 0) {
                    throw IllegalStateException("lingbao pag view unavailable")
                }
                // The callbacks capture this controller so they can tell whether it is still the
                // current one.
                addPagViewListener(PagViewCallbacks(container, this@VmCreationFragment, this))
                setPagRepeatCount(-1)
                play()
            }
            currentPagSource = pagSource
        } catch (t: Throwable) {
            if (com.zaltatro.common.utils.DebugLog.anyLogEnabled) {
                com.zaltatro.common.utils.DebugLog.logDebugPair("lsl_creation", "start lingbao pag failed: ${t.message}")
            }
            releasePag()
            container.visibility = android.view.View.GONE
        }
    }

    /**
     * Does nothing while paused. When the effect is off, everything is torn down and resources are
     * requested if the config switch is on. When the effect is on, the container is shown, the
     * cached animation is played or queued, and the method reposts itself for the next slot.
     * removeCallbacks before postDelayed keeps at most one refresh pending.
     */
    private fun refreshLingBaoVisibility() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null &&
                com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 60490320297995L).`isSupported`) {
            return
        }
        if (paused) {
            return
        }
        updateMoreButtonVisibility()
        val container = pagContainer ?: return
        if (!com.zaltatro.android.app.player.utils.PagEffectSwitch.isEnabled()) {
            container.visibility = android.view.View.GONE
            container.removeCallbacks(refreshRunnable)
            pendingPagSource = null
            showLingBaoBubble(null, null)
            releasePag()
            if (com.zaltatro.android.app.player.utils.PagEffectSwitch.isConfigEnabled()) {
                loadLingBaoResources()
            }
        } else {
            container.visibility = android.view.View.VISIBLE
            showCachedPag()
            container.removeCallbacks(refreshRunnable)
            container.postDelayed(refreshRunnable, com.zaltatro.android.app.player.utils.LingBaoPagResourceManager.getMillisUntilNextSlot())
        }
    }

    /**
     * Skipped while a load is running or the resources are already ready. Success clears the flag
     * and refreshes, so the next check of the switch decides whether the effect now shows. Failure
     * only clears the flag, which lets a later refresh retry. A refresh arriving after pause
     * returns early because of paused.
     */
    private fun loadLingBaoResources() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null &&
                com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 60494615265292L).`isSupported`) {
            return
        }
        if (resourceLoading || com.zaltatro.android.app.player.utils.LingBaoPagResourceManager.isReady()) return
        resourceLoading = true
        com.zaltatro.android.app.player.utils.LingBaoPagResourceManager.requestResource(
            object : com.zaltatro.android.app.player.utils.LingBaoPagResourceManager.Callback {
                override fun onSuccess(resourceDir: java.io.File) {
                    if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null &&
                            com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(resourceDir, this, 60348586375178L).`isSupported`) {
                        return
                    }
                    resourceLoading = false
                    refreshLingBaoVisibility()
                }
                override fun onFailure(stage: String, msg: String) {
                    if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null &&
                            com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(stage, msg, this, 60352881342475L).`isSupported`) {
                        return
                    }
                    resourceLoading = false
                }
            }
        )
    }

    /**
     * Without a resource directory, an idle container becomes INVISIBLE and keeps its layout
     * space, while a playing animation is left alone. While a player exists, the directory is
     * queued only if it differs from the playing one. If A plays and B is pending, a current
     * directory of A clears the pending B. With no player, playback starts at once.
     */
    private fun showCachedPag() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null &&
                com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 60473140428303L).`isSupported`) {
            return
        }
        val dir = com.zaltatro.android.app.player.utils.LingBaoPagResourceManager.getCurrentResourceDir()?.absolutePath
        if (dir == null) {
            if (pagPlayer == null) {
                pagContainer?.visibility = android.view.View.INVISIBLE
            }
            return
        }
        if (pagPlayer != null) {
            pendingPagSource = dir.takeIf { currentPagSource != it }
            return
        }
        startLingBaoPag(dir)
    }

    /**
     * The field is cleared before stopping, so callbacks posted by this controller fail their
     * identity check. Errors from stop or release are logged and swallowed. With no player, only
     * the recorded source and the container's views are cleared.
     */
    private fun releasePag() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null &&
                com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 60481730363401L).`isSupported`) {
            return
        }
        val player = pagPlayer
        pagPlayer = null
        try {
            player?.stop()
            player?.release()
        } catch (t: Throwable) {
            if (com.zaltatro.common.utils.DebugLog.anyLogEnabled) {
                com.zaltatro.common.utils.DebugLog.logDebugPair("lsl_creation", "release lingbao pag failed: ${t.message}")
            }
        }
        currentPagSource = null
        pagContainer?.removeAllViews()
    }

    /**
     * Looks up the adapter's fragment at the delegate's current tab. Returns null when there is no
     * delegate or adapter.
     */
    private fun currentTabFragment(): androidx.fragment.app.Fragment? {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
            val r = com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 60451665591818L)
            if (r.`isSupported`) return r.result as androidx.fragment.app.Fragment?
        }
        val delegate = getSwipeDelegate() ?: return null
        return delegate.fragmentAdapter?.getFragment(delegate.currentTab)
    }

    /**
     * Clamps the index into the page range before an animated select. With 2 pages, tab 5 becomes
     * 1 and tab -1 becomes 0. Does nothing when there is no delegate or no page.
     */
    private fun selectTabAt(tab: Int) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null &&
                com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(tab, this, 60430190754829L).`isSupported`) {
            return
        }
        val delegate = getSwipeDelegate()
        val tabCount = delegate?.pageCount ?: return
        if (tabCount <= 0) return
        delegate.selectTab(tab.coerceIn(0, tabCount - 1), true)
    }

    /**
     * The bubble is hidden and the player released while bubbleView and pagContainer are still
     * set, so both can still reach their views. In onDestroyView paused is already true, so the
     * bubble hides at once.
     */
    private fun resetState() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null &&
                com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 60486025330698L).`isSupported`) {
            return
        }
        pendingPagSource = null
        showLingBaoBubble(null, null)
        releasePag()
        pagContainer = null
        bubbleView = null
        savedTabStripVisibility = null
    }

    /**
     * Null or blank content is a hide request; anything else is a show request. Each call bumps
     * triggerSeq, removes the pending auto-hide, and cancels any running animation after clearing
     * its end action, so an older show or hide cannot finish later. Content and prompt are stored
     * only when there is text, and the entry is reported each time the bubble is shown.
     */
    private fun showLingBaoBubble(content: com.zaltatro.android.app.nplayer.protocol.LingBaoProtocol.Content?, prompt: String?) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null &&
                com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(content, prompt, this, 60507500167183L).`isSupported`) {
            return
        }
        val bubble = bubbleView ?: return
        val currentSeq = ++triggerSeq
        bubble.removeCallbacks(hideBubbleRunnable)
        bubble.animate().withEndAction(null).cancel()
        val text = content?.getJoinedText()
        val hasNoText = text.isNullOrBlank()
        lingBaoContent = if (hasNoText) null else content
        fallbackPrompt = if (hasNoText) null else prompt
        if (!hasNoText && content != null) {
            reportAssistantEntry(content)
        }
        if (hasNoText) {
            restoreTabStrip()
        }
        // The bubble is clickable only while it shows text, so a tap during the hide animation
        // does not open the assistant.
        bubble.isClickable = !hasNoText
        // A hide is immediate when the fragment is paused, the bubble is detached, or the effect
        // is off. Otherwise a visible bubble animates out and a hidden one is reset directly.
        if (hasNoText && (paused || !bubble.isAttachedToWindow || !com.zaltatro.android.app.player.utils.PagEffectSwitch.isEnabled())) {
            hideBubble()
        } else {
            // Horizontal offset of 10dp in pixels; at density 3 that is 30px.
            val offsetPx = resources.displayMetrics.density * 10f
            if (!hasNoText) {
                bubble.text = text
                bubble.visibility = android.view.View.VISIBLE
                bubble.translationX = offsetPx
                // Start state: shifted right by the offset, 15% of full width, fully transparent.
                bubble.scaleX = 0.15f
                bubble.alpha = 0f
                // Waits for the next draw so the bubble's width is known for the right-edge pivot,
                // which makes it grow from its right side. The check stops a superseded call, a
                // swapped view or a pause from animating.
                androidx.core.view.OneShotPreDrawListener.add(bubble) {
                    if (currentSeq == triggerSeq && bubbleView === bubble && !paused) {
                        bubble.pivotX = bubble.width.toFloat()
                        bubble.animate()
                            .translationX(0f)
                            .scaleX(1f)
                            .alpha(1f)
                            .setDuration(300L)
                            .setInterpolator(android.view.animation.DecelerateInterpolator())
                            .withEndAction {
                                // After the show animation, the tab strip is hidden and its
                                // visibility saved, but only if nothing is saved yet. This keeps
                                // the strip's original visibility across repeated shows.
                                if (currentSeq == triggerSeq && bubbleView === bubble && !paused) {
                                    if (savedTabStripVisibility == null) {
                                        view?.findViewById<android.view.View?>(R.ViewIdResources.vm_creation_tab_strip_container)
                                            ?.also {
                                                savedTabStripVisibility = it.visibility
                                                it.visibility = android.view.View.INVISIBLE
                                            }
                                    }
                                }
                            }
                            .start()
                        // The auto-hide fires 10 seconds after the show animation begins.
                        bubble.postDelayed(hideBubbleRunnable, 10_000L)
                    }
                }
            } else {
                // Reverses the show animation. Its end action resets the bubble through
                // hideBubble, unless a later call clears that end action first.
                if (bubble.visibility == android.view.View.VISIBLE) {
                    bubble.pivotX = bubble.width.toFloat()
                    bubble.animate()
                        .translationX(offsetPx)
                        .scaleX(0.15f)
                        .alpha(0f)
                        .setDuration(300L)
                        .setInterpolator(android.view.animation.AccelerateInterpolator())
                        .withEndAction { hideBubble() }
                        .start()
                } else {
                    hideBubble()
                }
            }
        }
    }

    /**
     * Visible only when the config switch is off and the current tab reports chat mode; GONE in
     * every other case, including when there is no listener.
     */
    fun updateMoreButtonVisibility() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null &&
                com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 60421600820235L).`isSupported`) {
            return
        }
        view?.findViewById<android.view.View>(R.ViewIdResources.vm_creation_btn_more)?.visibility =
            if (!com.zaltatro.android.app.player.utils.PagEffectSwitch.isConfigEnabled() &&
                    (resolveClickListener()?.isChatMode() == true)) {
                android.view.View.VISIBLE
            } else {
                android.view.View.GONE
            }
    }

    /**
     * Does nothing when the effect is off or a fetch is already in flight, so events arriving
     * during a fetch are dropped along with their prompt. A response is shown only if its sequence
     * number is still current, the page is still visible, the switch is still on, the status is 1
     * and the text is not blank.
     */
    private fun scheduleLingBaoRequest(prompt: String?) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null &&
                com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(prompt, this, 60524680036875L).`isSupported`) {
            return
        }
        if (!com.zaltatro.android.app.player.utils.PagEffectSwitch.isEnabled() || requestSubscription != null) return
        val currentSeq = ++requestSeq
        requestSubscription = com.zaltatro.android.app.nplayer.protocol.LingBaoProtocol.fetch(
            com.zaltatro.android.app.nplayer.protocol.LingBaoAction.CREATION_IDLE,
            0L,
        )
            .subscribeOn(rx.schedulers.Schedulers.io())
            .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe({ response ->
                if (currentSeq != requestSeq) return@subscribe
                // The subscription is cleared before the checks below, so a response that is
                // dropped still allows the next event to fetch.
                requestSubscription = null
                if (paused || isHidden || view == null || !requireView().isShown) return@subscribe
                if (!com.zaltatro.android.app.player.utils.PagEffectSwitch.isEnabled()) return@subscribe
                val data = response.data ?: return@subscribe
                if (response.status != 1 || data.getJoinedText().isNullOrBlank()) return@subscribe
                showBubbleIfEligible(data, prompt)
            }, {
                // An error from a superseded request leaves the newer subscription in place.
                if (currentSeq == requestSeq) {
                    requestSubscription = null
                }
            })
    }

    /**
     * Checks pause, the switch and the text again right before showing, and also requires bound
     * views (pagContainer non-null).
     */
    private fun showBubbleIfEligible(content: com.zaltatro.android.app.nplayer.protocol.LingBaoProtocol.Content, prompt: String?) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null &&
                com.tencent.qqmusic.sword.SwordProxy.proxy2Arg(content, prompt, this, 60503205199886L).`isSupported`) {
            return
        }
        if (paused || pagContainer == null || !com.zaltatro.android.app.player.utils.PagEffectSwitch.isEnabled() || content.getJoinedText().isNullOrBlank()) return
        showLingBaoBubble(content, prompt)
    }

    /**
     * Writes the saved visibility back only when one was saved. The saved value is cleared even
     * when the view is gone, so the next show saves a fresh value.
     */
    private fun restoreTabStrip() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null &&
                com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 60520385069578L).`isSupported`) {
            return
        }
        view?.findViewById<android.view.View>(R.ViewIdResources.vm_creation_tab_strip_container)
            ?.also {
                savedTabStripVisibility?.let(it::setVisibility)
            }
        savedTabStripVisibility = null
    }

    /**
     * Returns the bubble to a resting state, with no text, full alpha and scale and no offset, so
     * the next show starts from known values. It also brings the tab strip back.
     */
    private fun hideBubble() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null &&
                com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 60516090102281L).`isSupported`) {
            return
        }
        bubbleView?.apply {
            visibility = android.view.View.GONE
            text = ""
            alpha = 1f
            translationX = 0f
            scaleX = 1f
        }
        restoreTabStrip()
    }

    /**
     * Stores the content's trigger JSON under "cylevel" / "assistant_entry_trigger" through
     * FileBridgeHandler.webValueStorage. It runs when a bubble is shown and again when the entry
     * is clicked.
     */
    private fun reportAssistantEntry(content: com.zaltatro.android.app.nplayer.protocol.LingBaoProtocol.Content) {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null &&
                com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(content, this, 60533269971469L).`isSupported`) {
            return
        }
        com.zaltatro.android.app.flexowebview.jsbridge.webcallhandlers.file.FileBridgeHandler.webValueStorage(
            "cylevel", "assistant_entry_trigger", content.getTriggerJson(),
        )
    }

    /**
     * Row index 0 calls onNewChatClick and row index 1 calls onHistoryClick on whichever tab is
     * current when the row is clicked. A null option, any other index or cancel does nothing.
     */
    private fun showChatOptionsDialog() {
        if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null &&
                com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 60537564938766L).`isSupported`) {
            return
        }
        com.zaltatro.common.dialog8.OptionBottomDialog
            .Builder(context)
            .addOptionRows(
                com.zaltatro.common.dialog8.OptionRow("新对话", R.drawable.vm_new_chat_ic_40),
                com.zaltatro.common.dialog8.OptionRow("查看历史对话", R.drawable.vm_chat_history_ic_40),
            )
            .setDefaultStyle()
            .setShowCancel(true)
            .setOnDialogClickListener(object : com.zaltatro.common.dialog8.OnDialogClickListener {
                override fun onOptionClick(option: com.zaltatro.common.dialog8.OptionRow?) {
                    if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null &&
                            com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(option, this, 60357176309772L).`isSupported`) {
                        return
                    }
                    when (option?.index) {
                        0 -> resolveClickListener()?.onNewChatClick()
                        1 -> resolveClickListener()?.onHistoryClick()
                    }
                }

                override fun onNegativeClick() {
                    if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null &&
                            com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 60361471277069L).`isSupported`) {
                        return
                    }
                }
            })
            .build()
            .show()
    }

    /**
     * Every action is posted to the container, so it runs on the main thread after the listener
     * returns. Each posted action checks that the fragment's pagPlayer is still this controller,
     * which makes callbacks from a released controller do nothing. Start and cancel only go
     * through the proxy guard.
     */
    private class PagViewCallbacks(
        private val layout: android.widget.FrameLayout,
        private val fragment: VmCreationFragment,
        private val controller: PagController,
    ) : com.zaltatro.pag.PAGViewListener {
        override fun onAnimationCancel() {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
                com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 60653529057801L)
            }
        }

        override fun onAnimationRepeat() {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null &&
                    com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 60657824025098L).`isSupported`) {
                return
            }
            // Swap to a newer resource at the loop boundary, if one is pending.
            layout.post {
                // The identity check keeps a released controller from consuming a source meant for
                // its replacement.
                if (fragment.pagPlayer === controller) {
                    fragment.consumePendingPag()
                }
            }
        }

        /**
         * Releases this controller, then starts the pending source if there is one. Otherwise
         * showCachedPag runs with no player set, which restarts from the current resource
         * directory or makes the container INVISIBLE when there is none.
         */
        override fun onAnimationEnd() {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null &&
                    com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 60649234090504L).`isSupported`) {
                return
            }
            layout.post {
                if (fragment.pagPlayer === controller) {
                    fragment.releasePag()
                    if (!fragment.consumePendingPag()) {
                        fragment.showCachedPag()
                    }
                }
            }
        }

        override fun onAnimationStart() {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
                com.tencent.qqmusic.sword.SwordProxy.proxy0Arg(this, 60644939122703L)
            }
        }
    }

    companion object {
        /**
         * True only when the dataKey query parameter is exactly "create_draft". A missing
         * parameter reads as null and gives false.
         */
        fun isDraftComposeUrl(composeUrl: String): Boolean {
            if (com.tencent.qqmusic.sword.SwordSwitches.switches1 != null) {
                val r = com.tencent.qqmusic.sword.SwordProxy.proxy1Arg(composeUrl, this, 60344291407881L)
                if (r.`isSupported`) return r.result as Boolean
            }
            return android.net.Uri.parse(composeUrl).getQueryParameter("dataKey") == "create_draft"
        }
    }
}
