/*
 * Builds the inspiration page's top tab bar and swipeable pager from remote switches and config,
 * filling three lists (fragments, tabKeys, tabTitles) in the same order so that one index means
 * the same tab in each. Selection flows from the tab view or the pager's change listener into
 * currentTab, which then drives the search and share action animators, the rank page refresh,
 * exposure reporting and a delayed status-bar update. Event-bus events and a pending rank open
 * event can jump to a tab by key, index or kind; that work is posted through the pager and tracked
 * in pendingTasks so onDestroyView can cancel it. A rank web page can lock tab switching and take
 * back-key handling through setRankWebEnabled. Sharing reads a cached JSON map keyed by rank tab
 * id and falls back to text built from the rank item.
 */
package com.lordaren.tuned.entry.tab

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import androidx.fragment.app.Fragment
import app.util.empty.BackKeyDispatcher
import app.braleren.FastClickUtils
import com.zaltatro.android.R
import com.zaltatro.android.aik.rank.AikRankNavigator
import com.zaltatro.android.app.config.KGConfigKeysBase
import com.zaltatro.android.app.flexowebview.KGEvleNiaFragment
import com.zaltatro.android.app.nplayer.view.tab.TextTabView
import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.android.common.delegate.FragmentSwipeDelegate
import com.zaltatro.android.evvivo.net.EvvivoWebFragment
import com.zaltatro.common.base.AbsFrameworkFragment
import com.zaltatro.common.base.MainFragmentViewPage
import com.zaltatro.common.base.MvPageNavigator
import com.zaltatro.common.base.PlayingBarSyncHelper
import com.zaltatro.common.base.ViewPager
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.common.player.manager.Initiator
import com.zaltatro.common.share.model.ShareCustomContent
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.PreferenceUtils
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.ThreadUtils2
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.common.widget.HomeTabActionAnimator
import com.zaltatro.common.widget.ViewUtils
import com.zaltatro.framework.share.common.ShareUtils
import com.norratra.cylevel.search.api.ISearchFeature
import app.realtime.ConfigManager2
import de.greenrobot.event.EventBus
import app.placeholder3.Placeholder
import app.placeholder3.ScanResult2
import app.inspire.BountyTabConfigItem
import app.inspire.BountyTabConfigParser
import app.inspire.InspireRankConfig
import app.inspire.RankTabItem
import app.inspire.RankTabParser
import app.inspire.RankTabReporter
import network2.NetworkChecker
import org.json.JSONObject
import msg.popup.BountyMsgPopupManager
import app.core2.DauReporter
import service.ServiceLocator

