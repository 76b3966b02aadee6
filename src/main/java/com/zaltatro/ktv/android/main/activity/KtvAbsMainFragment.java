package com.zaltatro.ktv.android.main.activity;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.ktv.android.common.activity.KtvBaseTitleFragment;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;

/**
 * Base of the KTV main pages that show their tabs in a pager (KtvFunMainFragment,
 * KtvXMainIndependentFragment): the tab pages by index with their tags (the tags the pager adds
 * them under), their restore after a re-creation, and the pager delegate that shows them.
 */
public abstract class KtvAbsMainFragment extends KtvBaseTitleFragment {

    /** The tag of each tab page; subclasses fill it with tabFragments, same length. */
    protected String[] tabTags;
    /** The tab pages by index; a slot stays null until createTabFragment makes it. */
    protected KtvSwipeBaseFragment[] tabFragments;
    /** The pager delegate registered by the subclass, null before. */
    protected FragmentTabPagerDelegate pagerDelegate;

    /** Makes (or, noCache false, reuses) the page of tab index. */
    public abstract KtvSwipeBaseFragment createTabFragment(int index, boolean noCache);

    /**
     * After a re-creation the child fragment manager holds the former pages again: each one found
     * under its tab's tag goes back into its slot, so no second copy is made.
     */
    protected void restoreTabFragments(Bundle savedInstanceState) {
        if (savedInstanceState == null || tabTags == null || tabFragments == null) {
            return;
        }
        for (int i = 0; i < tabFragments.length && i < tabTags.length; i++) {
            Fragment saved = getChildFragmentManager().findFragmentByTag(tabTags[i]);
            if (saved instanceof KtvSwipeBaseFragment) {
                tabFragments[i] = (KtvSwipeBaseFragment) saved;
            }
        }
    }

    /** The delegate gets this fragment's lifecycle like any other delegate; it tells the current tab. */
    protected void registerPagerDelegate(FragmentTabPagerDelegate delegate) {
        pagerDelegate = delegate;
        addDelegate(delegate);
    }

    protected boolean isValidIndex(int index) {
        return tabFragments != null && index >= 0 && index < tabFragments.length;
    }

    /** The page of the current tab; null before the pager is set up or while its slot is empty. */
    public AbsFrameworkFragment getCurrentPageFragment() {
        if (pagerDelegate == null || !isValidIndex(pagerDelegate.currentIndex)) {
            return null;
        }
        return tabFragments[pagerDelegate.currentIndex];
    }

    public AbsFrameworkFragment getCurrentFragment2() {
        return getCurrentPageFragment();
    }

    /** The fun tab was reset: back to the first tab. */
    public void onFunTabReset() {
        if (pagerDelegate != null && isValidIndex(0)) {
            pagerDelegate.selectTab(0);
        }
    }

    /** False: a page with a title bar says so, and gets the title delegate. */
    public boolean hasTitleBar() {
        return false;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onViewReady(view);
    }

    /**
     * The root view is made: the title bar (if any), the tab pages (each slot made or, after a
     * restore, reused by createTabFragment), then the views, which hand the slots to the pager.
     */
    public void onViewReady(View rootView) {
        if (hasTitleBar()) {
            enableTitleDelegate();
        }
        for (int i = 0; tabFragments != null && i < tabFragments.length; i++) {
            createTabFragment(i, false);
        }
        initViews(rootView);
    }

    /** Looks up and sets up the views of the root view; nothing here. */
    public void initViews(View view) {
    }
}
