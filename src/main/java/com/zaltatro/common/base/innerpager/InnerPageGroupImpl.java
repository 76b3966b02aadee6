/*
 * Implements the paging logic that an InnerPageGroup host delegates to, turning pager scrolls into
 * per-page lifecycle callbacks. onViewCreated must run first: it wires the host's InnerViewPager
 * to a PageAdapter and a PageChangeListener, and the adapter builds one PageState per entry of
 * host.getFragmentClasses() through host.createPage, so methods that read adapter fail before
 * then. The adapter attaches view pages (type 0) through PioneerExecution and fragment pages (type
 * 1) through one FragmentTransaction, both flushed in finishUpdate. Scroll callbacks recompute
 * every page's visible fraction, and once scrolling stops dispatchPageSelected activates the
 * chosen page and moves the others to state 3, deferring until onPageShown if the page has not
 * been shown yet. As in BaseInnerPage, each method first offers its call to SwordProxy when
 * SwordSwitches.switches5 is non-null.
 */
package com.zaltatro.common.base.innerpager;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import app.pageplacer.PioneerExecution;

import com.zaltatro.common.base.ViewPager;
import com.zaltatro.common.base.innerpager.widget.InnerViewPager;
import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;

/**
 * 实现{@link InnerPageGroup} 接口的默认逻辑。
 */
public class InnerPageGroupImpl implements InnerPageGroup {

    /**
     * Log tag shared by the listener, the adapter and this class.
     */
    private final String tag = "InnerPageGroupImpl";
    private InnerViewPager viewPager;
    private Bundle savedState;
    /**
     * Page 集合, 按照 index 顺序缓存
     */
    private List<PageState> pages = new ArrayList<>();
    /**
     * Assigned only in onViewCreated; setCurrentPage, canLeftSwipe, canRightSwipe,
     * getCurrentPageIndex and onPageHidden dereference it.
     */
    private PageAdapter adapter;
    /**
     * The owner that supplies the pager, activity, fragment manager, page classes and page
     * factory; several methods here read those through host rather than through this object, whose
     * own versions throw.
     */
    private InnerPageGroup host;
    private boolean pageReady = false; // Page 是否已经展示，如果没有, 会等待展示后回调
    /**
     * Holds at most one deferred dispatchPageSelected; a later scroll before onPageShown replaces
     * it, so only the last idle position is dispatched.
     */
    private Runnable pendingRunnable;

    InnerPageGroupImpl(InnerPageGroup host) {
        this.host = host;
    }

    /**
     * 初始化页面位置, 默认为 0
     */
    private int getInitialPageIndex() {
        // Finds host.getPageClass() in host.getFragmentClasses() by reference equality and returns
        // its index; for classes [A, B, C] and page class B the result is 1. A null page class, or
        // one not in the array, gives 0.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult $hackRet = SwordProxy.proxy0Arg(this, 421636939587113L);
            if ($hackRet.isSupported) return ((Integer) $hackRet.result).intValue();
        }
        Class t = host.getPageClass();
        if (t != null) {
            Class[] classes = host.getFragmentClasses();
            for (int i = 0; i < classes.length; i++) {
                if (classes[i] == t) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Shared by the methods below that have no default answer and must be supplied by the host.
     */
    private UnsupportedOperationException newUnsupportedException() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult $hackRet = SwordProxy.proxy0Arg(this, 421589694945838L);
            if ($hackRet.isSupported) return ((UnsupportedOperationException) $hackRet.result);
        }
        return new UnsupportedOperationException("No default implement on InnerPageGroupImpl");
    }