/** 灵感页顶部 Tab 容器，按远端配置组装各 Tab 和 ViewPager 内容。 */
@PageInfoAnnotation(id = 100665644)
class InspireTabFragment : DelegateFragment() {
    // 顶部栏元素。
    private var searchView: View? = null
    private var shareView: View? = null
    /**
     * Resolved once, on first access; initViewPager and setupTopTabs are the first users, and both
     * run after onCreateView has inflated the layout.
     */
    private val viewPager: MainFragmentViewPage by lazy {
        findViewById(R.ViewIdResources.vp_pagers) as MainFragmentViewPage
    }
    private val tabView: TextTabView by lazy {
        findViewById(R.ViewIdResources.tab_view) as TextTabView
    }
    private var adapter: FragmentSwipeDelegate.FragmentTabAdapter? = null
    /**
     * Index into fragments, tabKeys and tabTitles; set by onPageSelected, selectRankTabWithTarget
     * and handleHomeTabEvent, and read by the swipe callback, action visibility and the posted tab
     * scroll.
     */
    private var currentTab = 0
    /**
     * The three lists are filled together in initViewPager, so position i in each list describes
     * the same tab.
     */
    private val fragments = ArrayList<AbsFrameworkFragment>()
    private val tabKeys = ArrayList<String>()
    private val tabTitles = ArrayList<String>()
    /**
     * Runnables posted by postWhenAttached that have not run yet; each one removes itself when it
     * runs, and any left over are removed from the pager in cancelPendingTasks.
     */
    private val pendingTasks = LinkedHashSet<Runnable>()
    /**
     * False while a rank web page has locked tab switching; it blocks touches on the top tab
     * scroller, disables the tab view and the rank pages' tabs, and makes shareCurrentRank return
     * early.
     */
    private var tabsEnabled = true
    /**
     * The first lambda decides through canAttachRankWeb whether the registered web page may handle
     * keys now; the second forwards the back action to that page.
     */
    private val rankWebHolder = BackKeyDispatcher<RankWebFragment>(
        { web -> canAttachRankWeb(web) },
        { web -> web.handleSystemBack() },
    )
    /**
     * The lambdas read context and searchView at call time, so the animators see the view that
     * bindSearchButton assigns after construction.
     */
    private val leftActionAnimator = HomeTabActionAnimator(
        { context },
        { listOf(searchView) },
    )
    private val rightActionAnimator = HomeTabActionAnimator(
        { context },
        { listOf(shareView) },
    )
    /**
     * Asks the current page to refresh the system status bar; an exception, such as an
     * out-of-range index when fragments is empty, is caught and printed instead of crashing.
     */
    private val statusBarUpdater = object : Runnable {
        override fun run() {
            try {
                val currentFragment = fragments[currentTab] as AbsFrameworkFragment
                currentFragment.updateSystemStatusBar()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.inspire_tab_fragment, container, false)
    }

    /**
     * Order matters: the pager and the three lists are built before setupTopTabs reads tabTitles,
     * and the buttons are bound before updateActionViewVisibility sets their visibility. Exposure
     * is reported here only when no pending rank target is applied, because
     * selectRankTabWithTarget reports it itself.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Writes an empty value under the share-map key, so buildRankShareInfo sees it blank and
        // uses the fallback until that key is written again.
        context?.let {
            PreferenceUtils.putString(it, "kg_felxo_web_fragment_rank_share_map", "")
        }
        ViewUtils.applyTopInset(findViewById(R.ViewIdResources.ll_top_bar), SystemUtils.getStatusBarHeight())
        initViewPager()
        setupTopTabs()
        updateTabEnabledState()
        bindSearchButton()
        bindShareButton()
        updateActionViewVisibility()
        EventBus.getDefault().register(this)
        if (!tryApplyPendingRankTarget()) {
            reportTabExposure(currentTab)
        }
        scheduleAiRefresh()
    }

    override fun onResume() {
        super.onResume()
        scheduleAiRefresh()
    }

    /**
     * EventBus delivers this on the main thread; the work is posted so it runs after the current
     * frame and is dropped if the view is gone by then.
     */
    fun onEventMainThread(event: ScanResult2) {
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair(
                "lsl_home",
                "HomeTabEvent: selectTab=${event.index}, targetTabKey=${event.message}",
            )
        }
        // handleHomeTabEvent reads tabKeys and fragments, which are filled only in onViewCreated.
        postWhenAttached { handleHomeTabEvent(event) }
    }

    fun onEventMainThread(event: Placeholder) {
        scheduleAiRefresh()
    }

    /**
     * Key events are offered to the rank web holder first; only when it does not consume them do
     * they reach the base class.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return rankWebHolder.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return rankWebHolder.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event)
    }

    /**
     * The rank web's active state is reset before pausing, and the pause is then forwarded to the
     * page shown in the pager.
     */
    override fun onFragmentPause() {
        rankWebHolder.resetActive()
        super.onFragmentPause()
        (getCurrentPageFragment() as? AbsFrameworkFragment)?.onFragmentPause()
    }

    /**
     * The resume is forwarded to the current page after this fragment resumes, mirroring
     * onFragmentPause.
     */
    override fun onFragmentResume() {
        super.onFragmentResume()
        scheduleAiRefresh()
        (getCurrentPageFragment() as? AbsFrameworkFragment)?.onFragmentResume()
    }

    /**
     * Unlocks tabs and clears the web source so a rebuilt view does not start locked, unregisters
     * from EventBus to pair with onViewCreated, and removes both posted tasks and the status-bar
     * runnable before the view goes away.
     */
    override fun onDestroyView() {
        tabsEnabled = true
        rankWebHolder.clearPendingSource()
        EventBus.getDefault().unregister(this)
        cancelPendingTasks()
        ThreadUtils2.removeCallbacks(statusBarUpdater)
        super.onDestroyView()
    }

