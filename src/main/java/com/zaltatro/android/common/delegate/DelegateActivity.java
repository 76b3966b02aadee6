package com.zaltatro.android.common.delegate;

import com.zaltatro.common.base.AbsFrameworkActivity;

/**
 * An activity built from opt-in delegates, as DelegateFragment is: the title bar (TitleDelegate)
 * and swipe tabs (FragmentSwipeDelegate), enabled in onCreate and bound by initDelegates once the
 * content view is set.
 */
public abstract class DelegateActivity extends AbsFrameworkActivity {

    private TitleDelegate titleDelegate;
    private FragmentSwipeDelegate swipeDelegate;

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

    private ListDelegate listDelegate;

    /** The list (android.R.id.list) of the activity, as DelegateFragment's. */
    public void enableListDelegate(ListDelegate.OnListEventListener listener) {
        listDelegate = new ListDelegate(this, listener);
    }

    /** Null until enableListDelegate. */
    public ListDelegate getListDelegate() {
        return listDelegate;
    }

    private ActivityLifecycleDelegate lifecycleDelegate;

    /**
     * Turns on the Rx lifecycle of the activity (the delegate's bindUntilEvent / bindToLifecycle).
     * Enabled late, it starts from where the activity is.
     */
    public void enableRxLifeDelegate() {
        if (lifecycleDelegate != null) {
            return;
        }
        lifecycleDelegate = new ActivityLifecycleDelegate(this);
        lifecycleDelegate.dispatchCreate();
        if (isActivityResumed()) {
            lifecycleDelegate.dispatchStart();
            lifecycleDelegate.dispatchResume();
        }
    }

    public ActivityLifecycleDelegate getLifecycleDelegate() {
        return lifecycleDelegate;
    }

    /** How the status bar is drawn over this activity (0: the default of the skin), as AbsFrameworkFragment's. */
    public int getStatusBarActionType() {
        return 0;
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

    public TitleDelegate getTitleDelegate() {
        return titleDelegate;
    }

    public FragmentSwipeDelegate getSwipeDelegate() {
        return swipeDelegate;
    }

    /** Enters the screen's edit (multi-select) mode; screens with an edit mode override it. */
    public void turnToEditMode() {
    }

    /** Binds the enabled delegates to the activity's views; call it after setContentView. */
    public void initDelegates() {
        if (titleDelegate != null) {
            titleDelegate.initViews();
        }
        if (swipeDelegate != null) {
            swipeDelegate.bindViews();
        }
        initBackBtn();
    }

    /** Sets up the title bar's back button once the delegates are bound; screens with one override it. */
    public void initBackBtn() {
    }

    /** The activity's place in the page path: its title, or its class name without a title bar. */
    public String getPagePath() {
        if (titleDelegate != null) {
            return titleDelegate.getTitleText();
        }
        return getClass().getSimpleName();
    }

    @Override
    public void onSkinAllChanged() {
        super.onSkinAllChanged();
        if (titleDelegate != null) {
            titleDelegate.updateSkin();
        }
    }

    @Override
    public void onDestroy() {
        if (lifecycleDelegate != null) {
            lifecycleDelegate.dispatchDestroy();
        }
        if (titleDelegate != null) {
            titleDelegate.release();
        }
        if (swipeDelegate != null) {
            swipeDelegate.detachListeners();
        }
        super.onDestroy();
    }

    /** Closes the activity with no exit transition. */
    public void finishWithoutAnimation() {
        finish();
        overridePendingTransition(0, 0);
    }
}
