/*
 * A screen that shows rank pages in a view pager, one page per tab item read from its arguments,
 * under a horizontal tab strip that may be hidden. Setup in onViewCreated builds the page
 * fragments, tags and titles in one pass and then wires the pager and the strip together.
 * selectedIndex tracks the current page, and lastLoadedIndex lets loadCurrentPage run only once
 * per selection until something resets it to -1. Navigation events from AikRankNavigator are
 * matched by tab id and handled when their page loads, but only while the parent shows this
 * fragment.
 */
package com.lordaren.tuned.entry.tab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import androidx.fragment.app.Fragment
import app.inspire.RankTabItem
import app.inspire.RankTabParser
import app.inspire.RankTabReporter
import kotlin.lazy
import com.zaltatro.android.R
import com.zaltatro.android.aik.rank.AikRankNavigator
import com.zaltatro.android.aik.rank.AikRankWebFragment
import com.zaltatro.android.aik.utils.AikCommonUtil
import com.zaltatro.android.app.nplayer.view.tab.TextTabView
import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.android.common.delegate.FragmentSwipeDelegate.FragmentTabAdapter
import com.zaltatro.common.base.AbsFrameworkFragment
import com.zaltatro.common.base.MainFragmentViewPage
import com.zaltatro.common.base.ViewPager
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.PreferenceUtils
import com.zaltatro.common.utils.SystemUtils
import com.zaltatro.common.utils.ToastUtil
import com.zaltatro.common.widget.ViewUtils
import math.MathUtils2
import org.json.JSONObject

@PageInfoAnnotation(id = 301324212)
class RankTabFragment : DelegateFragment() {
    /**
     * These lazies run findViewById on first read and keep that result, so they must not be read
     * before onViewCreated.
     */
    private val viewPager = lazy { findViewPager() }
    private val tabScroll = lazy { findTabScroll() }
    private val tabView = lazy { findTabStrip() }
    private val tabItems = lazy { readTabItems() }
    private val hideSingleTab = lazy { readHideSingleTab() }
    /**
     * For now every parsed item is visible; selectedIndex indexes this list.
     */
    private val visibleTabItems = lazy { readVisibleTabItems() }

