/*
 * Hosts the home screen's pager: a feeds player page at index 0, plus a video page from the video
 * feature when one can be created, kept in step with a text tab bar above them. Player and video
 * features come from ServiceLocator. initViews builds the pages, then the tabs, then restores the
 * selected tab. Every page change runs through onPageSelected, which saves the tab and switches
 * the video playback scene, child resume/pause, menu swiping, status bar and screen keeper.
 * Listen-mode selection changes and cold-start refreshes rewrite the first tab's title and icon
 * through updateListenModeTab.
 */
package com.lordaren.tuned.entry.tab

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.core2.DauReporter
import app.inspire.VideoBiReporter
import app.inspire.formatDisplayName
import app.listenmode.ListenModeItem
import app.nplayer.recommend.ScreenOnKeeper
import app.pageinfo.ActivityUtils
import app.playmode.ColdStartChecker
import app.realtime.ConfigManager2
import app.report4.StatReporter
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.zaltatro.android.R
import com.zaltatro.android.app.MediaActivity
import com.zaltatro.android.app.additionalui.playingbar.BottomTabView
import com.zaltatro.android.app.listenmode.ListenModeStateManager
import com.zaltatro.android.app.nplayer.view.tab.TextTabView
import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.android.common.delegate.FragmentSwipeDelegate
import com.zaltatro.android.evvivo.net.EvvivoWebDialogFragment
import com.zaltatro.common.base.AbsFrameworkFragment
import com.zaltatro.common.base.MainFragmentViewPage
import com.zaltatro.common.base.TopFragmentProvider
import com.zaltatro.common.base.ViewPager
import com.zaltatro.common.base.onMainTabChangedListener
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.utils.ColorUtils2
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.ThreadUtils2
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.widget.ViewUtils
import com.zaltatro.framework.valrenix.h5dailog.KGFelxoWebDailogFragment
import com.zaltatro.pulu.video.fragment.VideoPageFragment
import com.zaltatro.pulu.video.fragment.VideoPageHost
import com.norratra.cylevel.CommentNavUtils
import com.norratra.cylevel.player.api.IPlayerBizDelegate
import com.norratra.cylevel.player.api.IPlayerFeature
import com.norratra.cylevel.player.api.ListenModeStartupPopupAnchorOwner
import com.norratra.cylevel.player.feeds.OnSongModeSyncDelegate
import com.norratra.cylevel.search.api.ISearchFeature
import com.norratra.cylevel.video.player.api.ICylevelVideoPlayerFeature
import service.ServiceLocator
import ui.bottomtab.BottomTabSkin

/**
 * 首页容器 Fragment，包含“听”与视频两个 Tab。
 */

