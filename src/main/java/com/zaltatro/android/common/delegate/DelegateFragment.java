package com.zaltatro.android.common.delegate;

import com.zaltatro.common.base.AbsFrameworkFragment;

/**
 * A page built from opt-in delegates: the title bar (TitleDelegate), swipe tabs
 * (FragmentSwipeDelegate), a list (ListDelegate) or a recycler list (RecyclerViewDelegate). A page
 * enables the ones it wants in onViewCreated, then calls initDelegates once its views are there;
 * the lifecycle and skin callbacks then go to the enabled delegates.
 */
public abstract class DelegateFragment extends AbsFrameworkFragment {

    /** The source path of a page that has no title to name it. */
    public static final String UNKNOWN_SOURCE = "未知来源";

    private TitleDelegate titleDelegate;
    private FragmentSwipeDelegate swipeDelegate;
    private ListDelegate listDelegate;
    private RecyclerViewDelegate recyclerViewDelegate;

    public void enableTitleDelegate() {
        titleDelegate = new TitleDelegate(this);
    }

    /** The title bar with a menu button; a null callback leaves the menu hidden. */
    public void enableTitleDelegate(TitleDelegate.OnMenuClickCallback callback) {
        titleDelegate = new TitleDelegate(this, callback);
    }

    public void enableSwipeDelegate(SwipeDelegateBase.OnSwipeTabSelectedListener listener) {
        swipeDelegate = new FragmentSwipeDelegate(this, listener);
    }

    public void enableListDelegate(ListDelegate.OnListEventListener listener) {
        listDelegate = new ListDelegate(this, listener);
    }

    public void enableRecyclerViewDelegate(RecyclerViewDelegate.OnListEventListener listener) {
        recyclerViewDelegate = new RecyclerViewDelegate(this, listener);
    }

    public TitleDelegate getTitleDelegate() {
        return titleDelegate;
    }

    public FragmentSwipeDelegate getSwipeDelegate() {
        return swipeDelegate;
    }

    public ListDelegate getListDelegate() {
        return listDelegate;
    }

    public RecyclerViewDelegate getRecyclerViewDelegate() {
        return recyclerViewDelegate;
    }

    /** Binds the enabled delegates to the page's views; call it once the views exist. */
    public void initDelegates() {
        if (titleDelegate != null) {
            titleDelegate.initViews();
        }
        if (swipeDelegate != null) {
            swipeDelegate.bindViews();
        }
    }

    /** The page's name in source paths: its title, or UNKNOWN_SOURCE without a title bar. */
    public String getIdentifier() {
        if (titleDelegate != null) {
            return titleDelegate.getTitleText();
        }
        return UNKNOWN_SOURCE;
    }

    /**
     * The opener's source path, "/", then this page's title. Without a title bar the page's own
     * name is not known and the opener's path is kept.
     */
    @Override
    public String getSourcePath() {
        String parent = super.getSourcePath();
        if (titleDelegate != null) {
            return parent + "/" + titleDelegate.getTitleText();
        }
        return parent.length() > 0 ? parent : UNKNOWN_SOURCE;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (titleDelegate != null) {
            titleDelegate.onVisibilityChanged(isVisibleToUser);
        }
        if (swipeDelegate != null) {
            swipeDelegate.onVisibilityChanged(isVisibleToUser);
        }
    }

    @Override
    public void onFragmentPause() {
        super.onFragmentPause();
        // The soft keyboard does not stay over a page that is no longer seen.
        hideSoftInput();
    }

    @Override
    public void onScreenStateChanged(int state) {
        super.onScreenStateChanged(state);
        hideSoftInput();
    }

    @Override
    public void onSkinColorChanged() {
        super.onSkinColorChanged();
        if (titleDelegate != null) {
            titleDelegate.updateSkin();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (titleDelegate != null) {
            titleDelegate.release();
        }
        if (listDelegate != null) {
            listDelegate.releaseListeners();
        }
        if (swipeDelegate != null) {
            swipeDelegate.detachListeners();
        }
    }
}
