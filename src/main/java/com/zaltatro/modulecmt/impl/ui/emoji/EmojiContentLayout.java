/*
 * Paged emoji picker built from a ViewPager-style pager of EmojiGroupHolder pages, one per group,
 * and a tab strip above it. setEmojiGroups builds the pages, tabs and adapter and wires the
 * listeners. It then jumps to the tab saved in EmojiManager. Tab clicks move the pager, and page
 * changes run selectPage, which updates currentIndex, highlights the tab and saves the index.
 * currentIndex is the shared state read by the swipe limits and getCurrentItem. Pages are released
 * on detach.
 */
package com.zaltatro.modulecmt.impl.ui.emoji;

import app.stats.EasyTraceReporter;
import app.artist.CollectionUtils;
import app.res2.LayoutRes2;
import app.res2.ViewRes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zaltatro.android.app.msgchat.widget.VisibleListenerRelativeLayout;
import com.zaltatro.common.base.ViewPager;
import com.zaltatro.common.swipeTab.SwipeViewPage;
import com.zaltatro.framework.statistics.easytrace.Function2Part1;
import com.zaltatro.framework.statistics.easytrace.task.WidgetTraceTask;

import emoji.EmojiManager;
import emoji.EmojiPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class EmojiContentLayout extends VisibleListenerRelativeLayout implements View.OnClickListener {

    /* UI 相关变量 */
    private SwipeViewPage viewPager;
    private EmojiGroupTabLayout tabLayout;
    private EmojiGroupTabInnerLayout tabInnerLayout;

    /* 数据 相关变量 */
    private List<EmojiGroupHolder> pageViews;
    private EmojiPagerAdapter pagerAdapter;
    /**
     * Index of the selected page; only selectPage changes it after setEmojiGroups resets it to 0.
     */
    private int currentIndex = 0;
    private List<EmojiGroupEntity> groups;
    private EmojiBoundWrapper.OnEmojiClickListener emojiClickListener = null;

    public EmojiContentLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmojiContentLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Frees every page's resources when the view leaves the window.
        releasePages();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initChildViews();
    }

    /**
     * Inflates the pager and tab strip into this view. The inner tab list comes from tabLayout, so
     * that view must be present in the layout.
     */
    private void initChildViews() {
        inflate(getContext(), LayoutRes2.layout_cmt_chip, this);
        viewPager = findViewById(ViewRes.cmt_input);
        tabLayout = findViewById(ViewRes.cmt_list);
        tabInnerLayout = tabLayout.getTabView();
    }

    /**
     * Handles a tab tap by moving the pager and scrolling the strip to that tab, then reporting
     * the click with the tab's name.
     */
    private EmojiGroupTabInnerLayout.OnGroupItemSelectedListener groupItemSelectedListener =
            new EmojiGroupTabInnerLayout.OnGroupItemSelectedListener() {

                @Override
                public void onGroupItemSelected(int position, EmojiGroupTabEntity effectGroupItem) {
                    // 更新 ViewPager 的状态
                    if (viewPager != null) {
                        viewPager.setCurrentItem(position);
                    }
                    // 更新 TabLayout 的状态
                    if (tabLayout != null) {
                        tabLayout.scrollToTab(position);
                    }
                    EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.EMOJI_TAB_CLICK).setSvar1(effectGroupItem.getTabName()));
                }
            };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelectedAfterAnimation(int position) {
        }

        // Of the page callbacks, only selection does anything: it syncs state and reports the
        // newly shown tab.
        @Override
        public void onPageSelected(int position, boolean selected) {
            selectPage(position);
            reportPageTab(position);
        }
    };

    /**
     * Limits swiping to existing pages: with 3 pages, index 0 blocks left and index 2 blocks
     * right. It reads pagerAdapter, which is set before this callback is attached.
     */
    private SwipeViewPage.SwipeCallback swipeCallback = new SwipeViewPage.SwipeCallback() {
        @Override
        public boolean canLeftSwipe() {
            return currentIndex > 0;
        }

        @Override
        public boolean canRightSwipe() {
            int count = pagerAdapter.getCount();
            return currentIndex < count - 1;
        }
    };

    private void selectPage(int index) {
        // Out-of-range or already-selected indices return early, so repeated selections do no
        // work. pagerAdapter must already exist.
        if (index < 0 || index > pagerAdapter.getCount() - 1) return;
        if (currentIndex == index) return;
        currentIndex = index;
        tabInnerLayout.setCurrentItem(index);
        // Only multi-page sets store the index, so a single-group set does not reset the saved tab
        // to 0.
        if (pagerAdapter.getCount() > 1) {
            EmojiManager.getInstance().setSavedTab(index);
        }
        // 更新 TabLayout 的状态
        if (tabLayout != null) {
            tabLayout.scrollToTab(index);
        }
    }

    public void setCurrentItem2(int index, boolean smoothScroll) {
        // Out-of-range indices fall back to 0. For example, a saved tab 5 with 3 groups opens page
        // 0.
        if (index < 0 || index > pagerAdapter.getCount() - 1) {
            index = 0;
        }
        viewPager.scrollToItem(index, smoothScroll);
        selectPage(index);
    }

    public int getCurrentItem() {
        return currentIndex;
    }

    public void releasePages() {
        if (CollectionUtils.isNotEmpty(pageViews)) {
            for (EmojiGroupHolder pageView : pageViews) {
                pageView.release();
            }
        }
    }

    /**
     * 评论表情上报
     */
    public void reportPageTab(int position) {
        // Positions at or past the group count and null entries are skipped, so a stale saved tab
        // reports nothing.
        if (CollectionUtils.isNotEmpty(groups) && position < groups.size() && groups.get(position) != null) {
            EasyTraceReporter.reportDefault(new WidgetTraceTask(Function2Part1.EMOJI_TAB_SHOW).setSvar1(groups.get(position).getTabName()));
        }
    }

    /**
     * Null or empty input is ignored and the previous pages stay. Otherwise every call builds
     * fresh holders, each capturing the click listener set at that moment.
     */
    public void setEmojiGroups(List<EmojiGroupEntity> groups) {
        if (!CollectionUtils.isNotEmpty(groups)) {
            return;
        }
        this.groups = groups;
        currentIndex = 0;
        tabLayout.setTabSize(groups);
        tabInnerLayout.setTabList(groups);
        tabInnerLayout.setCurrentItem(0);
        tabInnerLayout.setOnGroupItemSelectedListener(groupItemSelectedListener);
        pageViews = new ArrayList<>();
        for (EmojiGroupEntity group : groups) {
            EmojiGroupHolder pageView = new EmojiGroupHolder(getContext(), group);
            pageView.setOnEmojiClickListener2(emojiClickListener);
            pageViews.add(pageView);
        }
        // The adapter is created once and later calls only swap its pages.
        if (pagerAdapter == null) {
            pagerAdapter = new EmojiPagerAdapter(pageViews);
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.setGroups(pageViews);
        }

        pagerAdapter.notifyDataSetChanged();
        viewPager.setOnPageChangeListener(pageChangeListener);
        viewPager.setSwipeCallback(swipeCallback);
        // Restores the saved tab without animation after the pages exist.
        setCurrentItem2(EmojiManager.getInstance().getSavedTab(), false);
    }

    /**
     * Affects only pages built by a later setEmojiGroups, not ones already created.
     */
    public void setOnEmojiClickListener(EmojiBoundWrapper.OnEmojiClickListener emojiClickListener) {
        this.emojiClickListener = emojiClickListener;
    }

    @Override
    public void onClick(View view) {

    }
}