    /**
     * 根据偏移量改变 Page 的可见性
     * @param offset 偏移量
     */
    private void applyPageVisibility(PageState page, float offset) {
        // Any offset strictly between 0 and 1 marks the page as mid-swipe (state 2), e.g. 0.4; the
        // ends 0 and 1 leave the state untouched. The visible flag sent to the page is !initial,
        // so it is false until the page has been activated once.
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult $hackRet = SwordProxy.proxy2Arg(page, Float.valueOf(offset), this, 421718543966764L);
            if ($hackRet.isSupported) return;
        }
        if ((page.state != 2) && (offset != 0.0F) && (offset != 1.0F)) {
            page.state = 2;
        }
        page.page.onSwipeStateChanged(!page.initial, offset);
    }

    @Override
    public Class getPageClass() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult $hackRet = SwordProxy.proxy0Arg(this, 421632644619816L);
            if ($hackRet.isSupported)
                return (Class) $hackRet.result;
        }
        return null;
    }

    /**
     * 按当前位置更新各 Page 的状态
     * @param position
     */
    @Override
    public final void setCurrentPage(int position) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult $hackRet = SwordProxy.proxy1Arg(position, this, 421619759717421L);
            if ($hackRet.isSupported) return;
        }
        // The argument is used as a state code, not as a page index: 1 keeps code 1 for the
        // current page and gives 2 to the rest, 2 gives 2 to every page, and any other value is
        // applied to every page unchanged. Nothing happens before the adapter has a primary item,
        // when its current position is still -1.
        int size = this.pages.size();
        int current = this.adapter.getCurrentPosition();
        if (current < 0) return;
        for (int i = 0; i < size; i++) {
            int pos1;
            if (position == 1) {
                if (Math.abs(current - i) == 0) {
                    pos1 = 1;
                } else {
                    pos1 = 2;
                }
            } else {
                if (position == 2) {
                    pos1 = 2;
                } else {
                    pos1 = position;
                }
            }
            updatePageState(this.pages.get(i), pos1);
        }
    }

    /**
     * 获取当前页标题
     */
    @Override
    public String getPageTitle(int pos) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult $hackRet = SwordProxy.proxy1Arg(pos, this, 421649824489004L);
            if ($hackRet.isSupported)
                return (String) $hackRet.result;
        }
        // Also serves as the fragment tag in instantiateItem, so an existing fragment can be found
        // again by it; position 2 yields the host's simple class name followed by ":2". Titles
        // must stay stable and distinct per position for that lookup.
        return host.getClass().getSimpleName() + ":" + pos;
    }

    /**
     * @param position 当前新建页景位置
     */
    @Override
    public BaseInnerPage createPage(int position) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult $hackRet = SwordProxy.proxy1Arg(Integer.valueOf(position), this, 421641234554410L);
            if ($hackRet.isSupported)
                return (BaseInnerPage) $hackRet.result;
        }
        // Default factory used by populatePages through host.createPage: an empty view page built
        // on the host's Activity, so the host must already return its Activity when the adapter is
        // constructed.
        return new BaseInnerPage(host.getActivity());
    }

    /**
     * 获取当前页面容器中可添加的Fragment数组
     */
    @Override
    public Class[] getFragmentClasses() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult $hackRet = SwordProxy.proxy0Arg(this, 421611169782827L);
            if ($hackRet.isSupported)
                return (Class[]) $hackRet.result;
        }
        throw newUnsupportedException();
    }

    /**
     * 显示在当前页，并且可以滑动到前一页
     */
    @Override
    public boolean canLeftSwipe() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult $hackRet = SwordProxy.proxy0Arg(this, 421688479195181L);
            if ($hackRet.isSupported)
                return ((Boolean) $hackRet.result).booleanValue();
        }
        // Before the first setPrimaryItem the current position is -1, so this returns false.
        if (this.adapter.getCurrentPosition() > 0) {
            return true;
        }
        return false;
    }

    /**
     * 显示在当前页，并且可以滑动到后一页
     */
    @Override
    public boolean canRightSwipe() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult $hackRet = SwordProxy.proxy0Arg(this, 421692774162478L);
            if ($hackRet.isSupported)
                return ((Boolean) $hackRet.result).booleanValue();
        }
        // With position -1 this returns true whenever at least one page exists; with 3 pages it is
        // true for positions 0 and 1 only.
        if (this.adapter.getCurrentPosition() < this.adapter.getCount() - 1) {
            return true;
        }
        return false;
    }

    /**
     * 页面已展示，执行等待中的回调
     */
    @Override
    public final void onPageShown() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult $hackRet = SwordProxy.proxy0Arg(this, 421615464750124L);
            if ($hackRet.isSupported) return;
        }
        // Setting pageReady first makes later idle scrolls dispatch directly instead of queuing.
        // The pending callback runs once and is then cleared, so calling this again does not
        // repeat it.
        pageReady = true;
        if (pendingRunnable != null) {
            pendingRunnable.run();
            pendingRunnable = null;
        }
    }

    @Override
    public Activity getActivity() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult $hackRet = SwordProxy.proxy0Arg(this, 421598284880936L);
            if ($hackRet.isSupported)
                return (Activity) $hackRet.result;
        }
        throw newUnsupportedException();
    }

    @Override
    public FragmentManager getChildFragmentManager() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult $hackRet = SwordProxy.proxy0Arg(this, 421593989913135L);
            if ($hackRet.isSupported)
                return (FragmentManager) $hackRet.result;
        }
        throw newUnsupportedException();
    }

    @Override
    public InnerViewPager getViewPager() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult $hackRet = SwordProxy.proxy0Arg(this, 421606874815530L);
            if ($hackRet.isSupported)
                return (InnerViewPager) $hackRet.result;
        }
        throw newUnsupportedException();
    }

    public final InnerPage getPage(int pos) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult $hackRet = SwordProxy.proxy1Arg(Integer.valueOf(pos), this, 421667004358696L);
            if ($hackRet.isSupported)
                return (InnerPage) $hackRet.result;
        }
        // pos must lie in 0 to size-1, otherwise List.get throws.
        if (pages != null) {
            return pages.get(pos).page;
        }
        return null;
    }

    public int getPageCount() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult $hackRet = SwordProxy.proxy0Arg(this, 421628349652015L);
            if ($hackRet.isSupported)
                return ((Integer) $hackRet.result).intValue();
        }
        // Counts the host's classes, the same number populatePages used to fill pages, so
        // pages.size() and the adapter count agree.
        return host.getFragmentClasses().length;
    }

    public final InnerPage getCurrentPage() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult $hackRet = SwordProxy.proxy0Arg(this, 421671299325993L);
            if ($hackRet.isSupported)
                return (InnerPage) $hackRet.result;
        }
        // Returns null until the adapter has a primary item.
        int pos = getCurrentPageIndex();
        if (pos >= 0) {
            return getPage(pos);
        }
        return null;
    }

    public final int getCurrentPageIndex() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult $hackRet = SwordProxy.proxy0Arg(this, 421675594293290L);
            if ($hackRet.isSupported)
                return ((Integer) $hackRet.result).intValue();
        }
        return adapter.getCurrentPosition();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Has no SwordProxy hook, unlike the other key methods; each of them forwards to the
        // current page and reports false when there is none.
        KeyEvent.Callback callback = getCurrentPage();
        return callback != null && callback.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult $hackRet = SwordProxy.proxy2Arg(Integer.valueOf(keyCode), event, this, 421697069129775L);
            if ($hackRet.isSupported)
                return ((Boolean) $hackRet.result).booleanValue();
        }
        KeyEvent.Callback callback = getCurrentPage();
        return callback != null && callback.onKeyLongPress(keyCode, event);
    }

    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult $hackRet = SwordProxy.proxy3Arg(Integer.valueOf(keyCode), Integer.valueOf(repeatCount), event, this, 421705659064873L);
            if ($hackRet.isSupported)
                return ((Boolean) $hackRet.result).booleanValue();
        }
        KeyEvent.Callback callback = getCurrentPage();
        return callback != null && callback.onKeyMultiple(keyCode, repeatCount, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult $hackRet = SwordProxy.proxy2Arg(Integer.valueOf(keyCode), event, this, 421701364097576L);
            if ($hackRet.isSupported)
                return ((Boolean) $hackRet.result).booleanValue();
        }
        KeyEvent.Callback callback = getCurrentPage();
        return callback != null && callback.onKeyUp(keyCode, event);
    }

    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrollStateChanged(int state) {
        }

        /**
         * Each scroll recomputes all offsets, but selection is dispatched only when
         * getScrollState() returns 0. If the group has not been shown yet, the dispatch is stored
         * and run from onPageShown.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult $hackRet = SwordProxy.proxy3Arg(Integer.valueOf(position),
                        Float.valueOf(positionOffset), Integer.valueOf(positionOffsetPixels), this, 421576810043947L);
                if ($hackRet.isSupported) return;
            }
            DebugLog.logErrorPair(tag, "onPageScrolled => position = "
                    + position + ", offset = " + positionOffset);
            // Ignores scrolls reported before setPrimaryItem has set a current position.
            if (adapter.getCurrentPosition() < 0) {
                return;
            }
            updateOffsets();
            if (viewPager.getScrollState() == 0) {
                if (pageReady) {
                    dispatchPageSelected(position);
                } else {
                    pendingRunnable = new Runnable() {
                        @Override
                        public void run() {
                            dispatchPageSelected(position);
                        }
                    };
                }
            }
        }

        @Override
        public void onPageSelectedAfterAnimation(int position) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult $hackRet = SwordProxy.proxy1Arg(Integer.valueOf(position), this, 421585399978541L);
                if ($hackRet.isSupported) return;
            }
            // Re-enters the scroll path with a zero offset so the settled position goes through
            // updateOffsets and, when the pager reports scroll state 0, through
            // dispatchPageSelected.
            onPageScrolled(position, 0.0F, 0);
        }

        @Override
        public void onPageSelected(int position, boolean isInRefreshLimit) {
            if (SwordSwitches.switches5 != null) {
                SwordProxy.proxy2Arg(Integer.valueOf(position), Boolean.valueOf(isInRefreshLimit), this, 421581105011244L);
            }
        }
    }

    private void updateOffsets() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult $hackRet = SwordProxy.proxy0Arg(this, 421709954032170L);
            if ($hackRet.isSupported) return;
        }
        // Each page's offset is the pixel distance from its slot, measured from selectedPosition,
        // to the current scroll. Width 1000, selected 0 and scrollX 300 give page 0 an offset of
        // -300 and fraction (1000-300)/1000 = 0.7, page 1 an offset of 700 and fraction 0.3, and
        // page 2 an offset of 1700, outside one width, so 0. selectedPosition is set only on the
        // first setPrimaryItem.
        int width = this.viewPager.getWidth();
        int selected = this.adapter.getSelectedPosition();
        int size = this.pages.size();
        for (int i = 0; i < size; i++) {
            PageState page = (PageState) this.pages.get(i);
            int offset = (i - selected) * width - this.viewPager.getScrollX();
            if ((offset < width) && (offset > -width)) {
                setPageOffset(page, (width - Math.abs(offset)) * 1.0F / width);
            } else {
                setPageOffset(page, 0.0F);
            }
        }
    }

    private void dispatchPageSelected(int position) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult $hackRet = SwordProxy.proxy1Arg(Integer.valueOf(position), this, 421722838934061L);
            if ($hackRet.isSupported) return;
        }
        DebugLog.logWarning(tag, "dispatchPageSelected => position = " + position);
        // The chosen page gets fraction 1 and is activated; every other page gets 0 and a distance
        // code, 1 for a direct neighbour and 2 for anything farther. For 4 pages and position 1,
        // pages 0 and 2 get 1, page 1 is activated and page 3 gets 2.
        int size = this.pages.size();
        for (int i = 0; i < size; i++) {
            PageState p = (PageState) this.pages.get(i);
            setPageOffset(p, position == i ? 1.0F : 0.0F);
            if (position == i) {
                activatePage(p);
            } else {
                int abs = Math.abs(position - i);
                if (abs != 1) {
                    abs = 2;
                }
                updatePageState(p, abs);
            }
        }
    }

    private void updatePageState(PageState page, int newState) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult $hackRet = SwordProxy.proxy2Arg(page, Integer.valueOf(newState), this, 421731428868655L);
            if ($hackRet.isSupported) return;
        }
        // Pages still in state 0, never shown, are skipped. A page already in state 3 with the
        // same stored code is skipped too, so repeated dispatches do not resend the callback.
        // Otherwise the page moves to state 3 and receives its prior state and both the new and
        // the previous code.
        int currState = page.state;
        if ((currState != 0) && ((currState != 3) || (page.previousPosition != newState))) {
            int oldPosition = page.previousPosition;
            page.state = 3;
            page.previousPosition = newState;
            page.page.onPageScrolled(!page.initial, currState, newState, oldPosition);
        }
    }

    /**
     * 当切换至某一页
     */
    private void activatePage(PageState page) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult $hackRet = SwordProxy.proxy1Arg(page, this, 421727133901358L);
            if ($hackRet.isSupported) return;
        }
        // Already-active pages are left alone, so the callback fires once per activation. initial
        // is cleared only after the callback, so the first activation reports true and the old
        // state 0.
        int oldState = page.state;
        if (oldState == 1) return;
        page.state = 1;
        page.page.onVisibilityChanged(page.initial, oldState);
        if (page.initial) {
            page.initial = false;
        }
    }

    /**
     * 更新 Page 偏移量，并通知 Page
     * @param offset 偏移量
     */
    private void setPageOffset(PageState page, float offset) {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult $hackRet = SwordProxy.proxy2Arg(page, Float.valueOf(offset), this, 421714248999467L);
            if ($hackRet.isSupported) return;
        }
        // The new offset is stored even when equal, but callbacks fire only on a change, so
        // repeated recomputation during a scroll does not flood the page.
        float oldOffSet = page.offset;
        page.offset = offset;
        if (oldOffSet == offset) return;
        page.page.onPageSwipe(offset, oldOffSet);
        applyPageVisibility(page, offset);
    }

    /** One page with the state the group tracks for it. */
    private static class PageState {
        InnerPage page;
        /** 0 not shown yet, 1 active, 2 swiping, 3 scrolled away. */
        int state;
        /** True until the page is first activated. */
        boolean initial = true;
        /**
         * Last distance code passed to updatePageState, reported back to the page as the previous
         * value on the next change.
         */
        int previousPosition;
        /**
         * Visible fraction from 0 to 1, as computed by updateOffsets or set by
         * dispatchPageSelected.
         */
        float offset;
    }

    /**
     * Maps each position to its PageState. instantiateItem queues work into a lazily created
     * PioneerExecution and FragmentTransaction, and finishUpdate flushes and clears both, so each
     * update pass starts with new ones.
     */
    private class PageAdapter extends PagerAdapter {

        private FragmentTransaction transaction = null;
        private PioneerExecution recycler = null;
        private PageState primaryPage = null;

        /**
         * -1 until the first setPrimaryItem; callers treat a negative value as the pager not yet
         * having a page.
         */
        private int currentPosition = -1;
        private int selectedPosition = -1;
        private final FragmentManager fragmentManager;

        PageAdapter(FragmentManager fm) {
            this.fragmentManager = fm;
            // Each construction appends entries to the outer pages list without clearing it.
            populatePages();
        }

        private void populatePages() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult $hackRet = SwordProxy.proxy0Arg(this, 422306954495021L);
                if ($hackRet.isSupported) return;
            }
            // Pages are created in index order, so list index equals pager position.
            int total = InnerPageGroupImpl.this.getPageCount();
            for (int i = 0; i < total; i++) {
                BaseInnerPage page = InnerPageGroupImpl.this.host.createPage(i);
                PageState state = new PageState();
                state.page = page;
                InnerPageGroupImpl.this.pages.add(state);
            }
        }

        /**
         * 更新 Page 的可见性
         */
        private void setPageVisible(PageState page, boolean visible) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult $hackRet = SwordProxy.proxy2Arg(page, Boolean.valueOf(visible), this, 422337019266604L);
                if ($hackRet.isSupported) return;
            }
            // A null PageState is ignored, which covers the first setPrimaryItem when there is no
            // previous primary page. Only fragment pages, type 1, are cast to AbsInnerFragment and
            // get menu visibility and the user-visible hint.
            if (page != null) {
                InnerPage p = page.page;
                if (p != null) {
                    if (p.getType() == 1) {
                        Fragment fragment = (AbsInnerFragment) p;
                        fragment.setMenuVisibility(visible);
                        fragment.setUserVisibleHint(visible);
                    } else if (p.getType() == 0) {
                        // View 类型的 Page 不需要处理
                    }
                }
            }
        }

        public int getSelectedPosition() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult $hackRet = SwordProxy.proxy0Arg(this, 422319839397416L);
                if ($hackRet.isSupported)
                    return ((Integer) $hackRet.result).intValue();
            }
            return this.selectedPosition;
        }

        public int getCurrentPosition() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult $hackRet = SwordProxy.proxy0Arg(this, 422315544429615L);
                if ($hackRet.isSupported)
                    return ((Integer) $hackRet.result).intValue();
            }
            return this.currentPosition;
        }

        @Override
        public int getItemPosition(Object object) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult $hackRet = SwordProxy.proxy1Arg(object, this, 422345609201198L);
                if ($hackRet.isSupported)
                    return ((Integer) $hackRet.result).intValue();
            }

            // Returns the page's list index, or -2, which is PagerAdapter.POSITION_NONE, when the
            // object is not in pages.
            int i = InnerPageGroupImpl.this.pages.indexOf((PageState) object);
            if (i >= 0) {
                return i;
            }
            return -2;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult $hackRet = SwordProxy.proxy2Arg(view, o, this, 422349904168495L);
                if ($hackRet.isSupported)
                    return ((Boolean) $hackRet.result).booleanValue();
            }
            // Matches a pager child against the page's own view; for a fragment page this is
            // whatever its getView returns.
            return view == ((PageState) o).page.getView();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            if (SwordSwitches.switches5 != null) {
                SwordProxy.proxy2Arg(state, loader, this, 422358494103593L);
            }
        }

        @Override
        public Parcelable saveState() {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult $hackRet = SwordProxy.proxy0Arg(this, 422354199136296L);
                if ($hackRet.isSupported)
                    return (Parcelable) $hackRet.result;
            }
            // No adapter state is saved, and restoreState above restores nothing apart from the
            // hook.
            return null;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult $hackRet = SwordProxy.proxy3Arg(container, Integer.valueOf(position), object, this, 422328429332010L);
                if ($hackRet.isSupported) return;
            }
            PageState state = (PageState) object;
            // Only view pages are removed from the container; fragment pages are not detached or
            // removed here.
            if (state.page.getType() == 0) {
                container.removeView(state.page.getView());
            }
            DebugLog.logWarning(tag, "destroyItem(), position = "
                    + position + ", pager = " + state.page);
        }

        @Override
        public PageState instantiateItem(ViewGroup container, int position) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult $hackRet = SwordProxy.proxy2Arg(container, Integer.valueOf(position), this, 422324134364713L);
                if ($hackRet.isSupported)
                    return (PageState) $hackRet.result;
            }
            // The PageState is returned as the pager's key object, which the other adapter methods
            // cast back. View pages go through PioneerExecution, created on the first view page of
            // the pass.
            PageState state = InnerPageGroupImpl.this.pages.get(position);
            InnerPage p = state.page;
            if (p.getType() == 0) {
                if (this.recycler == null) {
                    this.recycler = new PioneerExecution(container);
                }
                this.recycler.addPioneer((BaseInnerPage) p);
            } else if (p.getType() == 1) {
                if (this.transaction == null) {
                    this.transaction = this.fragmentManager.beginTransaction();
                }
                // A fragment already registered under this position's title is reused and
                // attached, replacing the page held in the state; otherwise the page itself is
                // added to the container under that tag. Pages that are not the primary one start
                // with menu and user-visible hint off.
                String tag = InnerPageGroupImpl.this.host.getPageTitle(position);
                AbsInnerFragment fragment = (AbsInnerFragment) this.fragmentManager.findFragmentByTag(tag);
                if (fragment != null) {
                    state.page = fragment;
                    this.transaction.attach(fragment);
                } else {
                    fragment = (AbsInnerFragment) p;
                    this.transaction.add(container.getId(), fragment, tag);
                }
                if (state != this.primaryPage) {
                    fragment.setMenuVisibility(false);
                    fragment.setUserVisibleHint(false);
                }
            }
            return state;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult $hackRet = SwordProxy.proxy3Arg(container, Integer.valueOf(position), object, this, 422332724299307L);
                if ($hackRet.isSupported) return;
            }
            PageState state = (PageState) object;
            // Checked before any change, so init is true only on the first call. A new primary
            // page hides the previous one and shows the new one; the first call also fixes
            // selectedPosition, which updateOffsets measures from.
            boolean init = this.currentPosition < 0;
            if (state != this.primaryPage) {
                setPageVisible(this.primaryPage, false);
                setPageVisible(state, true);
                this.primaryPage = state;
                this.currentPosition = position;
                DebugLog.logInfoWithStack(tag, "setPrimaryItem:" + position + ", pager = " + state.page);
            }
            if (init) {
                this.selectedPosition = position;
            }
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            if (SwordSwitches.switches5 != null) {
                SwordProxyResult $hackRet = SwordProxy.proxy1Arg(container, this, 422341314233901L);
                if ($hackRet.isSupported) return;
            }
            // View pages are attached first, then the fragment transaction is committed allowing
            // state loss and executed at once, so the fragments are attached before the pager
            // continues.
            if (this.recycler != null) {
                this.recycler.attachViews();
                this.recycler = null;
            }
            if (this.transaction != null) {
                this.transaction.commitAllowingStateLoss();
                this.transaction = null;
                this.fragmentManager.executePendingTransactions();
            }
        }

        @Override
        public int getCount() {
            // Must match pages.size(), which populatePages filled from the same count.
            return InnerPageGroupImpl.this.getPageCount();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        // Order matters: the listener and adapter must be installed before setCurrentItem so the
        // initial selection reaches them, and the adapter constructor calls host.createPage for
        // every page.
        this.savedState = savedState;
        viewPager = host.getViewPager();
        if (viewPager == null) {
            throw new IllegalArgumentException("Method findViewPager() must return a not null value.");
        }

        // Keep all pages alive in the pager
        viewPager.setOffscreenPageLimit(getPageCount() - 1);
        viewPager.setOnPageChangeListener(new PageChangeListener());
        adapter = new PageAdapter(host.getChildFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setSwipeCallback(host);
        viewPager.setCurrentItem(getInitialPageIndex());
    }

    @Override
    public void onPageHidden() {
        if (SwordSwitches.switches5 != null) {
            SwordProxyResult $hackRet = SwordProxy.proxy0Arg(this, 421624054684718L);
            if ($hackRet.isSupported) return;
        }
        // Does nothing before the adapter has a current position; otherwise dispatchPageSelected
        // reapplies offsets and states for the current page.
        int currPos = adapter.getCurrentPosition();
        if (currPos < 0) return;
        dispatchPageSelected(currPos);
    }
}
