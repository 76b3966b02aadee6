/*
 * Builds a two-tab page (songs, then videos); onViewCreated sets up the title bar, the TextTabView
 * and the SwipeViewPage in that order. A private PagerAdapter adds, attaches and detaches the
 * child fragments in one transaction per pager update, and marks only the primary page as
 * menu-visible and user-visible. currentPosition is the shared state. Tab clicks scroll the pager,
 * page callbacks write the position back and resync the tab indicator, and the swipe callback
 * reads it to stop swiping past either end. Subclasses change the song tab and the title through
 * createSongFragment and getPageTitle.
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
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.norratra.cylevel.widget.tab.TextTabView

/**
 * 我的点赞页面
 * 包含点赞歌曲列表、视频列表的Tab切换
 *
 */
@PageInfoAnnotation(id = 108684325)
open class VmLikedPageFragment : DelegateFragment() {

    /**
     * Assigned in initTabView, and tabView and viewPager are both lateinit, so touching either
     * before onViewCreated throws.
     */
    private lateinit var tabView: TextTabView
    private lateinit var viewPager: SwipeViewPage
    /**
     * Index of the selected page; setCurrentPosition keeps it within 0..1, and it starts at 0 so
     * the page opens on the song tab.
     */
    private var currentPosition: Int = 0

