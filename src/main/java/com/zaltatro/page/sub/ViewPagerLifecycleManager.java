package com.zaltatro.page.sub;

import com.zaltatro.common.base.ViewPager;
import com.zaltatro.page.core.KGFrameworkFragment;

/**
 * Gives the pages of a view pager inside a page their page lifecycle: only the selected child is
 * seen, and only while its parent page is seen. The parent tells it when it is seen or not
 * (KGFrameworkFragment.setChildFragmentLifecycleManager); a page selection moves "seen" from the
 * old child to the new one.
 */
public class ViewPagerLifecycleManager implements ViewPager.OnPageChangeListener {

    private final KGFrameworkFragment parent;
    private final ViewPager viewPager;
    private final IGetItem adapter;
    private int currentIndex;
    private boolean parentSeen;

    public ViewPagerLifecycleManager(KGFrameworkFragment parent, ViewPager viewPager, IGetItem adapter, int currentIndex) {
        this.parent = parent;
        this.viewPager = viewPager;
        this.adapter = adapter;
        this.currentIndex = currentIndex;
        this.parentSeen = parent != null && parent.isFragmentResumed();
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(this);
        }
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    private KGFrameworkFragment childAt(int position) {
        if (adapter == null || position < 0 || position >= adapter.getCount()) {
            return null;
        }
        try {
            return adapter.getItem(position);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The child at currentIndex, if the adapter holds it. */
    public KGFrameworkFragment getCurrentFragment() {
        return childAt(currentIndex);
    }

    /** The parent page is now seen (true) or not: the selected child follows it. */
    public void onParentVisibilityChanged(boolean seen) {
        parentSeen = seen;
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            KGFrameworkFragment child = childAt(i);
            if (child != null) {
                child.onParentVisibilityChanged(seen && i == currentIndex);
            }
        }
    }

    @Override
    public void onPageSelected(int position, boolean smoothScroll) {
        if (position == currentIndex) {
            return;
        }
        KGFrameworkFragment old = childAt(currentIndex);
        currentIndex = position;
        if (old != null) {
            old.onParentVisibilityChanged(false);
        }
        KGFrameworkFragment selected = childAt(position);
        if (selected != null) {
            selected.onParentVisibilityChanged(parentSeen);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelectedAfterAnimation(int position) {
    }

    /** Stops following the pager (the parent's view is gone). */
    public void release() {
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
    }
}
