package com.zaltatro.page.core;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zaltatro.common.base.uiframe.FragmentViewBase;
import com.zaltatro.page.framework.delegate.FragmentStackDelegate;
import com.zaltatro.page.sub.ViewPagerLifecycleManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A page of the fragment stack (FragmentStackDelegate): a fragment held in its own container view
 * (containerId), that the stack shows and hides through setUserVisibleHint. On top of the fragment
 * lifecycle it reports when the page is really seen: onFragmentFirstStart once, then
 * onFragmentResume / onFragmentPause each time it is resumed and visible / stops being either,
 * onFragmentStop and onFragmentRestart around a stop of the host.
 */
public class KGFrameworkFragment extends Fragment {

    /** getFragmentType of an ordinary page. */
    public static final int TYPE_NORMAL = 0;
    /** getFragmentType of a page that stays under the pages above it (the main page). */
    public static final int TYPE_MAIN = 1;

    private int containerId;
    private FragmentActivity hostActivity;
    private boolean activityCreated;
    private boolean fragmentFirstStartInvoked;
    private boolean fragmentInitInvoked;
    private boolean invokeFragmentFirstStartBySelf;
    private boolean fragmentResumed;
    private boolean stopped;
    private boolean leaving;
    private boolean fromRestore;
    private boolean active = true;
    private boolean frameworkFragment;
    private boolean hasResume;
    private FragmentViewBase fragmentContainerView;
    private FragmentStackDelegate<?> delegateBase;
    private final List<View> stackIgnoredViews = new ArrayList<>();
    /** False while the page holding this one (a pager's parent page) is not seen. */
    private boolean parentSeen = true;
    private ViewPagerLifecycleManager childFragmentLifecycleManager;

    /** The pager of child pages inside this page: they get their page lifecycle from it. */
    public void setChildFragmentLifecycleManager(ViewPagerLifecycleManager manager) {
        if (childFragmentLifecycleManager != null && childFragmentLifecycleManager != manager) {
            childFragmentLifecycleManager.release();
        }
        this.childFragmentLifecycleManager = manager;
        if (manager != null) {
            manager.onParentVisibilityChanged(fragmentResumed);
        }
    }

    public ViewPagerLifecycleManager getChildFragmentLifecycleManager() {
        return childFragmentLifecycleManager;
    }

    /** The page holding this one (in a pager) is seen with this one selected, or not. */
    public void onParentVisibilityChanged(boolean seen) {
        parentSeen = seen;
        dispatchVisibility();
    }

    /** The stack's container view of this page (set when the stack creates the page). */
    public void setFragmentContainerView(FragmentViewBase view) {
        this.fragmentContainerView = view;
    }

    public FragmentViewBase getFragmentContainerView() {
        return fragmentContainerView;
    }

    /** The page stack that holds this page. */
    public void setDelegateBase(FragmentStackDelegate<?> delegate) {
        this.delegateBase = delegate;
    }

    public FragmentStackDelegate<?> getDelegateBase() {
        return delegateBase;
    }

    /** The page is a page of the stack (not a child fragment inside a page). */
    public void setFrameworkFragment(boolean frameworkFragment) {
        this.frameworkFragment = frameworkFragment;
    }

    public boolean isFrameworkFragment() {
        return frameworkFragment;
    }

    /**
     * The stack created the page and set its container, delegate and arguments: the page's init runs now,
     * before it is attached (the web pages make in onFragmentInit the presenters their onAttach uses).
     */
    public void notifyFragmentInit() {
        active = true;
        leaving = false;
        if (!fragmentInitInvoked) {
            fragmentInitInvoked = true;
            onFragmentInit();
        }
    }

    public boolean isInvokeFragmentFirstStartBySelf() {
        return invokeFragmentFirstStartBySelf;
    }

    /** The page has been resumed at least once. */
    public boolean hasResume() {
        return hasResume;
    }

    /** Views of the page that handle their own drags: the stack's swipe leaves them alone. */
    public List<View> getIgnoredViews() {
        return stackIgnoredViews;
    }

    /**
     * The stack slid: leave true when this page is being left (covered or closed), false when a
     * page it opened has been put over it.
     */
    public void onSlideCallback(boolean leave) {
        if (leave) {
            onFragmentPreCovered();
        }
    }

    /** The page was swiped off to the left side. */
    public void onSlideScrollToLeftCallback() {
        leaving = true;
    }

    /** The slide animation that leaves this page ended. */
    public void onSlideAfterAnimationCallback(boolean leave) {
        if (leave) {
            setUserVisibleHint(false);
        }
    }

    /** The page shows the ktv mini bar. */
    public boolean hasKtvMiniBar() {
        return false;
    }

    /** The page shows the priribex mini bar. */
    public boolean hasPriribexMiniBar() {
        return false;
    }

    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    /** The activity that hosts the stack, known before the fragment is attached to it. */
    public void setActivity(FragmentActivity activity) {
        this.hostActivity = activity;
    }

    /** The stack's activity: the one set by setActivity, else the one the fragment is attached to. */
    protected FragmentActivity getHostActivity() {
        FragmentActivity attached = super.getActivity();
        return attached != null ? attached : hostActivity;
    }

    public boolean isActivityCreated() {
        return activityCreated;
    }

    /** The first start is run by this fragment from its own lifecycle, not by the stack. */
    public void setInvokeFragmentFirstStartBySelf() {
        this.invokeFragmentFirstStartBySelf = true;
    }