    private var adapter: FragmentTabAdapter? = null
    /**
     * selectedIndex points into visibleTabItems, pageFragments, pageTags and tabTitles, which are
     * built together in the same order.
     */
    private var selectedIndex = 0
    /**
     * -1 means nothing is loaded yet; setting it back to -1 makes the next loadCurrentPage run
     * again.
     */
    private var lastLoadedIndex = -1
    private val pageFragments = ArrayList<AbsFrameworkFragment>()
    private val pageTags = ArrayList<String>()
    private val tabTitles = ArrayList<String>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.rank_tab_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ViewUtils.applyTopInset(findViewById(R.ViewIdResources.ll_rank_top_container), SystemUtils.getStatusBarHeight())
        setupPager()
        setupTabs()
        // Without an InspireTabFragment parent, the tabs default to enabled.
        setTabEnabled((parentFragment as? InspireTabFragment)?.isTabsEnabled() ?: true)
    }

    /**
     * Only the selected child page gets the resume and pause calls; the other pages are not told.
     */
    override fun onFragmentResume() {
        super.onFragmentResume()
        (getSelectedPageFragment() as? AbsFrameworkFragment)?.onFragmentResume()
    }

    override fun onFragmentPause() {
        super.onFragmentPause()
        (getSelectedPageFragment() as? AbsFrameworkFragment)?.onFragmentPause()
    }

    fun getSelectedTabItem(): RankTabItem? =
        getVisibleTabItems().getOrNull(selectedIndex)

    /**
     * A page counts as selected only when this fragment is showing and the page is the same
     * instance held at selectedIndex.
     */
    fun isFragmentSelected(fragment: AbsFrameworkFragment): Boolean {
        val parentSelected = ((parentFragment as? InspireTabFragment)?.isCurrentTabFragment(this) ?: userVisibleHint)
        return parentSelected && pageFragments.getOrNull(selectedIndex) === fragment
    }

    fun refreshCurrentPage() {
        loadCurrentPage()
    }

    /**
     * Does not load anything itself; the next refreshCurrentPage or page selection will reload.
     */
    fun resetScrollIndex() {
        lastLoadedIndex = -1
    }

    fun selectRankTab(target: AikRankNavigator.AikRankOpenEvent) {
        // indexOfFirst returns -1 when no visible tab has this id, which is the case for a rank
        // list taken offline.
        val index = indexOfTab(target.tabId)
        if (index < 0) {
            // 处理榜单下线
            ToastUtil.show("该榜单已下线，去看看其他榜单吧")
            // Both stored events are dropped so the same missing tab is not tried again.
            AikRankNavigator.clearPendingEvent(target)
            AikRankNavigator.clearLatestEvent(target)
            return
        }
        // Reset first, so the target page reloads even if it was the last page loaded.
        lastLoadedIndex = -1
        if (selectedIndex == index) {
            loadCurrentPage()
            return
        }
        selectedIndex = index
        // Switches without animation, then syncs the strip and its scroll so they match the pager.
        viewPager.value.selectPage(index, false)
        tabView.value.setSelectedIndex(index)
        scrollTabIntoView(index)
        loadCurrentPage()
    }

    fun setTabEnabled(enabled: Boolean) {
        // Looks the strip up each time instead of using the lazy, so it quietly does nothing when
        // there is no view yet.
        view?.findViewById<TextTabView>(R.ViewIdResources.rank_tab_view)?.isEnabled = enabled
    }

    override fun getStatusBarActionType(): Int = 1

    private fun setupPager() {
        val pagerAdapter = FragmentTabAdapter(activity, childFragmentManager)
        adapter = pagerAdapter
        pageFragments.clear()
        pageTags.clear()
        tabTitles.clear()
        // Titles keep at most five characters: a seven-character name keeps its first five. Tags
        // run rank_web_tab_0, rank_web_tab_1 and so on.
        getVisibleTabItems().forEachIndexed { index, item ->
            pageFragments.add(createTabFragment(item))
            pageTags.add(tabTag(index))
            // 排行榜 Tab 名称截断
            tabTitles.add(item.getName().take(5))
        }
        pagerAdapter.setData(pageFragments, pageTags, 0)
        viewPager.value.setAdapter(pagerAdapter)
        // Keeps every page alive: 4 pages give a limit of 3, and 1 page gives max(0, 1) = 1.
        viewPager.value.setOffscreenPageLimit(Math.max(pageFragments.size - 1, 1))
        viewPager.value.setSwipeCallback(object : MainFragmentViewPage.SwipeCallback {
            // Swipes stop at the ends: with 3 pages, a left swipe is allowed at index 1 or 2 and a
            // right swipe at 0 or 1.
            override fun canLeftSwipe(): Boolean = selectedIndex > 0

            override fun canRightSwipe(): Boolean = selectedIndex < pageFragments.size - 1

            override fun onSwipe() = Unit
        })
        viewPager.value.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Moves the indicator along with the drag before a page is settled.
                tabView.value.setScrollPosition(position, positionOffset)
            }

            override fun onPageScrollStateChanged(state: Int) = Unit

            override fun onPageSelectedAfterAnimation(position: Int) = Unit

            // Swipes end here, like the other paths that change the page: the index is updated,
            // the load guard cleared, the strip synced and the page loaded.
            override fun onPageSelected(position: Int, smoothScroll: Boolean) {
                selectedIndex = position
                lastLoadedIndex = -1
                tabView.value.setSelectedIndex(position)
                scrollTabIntoView(position)
                loadCurrentPage()
            }
        })
    }

    private fun setupTabs() {
        // Hidden only when the flag is set and there are zero tabs or one tab; otherwise the strip
        // shows even with a single tab.
        if (isSingleTabHidden()) {
            tabScroll.value.visibility = View.GONE
            return
        }
        tabScroll.value.visibility = View.VISIBLE
        tabView.value.setTabs(tabTitles)
        tabView.value.setSelectedTextSize(16f)
        tabView.value.setUnselectedTextSize(16f)
        tabView.value.setIndicatorHeight(3f)
        tabView.value.setSelectedTextColor(0xFF1A1A1A.toInt())
        // Same colour as the selected text, at about half alpha.
        tabView.value.setUnselectedTextColor(0x801A1A1A.toInt())
        tabView.value.setIndicatorColor(0xFF1A1A1A.toInt())
        tabView.value.setIndicatorRadius(1.5f)
        tabView.value.setIndicatorWidth(13f)
        tabView.value.setIndicatorSpacing(6f)
        tabView.value.setTabPadding(24.5f)
        tabView.value.setSelectedTextBold(true)
        tabView.value.setUnselectedTextBold(false)
        tabView.value.setOnTabSelectedListener { index, _ ->
            getVisibleTabItems().getOrNull(index)?.let { tabItem ->
                RankTabReporter.onRankTabClick(tabItem, index)
            }
            // The tap only moves the pager; selectedIndex changes only in onPageSelected or
            // selectRankTab.
            viewPager.value.setCurrentItem(index)
        }
        RankTabReporter.onTabExposure()
    }

    private fun loadCurrentPage() {
        // When the parent is not showing this tab, lastLoadedIndex is left unchanged, so a later
        // call tries again.
        if (lastLoadedIndex == selectedIndex || !isParentShowingTab()) {
            return
        }
        lastLoadedIndex = selectedIndex
        val fragment = pageFragments.getOrNull(selectedIndex)
        (fragment as? RankWebFragment)?.run {
            getVisibleTabItems().getOrNull(selectedIndex)?.let { item ->
                val pending = AikRankNavigator.takePendingEvent(item.getTabId())
                if (pending != null) {
                    clearShareCache(item.getTabId())
                    if (!openRankPageFromEvent(pending)) {
                        loadUrl(AikCommonUtil.appendRankParams(item.getUrl(), pending.rankId, pending.volid, pending.from))
                    }
                    AikRankNavigator.clearLatestEvent(pending)
                }
            }
            // Runs on every load of a RankWebFragment page, whether or not there was an event.
            refreshPlayingbarState()
        }
    }

    private fun isParentShowingTab(): Boolean {
        return (parentFragment as? InspireTabFragment)?.isCurrentTabFragment(this) ?: userVisibleHint
    }

    private fun scrollTabIntoView(position: Int) {
        if (isSingleTabHidden()) {
            return
        }
        // Posted so that the widths are read on a later pass of the UI thread.
        tabScroll.value.post {
            val target = tabView.value.getTabCenterX(position).toInt()
            // Centres the tab: a tab centre of 500 in a 360-wide view gives 320; a centre of 100
            // gives -80, which is raised to 0.
            val centered = target - tabScroll.value.width / 2
            tabScroll.value.smoothScrollTo(MathUtils2.atLeast(centered, 0), 0)
        }
    }

    private fun isSingleTabHidden(): Boolean {
        return shouldHideSingleTab() && getVisibleTabItems().size <= 1
    }

    private fun getSelectedPageFragment(): Fragment? {
        return adapter?.getFragment(selectedIndex)
    }

    private fun getVisibleTabItems(): List<RankTabItem> {
        return visibleTabItems.value
    }

    private fun getTabItems(): List<RankTabItem> {
        return tabItems.value
    }

    private fun shouldHideSingleTab(): Boolean {
        return hideSingleTab.value
    }

    private fun indexOfTab(tabId: Int): Int {
        return getVisibleTabItems().indexOfFirst { it.getTabId() == tabId }
    }

    private fun createTabFragment(item: RankTabItem): AbsFrameworkFragment {
        // Each tab starts without a stored share entry.
        clearShareCache(item.getTabId())
        val url = AikRankNavigator.buildInitialUrl(item.getTabId(), item.getUrl())
        // The default tab uses AikRankWebFragment, the others RankWebFragment.
        return if (item.isDefaultTab()) {
            createWebFragment(url)
        } else {
            RankWebFragment.newInstance(url)
        }
    }

    private fun clearShareCache(tabId: Int) {
        // Tab id 0 is never removed from the map.
        if (tabId == 0) return
        val ctx = context ?: return
        try {
            // The preference holds one JSON object keyed by tab id as a string; for id 12, key
            // "12" is removed and the object is written back.
            val prefsName = "kg_felxo_web_fragment_rank_share_map"
            val shareStr = PreferenceUtils.getString(ctx, prefsName, "")
            if (shareStr.isNullOrBlank()) return
            val jsonObj = JSONObject(shareStr)
            jsonObj.remove(tabId.toString())
            PreferenceUtils.putString(ctx, prefsName, jsonObj.toString())
        } catch (e: Exception) {
            DebugLog.reportException(e)
        }
    }

    private fun createWebFragment(url: String): AbsFrameworkFragment =
        AikRankWebFragment.newInstance(url)

    private fun tabTag(index: Int): String = "rank_web_tab_$index"

    private fun findViewPager(): MainFragmentViewPage =
        findViewById(R.ViewIdResources.vp_rank_pagers) as MainFragmentViewPage

    private fun findTabScroll(): HorizontalScrollView =
        findViewById(R.ViewIdResources.hsv_rank_tabs) as HorizontalScrollView

    private fun findTabStrip(): TextTabView =
        findViewById(R.ViewIdResources.rank_tab_view) as TextTabView

    /**
     * The key matches the one written by create; with no arguments, the parser gets null.
     */
    private fun readTabItems(): List<RankTabItem> =
        RankTabParser.parseTabList(arguments?.getString("extra_rank_tabs"))

    private fun readHideSingleTab(): Boolean =
        arguments?.getBoolean("extra_hide_single_tab", false) == true

    private fun readVisibleTabItems(): List<RankTabItem> =
        getTabItems()

    companion object Factory {
        fun create(
            items: List<RankTabItem>,
            hideSingleTab: Boolean,
        ): RankTabFragment {
            val fragment = RankTabFragment()
            fragment.arguments = Bundle().apply {
                // The items are kept as JSON in the arguments Bundle, which the fragment framework
                // restores when it recreates the fragment.
                putString("extra_rank_tabs", RankTabParser.toJson(items))
                putBoolean("extra_hide_single_tab", hideSingleTab)
            }
            return fragment
        }
    }
}
