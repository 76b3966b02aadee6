/*
 * Shows recently played songs and videos as two swipeable pages under a text tab strip, keeping
 * the tabs, the pager and the child fragments in sync. onViewCreated sets up the title bar, then
 * the tabs, then the pager. The pager comes last because its listeners and its initial sync write
 * to tabView. currentPosition is the shared selected index: only updateCurrentPosition changes it,
 * while the swipe callback and switchToTab read it. A tab click asks the pager to animate to a
 * page, and the pager's callbacks then update currentPosition and the tab highlight. The nested
 * adapter adds, attaches and detaches child fragments in one transaction per update batch.
 */
package com.lordaren.tuned.fav

import android.graphics.Color
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.viewpager.widget.PagerAdapter
import app.resource.ids.LayoutIds
import app.resource.ids.ViewIds
import com.zaltatro.android.common.delegate.DelegateFragment
import com.zaltatro.common.R
import com.zaltatro.common.base.ViewPager
import com.zaltatro.common.base.page.PageInfoAnnotation
import com.zaltatro.common.swipeTab.SwipeViewPage
import com.norratra.cylevel.widget.tab.TextTabView

@PageInfoAnnotation(id = 511086999)
class VmRecentPlayListFragment : DelegateFragment() {

    companion object RecentPlayListCompanion

    private lateinit var viewPager: SwipeViewPage
    private lateinit var tabView: TextTabView
    /**
     * Starts at 0, so the song page is selected first; the swipe guards depend on it staying
     * within the fragment index range.
     */
    private var currentPosition = 0

    // Fragment 缓存
    private val fragments = mutableListOf<Fragment>()
    /**
     * Parallel to fragments by index; the adapter builds each page's tag from
     * fragmentTags[position], so both lists must be filled in the same order.
     */
    private val fragmentTags = mutableListOf<String>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(LayoutIds.LAYOUT_VM_RECENT_PLAY_LIST, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initTitleBar()
        initTabView(view)
        initViewPager(view)
    }

    /**
     * The title delegate is enabled and initialised before any getTitleDelegate call configures
     * it.
     */
    private fun initTitleBar() {
        enableTitleDelegate()
        initDelegates()
        getTitleDelegate().setTitle("最近播放")
        getTitleDelegate().setTitleBarVisible(true)
        getTitleDelegate().setBackVisible(false)
        getTitleDelegate().setMenuVisible(false)
        getTitleDelegate().setSearchVisible(false)
        getTitleDelegate().setShareVisible(false)
        getTitleDelegate().setBackgroundColorRes(R.color.tt_login_bg_color)
    }

    private fun initTabView(view: View) {
        tabView = view.findViewById(ViewIds.VM_RECENT_TAB_VIEW)
        // Tab indexes match the fragment order built in initViewPager: 0 is songs, 1 is videos.
        tabView.setTabs(listOf("歌曲", "视频"))

        // 设置文本颜色
        tabView.setSelectedTextColor(Color.BLACK)
        tabView.setUnselectedTextColor(Color.parseColor("#80000000"))

        // 设置文本大小
        tabView.setSelectedTextSize(18f)
        tabView.setUnselectedTextSize(17f)

        // 设置粗体
        tabView.setSelectedTextBold(true)
        tabView.setUnselectedTextBold(false)

        // 设置指示器
        tabView.setIndicatorColor(Color.BLACK)
        tabView.setIndicatorWidth(15f)
        tabView.setIndicatorHeight(3f)
        tabView.setIndicatorRadius(1.5f)

        // 设置间距
        tabView.setIndicatorSpacing(6f)
        tabView.setTabPadding(32f)

        // 设置点击监听
        tabView.setOnTabClickListener { position, _, _ ->
            switchToTab(position)
        }
    }