@PageInfoAnnotation(id = 661004247)
class HomeTabFragment : DelegateFragment(),
    ListenModeStateManager.Listener,
    onMainTabChangedListener,
    VideoPageHost {

    /**
     * Set once in setupPager; nothing else in this class reads it.
     */
    private var pagerAdapter: FragmentSwipeDelegate.FragmentTabAdapter? = null
    /**
     * Index of the selected page, shared by every handler; 0 is the feeds page and 1 the video
     * page.
     */
    private var currentTab: Int = 0

    /**
     * Lazy view lookups resolve on first use, so they must not be touched before the view is
     * created in onCreateView.
     */
    private val pager: MainFragmentViewPage? by lazy { findPager() }
    private val tabView: TextTabView by lazy { findTabView() }
    private val shareView: View? by lazy { findShareView() }
    private val searchView: View? by lazy { findSearchView() }
    @get:JvmName("playerFeatureValue")
    private val playerFeature: IPlayerFeature? by lazy {
        ServiceLocator.getService(IPlayerFeature::class.java)
    }
    @get:JvmName("videoFeatureValue")
    private val videoFeature: ICylevelVideoPlayerFeature? by lazy {
        ServiceLocator.getService(ICylevelVideoPlayerFeature::class.java)
    }

    /**
     * True from the first non-zero scroll offset until the page settles, so onPlayPageScrolling
     * fires once per gesture.
     */
    private var scrolling = false

    /**
     * fragments and tabTitles are filled in parallel, so the same index names a page and its
     * title.
     */
    private val fragments = ArrayList<AbsFrameworkFragment>()
    private val tabTitles = ArrayList<String>()

    /**
     * Started only while tab 0 is current, through updateSidebar.
     */
    private val tabController = ScreenOnKeeper()
    private val bizDelegate = BizDelegate()

    /**
     * Applies the current page's status and navigation bar settings; the catch absorbs an index
     * error when fragments is empty.
     */
    private val statusBarUpdater = java.lang.Runnable {
        try {
            fragments[currentTab].updateSystemStatusBar()
            fragments[currentTab].updateNavigationBar()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Title precedence: the cold-start loader name, then the feature's feeds title or the listen
     * string when nothing is selected, else the formatted display name.
     */
    private fun updateListenModeTab(selectedItem: ListenModeItem?, displayName: String) {
        val loaderTabName = ColdStartChecker.instance.loaderTabName()
        val singleTitle = loaderTabName ?: when (selectedItem) {
            null -> getPlayerFeature()?.feedsPlayerFragmentTitle
                ?: getString(R.string.tt_home_page_tab_listen)
            else -> formatDisplayName(displayName)
        }
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(
                "lsl_listenmode",
                "updateListenModeTab selectedItem=${selectedItem?.id}/${selectedItem?.name}" +
                    ", nonDefaultLoaderTabName=${loaderTabName ?: ""}" +
                    ", tabText=${singleTitle}"
            )
        }

        // Only tab 0 is relabelled; the video tab keeps the title it got in addVideoTab.
        tabView.setTabText(0, singleTitle)

        // With no selection, or a selection whose icon URL does not start with "http", the bundled
        // list-entry drawable is shown.
        if (selectedItem == null) {
            tabView.setTabIconDp(
                0,
                ContextCompat.getDrawable(
                    tabView.context,
                    R.drawable.icon_mode_list_entry
                ),
                25f,
                25f,
                2f
            )
        } else {
            // The prefix test admits both http and https URLs; a null or relative URL falls to the
            // bundled icon.
            val iconUrl = selectedItem.iconUrl?.takeIf { it.startsWith("http") }
            if (iconUrl != null) {
                // The item id and URL are captured so a late bitmap can be matched against the
                // selection at the time it arrives.
                val key = selectedItem.id
                Glide.with(tabView.context)
                    .load(iconUrl)
                    .asBitmap()
                    .into(IconLoadTarget(key, iconUrl, this))
            } else {
                tabView.setTabIconDp(
                    0,
                    ContextCompat.getDrawable(
                        tabView.context,
                        R.drawable.icon_mode_list_entry
                    ),
                    25f,
                    25f,
                    2f
                )
            }
        }
    }

    /**
     * Glide bitmap 回调，仅在所选模式未变时更新图标。
     */
    private class IconLoadTarget(
        private val effectValue: String,
        private val calreDexObserver: String,
        private val audioManager: HomeTabFragment
    ) : SimpleTarget<Bitmap>() {

        /**
         * Guards against stale loads: if the user picks mode A and then B before A's bitmap
         * arrives, A's id no longer matches and the bitmap is dropped.
         */
        override fun onResourceReady(resource: Bitmap, glideAnimation: GlideAnimation<in Bitmap>?) {
            val k = ListenModeStateManager.getSelectedItem()
            // effectValue receives the requested item id and calreDexObserver the requested URL;
            // both must still match the live selection.
            if (k != null && k.id == this.effectValue && k.iconUrl == this.calreDexObserver) {
                audioManager.tabView.setTabIconDp(
                    0,
                    BitmapDrawable(
                        audioManager.tabView.context.resources,
                        resource
                    ),
                    25f,
                    25f,
                    2f
                )
            }
        }
    }

    /**
     * Positions 0 and 1 get white text and indicator, and any other position gets black; alpha
     * 0xCC and 0x80 separate selected from unselected text.
     */
    private fun applyTabColors(position: Int) {
        val isVideoTab = isVideoTab(position)
        tabView.apply {
            if (isVideoTab) {
                setSelectedTextColor(0xCCFFFFFF.toInt())
                setUnselectedTextColor(0x80FFFFFF.toInt())
                setIndicatorColor(0xFFFFFFFF.toInt())
            } else {
                setSelectedTextColor(0xCC000000.toInt())
                setUnselectedTextColor(0x80000000.toInt())
                setIndicatorColor(0xFF000000.toInt())
            }
        }
    }

    /**
     * Only position 1 enters the video playback scene; every other position exits it.
     */
    private fun updateVideoScene(position: Int, allowResumeWhenReturn: Boolean = false) {
        when (position) {
            1 -> getPlayerFeature()?.enterVideoPlaybackScene(allowResumeWhenReturn)
            else -> getPlayerFeature()?.exitVideoPlaybackScene()
        }
    }

    /**
     * The video page is added only when the video feature exists and creates a fragment without
     * throwing, so fragments may hold just the feeds page.
     */
    private fun addVideoTab() {
        val feature = getVideoFeature() ?: return
        val fragment = try {
            feature.createHomeVideoTabFragment()
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }
        // A blank or null title, or a throw while fetching it, falls back to the video tab string.
        val title = try {
            feature.getHomeVideoTabTitle()?.takeIf { it.isNotBlank() }
                ?: getString(R.string.tt_home_page_tab_video)
        } catch (e: Exception) {
            e.printStackTrace()
            getString(R.string.tt_home_page_tab_video)
        }
        // Both lists grow together, keeping titles aligned with pages.
        fragments.add(fragment)
        tabTitles.add(title)
    }

    /**
     * Runs after setupPager and setupTabs so currentTab, the adapter and the tab list are already
     * in place.
     */
    private fun restoreTabState() {
        applyTabColors(currentTab)
        tabView.setSelectedIndex(currentTab)
        pager?.setCurrentItem(currentTab, false)

        // Passes true so that restoring onto the video tab may resume video playback.
        updateVideoScene(currentTab, true)

        // Reports a page view only when the restored tab is the video tab.
        if (currentTab == 1) {
            VideoBiReporter.reportPageView(currentTab)
        }
        updateMainControllerState()
    }

    /**
     * Called on resume and pause as well, so the keeper follows currentTab rather than the
     * lifecycle state.
     */
    private fun updateSidebar() {
        if (currentTab == 0) {
            tabController.startListening()
        } else {
            tabController.stopListening()
        }
    }

    private fun scheduleStatusBarUpdate() {
        // A pending update is dropped and the update runs 100 ms later. statusBarUpdater catches
        // its own exceptions, including an index error when fragments is still empty.
        ThreadUtils2.postOnMainThread(statusBarUpdater)
        ThreadUtils2.postDelayed(statusBarUpdater, 100L)
    }

    private fun createFeedsFragment(): AbsFrameworkFragment {
        // The player feature creates the feeds page; if it can show a startup popup, the tab bar
        // is given as its anchor.
        val playerFragment = getPlayerFeature()?.createFeedsPlayerFragment() as AbsFrameworkFragment
        (playerFragment as? ListenModeStartupPopupAnchorOwner)?.showStartupPopup(anchorView = tabView)
        return playerFragment
    }

    /**
     * Child pause and resume are forwarded only when the tab really changed and mHandleResume is
     * set; getOrNull ignores out-of-range indices.
     */
    private fun onTabChanged(lastTab: Int, currentTab: Int) {
        if (lastTab != currentTab && mHandleResume) {
            fragments.getOrNull(lastTab)?.onFragmentPause()
            fragments.getOrNull(currentTab)?.onFragmentResume()
        }
    }

    /**
     * Exits the scene only when the video tab is current, so the feeds page leaves playback
     * untouched.
     */
    private fun exitVideoScene() {
        if (currentTab == 1) {
            getPlayerFeature()?.exitVideoPlaybackScene()
        }
    }

    /**
     * Returns null when the view is missing or is not a MainFragmentViewPage, and setupPager then
     * does nothing.
     */
    private fun findPager(): MainFragmentViewPage? {
        return findViewById(R.ViewIdResources.vp_pagers) as? MainFragmentViewPage
    }

    /**
     * Hard cast: the layout must contain a TextTabView with this id.
     */
    private fun findTabView(): TextTabView {
        return findViewById(R.ViewIdResources.tab_view) as TextTabView
    }

    private fun findShareView(): View? {
        return findViewById(R.ViewIdResources.iv_home_share)
    }

    private fun findSearchView(): View? {
        return findViewById(R.ViewIdResources.iv_home_search)
    }

    /**
     * Both buttons are optional; a missing view simply gets no listener.
     */
    private fun bindClickListeners() {
        shareView?.setOnClickListener {
            onShareClick(it)
        }
        searchView?.setOnClickListener {
            onSearchClick()
        }
    }

    /**
     * Order matters: the delegate and receiver are set up before the feeds page is created, and
     * the pages are built before the initial tab is chosen.
     */
    private fun setupPager() {
        val pagerView = pager ?: return
        getPlayerFeature()?.injectBizDelegate(bizDelegate)
        getPlayerFeature()?.initPlayerReceiver()
        val adapter = FragmentSwipeDelegate.FragmentTabAdapter(activity, childFragmentManager).also {
            pagerAdapter = it
        }
        // The video scene is entered before the pages exist, so a resumed video tab starts
        // playback without waiting for selection.
        val resumeVideo = shouldResumeVideo()
        if (resumeVideo) {
            getPlayerFeature()?.enterVideoPlaybackScene(allowResumeWhenReturn = true)
        }
        fragments.add(createFeedsFragment())
        val feedsTitle = getPlayerFeature()?.feedsPlayerFragmentTitle ?: getString(R.string.tt_home_page_tab_listen)
        tabTitles.add(feedsTitle)
        // Appended after the feeds page so the video page sits at index 1.
        addVideoTab()

        // Computed after the video page is added because it checks fragments.size.
        currentTab = computeInitialTab()
        // Undoes the early scene entry when the video page could not be created: the saved tab is
        // 1, but fragments.size is 1, so currentTab becomes 0 and the scene is exited.
        if (resumeVideo && currentTab != 1) {
            getPlayerFeature()?.exitVideoPlaybackScene()
        }
        adapter.setData(fragments, tabTitles, currentTab)
        pagerView.setAdapter(adapter)
        // The limit equals the page count, so every page stays attached while another is shown.
        pagerView.setOffscreenPageLimit(tabTitles.size)

        // Swipes are limited to existing neighbours: left needs currentTab above 0, right needs a
        // page after currentTab.
        pagerView.setSwipeCallback(object : MainFragmentViewPage.SwipeCallback {
            override fun onSwipe() {
            }

            override fun canLeftSwipe(): Boolean {
                return currentTab > 0
            }

            override fun canRightSwipe(): Boolean {
                return currentTab < fragments.size - 1
            }

        })

        pagerView.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Moves the tab indicator continuously while the pager scrolls.
                tabView.setScrollPosition(position, positionOffset)

                // 当滚动距离不为 0，即表明用户触发了一个滚动动作
                if (positionOffsetPixels != 0 && !scrolling) {
                    scrolling = true

                    getPlayerFeature()?.onPlayPageScrolling(fragments.getOrNull(0))
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            // onPlayPageSelected fires only after a gesture that began a scroll and ended on page
            // 0.
            override fun onPageSelectedAfterAnimation(position: Int) {
                // 确保 onPlayPageScrolling 和 onPlayPageSelected 配对执行
                if (scrolling && position == 0) {
                    getPlayerFeature()?.onPlayPageSelected(fragments.getOrNull(0))
                }
                // Cleared after every settle so the next gesture triggers onPlayPageScrolling
                // again.
                scrolling = false
            }

            override fun onPageSelected(position: Int, smoothScroll: Boolean) {
                // The previous tab is captured before currentTab is overwritten, for the report
                // and for onTabChanged.
                val lastTab = currentTab

                // A video page view is reported only when arriving at the video tab from another
                // tab, not on reselection.
                if (position == 1 && lastTab != 1) {
                    VideoBiReporter.reportPageView(position)
                }
                applyTabColors(position)
                tabView.setSelectedIndex(position)
                // Assigned before the calls below, which all read currentTab.
                currentTab = position

                // Persisted so computeInitialTab and shouldResumeVideo can return to this tab on
                // the next start.
                saveLastTab(position)

                updateVideoScene(position)
                // The private two-argument onTabChanged, which pauses the old child and resumes
                // the new one, not the listener override.
                onTabChanged(lastTab, position)

                // Leaving for tab 0 exits the video scene and asks the player to resume playback
                // that video interrupted.
                resumeVideoIfHome(position)

                updateMainControllerState()
                refreshDelegateState()
                scheduleStatusBarUpdate()
                updateSidebar()
                BottomTabView.postPlayPauseRefresh()
            }
        })
    }

    /**
     * Needs tabTitles filled, so it runs after setupPager.
     */
    private fun setupTabs() {
        val tab = tabView

        tab.setTabs(tabTitles)
        tab.setSelectedIndex(currentTab)
        tab.setSelectedTextSize(19f)
        tab.setUnselectedTextSize(19f)
        tab.setIndicatorHeight(0f)

        // These white colors are the starting look; restoreTabState calls applyTabColors right
        // after and replaces them.
        tab.setSelectedTextColor(ColorUtils2.withAlpha(Color.WHITE, 0.8f))
        tab.setUnselectedTextColor(ColorUtils2.withAlpha(Color.WHITE, 0.5f))
        tab.setIndicatorRadius(1.5f)
        tab.setIndicatorWidth(14f)
        tab.setIndicatorSpacing(4f)
        tab.setTabPadding(20f)
        tab.setSelectedTextBold(true)
        tab.setUnselectedTextBold(true)

        // Sets the first tab's label and icon from the current listen-mode selection.
        updateListenModeTab(
            ListenModeStateManager.getSelectedItem(),
            ListenModeStateManager.getModeDisplayName()
        )

        // Selecting a tab moves the pager, whose onPageSelected does the real tab switch.
        tab.setOnTabSelectedListener { position, _ ->
            if (position == 1) {
                StatReporter.startReport()
            }
            pager?.setCurrentItem(position)
        }

        // Clicking tab 0 without isRefresh moves the pager there, and with isRefresh opens the
        // activity's menu; clicks on tab 1 are only reported.
        tab.setOnTabClickListener { position, _, isRefresh ->
            if (position == 1) {
                VideoBiReporter.reportElementClick(position)
            }

            when (position) {
                // 听
                0 -> {
                    if (!isRefresh) {
                        pager?.setCurrentItem(0)
                    } else {
                        (activity as? MediaActivity)?.mainController?.frameworkDelegate?.openMenu(true)
                    }
                }
            }
        }

        scheduleStatusBarUpdate()
    }

    /**
     * True for positions 0 and 1, which drives the colors, hasPlayingBar and enableBottomBg.
     */
    private fun isVideoTab(position: Int): Boolean {
        return (position == 0 || position == 1)
    }

    /**
     * Offsets the top bar by the navigation bar height before building the pager and tabs.
     */
    private fun initViews() {
        ViewUtils.setTopMargin(findViewById(R.ViewIdResources.ll_top_bar), SystemUtils.getNavBarHeight())

        bindClickListeners()
        setupPager()
        setupTabs()
        // Last step: reapplies colors, selection, pager position and video scene for the computed
        // tab.
        restoreTabState()
    }

    /**
     * Tab 0 sends share to the player feature with the anchor view and tab 1 to the video feature;
     * other tabs do nothing.
     */
    private fun onShareClick(anchorView: View) {
        val targetFragment: AbsFrameworkFragment? = fragments.getOrNull(currentTab)
        when (currentTab) {
            0 -> getPlayerFeature()?.onPlayPageShareClick(targetFragment, anchorView)

            1 -> getVideoFeature()?.onHomeVideoTabShareClick(targetFragment)
        }
    }

    /**
     * The player feature handles search on tab 0 when it exists; every other case opens the
     * generic search page.
     */
    private fun onSearchClick() {
        val targetFragment: AbsFrameworkFragment? = fragments.getOrNull(currentTab)
        if (currentTab == 0 && getPlayerFeature() != null) {
            getPlayerFeature()?.onPlayPageSearchClick(targetFragment)
        } else {
            openSearch()
        }
    }

    private fun openSearch() {
        DauReporter.onSearch()
        // The search source strings depend on whether the video tab is current.
        val isMvMode = currentTab == 1

        val searchFeature = ServiceLocator.getService(ISearchFeature::class.java)
        searchFeature?.openSearchPage(
            if (isMvMode) "mv_play" else "play",
            if (isMvMode) "" else "听歌"
        )
    }

    /**
     * Written asynchronously with apply(); nothing is saved when the fragment has no context.
     */
    private fun saveLastTab(position: Int) {
        getContext()?.applicationContext
            ?.getSharedPreferences("cylevel_home_tab_prefs", Context.MODE_PRIVATE)
            ?.edit()
            ?.putInt("key_last_home_tab", position)
            ?.apply()
    }

    private fun getPlayerFeature(): IPlayerFeature? {
        return playerFeature
    }

    /**
     * Returns 1 only when resume is switched on, a video page exists and the saved tab is 1; for
     * example a saved 1 with resume off gives 0.
     */
    private fun computeInitialTab(): Int {
        return if (isVideoResumeEnabled() && fragments.size > 1 && loadLastTab() == 1) 1 else 0
    }

    /**
     * Only position 0 triggers this.
     */
    private fun resumeVideoIfHome(position: Int) {
        if (position == 0) {
            getPlayerFeature()?.exitVideoPlaybackScene()
            getPlayerFeature()?.resumePlaybackInterruptedByVideo()
        }
    }

    private fun getVideoFeature(): ICylevelVideoPlayerFeature? {
        return videoFeature
    }

    /**
     * Unlike computeInitialTab this checks that the feature exists, not that its page was created,
     * so the two can disagree.
     */
    private fun shouldResumeVideo(): Boolean {
        if (isVideoResumeEnabled() && loadLastTab() == 1 && getVideoFeature() != null) {
            return true
        }
        return false
    }

    /**
     * Returns 0 when there is no context or the key has never been written.
     */
    private fun loadLastTab(): Int {
        return getContext()?.applicationContext
            ?.getSharedPreferences("cylevel_home_tab_prefs", Context.MODE_PRIVATE)
            ?.getInt("key_last_home_tab", 0)
            ?: 0
    }

    /**
     * True when the top fragment is one of three overlays, which keeps onFragmentPause from
     * pausing the current page.
     */
    private fun isDialogShowing(): Boolean {
        val current = TopFragmentProvider.getCurrentFragment()
        val isVipDialog =
            current is EvvivoWebDialogFragment &&
                current.arguments?.getString("evvivo_fo") == "evvivoAlertDialog"
        // The overlay is matched by page id, not by type.
        val isEvvivoWebPage = current != null && ActivityUtils.getPageId(current) == 611080524
        val isKgFelxoWebPage = current is KGFelxoWebDailogFragment
        return isVipDialog || isEvvivoWebPage || isKgFelxoWebPage
    }

    /**
     * The switch is on only when the remote config value is exactly 1.
     */
    private fun isVideoResumeEnabled(): Boolean {
        return try {
            ConfigManager2.getInstance().getInt(
                ConfigKey("listen.switchparam.cylevel_home_video_resume_tab"),
                0
            ) == 1
        } catch (e: Exception) {
            e.printStackTrace()
            // A throw while reading config counts as enabled, not disabled.
            true
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.home_tab_fragment, container, false)
    }

    /**
     * Listeners and cold-start hooks are registered before initViews so the first tab update
     * already sees them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ListenModeStateManager.addListener(this)
        ColdStartChecker.instance.setSongModeSyncDelegate(ModeSyncDelegate())
        ColdStartChecker.instance.setRefreshCallback {
            this.updateListenModeTab(
                ListenModeStateManager.getSelectedItem(),
                ListenModeStateManager.getModeDisplayName()
            )
        }
        initViews()
    }

    /**
     * Passing null from onDestroyView clears the popup anchor of the first page.
     */
    private fun updateAnchor(anchorView: View?) {
        val firstFragment = fragments.getOrNull(0)
        val startupAnchorOwner = firstFragment as? ListenModeStartupPopupAnchorOwner
        startupAnchorOwner?.showStartupPopup(anchorView = anchorView)
    }

    /**
     * The menu slides only while this fragment is showing and the feeds tab is current.
     */
    private fun updateMainControllerState() {
        val shouldAllowMenuSwipe = isShowing && currentTab == 0
        (activity as? MediaActivity)?.let {
            it.mainController?.frameworkDelegate?.getDelegate()?.setMenuSlidingEnabled(
                shouldAllowMenuSwipe
            )
        }
    }

    /**
     * Re-registers this fragment as the delegate's visible listener after a tab change or resume.
     */
    fun refreshDelegateState() {
        delegate.setVisibleListener(this)
    }

    /**
     * Listener override: each time the main tab reports 0, the startup popup is re-anchored to the
     * tab bar.
     */
    override fun onTabChanged(tab: Int) {
        if (tab == 0) {
            updateAnchor(anchorView = tabView)
        }
    }

    override fun onTabSelected3(tab: Int) {
    }

    // ==================== 生命周期 ====================

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        // Becoming visible re-enters the current tab's state; becoming hidden exits the video
        // scene and stops the screen keeper.
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            updateVideoScene(currentTab)
            updateMainControllerState()
            scheduleStatusBarUpdate()
            updateSidebar()
        } else {
            exitVideoScene()
            tabController.stopListening()
        }
    }

    /**
     * Refreshes the first tab in case the listen-mode selection changed while paused.
     */
    override fun onResume() {
        super.onResume()
        updateListenModeTab(
            ListenModeStateManager.getSelectedItem(),
            ListenModeStateManager.getModeDisplayName()
        )
        updateSidebar()
    }

    override fun onPause() {
        super.onPause()
        updateSidebar()
    }

    /**
     * Resumes only the current child page, then reapplies the video scene, menu swiping, delegate,
     * first tab label and keeper.
     */
    override fun onFragmentResume() {
        super.onFragmentResume()
        fragments.getOrNull(currentTab)?.onFragmentResume()

        updateVideoScene(currentTab)
        updateMainControllerState()
        refreshDelegateState()

        updateListenModeTab(
            ListenModeStateManager.getSelectedItem(),
            ListenModeStateManager.getModeDisplayName()
        )
        updateSidebar()
    }

    override fun onFragmentPause() {
        super.onFragmentPause()
        // While an overlay is on top, the child page is not paused and the video scene is left
        // running.
        if (!isDialogShowing()) {
            try {
                fragments.getOrNull(currentTab)?.onFragmentPause()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            exitVideoScene()
        }
        updateSidebar()
    }

    /**
     * Unregisters everything onViewCreated registered, so cold-start callbacks cannot reach a
     * destroyed view.
     */
    override fun onDestroyView() {
        updateAnchor(anchorView = null)
        ListenModeStateManager.removeListener(this)
        ColdStartChecker.instance.setSongModeSyncDelegate(null)
        ColdStartChecker.instance.setRefreshCallback(null)
        super.onDestroyView()
    }

    fun getPagerView(): MainFragmentViewPage? {
        return pager
    }

    /**
     * Requires both the pager on page 0 and this fragment showing; a missing pager gives false.
     */
    fun isFirstPageShowing(): Boolean {
        return pager?.currentItem == 0 && isShowing
    }

    fun isPagerAtFirst(): Boolean {
        return pager?.currentItem == 0
    }

    /**
     * Returns false for positions 0 and 1, through isVideoTab.
     */
    override fun hasPlayingBar(): Boolean {
        return !isVideoTab(currentTab)
    }

    override fun hasMenu(): Boolean {
        return currentTab == 0
    }

    /**
     * Reads the current page's status bar type and falls back to 2 when fragments has no page at
     * currentTab.
     */
    override fun getStatusBarActionType(): Int {
        return try {
            fragments[currentTab].statusBarActionType
        } catch (e: Exception) {
            e.printStackTrace()
            2
        }
    }

    override fun getNavigationBarActionType(): Int {
        return try {
            fragments[currentTab].getNavigationBarActionType()
        } catch (e: Exception) {
            e.printStackTrace()
            super.getNavigationBarActionType()
        }
    }

    override fun enableBottomBg(): Boolean {
        return !isVideoTab(currentTab)
    }

    /**
     * Delegates to the current page when it is a VideoPageHost, otherwise returns this fragment's
     * own view.
     */
    override fun getPageView(): View? {
        return (fragments.getOrNull(currentTab) as? VideoPageHost)?.getPageView() ?: view
    }

    override fun hasMainBottomView(): Boolean {
        return true
    }

    /**
     * Null unless the current page is a VideoPageHost.
     */
    override fun getVideoPageFragment(): VideoPageFragment? {
        return (fragments.getOrNull(currentTab) as? VideoPageHost)?.getVideoPageFragment()
    }

    override fun onTabScrolled(
        alphaMine: Float,
        alphaTing: Float,
        alphaKan: Float,
        alphaChang: Float,
        position: Int,
        positionOffset: Float
    ) {
    }

    /**
     * ListenModeStateManager callback; it refreshes the first tab's label and icon.
     */
    override fun onSelectionChanged(selectedItem: ListenModeItem?, displayName: String) {
        updateListenModeTab(selectedItem, displayName)
    }

    /**
     * Installed on ColdStartChecker; forwards song mode data and returns the result of
     * syncFromSong.
     */
    class ModeSyncDelegate : OnSongModeSyncDelegate {
        override fun syncSongMode(modeId: String?, modeName: String?, modeIconUrl: String?): Boolean {
            return ListenModeStateManager.syncFromSong(modeId, modeName, modeIconUrl)
        }
    }

    /**
     * Injected into the player feature in setupPager; each member forwards to a static helper or
     * returns a fixed value.
     */
    class BizDelegate : IPlayerBizDelegate {
        override val isPlaying: Boolean
            get() = CommentNavUtils.isHomeTabVisibleInPlayer()

        override val currentPosition: Long get() = 3000

        override fun setResumePlayback(shouldResume: Boolean) {
            // setResumePlayback only toggles the bottom tab skin flag.
            BottomTabSkin.skinEnabled = shouldResume
        }

        override fun stopPlayback() {
            CommentNavUtils.checkIfCommentShouldByOpened()
        }

    }
}