    /**
     * Tab order is: music library if its switch is on, inspiration always, rank if its config
     * parses, gold coin if enabled, then bounty if its config parses. Example: music library off,
     * rank config present, gold coin off gives keys [inspiration, rank], so position 1 is the rank
     * page.
     */
    private fun initViewPager() {
        adapter = FragmentSwipeDelegate.FragmentTabAdapter(activity, childFragmentManager)
        fragments.clear()
        tabKeys.clear()
        tabTitles.clear()
        if (isMusicLibraryEnabled()) {
            fragments.add(VmMusicLibraryFragment())
            tabKeys.add(TAB_KEY_MUSIC_LIBRARY)
            tabTitles.add(getString(R.string.vm_home_page_tab_music_library))
        }
        fragments.add(createInspirationFragment())
        tabKeys.add(TAB_KEY_INSPIRATION)
        tabTitles.add(getString(R.string.tt_home_page_tab_inspiration))
        loadRankConfig()?.let { rankTab ->
            fragments.add(createRankFragment(rankTab))
            tabKeys.add(TAB_KEY_RANK)
            // An empty configured title falls back to the string resource.
            tabTitles.add(rankTab.getTitle().ifEmpty { getString(R.string.tt_home_page_tab_rank) }.toString())
        }
        if (isGoldCoinEnabled()) {
            fragments.add(createEvvivoFragment())
            tabKeys.add(TAB_KEY_GOLD_COIN)
            tabTitles.add(getString(R.string.tt_home_page_tab_goldcoin))
        }
        loadBountyConfig()?.let { bountyTab ->
            fragments.add(createEvleNiaFragment(bountyTab.getUrl()))
            tabKeys.add(TAB_KEY_BOUNTY)
            tabTitles.add(bountyTab.getTitle())
        }
        // The adapter is given the same fragment and key lists, starting at index 0.
        adapter!!.setData(fragments, tabKeys, 0)
        viewPager.setAdapter(adapter)
        if (DebugLog.anyLogEnabled) {
            DebugLog.logDebugPair("lsl_music_library", "initViewPager: tabs=$tabKeys, currentTab=$currentTab")
        }
        // The limit equals the tab count, so every page stays created while other tabs are shown.
        viewPager.setOffscreenPageLimit(fragments.size)
        viewPager.setSwipeCallback(object : MainFragmentViewPage.SwipeCallback {
            override fun onSwipe() = Unit

            // Rank and web bounty pages block pager swipes; otherwise swiping is bounded by the
            // ends. Example with three tabs: at currentTab 2, canRightSwipe is false because 2 < 2
            // fails.
            override fun canLeftSwipe(): Boolean {
                return isCurrentTabSwipeable() && currentTab > 0
            }

            override fun canRightSwipe(): Boolean {
                return isCurrentTabSwipeable() && currentTab < fragments.size - 1
            }
        })
        viewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // currentTab is set before scrollSelectedTopTabIntoView because the posted scroll
            // reads it. For animated selections the action buttons are updated later by
            // onPageSelectedAfterAnimation or when scrolling stops.
            override fun onPageSelected(position: Int, smoothScroll: Boolean) {
                rankWebHolder.resetActive()
                tabView.setSelectedIndex(position)
                currentTab = position
                scrollSelectedTopTabIntoView()
                if (DebugLog.anyLogEnabled) {
                    DebugLog.logDebugPair(
                        "lsl_music_library",
                        "onPageSelected: position=$position, tag=${tabKeys.getOrNull(position)}"
                    )
                }

                updateHomeBar()
                scheduleStatusBarUpdate()
                if (!smoothScroll) {
                    updateTabActions(position)
                }
                reportTabExposure(position)
                updateRankTabSelection(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
                // 0 表示滚动已停止
                if (state == 0) {
                    // Settles the action buttons on the current tab even when a drag ends without
                    // a new selection.
                    updateTabActions(currentTab)
                }
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Keeps the tab view's selection position in step with a partial drag.
                tabView.setScrollPosition(position, positionOffset)
            }

            override fun onPageSelectedAfterAnimation(position: Int) {
                updateTabActions(position)
            }
        })
    }

    private fun setupTopTabs() {
        // Selected and unselected tabs use the same size and bold weight, and an indicator height
        // of 0.
        tabView.setTabs(tabTitles)
        tabView.setSelectedTextSize(21f)
        tabView.setUnselectedTextSize(21f)
        tabView.setIndicatorHeight(0f)
        tabView.setSelectedTextColor(-15066598)
        tabView.setUnselectedTextColor(-2145773030)
        tabView.setIndicatorColor(-15066598)
        tabView.setIndicatorRadius(1.5f)
        tabView.setIndicatorWidth(14f)
        tabView.setIndicatorSpacing(4f)
        tabView.setTabPadding(20f)
        tabView.setSelectedTextBold(true)
        tabView.setUnselectedTextBold(true)
        // Tab taps only move the pager; the pager's onPageSelected then updates all dependent
        // state, so that logic lives in one place.
        tabView.setOnTabSelectedListener { index, _ ->
            viewPager.setCurrentItem(index)
        }
        // Reporting uses empty title and null key when the index is out of range.
        tabView.setOnTabClickListener { index, _, _ ->
            RankTabReporter.onTabClick(tabTitles.getOrNull(index).orEmpty(), tabKeys.getOrNull(index), index)
        }
        val topTabScroll = findViewById(R.ViewIdResources.vm_top_tab_scroll) as HorizontalScrollView
        // Tab 被禁用时拦截顶部栏的触摸。
        topTabScroll.setOnTouchListener { _, _ -> !tabsEnabled }
        // Re-centres only when the scroller's width changes, not when it merely moves.
        topTabScroll.addOnLayoutChangeListener { _, left, _, right, _, oldLeft, _, oldRight, _ ->
            if (right - left != oldRight - oldLeft) {
                scrollSelectedTopTabIntoView()
            }
        }
        scheduleStatusBarUpdate()
    }

    // 将选中的顶部 Tab 滚动到可视区域中间。
    private fun scrollSelectedTopTabIntoView() {
        // Centres the selected tab, clamped to the scroll range. Example: content 1000, viewport
        // 400 gives maxScroll 600; a tab centred at 900 targets 900 - 200 = 700, clamped to 600;
        // one centred at 100 targets -100, clamped to 0. Content narrower than the viewport gives
        // maxScroll 0, so no scroll.
        postWhenAttached {
            val scrollView = view?.findViewById<HorizontalScrollView>(R.ViewIdResources.vm_top_tab_scroll)
                ?: return@postWhenAttached
            val tabs = scrollView.findViewById<TextTabView>(R.ViewIdResources.tab_view) ?: return@postWhenAttached
            val maxScroll = (tabs.width - scrollView.width).coerceAtLeast(0)
            val target = (tabs.getTabCenterX(currentTab).toInt() - scrollView.width / 2).coerceIn(0, maxScroll)
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(
                    "lsl_top_tabs",
                    "scrollSelectedTopTabIntoView: tab=$currentTab, viewport=${scrollView.width}" +
                        ", content=${tabs.width}, target=$target",
                )
            }
            scrollView.smoothScrollTo(target, 0)
        }
    }

    /**
     * The rank page at the selected position refreshes; a rank page elsewhere resets its scroll
     * index.
     */
    private fun updateRankTabSelection(position: Int) {
        fragments.forEachIndexed { index, fragment ->
            when (fragment) {
                is RankTabFragment -> if (index == position) {
                    fragment.refreshCurrentPage()
                } else {
                    fragment.resetScrollIndex()
                }
            }
        }
    }

    private fun updateActionViewVisibility() {
        // Search shows on music library and inspiration pages, share only on the rank page.
        searchView?.visibility = if (isHomeFragmentAt(currentTab)) View.VISIBLE else View.GONE
        shareView?.visibility = if (isRankFragmentAt(currentTab)) View.VISIBLE else View.GONE
    }

    private fun getCurrentRankItem(): RankTabItem? {
        // With no rank tab the index is -1, getOrNull returns null and this returns null.
        val rankFragment = fragments.getOrNull(indexOfRankTab()) as? RankTabFragment ?: return null
        return rankFragment.getSelectedTabItem()
    }

    private fun getCurrentPageFragment(): Fragment? {
        return adapter?.getFragment(currentTab)
    }

    private fun getCurrentRankTabFragment(): RankTabFragment? {
        // Returns the rank page only when this fragment is attached with a view and visible, is
        // the container's current tab, the container is on top of the stack and not in a
        // transition, and the current pager page is an attached rank page with a view.
        if (!isAdded || view == null || !isPageVisible()) {
            return null
        }
        val mainFragmentContainer = mainFragmentContainer ?: return null
        val fragmentStackDelegate = delegate ?: return null
        if (mainFragmentContainer.getCurrentTabFragment() !== this ||
            fragmentStackDelegate.getCurrentFragment() !== mainFragmentContainer ||
            fragmentStackDelegate.isInTransition()
        ) {
            return null
        }
        val currentFragment = getCurrentPageFragment() as? RankTabFragment
        return currentFragment?.takeIf { it.isAdded && it.view != null }
    }

    /**
     * True only when the web page is attached with a view and is the page selected inside the
     * current rank tab.
     */
    private fun canAttachRankWeb(web: RankWebFragment): Boolean {
        if (web.isAdded && web.view != null) {
            val rankFragment = getCurrentRankTabFragment()
            if (rankFragment != null && rankFragment.isFragmentSelected(web)) {
                return true
            }
        }
        return false
    }

    private fun shareCurrentRank() {
        if (!tabsEnabled) {
            return
        }
        // Taps within 500 ms of the previous one are ignored.
        if (FastClickUtils.isFastDoubleClickWithDelay(500L)) {
            return
        }
        val activity = MvPageNavigator.getCurrentActivity() ?: return
        if (!NetworkChecker.checkNetworkAndLogin(activity)) {
            return
        }
        // Guards run in order: tabs locked, fast double tap, no current activity, failed network
        // or login check; only then is the rank item read, with a toast when there is none.
        val rankItem = getCurrentRankItem()
        if (rankItem == null) {
            ToastUtil.showToast("暂无分享内容")
            return
        }

        // A cached entry for the item's tab id wins; otherwise text is built from the item itself.
        val shareInfo = buildRankShareInfo(rankItem) ?: buildFallbackShareInfo(rankItem)
        val shareContent = ShareCustomContent()
        shareContent.setContentType(shareInfo.title)
        shareContent.setTitleText(shareInfo.content)
        shareContent.setLinkUrl(shareInfo.picUrl)
        shareContent.setDesc(shareInfo.linkUrl)
        shareContent.setSummary("Vemus未音")
        shareContent.apmTab = "12"
        shareContent.apmPara = "20"
        ShareUtils.shareCustomContent(
            activity,
            Initiator.fromEvent(pageKey),
            shareContent,
            false,
            null,
            0,
            "",
            true,
            null,
        )
    }

    // 按当前榜单项的 tabId 从缓存的 shareMap 中取分享内容。
    private fun buildRankShareInfo(rankItem: RankTabItem): RankShareInfo? {
        val activity = MvPageNavigator.getCurrentActivity() ?: return null
        // A tab id of 0 is treated as having no cached entry.
        if (rankItem.getTabId() == 0) {
            return null
        }
        val shareMapJson =
            PreferenceUtils.getString(activity, "kg_felxo_web_fragment_rank_share_map", "")
        if (shareMapJson.isBlank()) {
            return null
        }
        return parseShareInfo(shareMapJson, rankItem)
    }

    /**
     * The root object is keyed by tab id as a string, so tab id 7 reads key "7". Title, picUrl and
     * linkUrl are required after trimming, while content may be empty; any JSON error returns null
     * so the caller falls back.
     */
    private fun parseShareInfo(shareMapJson: String, rankItem: RankTabItem): RankShareInfo? {
        return try {
            val root = JSONObject(shareMapJson)
            val shareJson: JSONObject = root.optJSONObject(rankItem.getTabId().toString()) ?: return null
            val title = shareJson.optString("title").trim()
            val content = shareJson.optString("content").trim()
            val picUrl = shareJson.optString("picUrl").trim()
            val linkUrl = shareJson.optString("linkUrl").trim()
            if (title.isEmpty() || picUrl.isEmpty() || linkUrl.isEmpty()) {
                return null
            }
            RankShareInfo(
                title = title,
                content = content,
                picUrl = picUrl,
                linkUrl = linkUrl,
                copyContent = buildShareText(title, linkUrl, content),
            )
        } catch (_: Exception) {
            null
        }
    }

    /**
     * picUrl is left empty; the link is the item URL and the title is a fixed prefix plus the
     * trimmed item name.
     */
    private fun buildFallbackShareInfo(rankItem: RankTabItem): RankShareInfo {
        val title = "Vemus未音 ${rankItem.getName().trim()}"
        val content = "最值得聆听的AI原创大作!"
        val copyContent = "$title $content ${rankItem.getUrl()} @未音"
        return RankShareInfo(
            title = title,
            content = content,
            picUrl = "",
            linkUrl = rankItem.getUrl(),
            copyContent = copyContent,
        )
    }

    /**
     * Example: title "T", link "L" and blank content give "T L"; content "C" gives "T C L".
     */
    private fun buildShareText(title: String, linkUrl: String, content: String): String {
        return if (content.isNotBlank()) {
            "$title $content $linkUrl"
        } else {
            "$title $linkUrl"
        }
    }

    private data class RankShareInfo(
        val title: String,
        val content: String,
        val picUrl: String,
        val linkUrl: String,
        val copyContent: String,
    )

    /**
     * Registers the source without the checks that setRankWebEnabled applies.
     */
    fun attachRankWeb(source: RankWebFragment) {
        rankWebHolder.setSource(source)
    }

    /**
     * The holder keeps the source only when disabling and the source is a RankWebFragment whose
     * grandparent is this fragment, which is a web page inside a rank page inside this pager; any
     * other call clears it. The new state is then pushed to the tab view and rank pages.
     */
    fun setRankWebEnabled(enabled: Boolean, source: AbsFrameworkFragment) {
        tabsEnabled = enabled
        rankWebHolder.setSource(
            if (source is RankWebFragment && !enabled && source.parentFragment?.parentFragment === this) {
                source
            } else {
                null
            },
        )
        updateTabEnabledState()
    }

    private fun updateTabEnabledState() {
        // Looks the view up through the current root, so a call with no view does nothing instead
        // of touching a stale lazy reference.
        view?.findViewById<TextTabView>(R.ViewIdResources.tab_view)?.setEnabled(tabsEnabled)
        fragments.filterIsInstance<RankTabFragment>().forEach { rankFragment ->
            rankFragment.setTabEnabled(tabsEnabled)
        }
    }

    fun updateHomeBar() {
        PlayingBarSyncHelper.syncPlayingBar(this)
    }

    private fun bindSearchButton() {
        searchView = findViewById(R.ViewIdResources.iv_search)
        searchView?.setOnClickListener {
            DauReporter.onSearch()
            ServiceLocator.get(ISearchFeature::class.java)
                ?.openSearchPage("inspiration_shelf", "")
        }
    }

    private fun bindShareButton() {
        shareView = findViewById(R.ViewIdResources.iv_share)
        shareView?.setOnClickListener {
            shareCurrentRank()
        }
    }

    /**
     * Out-of-range positions return false.
     */
    private fun isHomeFragmentAt(position: Int): Boolean {
        return when (fragments.getOrNull(position)) {
            is VmMusicLibraryFragment, is InspirationTabFragment -> true
            else -> false
        }
    }

    private fun isRankFragmentAt(position: Int): Boolean {
        return fragments.getOrNull(position) is RankTabFragment
    }

    // 根据远端开关决定是否显示音乐库页，默认显示。
    private fun isMusicLibraryEnabled(): Boolean {
        // Shown when the key is absent, since the default is true.
        return ConfigManager2.getInstance().getBoolean(KGConfigKeysBase.cylevelMusicLibrary, true)
    }

    // 根据远端开关决定是否显示金币页。
    private fun isGoldCoinEnabled(): Boolean {
        return ConfigManager2.getInstance().isEnabled(KGConfigKeysBase.goldCoin)
    }

    // 音乐库和灵感页显示搜索按钮，榜单页显示分享按钮。
    private fun updateTabActions(selectedPosition: Int) {
        // Each animator is shown or hidden independently, so on a tab that is neither home nor
        // rank both buttons hide.
        updateActionAnimator(isHomeFragmentAt(selectedPosition), leftActionAnimator)
        updateActionAnimator(isRankFragmentAt(selectedPosition), rightActionAnimator)
    }

    private fun updateActionAnimator(show: Boolean, animator: HomeTabActionAnimator) {
        if (show) {
            animator.show()
        } else {
            animator.hide()
        }
    }

    /**
     * An out-of-range index, for example with no tabs, counts as swipeable.
     */
    private fun isCurrentTabSwipeable(): Boolean {
        return fragments.getOrNull(currentTab)?.let { current ->
            current !is RankTabFragment && current !is KGEvleNiaFragment
        } ?: true
    }

    /**
     * Relies on the fragment's userVisibleHint.
     */
    fun isPageVisible(): Boolean = userVisibleHint

    fun isCurrentTabFragment(fragment: AbsFrameworkFragment): Boolean {
        // Compared by identity, so only the exact instance at currentTab matches.
        return fragments.getOrNull(currentTab) === fragment
    }

    fun isTabsEnabled(): Boolean = tabsEnabled

    /**
     * Removing before posting collapses rapid calls into one run 100 ms after the last call.
     */
    private fun scheduleStatusBarUpdate() {
        ThreadUtils2.removeCallbacks(statusBarUpdater)
        ThreadUtils2.postDelayed(statusBarUpdater, 100L)
    }

    private fun cancelPendingTasks() {
        if (pendingTasks.isEmpty()) {
            return
        }
        // Iterates over a copy, so clearing the set first cannot disturb the removal loop.
        val tasks = pendingTasks.toList()
        pendingTasks.clear()
        tasks.forEach { task ->
            viewPager.removeCallbacks(task)
        }
    }

    /**
     * The runnable removes itself from pendingTasks before checking for a view, so it never
     * lingers after running. If the post fails it is removed at once, keeping the set limited to
     * tasks that can still run.
     */
    private fun postWhenAttached(task: () -> Unit) {
        val runnable = object : Runnable {
            override fun run() {
                pendingTasks.remove(this)
                if (view == null) {
                    return
                }
                task()
            }
        }
        pendingTasks.add(runnable)
        val posted = viewPager.post(runnable)
        if (!posted) {
            pendingTasks.remove(runnable)
        }
    }

    /**
     * Skips positions with no title, such as an out-of-range index or a bounty tab with an empty
     * title.
     */
    private fun reportTabExposure(position: Int) {
        val tabName = tabTitles.getOrNull(position).orEmpty()
        if (tabName.isEmpty()) {
            return
        }
        RankTabReporter.onTabPageView(tabName, tabKeys.getOrNull(position), position)
    }

    /**
     * When a rank open event exists and a rank tab is present, the jump is posted and true tells
     * onViewCreated to skip its own exposure report; otherwise false is returned.
     */
    private fun tryApplyPendingRankTarget(): Boolean {
        val target = AikRankNavigator.takeLatestEvent() ?: return false
        val index = indexOfRankTab()
        if (index < 0) {
            return false
        }
        postWhenAttached {
            selectRankTabWithTarget(index, target)
        }
        return true
    }

    private fun selectRankTabWithTarget(index: Int, target: AikRankNavigator.AikRankOpenEvent) {
        // currentTab is set before selectPage, and the action buttons are updated directly here
        // rather than waiting for a scroll to stop.
        currentTab = index
        viewPager.selectPage(index, false)
        updateHomeBar()
        updateTabActions(index)
        reportTabExposure(index)
        forwardRankTarget(target)
        scheduleStatusBarUpdate()
    }

    private fun forwardRankTarget(target: AikRankNavigator.AikRankOpenEvent) {
        val fragment = fragments.getOrNull(indexOfRankTab()) as? RankTabFragment ?: return
        fragment.selectRankTab(target)
    }

    private fun handleHomeTabEvent(event: ScanResult2) {
        val targetTabKey = event.message.orEmpty()
        // A pending rank target is looked up when the event is not a success and carries no tab
        // key or the rank tab's key (a rank push posts that key). Selection priority is: success
        // goes to bounty, then an explicit tab key, then a rank target, then the numeric index.
        val rankTarget = if (!event.success && (targetTabKey.isEmpty() || targetTabKey == TAB_KEY_RANK)) {
            AikRankNavigator.takeLatestEvent()
        } else {
            null
        }
        // Example: success false with message "inspire_tab_gold_coin" looks up that key; when gold
        // coin is disabled the result is -1 and the event is skipped below.
        val targetTab = when {
            event.success -> indexOfBountyTab()
            targetTabKey.isNotEmpty() -> tabKeys.indexOf(targetTabKey)
            rankTarget != null -> indexOfRankTab()
            else -> indexOfTab(event.index)
        }
        // Covers -1 from a missing key or rank tab as well as any index past the end.
        if (targetTab < 0 || targetTab >= fragments.size) {
            if (DebugLog.anyLogEnabled) {
                DebugLog.logDebugPair(
                    "lsl_home",
                    "skip HomeTabEvent, target unavailable, tabKey=$targetTabKey, targetTab=$targetTab",
                )
            }
            return
        }
        currentTab = targetTab
        viewPager.selectPage(targetTab, false)
        updateTabActions(targetTab)
        reportTabExposure(targetTab)
        // A rank target goes straight to the rank page; otherwise rank pages refresh or reset as
        // on a normal selection.
        if (rankTarget != null) {
            forwardRankTarget(rankTarget)
        } else {
            updateRankTabSelection(targetTab)
        }
    }

    // selectTab 从 0 开始：0 灵感、1 榜单、2 金币。
    private fun indexOfTab(selectTab: Int): Int {
        // The index is logical and mapped through tab keys, so with the music library enabled
        // selectTab 0 maps to pager position 1; values other than 0, 1 and 2 return -1.
        val tabKey: String = when (selectTab) {
            2 -> TAB_KEY_GOLD_COIN
            1 -> TAB_KEY_RANK
            0 -> TAB_KEY_INSPIRATION
            else -> return -1
        }
        return tabKeys.indexOf(tabKey)
    }

    private fun indexOfRankTab(): Int {
        // The first rank page in the list, or -1 when there is none.
        return fragments.indexOfFirst { it is RankTabFragment }
    }

    private fun scheduleAiRefresh() {
        // 通过 ViewPager 投递，View 销毁后不再执行。
        postWhenAttached {
            refreshAiPanel()
        }
    }

    private fun refreshAiPanel() {
        // Runs through scheduleAiRefresh after view creation, on resume and on a Placeholder
        // event.
        BountyMsgPopupManager.showSavedPopup()
    }

    // 从远端配置解析赏金榜 Tab。
    private fun loadBountyConfig(): BountyTabConfigItem? {
        // A null result leaves the bounty tab out of initViewPager.
        return BountyTabConfigParser.parseBountyTab(
            ConfigManager2.getInstance().getString(KGConfigKeysBase.bountyUrl)
        )
    }

    private fun indexOfBountyTab(): Int {
        return tabKeys.indexOf(TAB_KEY_BOUNTY)
    }

    /**
     * The bounty URL is passed through buildWebArguments with a hidden title bar and full-page
     * layout.
     */
    private fun createEvleNiaFragment(url: String): AbsFrameworkFragment {
        val fragment = KGEvleNiaFragment()
        fragment.arguments = buildWebArguments(url)
        return fragment
    }

    private fun loadRankConfig(): InspireRankConfig? {
        val raw = ConfigManager2.getInstance().getString(KGConfigKeysBase.inspireRankTabs)
        return RankTabParser.parseRankConfig(raw)
    }

    private fun createRankFragment(rankConfig: InspireRankConfig): AbsFrameworkFragment {
        // Passes the configured tabs and the hide-single-tab flag to the rank page.
        return RankTabFragment.create(rankConfig.getTabs(), rankConfig.isHideSingleTab())
    }

    private fun createInspirationFragment(): AbsFrameworkFragment {
        return InspirationTabFragment()
    }

    private fun createEvvivoFragment(): AbsFrameworkFragment {
        val fragment = EvvivoWebFragment()
        val args = Bundle()
        val evvivoUrl = ConfigManager2.getInstance().getString(KGConfigKeysBase.goldCoinUrl)
        // An empty configured URL falls back to a built-in one.
        val appliedUrl = if(TextUtils.isEmpty(evvivoUrl)){
            "https://miniapp.example/node/v2?type=3&id=408"
        } else evvivoUrl
        args.putString("evvivo_web_url", appliedUrl)
        args.putBoolean("felxo_fragment_has_playing_bar", true)
        fragment.arguments = args
        return fragment
    }

    private fun buildWebArguments(url: String): Bundle {
        val args = Bundle()
        args.putString("web_url", url)
        args.putBoolean("felxo_fragment_has_playing_bar", true)
        args.putBoolean("is_hide_titlebar", true)
        args.putBoolean("is_show_title_back_arrow", false)
        args.putBoolean("kg_felxo_web_fragment_is_waitfor_fragmentfirststart", false)
        args.putBoolean("extra_full_page", true)
        args.putBoolean("extra_full_page_transparent_all", true)
        args.putBoolean("extra_hashead", false)
        return args
    }

    /**
     * Fixed page traits: status bar action type 1, with playing bar, main bottom view and bottom
     * background.
     */
    override fun getStatusBarActionType(): Int = 1

    override fun hasPlayingBar(): Boolean = true

    override fun hasMainBottomView(): Boolean = true

    override fun enableBottomBg(): Boolean = true

    companion object {
        /**
         * Keys stored in tabKeys, matched against an event's message in handleHomeTabEvent and
         * passed to the tab reporter.
         */
        private const val TAB_KEY_MUSIC_LIBRARY = "inspire_tab_music_library"
        private const val TAB_KEY_INSPIRATION = "inspire_tab_inspiration"
        private const val TAB_KEY_RANK = "inspire_tab_rank"
        private const val TAB_KEY_GOLD_COIN = "inspire_tab_gold_coin"
        private const val TAB_KEY_BOUNTY = "inspire_tab_bounty"
    }
}