    private fun initViewPager(view: View) {
        viewPager = view.findViewById(ViewIds.VM_RECENT_VIEW_PAGER)

        // 初始化Fragment
        fragments.clear()
        // Both lists are rebuilt on every call, so recreating the view never appends duplicate
        // pages.
        fragmentTags.clear()

        // 创建歌曲列表Fragment
        fragments.add(VmRecentSongListFragment.newInstance())

        // 创建视频列表Fragment
        fragments.add(VmRecentVideoListFragment.newInstance())

        fragmentTags.add("recent_song")
        fragmentTags.add("recent_video")

        // 创建适配器
        val adapter = FragmentTabAdapter(childFragmentManager, fragments, fragmentTags)
        viewPager.adapter = adapter
        // Keeps every page other than the current one within the offscreen limit; with two
        // fragments the value is 1.
        viewPager.offscreenPageLimit = fragments.size - 1

        // Blocks swiping past either end: at index 0 the left swipe is refused, and at index 1 of
        // 2 the right swipe is refused.
        val swipeCallback = object : SwipeViewPage.SwipeCallback {
            override fun canLeftSwipe(): Boolean {
                return currentPosition > 0
            }

            override fun canRightSwipe(): Boolean {
                return currentPosition < fragments.size - 1
            }
        }
        viewPager.setSwipeCallback(swipeCallback)

        // 设置页面切换监听
        viewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int, smoothScroll: Boolean) {
                // A jump without animation is applied at once; an animated change waits for
                // onPageSelectedAfterAnimation, so the tab highlight does not flip mid-scroll.
                if (!smoothScroll) {
                    updateCurrentPosition(position)
                }
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Moves the indicator with the drag, for example position 0 with offset 0.5 puts
                // it halfway between the two tabs.
                tabView.setScrollPosition(position, positionOffset)
            }

            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageSelectedAfterAnimation(position: Int) {
                updateCurrentPosition(position)
            }
        })

        // Restores the pager to the stored index and syncs the tab strip to it directly.
        viewPager.setCurrentItem(currentPosition)
        updateCurrentPosition(currentPosition)
    }

    /**
     * 切换到指定Tab
     */
    private fun switchToTab(position: Int) {
        // Out-of-range indexes and taps on the already selected tab are ignored.
        if (position < 0 || position >= fragments.size) return
        if (position == currentPosition) {
            return
        }
        // Re-syncs the tab strip to the still-current index; the new index is applied only when
        // the pager's callbacks reach updateCurrentPosition.
        tabView.setSelectedIndexAndSyncIndicator(currentPosition)
        viewPager.selectPage(position, true)

    }

    /**
     * 更新当前位置
     */
    private fun updateCurrentPosition(position: Int) {
        // Rejecting bad indexes keeps currentPosition inside the range that the swipe callback and
        // switchToTab rely on.
        if (position < 0 || position >= fragments.size) return
        currentPosition = position
        tabView.setSelectedIndexAndSyncIndicator(position)
    }

    // Fragment适配器
    private class FragmentTabAdapter(
        private val fragmentManager: FragmentManager,
        private val fragments: List<Fragment>,
        private val fragmentTags: List<String>
    ) : PagerAdapter() {

        /**
         * Started lazily by instantiateItem or destroyItem and shared by both until finishUpdate
         * commits it, so one pager update becomes a single transaction.
         */
        private var currentTransaction: FragmentTransaction? = null
        private var currentPrimaryItem: Any? = null

        override fun getCount(): Int = fragments.size

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return if (`object` is Fragment) {
                // A fragment matches the page whose root view is its own view.
                `object`.view == view
            } else {
                `object` == view
            }
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            if (currentTransaction == null) {
                currentTransaction = fragmentManager.beginTransaction()
            }

            val itemId = getItemTag(container.id, position)
            // A fragment already registered under this tag in the child manager is reused before
            // the cached list instance. The tag looks like "android:switcher:<container
            // id>:recent_song".
            val fragment = fragmentManager.findFragmentByTag(itemId) ?: fragments[position]

            if (fragment.isAdded) {
                currentTransaction?.attach(fragment)
            } else {
                currentTransaction?.add(container.id, fragment, itemId)
            }

            // Pages that are not primary get their menu and user-visible hint cleared until
            // setPrimaryItem promotes them.
            if (fragment !== currentPrimaryItem) {
                fragment.setMenuVisibility(false)
                fragment.userVisibleHint = false
            }

            return fragment
        }

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            if (`object` is Fragment) {
                if (currentTransaction == null) {
                    currentTransaction = fragmentManager.beginTransaction()
                }
                // Detach keeps the fragment in the manager under its tag, so a later
                // instantiateItem finds it and attaches it instead of adding a second copy.
                currentTransaction?.detach(`object`)
            }
        }

        override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
            // Repeated calls for the same page do nothing. On the first call the previous item is
            // null, and setItemVisibility ignores it.
            if (`object` == currentPrimaryItem) {
                return
            }

            setItemVisibility(currentPrimaryItem, false)
            setItemVisibility(`object`, true)

            currentPrimaryItem = `object`
        }

        override fun finishUpdate(container: ViewGroup) {
            currentTransaction?.let {
                // Commits even after state is saved without throwing, then runs pending
                // transactions at once so added or attached fragments exist before the method
                // returns.
                it.commitAllowingStateLoss()
                currentTransaction = null
                fragmentManager.executePendingTransactions()
            }
        }

        /**
         * The adapter saves no state; after recreation, pages are found again through their
         * fragment tags.
         */
        override fun saveState(): Parcelable? = null

        override fun restoreState(state: Parcelable?, loader: ClassLoader?) {}

        private fun getItemTag(viewId: Int, position: Int): String {
            return "android:switcher:$viewId:${fragmentTags[position]}"
        }

        private fun setItemVisibility(item: Any?, visible: Boolean) {
            if (item is Fragment) {
                item.setMenuVisibility(visible)
                item.userVisibleHint = visible
            }
        }
    }
}