    public boolean isFragmentFirstStartInvoked() {
        return fragmentFirstStartInvoked;
    }

    /** Marks the first start as already run (a host that starts the fragment itself): onFragmentFirstStart is not run again on becoming seen. */
    public void setFragmentFirstStartInvoked() {
        this.fragmentFirstStartInvoked = true;
    }

    public boolean isLeaving() {
        return leaving;
    }

    public void setLeaving(boolean leaving) {
        this.leaving = leaving;
    }

    public boolean isFromRestore() {
        return fromRestore;
    }

    public void setFromRestore(boolean fromRestore) {
        this.fromRestore = fromRestore;
    }

    /** False once the page has been finished (removed from the stack). */
    public boolean isActive() {
        return active && !isRemoving() && !isDetached();
    }

    /** The page is attached and its activity is not going away. */
    public boolean isAlive() {
        FragmentActivity activity = getHostActivity();
        return isAdded() && active && activity != null && !activity.isFinishing();
    }

    public boolean isFragmentResumed() {
        return fragmentResumed;
    }

    /** The page is paused now: not resumed and visible to the user (onFragmentPause ran, or it never resumed). */
    public boolean hasPaused() {
        return !fragmentResumed;
    }

    /**
     * A page that an activity adds itself (no stack call) runs its init here, once: its host is set, and
     * the web pages' onAttach uses what their init makes.
     */
    @Override
    public void onAttach(android.content.Context context) {
        if (!fragmentInitInvoked) {
            fragmentInitInvoked = true;
            onFragmentInit();
        }
        super.onAttach(context);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activityCreated = true;
        if (!fragmentInitInvoked) {
            fragmentInitInvoked = true;
            onFragmentInit();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (stopped) {
            stopped = false;
            onFragmentRestart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        hasResume = true;
        dispatchVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatchVisibility();
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
        onFragmentStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        dispatchVisibility();
    }

    /**
     * Seen = resumed and visible to the user. Entering that state runs onFragmentFirstStart the
     * first time and onFragmentResume; leaving it runs onFragmentPause.
     */
    private void dispatchVisibility() {
        boolean seen = isResumed() && getUserVisibleHint() && !isHidden() && parentSeen;
        if (seen == fragmentResumed) {
            return;
        }
        fragmentResumed = seen;
        if (childFragmentLifecycleManager != null) {
            childFragmentLifecycleManager.onParentVisibilityChanged(seen);
        }
        if (seen) {
            boolean again = fragmentFirstStartInvoked;
            if (!fragmentFirstStartInvoked) {
                fragmentFirstStartInvoked = true;
                onFragmentFirstStart();
            }
            onFragmentResume();
            if (again) {
                onFragmentResumeAfterPause();
            }
        } else {
            onFragmentPause();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        dispatchVisibility();
    }

    /** The page's first start; a host that runs it itself (a tab container, a swipe delegate) marks it run, so it is not run again when the page is seen. */
    public void onFragmentFirstStart() {
        fragmentFirstStartInvoked = true;
    }

    /** The page is set up in its activity: runs once, when the activity is created, before it is first seen. */
    public void onFragmentInit() {
    }

    /** The page is seen again after a pause: runs after each onFragmentResume but the first. */
    public void onFragmentResumeAfterPause() {
    }

    public void onFragmentResume() {
    }

    public void onFragmentPause() {
    }

    public void onFragmentStop() {
    }

    public void onFragmentRestart() {
    }

    /** A page is about to cover this one. */
    public void onFragmentPreCovered() {
    }

    /** The stack is about to show a page: this one (false) or one above it (true). */
    public void onBeforeEnterFragmentCallback(boolean leave) {
    }

    /** This page has started another one. */
    public void onStartFragmentFromThis() {
    }

    /** The page was brought to the top again with new arguments. */
    public void onNewBundle(Bundle bundle) {
        setArgumentsIfPossible(bundle);
    }

    private void setArgumentsIfPossible(Bundle bundle) {
        if (bundle != null && !isStateSaved()) {
            setArguments(bundle);
        }
    }

    /** The screen's state changed under the page (0 shown, 1 covered, 2 leaving). */
    public void onScreenStateChanged(int state) {
    }

    /** Leaves the page: the stack removes it, or, outside a stack, the activity pops it. */
    public void finish() {
        active = false;
        if (isAdded() && !isStateSaved()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    public boolean hasMenu() {
        return true;
    }

    /** The menu card's sliding mode while this page is on top. */
    public int getTypeMenu() {
        return 0;
    }

    public boolean getDisallowMenuCardIntercept() {
        return false;
    }

    public boolean canSlide() {
        return true;
    }

    public boolean canVerticalSliding() {
        return false;
    }

    public boolean hasFinishAnim() {
        return true;
    }

    /** Page lifecycle callbacks wait for the enter animation. */
    public boolean isKGFragmentLifeCycleDelay() {
        return false;
    }

    public int getFragmentType() {
        return TYPE_NORMAL;
    }

    /** The kind of page for the bars and menus around it (ktv pages answer 3); 0 for an ordinary one. */
    public int getFragmentSourceType() {
        return 0;
    }

    /** The key under which the stack keeps this page's state: its class and container. */
    public String getPersistKey() {
        return getClass().getName() + "#" + containerId;
    }

    /** Not taken by default: the page's host acts on the key (the stack steps back, an account page closes). */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        return false;
    }

    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        return false;
    }
}
