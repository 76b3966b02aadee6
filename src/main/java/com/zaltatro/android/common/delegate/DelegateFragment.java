package com.zaltatro.android.common.delegate;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.zaltatro.android.common.activity.AbsBaseFragment;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.framework.rxlifecycle.LifecycleTransformer;

import app.zenvizo.PlayListenPartBarDelegate;

import lifecycle.FragmentLifecycleEvent;

/**
 * A page built from opt-in delegates: the title bar (TitleDelegate), swipe tabs
 * (FragmentSwipeDelegate), a list (ListDelegate) or a recycler list (RecyclerViewDelegate). A page
 * enables the ones it wants in onViewCreated, then calls initDelegates once its views are there;
 * the lifecycle and skin callbacks then go to the enabled delegates.
 */
public abstract class DelegateFragment extends AbsBaseFragment {

    /** The source path of a page that has no title to name it. */
    public static final String UNKNOWN_SOURCE = "未知来源";

    private TitleDelegate titleDelegate;
    private FragmentSwipeDelegate swipeDelegate;
    private ListDelegate listDelegate;
    private RecyclerViewDelegate recyclerViewDelegate;
    private FragmentLifecycleDelegate lifecycleDelegate;
    private VirtualModelDelegate virtualModelDelegate;
    private PlayListenPartBarDelegate playListenPartBarDelegate;

    /**
     * Turns on the Rx lifecycle of the page (bindUntilEvent / bindToLifecycle). Enabled late, it
     * starts from where the page is.
     */
    public void enableRxLifeDelegate() {
        if (lifecycleDelegate != null) {
            return;
        }
        lifecycleDelegate = new FragmentLifecycleDelegate(this);
        if (isAdded()) {
            lifecycleDelegate.dispatchAttach();
            lifecycleDelegate.dispatchCreate();
        }
        if (getView() != null) {
            lifecycleDelegate.dispatchCreateView();
        }
        if (isResumed()) {
            lifecycleDelegate.dispatchStart();
            lifecycleDelegate.dispatchResume();
        }
    }

    public FragmentLifecycleDelegate getLifecycleDelegate() {
        return lifecycleDelegate;
    }

    /** Ends a stream (compose) at event; enableRxLifeDelegate first (it is enabled here if not). */
    public <T> LifecycleTransformer<T> bindUntilEvent(FragmentLifecycleEvent event) {
        enableRxLifeDelegate();
        return lifecycleDelegate.bindUntilEvent(event);
    }

    /** Ends a stream at the event that closes the one it was subscribed in. */
    public <T> LifecycleTransformer<T> bindToLifecycle() {
        enableRxLifeDelegate();
        return lifecycleDelegate.bindToLifecycle();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (lifecycleDelegate != null) {
            lifecycleDelegate.dispatchAttach();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (lifecycleDelegate != null) {
            lifecycleDelegate.dispatchCreate();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (lifecycleDelegate != null) {
            lifecycleDelegate.dispatchCreateView();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (lifecycleDelegate != null) {
            lifecycleDelegate.dispatchStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (lifecycleDelegate != null) {
            lifecycleDelegate.dispatchResume();
        }
    }

    @Override
    public void onPause() {
        if (lifecycleDelegate != null) {
            lifecycleDelegate.dispatchPause();
        }
        super.onPause();
    }

    @Override
    public void onStop() {
        if (lifecycleDelegate != null) {
            lifecycleDelegate.dispatchStop();
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (lifecycleDelegate != null) {
            lifecycleDelegate.dispatchDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        if (lifecycleDelegate != null) {
            lifecycleDelegate.dispatchDetach();
        }
        super.onDetach();
    }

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

    /** The virtual model (the page's floating model figure); made once. */
    public void enableVirtualModelDelegate() {
        if (virtualModelDelegate == null) {
            virtualModelDelegate = new VirtualModelDelegate(this);
        }
    }

    /** Null until enableVirtualModelDelegate. */
    public VirtualModelDelegate getVirtualModelDelegate() {
        return virtualModelDelegate;
    }

    /** The listen-part bar footer for a page's own list view (ListDelegate/RecyclerViewDelegate make their own); made once. */
    public void enablePlayListenPartBarDelegate(View targetView) {
        if (playListenPartBarDelegate == null) {
            playListenPartBarDelegate = new PlayListenPartBarDelegate(this, targetView);
        }
    }

    /** Adds the listen-part footer under targetView, enabling the delegate for it first if needed. */
    public void ensurePlayListenPartBarFooter(View targetView) {
        enablePlayListenPartBarDelegate(targetView);
        playListenPartBarDelegate.tryAddFooter();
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

    /** Enters the page's edit (multi-select) mode; pages with an edit mode override it. */
    public void turnToEditMode() {
    }

    /** The page's location view delegate; null for pages without one. */
    public LocationViewDeleagate getLocationViewDeleagate() {
        return null;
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
        if (lifecycleDelegate != null) {
            lifecycleDelegate.dispatchDestroyView();
        }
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
        if (playListenPartBarDelegate != null) {
            playListenPartBarDelegate.release();
            playListenPartBarDelegate = null;
        }
    }

    /**
     * Full-screen immersive page (the host window draws it behind the system bars): with
     * keepAboveNavigationBar the page's root view is padded at the bottom by the navigation bar's
     * inset, so a button navigation bar does not cover its content; without it the content runs
     * under the bar (gesture navigation).
     */
    public void adjustFullScreenImmerse(boolean keepAboveNavigationBar) {
        View root = getView();
        if (root == null || !keepAboveNavigationBar) {
            return;
        }
        root.setOnApplyWindowInsetsListener((v, insets) -> {
            v.setPadding(v.getPaddingLeft(), v.getPaddingTop(), v.getPaddingRight(), insets.getStableInsetBottom());
            return insets;
        });
        root.requestApplyInsets();
    }

    private int[] extraParams;

    /** Extra values for the photo this page asked for (camera or album), e.g. the crop ratio {16, 9}. */
    public void setExtraParams(int[] extraParams) {
        this.extraParams = extraParams;
        setExtraParams((Object) extraParams);
    }

    public int[] getExtraParams() {
        return extraParams;
    }

    private IPageBackIntercept pageBackIntercept;

    /** Sets the page's own back handling (null clears it); the page's back path asks it first. */
    public void enablePageBackIntercept(IPageBackIntercept intercept) {
        pageBackIntercept = intercept;
    }

    public IPageBackIntercept getPageBackIntercept() {
        return pageBackIntercept;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && pageBackIntercept != null && pageBackIntercept.onBack()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Extra values a web bridge hands to the page for later use (MeetByAccidentLogic passes the
     * image crop ratio as int[]); pages that use them override this, the rest ignore them.
     */
    public void setExtraParams(Object obj) {
    }
}