    /**
     * Parallel lists: the tag at index i belongs to the fragment at index i, and the adapter reads
     * both by page position.
     */
    private val fragments = ArrayList<Fragment>()
    private val fragmentTags = ArrayList<String>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy3Arg(inflater, container, savedInstanceState, this,
                124300648829460L)
            if (result.isSupported) {
                return result.result as View?
            }
        }
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        return inflater.inflate(LayoutIds.likedPage, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initTitleBar()
        // The tab view must exist before initViewPager, whose final setCurrentPosition call
        // updates tabView.
        initTabView(view)
        initViewPager(view)
    }

    /**
     * The title delegate is enabled and initialised before getTitleDelegate is used; the title
     * comes from the overridable getPageTitle, and every other title-bar control is hidden.
     */
    private fun initTitleBar() {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy0Arg(this, 124304943796757L).isSupported) {
            return
        }
        // 启用标题栏委托并设置背景色
        enableTitleDelegate()
        initDelegates()
        getTitleDelegate().setTitle(getPageTitle())
        getTitleDelegate().applyDefaultTitleStyle()
        getTitleDelegate().setCustomVisible(false)
        getTitleDelegate().setSearchVisible(false)
        getTitleDelegate().setMenuVisible(false)
        getTitleDelegate().setShareVisible(false)
        getTitleDelegate().setBackgroundColorRes(R.color.tt_login_bg_color)
    }

    private fun initTabView(view: View) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(view, this, 124309238764054L).isSupported) {
            return
        }
        tabView = view.findViewById(ViewIds.tabView)
        
        // 设置 Tab 标题
        tabView.setTabs(listOf("歌曲", "视频"))
        
        // 配置样式
        tabView.setSelectedTextColor(Color.BLACK)
        // The string is ARGB, so unselected tabs are black at alpha 0x80.
        tabView.setUnselectedTextColor(Color.parseColor("#80000000"))
        tabView.setSelectedTextSize(18f)
        tabView.setUnselectedTextSize(17f)
        tabView.setSelectedTextBold(true)
        tabView.setUnselectedTextBold(false)
        
        // Indicator 样式配置
        tabView.setIndicatorColor(Color.BLACK)  // 设置黑色
        tabView.setIndicatorWidth(15f)          // Indicator 宽度
        tabView.setIndicatorHeight(3f)          // Indicator 高度
        tabView.setIndicatorRadius(1.5f)        // 圆角半径
        tabView.setIndicatorSpacing(6f)         // 与文字间距
        
        // 配置 Tab 间距
        tabView.setTabPadding(32f)
        
        // 设置监听器
        tabView.setOnTabClickListener { position, title, flag ->
            if (SwordSwitches.switches2 != null
                && SwordProxy.proxy4Arg(this, position, title, flag, null, 124335008568340L).isSupported) {
                return@setOnTabClickListener
            }
            // Only the position is used; switchToPage ignores out-of-range indexes and the tab
            // that is already current.
            switchToPage(position)
        }
    }

    private fun initViewPager(view: View) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(view, this, 124313533731351L).isSupported) {
            return
        }
        viewPager = view.findViewById(ViewIds.viewPager)

        // Clearing first means that when the view is created again the lists hold exactly two
        // entries, with songs at index 0 and videos at index 1 to match the tab order.
        fragments.clear()
        fragmentTags.clear()
        fragments.add(createSongFragment())
        fragments.add(VmLikedVideoListFragment.create())
        fragmentTags.add("liked_song")
        fragmentTags.add("liked_video")

        val fragmentManager = childFragmentManager
        viewPager.adapter = FragmentTabAdapter(fragmentManager, fragments, fragmentTags)
        // With two fragments the limit is 1, so both pages stay alive while the other one is
        // shown.
        viewPager.setOffscreenPageLimit(fragments.size - 1)
        viewPager.setSwipeCallback(object : SwipeViewPage.SwipeCallback {
            override fun canLeftSwipe(): Boolean {
                if (SwordSwitches.switches2 != null) {
                    val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 123871152093712L)
                    if (result.isSupported) {
                        return result.result as Boolean
                    }
                }
                // Left swipe is allowed only from page 1 and right swipe only from page 0; for
                // example, at position 0 this returns false and canRightSwipe returns true.
                return currentPosition > 0
            }

            override fun canRightSwipe(): Boolean {
                if (SwordSwitches.switches2 != null) {
                    val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 123875447061009L)
                    if (result.isSupported) {
                        return result.result as Boolean
                    }
                }
                return currentPosition < 1
            }
        })

        viewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int, smoothScroll: Boolean) {
                if (SwordSwitches.switches2 != null
                    && SwordProxy.proxy2Arg(position, smoothScroll, this, 127843996901397L).isSupported) {
                    return
                }
                // An animated selection leaves the update to onPageSelectedAfterAnimation, so the
                // position and the tab change once the scroll settles; a jump without animation
                // updates them at once.
                if (!smoothScroll) {
                    setCurrentPosition(position)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                if (SwordSwitches.switches2 != null && SwordProxy.proxy3Arg(position, positionOffset,
                        positionOffsetPixels, this, 127839701934100L).isSupported) {
                    return
                }
                // Moves the indicator in step with the drag offset, for example halfway between
                // the tabs when positionOffset is 0.5 on page 0.
                tabView.setScrollPosition(position, positionOffset)
            }

            override fun onPageSelectedAfterAnimation(position: Int) {
                if (SwordSwitches.switches2 != null
                    && SwordProxy.proxy1Arg(position, this, 127848291868694L).isSupported) {
                    return
                }
                setCurrentPosition(position)
            }
        })

        viewPager.setCurrentItem(currentPosition)
        // Explicitly syncs the tab selection and indicator with the restored position in addition
        // to moving the pager.
        setCurrentPosition(currentPosition)
    }

    /**
     * Open so subclasses can supply a different first-tab fragment; its result is always placed at
     * index 0.
     */
    open fun createSongFragment(): Fragment {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 124322123666449L)
            if (result.isSupported) {
                return result.result as Fragment
            }
        }
        return VmLikedSongListFragment.create()
    }

    open fun getPageTitle(): String {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 124317828699152L)
            if (result.isSupported) {
                return result.result as String
            }
        }
        return "我的点赞"
    }

    private fun switchToPage(position: Int) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(position, this, 124326418633746L).isSupported) {
            return
        }
        // The bound 2 matches the two pages built in initViewPager.
        if (position < 0 || position >= 2) {
            return
        }
        if (position == currentPosition) {
            return
        }
        // The tab stays on the old index here; onPageScrolled moves the indicator during the
        // scroll, and onPageSelectedAfterAnimation then selects the new tab.
        tabView.setSelectedIndexAndSyncIndicator(currentPosition)
        viewPager.scrollToItem(position, true)
    }

    /**
     * The only writer of currentPosition; an out-of-range value such as 2 leaves both the state
     * and the tabs unchanged.
     */
    private fun setCurrentPosition(position: Int) {
        if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(position, this, 124330713601043L).isSupported) {
            return
        }
        if (position < 0 || position >= 2) {
            return
        }
        currentPosition = position
        tabView.setSelectedIndexAndSyncIndicator(position)
    }

    companion object

    /**
     * Pages are fragments from the given list, registered under stable tags; the add, attach and
     * detach operations from one pager update are collected into one transaction that finishUpdate
     * commits.
     */
    private class FragmentTabAdapter(
        private val fragmentManager: FragmentManager,
        private val fragments: List<Fragment>,
        private val fragmentTags: List<String>
    ) : PagerAdapter() {

        private var currentTransaction: FragmentTransaction? = null
        private var currentPrimary: Any? = null

        override fun getCount(): Int = fragments.size

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy2Arg(view, obj, this, 123815317517843L)
                if (result.isSupported) {
                    return result.result as Boolean
                }
            }
            // A fragment page matches by its root view; any other object is compared directly with
            // the view.
            return if (obj is Fragment) obj.view == view else obj == view
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            if (currentTransaction == null) {
                currentTransaction = fragmentManager.beginTransaction()
            }
            // For a container id of 100 and position 1, getTabTag gives
            // "android:switcher:100:liked_video".
            val tag = getTabTag(container.id, position)
            // A fragment already registered under the tag, as after the fragment manager restores
            // its state, is reused in preference to the list instance.
            var fragment = fragmentManager.findFragmentByTag(tag)
            if (fragment == null) {
                fragment = fragments[position]
            }
            // A fragment that destroyItem detached is still added, so it is re-attached; a new one
            // is added to the container under its tag.
            if (fragment.isAdded) {
                currentTransaction?.attach(fragment)
            } else {
                currentTransaction?.add(container.id, fragment, tag)
            }
            // Pages other than the primary start hidden for menus and the visible hint;
            // setPrimaryItem turns them on later.
            if (fragment !== currentPrimary) {
                fragment.setMenuVisibility(false)
                fragment.userVisibleHint = false
            }
            return fragment
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            if (SwordSwitches.switches2 != null
                && SwordProxy.proxy3Arg(container, position, obj, this, 123802432615952L).isSupported) {
                return
            }
            if (obj is Fragment) {
                if (currentTransaction == null) {
                    currentTransaction = fragmentManager.beginTransaction()
                }
                // Detaching rather than removing keeps the fragment in the manager, so
                // instantiateItem can find it by tag and re-attach it.
                currentTransaction?.detach(obj)
            }
        }

        override fun setPrimaryItem(container: ViewGroup, position: Int, obj: Any) {
            if (SwordSwitches.switches2 != null
                && SwordProxy.proxy3Arg(container, position, obj, this, 123806727583249L).isSupported) {
                return
            }
            // The pager calls this repeatedly for the same page, and the early return avoids
            // toggling visibility each time.
            if (obj == currentPrimary) {
                return
            }
            // currentPrimary is null on the first call, and setFragmentVisible ignores anything
            // that is not a Fragment.
            setFragmentVisible(currentPrimary, false)
            setFragmentVisible(obj, true)
            currentPrimary = obj
        }

        override fun finishUpdate(container: ViewGroup) {
            if (SwordSwitches.switches2 != null && SwordProxy.proxy1Arg(container, this, 123811022550546L).isSupported) {
                return
            }
            if (currentTransaction != null) {
                // commitAllowingStateLoss does not throw when the update comes after the host has
                // saved its state, and executePendingTransactions applies the batch before the
                // pager goes on.
                currentTransaction?.commitAllowingStateLoss()
                currentTransaction = null
                fragmentManager.executePendingTransactions()
            }
        }

        override fun saveState(): Parcelable? {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 123819612485140L)
                if (result.isSupported) {
                    return result.result as Parcelable?
                }
            }
            // The adapter saves no state of its own; the fragments are found again through their
            // tags in the fragment manager.
            return null
        }

        override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
            if (SwordSwitches.switches2 != null) {
                SwordProxy.proxy2Arg(state, loader, this, 123823907452437L)
            }
        }

        private fun getTabTag(viewId: Int, position: Int): String {
            if (SwordSwitches.switches2 != null) {
                val result: SwordProxyResult = SwordProxy.proxy2Arg(viewId, position, this, 123832497387031L)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return "android:switcher:$viewId:${fragmentTags[position]}"
        }

        private fun setFragmentVisible(item: Any?, visible: Boolean) {
            if (SwordSwitches.switches2 != null
                && SwordProxy.proxy2Arg(item, visible, this, 123828202419734L).isSupported) {
                return
            }
            // Non-fragment items, including null, are ignored; a fragment gets the same flag for
            // both menu visibility and the user-visible hint.
            if (item is Fragment) {
                item.setMenuVisibility(visible)
                item.userVisibleHint = visible
            }
        }
    }
}
