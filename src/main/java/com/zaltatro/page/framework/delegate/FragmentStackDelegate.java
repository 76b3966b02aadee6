package com.zaltatro.page.framework.delegate;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zaltatro.common.base.FragmentPersistable;
import com.zaltatro.common.base.MenuCard;
import com.zaltatro.common.base.uiframe.AnimationAccelerate;
import com.zaltatro.common.base.uiframe.FragmentStackView;
import com.zaltatro.common.base.uiframe.FragmentViewBase;
import com.zaltatro.common.utils.DebugAssert;
import com.zaltatro.common.utils.CostMonitor;
import com.zaltatro.page.FrameworkCallbacks;
import com.zaltatro.page.core.KGFrameworkFragment;
import com.zaltatro.page.framework.KGFragmentActivity;
import com.zaltatro.page.framework.persistable.FragmentPersistableEx;
import com.zaltatro.page.utils.LogUtil;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import event.AbTestConfig;
import event.BackgroundHandler;
import event.BatchPhase;
import event.BiPageSn;
import event.LifecycleEvent;
import app.persist.PersistableViewManager;
import animation.AnimationHelper;
import res.MenuIds;
import viewregistry.FragmentRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Fragment 栈容器委托基类
 */
public abstract class FragmentStackDelegate<AbsFrameworkFragment extends KGFrameworkFragment> {
    /**
     * 获取按压时长
     */
    private static final int pressedStateDuration = ViewConfiguration.getPressedStateDuration();
    /**
     * Static, so it is shared by every delegate instance. openFragmentNow sets it to the requested
     * class name before the page is built. initRootFragmentWithClass sets it to the root's class
     * name, but only when the root becomes the sole container.
     */
    public static String lastFragmentClassName = "";
    /**
     * 业务处理类
     */
    public BiPageSn handler = new BiPageSn(this);
    /**
     * Set by initMenuCard. Many public helpers check it for null. The listeners, push paths and
     * dispatchAddCycle use it directly, so it must be bound before pages move.
     */
    protected MenuCard menuCard;
    /**
     * The content view of the bound MenuCard. Child order is stack order: index 0 holds the root
     * container and the last index holds the top container.
     */
    protected FragmentStackView stackView;
    /**
     * 根 fragment
     */
    private AbsFrameworkFragment rootFragment;
    /**
     * The page treated as foreground. It is written by the push, pop, slide and replace paths, and
     * it can differ from the actual top container until those paths finish. getCurrentFragment
     * fills it from the top when it is null.
     */
    protected AbsFrameworkFragment currentFragment;
    /**
     * Menu container views captured from the MenuCard in initMenuCard.
     */
    private View rightMenu, leftMenu, bothMenu;
    /**
     * Created lazily by updateMenuFragments through the create*MenuFragment factories. In this
     * class those factories return null, so these fields stay null unless a subclass or the proxy
     * supplies fragments.
     */
    private AbsFrameworkFragment rightMenuFragment, leftMenuFragment, bothMenuFragment;
    /**
     * Becomes true once bindContainer has wired stackView; isAttached reports it.
     */
    private boolean attached = false;
    /**
     * Receives per-container argument records, removal notices and save or restore calls. It is
     * also asked for saved bundles by container id string.
     */
    private SaveInstanceDelegate saveInstanceDelegate = new SaveInstanceDelegate(this);
    /**
     * Every LifecycleEvent built here passes through its dispatch, and dispatchPending flushes
     * what it holds. It also keeps the lifecycle callbacks and decides whether back presses are
     * intercepted.
     */
    private BatchPhase lifecycleDispatcher = new BatchPhase();
    /**
     * 侧滑事件分发
     */
    protected AbTestConfig pageChangeDispatcher = new AbTestConfig();
    /**
     * Last MenuCard scroll state, written one animation frame after the MenuCard reports it. Any
     * nonzero value makes openFragmentNow return without opening.
     */
    protected int scrollState = 0;
    /**
     * Installed on menuCard by initMenuCard. It fans MenuCard paging events out to the menu
     * fragments, pageChangeDispatcher and the *Hook methods.
     */
    private MenuCard.OnPageChangeListener pageChangeListener = new MenuCard.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(final MenuCard container, final int type) {
            // The menu fragment hears the change at once. The current page and scrollState are
            // updated together on the next animation frame instead.
            if (SwordSwitches.switches6 == null || !SwordProxy.proxy2Arg(container, type, this, 579777636246069L).isSupported) {
                KGFrameworkFragment menuFragment = getMenuFragment();
                if (menuFragment != null && menuFragment.isActivityCreated() && (menuFragment instanceof MenuCard.OnPageChangeListener)) {
                    ((MenuCard.OnPageChangeListener) menuFragment).onPageScrollStateChanged(container, type);
                }
                // Deferred to the next animation frame. Until this runnable runs, openFragmentNow
                // still sees the previous scrollState, so a request made during that frame follows
                // the old state.
                postOnAnimation(menuCard, new Runnable() {
                    @Override
                    public void run() {
                        KGFrameworkFragment currentFragment = getCurrentFragment();
                        if (currentFragment != null && currentFragment.isActivityCreated()) {
                            currentFragment.onScreenStateChanged(type);
                        }
                        scrollState = type;
                    }
                });
            }
        }

        @Override
        public void onPageSelected(MenuCard container, int position, int extraOffset) {
            // pageChangeDispatcher is told first. In both-menu mode only bothMenuFragment is
            // notified; otherwise both side fragments are notified whatever position was selected.
            // onPageSelectedHook runs last.
            if (SwordSwitches.switches6 == null || !SwordProxy.proxy3Arg(container, position, extraOffset, this, 579769046311475L).isSupported) {
                if (pageChangeDispatcher != null) {
                    pageChangeDispatcher.onPageSelected(container, position, extraOffset);
                }
                if (isUseBothMenu()) {
                    if (bothMenuFragment != null && (bothMenuFragment instanceof MenuCard.OnPageChangeListener)) {
                        ((MenuCard.OnPageChangeListener) bothMenuFragment).onPageSelected(container, position, extraOffset);
                    }
                } else {
                    if (leftMenuFragment != null && (leftMenuFragment instanceof MenuCard.OnPageChangeListener)) {
                        ((MenuCard.OnPageChangeListener) leftMenuFragment).onPageSelected(container, position, extraOffset);
                    }
                    if (rightMenuFragment != null && (rightMenuFragment instanceof MenuCard.OnPageChangeListener)) {
                        ((MenuCard.OnPageChangeListener) rightMenuFragment).onPageSelected(container, position, extraOffset);
                    }
                }
                onPageSelectedHook(container, position, extraOffset);
            }
        }

        @Override
        public void onPageScrolled(MenuCard container, int position, float positionOffset, int positionOffsetPixels) {
            // Before forwarding, any missing menu fragment is created as soon as a drag starts
            // toward its side.
            if (SwordSwitches.switches6 == null || !SwordProxy.proxy4Arg(container, position, positionOffset, positionOffsetPixels, this, 579773341278772L).isSupported) {
                if (pageChangeDispatcher != null) {
                    pageChangeDispatcher.onPageScrolled(container, position, positionOffset, positionOffsetPixels);
                }
                if (isUseBothMenu()) {
                    // Example: with both-menu mode off and leftMenuFragment null, an offset of
                    // -0.2 triggers updateMenuFragments, while an offset of 0 never does.
                    // updateMenuFragments returns early when the current page has no menu.
                    if (bothMenuFragment == null && positionOffset != 0.0f) {
                        updateMenuFragments();
                    }
                } else if ((leftMenuFragment == null && positionOffset < 0.0f) || (rightMenuFragment == null && positionOffset > 0.0f)) {
                    updateMenuFragments();
                }
                // Which menu fragment gets the scroll depends on the current page's source type;
                // see getMenuFragment.
                KGFrameworkFragment menuFragment = getMenuFragment();
                if (menuFragment != null && menuFragment.isActivityCreated() && (menuFragment instanceof MenuCard.OnPageChangeListener)) {
                    ((MenuCard.OnPageChangeListener) menuFragment).onPageScrolled(container, position, positionOffset, positionOffsetPixels);
                }
                onPageScrolledHook(container, position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageScrollStart(MenuCard container, int position, int extraOffset) {
            // Same fan-out as onPageSelected, except that pageChangeDispatcher is not told about
            // scroll starts.
            if (SwordSwitches.switches6 == null || !SwordProxy.proxy3Arg(container, position, extraOffset, this, 579764751344178L).isSupported) {
                if (isUseBothMenu()) {
                    if (bothMenuFragment != null && (bothMenuFragment instanceof MenuCard.OnPageChangeListener)) {
                        ((MenuCard.OnPageChangeListener) bothMenuFragment).onPageScrollStart(container, position, extraOffset);
                    }
                } else {
                    if (leftMenuFragment != null && (leftMenuFragment instanceof MenuCard.OnPageChangeListener)) {
                        ((MenuCard.OnPageChangeListener) leftMenuFragment).onPageScrollStart(container, position, extraOffset);
                    }
                    if (rightMenuFragment != null && (rightMenuFragment instanceof MenuCard.OnPageChangeListener)) {
                        ((MenuCard.OnPageChangeListener) rightMenuFragment).onPageScrollStart(container, position, extraOffset);
                    }
                }
                onPageScrollStartHook(container, position, extraOffset);
            }
        }
    };
    /**
     * True from the moment pushFragmentAnimated adds a fragment until its front-of-queue runnable
     * starts the enter animation. openFragmentNow, showPrevious and popToPrevious refuse to act
     * while it is set, and isInTransition reports it.
     */
    private boolean waitingForAnimation = false;

    /**
     * Containers of FragmentPersistable classes, keyed by class name, kept so that reopening the
     * same class reuses the container. Entries are added in openFragmentNow and
     * initRootFragmentWithClass, and removed only by removePersistentView.
     */
    HashMap<String, FragmentViewBase> persistentViewMap = new HashMap<>();

    /**
     * 需要常驻的Fragment 管理员
     */
    private final PersistableViewManager persistManager = new PersistableViewManager();
    /**
     * Installed on stackView by bindContainer. It turns container drags, selections and enter
     * completions into visibility changes, lifecycle events and MenuCard intercept settings.
     */
    private FragmentStackView.ContainerStateListener containerStateListener = new FragmentStackView.ContainerStateListener() {
        @Override
        public void onScrollStateChanged(int state) {
            if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(state, this, 579790521148464L).isSupported) {
                if (menuCard != null) {
                    // State 0 means the stack is at rest, so the MenuCard intercept flag is
                    // restored from the page. Every other state blocks MenuCard interception so
                    // the container drag keeps its touches. If both the current and the previous
                    // fragment are null, the stack layout is reported as an exception instead.
                    if (state == 0) {
                        KGFrameworkFragment fragment = getCurrentFragment();
                        if (fragment == null) {
                            fragment = getPreviousFragment();
                        }
                        if (fragment != null) {
                            menuCard.setDisallowIntercept(fragment.getDisallowMenuCardIntercept());
                        } else {
                            String msg = "onScrollStateChanged top fragment and last fragment are null, fragment stack info: " + getStackInfo();
                            FrameworkCallbacks.getInstance().getExceptionReporter().onException(new NullPointerException(msg));
                        }
                    } else {
                        //其余状态都禁止menucard拦截事件
                        menuCard.setDisallowIntercept(true);
                    }
                }
            }
        }

        @Override
        public void onContainerSelected(FragmentViewBase viewBase) {
            if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(viewBase, this, 579799111083058L).isSupported) {
                // Requires both the current top container and the selected container to resolve to
                // fragments; otherwise nothing changes. currentFragment is switched first, then
                // visibility hints are swapped, then showFragmentOnBase with isSelect true pops
                // every container above the selected one.
                View leaveContainer = stackView.getTop1stContainerView();
                if (!(leaveContainer == null || viewBase == null)) {
                    Fragment leaveFragment = getFragmentById(leaveContainer.getId());
                    AbsFrameworkFragment topFragment = getFragmentById(viewBase.getId());
                    if (!(leaveFragment == null || topFragment == null)) {
                        currentFragment = topFragment;
                        leaveFragment.setUserVisibleHint(false);
                        leaveFragment.setMenuVisibility(false);
                        topFragment.setUserVisibleHint(true);
                        topFragment.setMenuVisibility(true);
                        showFragmentOnBase(viewBase, true);
                    }
                }
            }
        }

        @Override
        public void onContainerEnterFinished(FragmentViewBase.EnterInfo info) {
            // Fires for containers that were given an EnterInfo in addFragmentToContainer. The new
            // page gets screen state 0, and dispatchAddCycle sends resume to it, pause to the page
            // below and stop to the one below that.
            if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(info, this, 579807701017652L).isSupported) {
                LogUtil.debug("FrameworkDelegateBase", " onContainerEnterFinished " + info);
                if (info != null && info.fragment != null) {
                    info.fragment.onScreenStateChanged(0);
                    dispatchAddCycle(info.fragment, info.container, info.lastContainer, info.lastLastContainer, info.animated);
                }
            }
        }

        @Override
        public void onSlideToLeftFinished(FragmentViewBase rightContainer, FragmentViewBase leftContainer) {
            if (SwordSwitches.switches6 == null || !SwordProxy.proxy2Arg(rightContainer, leftContainer, this, 579794816115761L).isSupported) {
                // onStackWillChange runs before anything moves. The right container's fragment
                // becomes current, and the page that was current gets the slide callbacks and is
                // marked leaving. Sliding state is then taken from the new current page.
                onStackWillChange();
                if (rightContainer != null) {
                    AbsFrameworkFragment rightFragment = getFragmentById(rightContainer.getId());
                    if (rightFragment != null) {
                        AbsFrameworkFragment leftFragment = currentFragment;
                        currentFragment = rightFragment;
                        onCurrentFragmentChanged();
                        if (leftFragment != null) {
                            leftFragment.onSlideScrollToLeftCallback();
                            leftFragment.onSlideCallback(true);
                            leftFragment.setLeaving(true);
                        }
                        updateSlidingState(rightFragment);
                    }
                }
            }
        }

        @Override
        public void onContainerScreenStateChanged(FragmentViewBase view, int state) {
            if (SwordSwitches.switches6 == null || !SwordProxy.proxy2Arg(view, state, this, 579803406050355L).isSupported) {
                AbsFrameworkFragment fragment;
                // Forwards the state only when the container id still resolves to a fragment.
                if (view != null && (fragment = getFragmentById(view.getId())) != null) {
                    fragment.onScreenStateChanged(state);
                }
            }
        }
    };
    /**
     * 父activity
     */
    private KGFragmentActivity activity;

    /**
     * Only stores the activity. stackView and menuCard stay null until bindMenuCard.
     */
    public FragmentStackDelegate(KGFragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Animated push in which the fragment is created first: the fragment is added synchronously
     * with viewpagerOpt true, and the enter animation starts from a runnable posted at the front
     * of the handler queue.
     */
    private void pushFragmentAnimated(@NonNull AbsFrameworkFragment leaveFragment, @NonNull Class<? extends Fragment> cls, @NonNull Bundle args, @NonNull final FragmentViewBase container, @Nullable FragmentViewBase lastContainer, @Nullable FragmentViewBase lastLastContainer, boolean viewpagerOpt) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy7Arg(leaveFragment, cls, args, container, lastContainer, lastLastContainer, viewpagerOpt, this, 580194248079926L).isSupported) {
            addFragmentToContainer(leaveFragment, cls, args, container, lastContainer, lastLastContainer, true, viewpagerOpt);
            // This flag blocks new opens and pops during the short gap between committing the
            // fragment and starting its animation.
            waitingForAnimation = true;
            handler().postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    waitingForAnimation = false;
                    stackView.startEnterAnimation(container, lastContainer);
                }
            });
        }
    }

    private String getStackInfo() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 580134118537264L);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
        }
        // Builds a text used in error reports. Example for three containers: "size: 3, [A,
        // (fragment null), B]". Entries are bottom to top; a missing view prints (view null) and
        // an unresolved id prints (fragment null).
        StringBuilder sb = new StringBuilder();
        int size = getStackSize();
        sb.append("size: ").append(size).append(", [");
        for (int i = 0; i < size; i++) {
            View containerView = stackView.getContainerAt(i);
            if (i != 0) {
                sb.append(", ");
            }
            if (containerView == null) {
                sb.append("(view null)");
            } else {
                AbsFrameworkFragment fragment = getFragmentById(containerView.getId());
                if (fragment == null) {
                    sb.append("(fragment null)");
                } else {
                    sb.append(fragment.getClass().getSimpleName());
                }
            }
        }
        sb.append("]");

        return sb.toString();
    }

    /**
     * 获取指定栈位置的ContainerView的id
     */
    private int getContainerIdAt(int i) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(i, this, 580121233634869L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }

        // getChildViewAt can return null for an index outside the stack, and then -1 is returned.
        View containerView = getChildViewAt(i);
        if (containerView != null) {
            return containerView.getId();
        }
        return -1;
    }

    /**
     * 将栈顶到 container 之间的 Fragment 出栈，并把 container 对应的 Fragment 作为新的栈顶分发生命周期
     */
    private boolean showFragmentOnBase(FragmentViewBase container, boolean isSelect) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(container, isSelect, this, 580224312851509L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Returns false and changes nothing when either the current top or the target container is
        // missing, or either one does not resolve to a fragment.
        View leave = stackView.getTop1stContainerView();
        if (leave == null || container == null) {
            return false;
        }
        AbsFrameworkFragment leaveFragment = getFragmentById(leave.getId());
        AbsFrameworkFragment topFragment = getFragmentById(container.getId());
        if (leaveFragment == null || topFragment == null) {
            return false;
        }
        // Fragments above the target are collected here and removed only after every lifecycle
        // event has been dispatched. That order lets pause, stop and destroy reach fragments that
        // still exist.
        List graveQueue = new ArrayList<>();
        // Walks from the top down to index 1 and stops at the target, so the root at index 0 is
        // never collected. Example: with containers [A,B,C,D] and target B, D then C are collected
        // and the walk stops at B.
        for (int i = stackView.getChildCount() - 1; i > 0; i--) {//删除非栈顶
            View containerView = stackView.getContainerAt(i);
            if (containerView == container) {
                break;
            }
            AbsFrameworkFragment fragment = getFragmentById(containerView.getId());
            graveQueue.add(fragment);
            LifecycleEvent dispatchAdd = new LifecycleEvent();
            // The pause, stop and destroy fields are filled only when the leaving page's activity
            // is created; otherwise an empty event is still dispatched for that fragment.
            if (leaveFragment.isActivityCreated()) {
                dispatchAdd.pauseFragment = fragment;
                dispatchAdd.stopFragment = fragment;
                dispatchAdd.destroyFragment = fragment;
            }
            dispatchAddFragmentCycle(dispatchAdd);
        }
        // When two or more pages are popped at once, the target first gets a separate start event.
        // With [A,B,C,D] and target B, the queue is [D,C], so B is started before it is resumed.
        if (graveQueue.size() > 1) {
            LifecycleEvent dispatch_resume = new LifecycleEvent();
            dispatch_resume.startFragment = topFragment;
            dispatchAddFragmentCycle(dispatch_resume);
        }
        LifecycleEvent dispatchAdd = new LifecycleEvent();
        // The target is resumed only after its activity exists. It gets firstStart only if neither
        // the self-invoke flag nor the already-invoked flag is set, which stops a page from
        // receiving first start twice.
        if (topFragment.isActivityCreated()) {
            prepareFragment(topFragment);
            if (isSelect) {
                leaveFragment.onBeforeEnterFragmentCallback(true);
            }
            container.setIgnoredViews(topFragment.getIgnoredViews());
            menuCard.setIgnoredViews(topFragment.getIgnoredViews());
            boolean hasInvokeFragmentFirstStart = topFragment.isInvokeFragmentFirstStartBySelf();
            boolean hasInvokeFragmentFirstStart2 = topFragment.isFragmentFirstStartInvoked();
            if (!hasInvokeFragmentFirstStart && !hasInvokeFragmentFirstStart2) {
                dispatchAdd.firstStartFragment = topFragment;
            }
            dispatchAdd.resumeFragment = topFragment;
        }
        // The container just below the target gets start. With target B at index 1, A at index 0
        // receives it. When the target is the root there is no container below, so no start is
        // sent.
        int i = stackView.indexOfChild(container) - 1;
        if (i >= 0) {
            View over = stackView.getContainerAt(i);
            if (over != null) {
                dispatchAdd.startFragment = getFragmentById(over.getId());
            }
        }
        if (leaveFragment.isActivityCreated()) {
            leaveFragment.onSlideAfterAnimationCallback(true);
        }
        if (isSelect) {
            topFragment.onScreenStateChanged(0);
        }
        // Dispatch is followed at once by dispatchPending, so all queued events are delivered
        // before fragments and containers are torn down.
        dispatchAddFragmentCycle(dispatchAdd);
        dispatchPendingCycle();
        // Null entries come from containers whose fragment no longer resolves. They are skipped
        // because there is nothing to remove from the manager.
        for (KGFrameworkFragment each : (List<KGFrameworkFragment>) graveQueue) {
            if (each == null) {
                continue;
            }
            int containerId = each.getContainerId();
            removeFragment((AbsFrameworkFragment) each);
            stackView.removeContainer((FragmentViewBase) stackView.findViewById(containerId));
        }
        // Puts the target container back in its resting place after any drag or exit animation.
        container.resetPosition();
        return true;
    }

    /**
     * Swaps in the given fragment under its container id, keeping the same view id and tag, so
     * getFragmentById finds the new fragment afterwards. The replace is queued only when a
     * fragment already holds that tag. Does nothing when the activity is finishing.
     */
    private void replaceFragment(AbsFrameworkFragment fragment) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(fragment, this, 580241492721201L).isSupported) {
            if (!getActivity().isFinishing()) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                AbsFrameworkFragment oldFragment = getFragmentById(fragment.getContainerId());
                if (oldFragment != null) {
                    ft.replace(fragment.getContainerId(), fragment, String.valueOf(fragment.getContainerId()));
                    onFragmentAdded(fragment);
                }
                try {
                    ft.commitAllowingStateLoss();
                    // Running pending transactions right away makes the new fragment findable by
                    // tag before this method returns. Failures are logged only in debug builds.
                    fragmentManager.executePendingTransactions();
                } catch (Exception e) {
                    if (LogUtil.isDebug2()) {
                        LogUtil.errorStackTrace(e);
                    }
                }
                onFragmentRemoved(oldFragment);
            }
        }
    }

    private void bindContainer(MenuCard container) {
        // attached stays false while the stack view is wired, and turns true once the container
        // state listener is installed.
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(container, this, 579816290952246L).isSupported) {
            this.attached = false;
            this.stackView = (FragmentStackView) container.getContent();
            this.stackView.setContainerStateListener(containerStateListener);
            attached = true;

        }
    }

    private void initMenuCard(MenuCard container) {
        // Copies the both-menu choice into the MenuCard and takes its three menu views. Right-menu
        // and menu sliding stay off until updateSlidingState enables them for a page that has a
        // menu.
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(container, this, 579842060756532L).isSupported) {
            this.menuCard = container;
            menuCard.setUseBothMenu(this.isUseBothMenu());
            rightMenu = container.getRightMenu();
            leftMenu = container.getLeftMenu();
            bothMenu = container.getBothMenu();
            menuCard.setOnPageChangeListener(pageChangeListener);
            // 初始化时，禁用菜单
            setRightMenuEnabled(false);
            setMenuSlidingEnabled(false);
        }
    }

    /**
     * viewpagerOpt is true on the animated paths and false when a page is shown at once.
     * isStateLoss is passed to createFragment, where it ends up in setFromRestore.
     */
    private void addFragmentToContainer(@NonNull final AbsFrameworkFragment leaveFragment, @NonNull Class<? extends Fragment> cls, @NonNull Bundle args, @NonNull final FragmentViewBase container, @Nullable final FragmentViewBase lastContainer, @Nullable final FragmentViewBase lastLastContainer, final boolean viewpagerOpt, boolean isStateLoss) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxyALotArgs(new Object[]{leaveFragment, cls, args, container, lastContainer, lastLastContainer, viewpagerOpt, isStateLoss}, this, 580198543047223L).isSupported) {
            try {
                // createFragment may hand back an existing persistable fragment bound to this
                // container instead of a new instance.
                final AbsFrameworkFragment f = createFragment(cls, args, container, isStateLoss);
                // The container id comes from the fragment's identity hash. Example: a hash of
                // -12345 gives container id 12345, which becomes both the container's view id and
                // the fragment's tag "12345".
                f.setContainerId(Math.abs(f.hashCode()));
                if (!viewpagerOpt) {
                    // On the immediate path the fragment is marked as starting itself, so the
                    // later lifecycle dispatch does not send it firstStart.
                    f.setInvokeFragmentFirstStartBySelf();
                    beforeAddFragment(f);
                }
                addFragmentToManager(container, f);
                // The new page becomes current before it is committed or shown, so callbacks that
                // run during the commit already see it. The leaving page loses menu visibility and
                // its user-visible hint.
                currentFragment = f;
                leaveFragment.setMenuVisibility(false);
                leaveFragment.setUserVisibleHint(false);
                if (viewpagerOpt) {
                    leaveFragment.onScreenStateChanged(2);
                }
                // With AnimationHelper disabled, the container carries an EnterInfo, and its enter
                // completion reaches onContainerEnterFinished.
                if (!AnimationHelper.getInstance().isEnabled()) {
                    LogUtil.debug("startFragment", " setEnterInfo " + cls);
                    container.setEnterInfo(new FragmentViewBase.EnterInfo(f, container, lastContainer, lastLastContainer, viewpagerOpt));
                }
                // Visibility on the new page is set one stack-view message later, together with
                // the leaving page's slide callback.
                stackView.post(new Runnable() {
                    @Override
                    public void run() {
                        leaveFragment.onSlideCallback(false);
                        f.setMenuVisibility(true);
                        f.setUserVisibleHint(true);
                    }
                });
                updateSlidingState(f);
                // The delayed dispatch runs unless this is an animated push with AnimationHelper
                // disabled; in that case the EnterInfo route takes over. The delay is
                // FragmentViewBase.DEFAULT_DURATION when the page asks for lifecycle delay,
                // otherwise 10 ms.
                if (!viewpagerOpt || AnimationHelper.getInstance().isEnabled()) {
                    // 延迟分发进入完成后的生命周期
                    LogUtil.debug("FrameworkDelegateBase", cls + " postOnAnimationDelayed isKGFragmentLifeCycleDelay " + (f.isKGFragmentLifeCycleDelay() ? FragmentViewBase.DEFAULT_DURATION : 10));
                    postOnAnimationDelayed(stackView, new Runnable() {
                        @Override
                        public void run() {
                            LogUtil.debug("FrameworkDelegateBase", "postOnAnimationDelayed onContainerEnterFinished ");
                            f.onScreenStateChanged(0);
                            dispatchAddCycle(f, container, lastContainer, lastLastContainer, viewpagerOpt);
                        }
                    }, f.isKGFragmentLifeCycleDelay() ? FragmentViewBase.DEFAULT_DURATION : 10L);
                }
                // The arguments are recorded per container id in the save-instance delegate, keyed
                // by the fragment class name.
                recordFragmentArgs(f.getArguments(), f.getClass().getName(), f.getContainerId());
            } catch (Exception e) {
                // Any failure while creating or adding is reported and logged instead of thrown.
                // currentFragment and the pushed container can then be left as they were set
                // before the failure.
                FrameworkCallbacks.getInstance().getExceptionReporter().reportError(e, "addFragmentToContainer addFragmentToContainer", true);
                LogUtil.debug("FrameworkDelegateBase", " e " + e.getMessage());
                if (LogUtil.isDebug2()) {
                    LogUtil.errorStackTrace(e);
                }
            }
        }
    }

    private void addFragmentToManager(FragmentViewBase container, AbsFrameworkFragment f) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy2Arg(container, f, this, 580232902786103L).isSupported) {
            // While the activity is finishing, nothing is bound or added, and the container keeps
            // its old id.
            if (getActivity().isFinishing()) {
                LogUtil.debug("FrameworkDelegateBase", " Activity isFinishing ");
                return;
            }
            LogUtil.debug("FrameworkDelegateBase", " Activity  " + getActivity().isDestroyed());
            // From here on, the container's view id and the fragment's tag are the same number.
            // getFragmentById and indexOfContainerId depend on this.
            container.setId(f.getContainerId());

            // A FragmentPersistableEx page counts as persistable only when persistManager allows
            // it. bindFragment receives true for that case and for any FragmentPersistable page.
            boolean isPersistable = (f instanceof FragmentPersistableEx) ? persistManager.canPersist((FragmentPersistableEx) f) : false;
            container.bindFragment(f, f instanceof FragmentPersistable || isPersistable);
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction ft = fragmentManager.beginTransaction();
            AbsFrameworkFragment delegateF = getFragmentById(f.getContainerId());
            LogUtil.debug("FrameworkDelegateBase", " manager isDestroyed  " + fragmentManager.isDestroyed() + " isAdd " + fragmentManager.isStateSaved() + " existF " + delegateF);
            // add is skipped when a fragment already holds this tag, so a reused persistable
            // fragment is not added a second time. The empty transaction is still committed.
            if (delegateF == null) {
                ft.add(f.getContainerId(), f, String.valueOf(f.getContainerId()));
                onFragmentAdded(f);
            }

            try {
                ft.commitAllowingStateLoss();
                // Runs synchronously so the fragment is attached before the caller continues; a
                // failure is reported with the container id.
                fragmentManager.executePendingTransactions();
            } catch (Exception e) {
                if (LogUtil.isDebug2()) {
                    LogUtil.errorStackTrace(e);
                }
                LogUtil.debug("FrameworkDelegateBase", " e " + e.getMessage());
                FrameworkCallbacks.getInstance().getExceptionReporter().reportError(e, "addFragmentToManager ContainerId:" + f.getContainerId(), true);
            }
        }
    }

    private void postStartFragment(@NonNull final AbsFrameworkFragment leaveFragment, @NonNull final Class<? extends Fragment> cls, @NonNull final Bundle args, @NonNull final FragmentViewBase container, @Nullable final FragmentViewBase lastContainer, @Nullable final FragmentViewBase lastLastContainer, final boolean viewpagerOpt) {
        // Animated push in which the animation comes first: the enter animation and
        // onTransitionStart run now, and the fragment is created on the next stack-view message.
        // The other order is used in pushFragmentAnimated.
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy7Arg(leaveFragment, cls, args, container, lastContainer, lastLastContainer, viewpagerOpt, this, 580189953112629L).isSupported) {
            this.stackView.startEnterAnimation(container, lastContainer);
            onTransitionStart(container.getTransitionState());
            this.stackView.post(new Runnable() {
                @Override
                public void run() {
                    addFragmentToContainer(leaveFragment, cls, args, container, lastContainer, lastLastContainer, true, viewpagerOpt);
                }
            });
        }
    }

    private FragmentTransaction newTransaction() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 579854945658423L);
            if (proxyResult.isSupported) {
                return (FragmentTransaction) proxyResult.result;
            }
        }
        // Hands back a new, uncommitted transaction from the activity's support FragmentManager;
        // the caller must commit it.
        return getActivity().getSupportFragmentManager().beginTransaction();
    }

    private boolean canReuseFragment(AbsFrameworkFragment targetFragment, Class<? extends Fragment> targetClazz, Bundle args) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(targetFragment, targetClazz, args, this, 580151298406452L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Reuse requires a non-null fragment and class and a matching class name.
        if (targetFragment == null || targetClazz == null || targetFragment.getClass().getName() != targetClazz.getName()) {
            return false;
        }
        try {
            // 新建一个新的该Fragment
            if (args != null && args.getBoolean("flag_new_instance")) {
                return false;
            }
            // 特化处理
            if (targetFragment instanceof FragmentPersistableEx && persistManager.canPersist((FragmentPersistableEx) targetFragment)) {
                return false;
            }
            if (persistManager.canJump(targetClazz, args)) {
                return false;
            }
        } catch (RuntimeException re) {
            if (LogUtil.isDebug2()) {
                throw re;
            } else {
                LogUtil.logThrowable(re);
            }
        }
        return true;
    }

    private void dispatchAddCycle(@NonNull KGFrameworkFragment target, FragmentViewBase topContainer, FragmentViewBase lastContainer, FragmentViewBase lastLastContainer, boolean viewpagerOpt) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy5Arg(target, topContainer, lastContainer, lastLastContainer, viewpagerOpt, this, 580211427949618L).isSupported) {
            // Builds one event for the new top container. topContainer must not be null because
            // its id is read directly.
            LifecycleEvent dispatchAdd = new LifecycleEvent();
            AbsFrameworkFragment topFragment = getFragmentById(topContainer.getId());
            if (topFragment != null && topFragment.isActivityCreated()) {
                prepareFragment(topFragment);
                // viewpagerOpt marks the animated path, where target, the fragment that was
                // pushed, gets onBeforeEnterFragmentCallback(false).
                if (viewpagerOpt) {
                    target.onBeforeEnterFragmentCallback(false);
                }
                topContainer.setIgnoredViews(topFragment.getIgnoredViews());
                menuCard.setIgnoredViews(topFragment.getIgnoredViews());
                boolean hasInvokeFragmentFirstStart = topFragment.isInvokeFragmentFirstStartBySelf();
                boolean hasInvokeFragmentFirstStart2 = topFragment.isFragmentFirstStartInvoked();
                if (!hasInvokeFragmentFirstStart && !hasInvokeFragmentFirstStart2) {
                    dispatchAdd.firstStartFragment = topFragment;
                }
                dispatchAdd.resumeFragment = topFragment;
            }

            // A null container becomes id -1 before lookup. The page one below the top is paused,
            // and the page two below it is stopped.
            int lastContainerId2 = lastContainer == null ? -1 : lastContainer.getId();
            AbsFrameworkFragment lastFragment = getFragmentById(lastContainerId2);
            if (lastFragment != null && lastFragment.isActivityCreated()) {
                dispatchAdd.pauseFragment = lastFragment;
            }

            int lastContainerId3 = lastLastContainer == null ? -1 : lastLastContainer.getId();
            AbsFrameworkFragment lastLastFragment = getFragmentById(lastContainerId3);
            if (lastLastFragment != null && lastLastFragment.isActivityCreated()) {
                dispatchAdd.stopFragment = lastLastFragment;
            }
            LogUtil.debug("FrameworkDelegateBase", " dispatchAddFragmentCycle  stopF " + lastLastFragment + " pauseF " + lastFragment + " currTopF " + topFragment);
            // The event is dispatched and flushed before onFragmentChanged runs.
            dispatchAddFragmentCycle(dispatchAdd);
            dispatchPendingCycle();
            onFragmentChanged();
        }
    }

    /**
     * 检查栈中是否存在类型为targetClazz的fragment
     *
     * @return 栈中该类型的fragment，不存在时为 null
     */
    public AbsFrameworkFragment findFragmentByClass(Class<? extends Fragment> targetClazz) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(targetClazz, this, 580155593373749L);
            if (proxyResult.isSupported) {
                return (AbsFrameworkFragment) proxyResult.result;
            }
        }
        // Scans bottom to top and returns the lowest match. Containers whose id has no fragment
        // are skipped.
        int size = getStackSize();
        for (int i = 0; i < size; i++) {
            FragmentViewBase container = getChildViewAt(i);
            AbsFrameworkFragment fragment = getFragmentById(container.getId());
            if (fragment != null && fragment.getClass().getName() == targetClazz.getName()) {
                return fragment;
            }
        }
        return null;
    }

    public void onPageScrollStartHook(MenuCard container, int position, int positionOffsetPixels) {
        // Does nothing in this class unless SwordProxy handles it. It is public and non-final, and
        // it runs after MenuCard scroll-start events have been forwarded.
        if (SwordSwitches.switches6 != null) {
            boolean z = SwordProxy.proxy3Arg(container, position, positionOffsetPixels, this, 579829175854641L).isSupported;
        }
    }

    public AbsFrameworkFragment getFragmentById(int containerId) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(containerId, this, 580159888341046L);
            if (proxyResult.isSupported) {
                return (AbsFrameworkFragment) proxyResult.result;
            }
        }
        // Containers and fragments share one number, so a container's view id is the
        // FragmentManager tag. For example, id 12345 is looked up as "12345".
        return (AbsFrameworkFragment) getActivity().getSupportFragmentManager().findFragmentByTag(String.valueOf(containerId));
    }

    public void onSaveInstanceState2(Bundle out) {
        // Saving itself is done by the save-instance delegate.
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(out, this, 579996679581744L).isSupported) {
            this.saveInstanceDelegate.onSaveInstanceState(out);
        }
    }

    public void showPrevious(AbsFrameworkFragment fragment, boolean isSelector) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy2Arg(fragment, isSelector, this, 580220017884212L).isSupported) {
            // Only acts when both the MenuCard and the stack are at rest and no animated push is
            // pending. Otherwise the request is dropped.
            if (fragment == null) {
                return;
            }
            if (this.menuCard.getScrollState() == 0) {
                if (stackView.getScrollState() == 0) {
                    if (waitingForAnimation) {
                        return;
                    }
                    // Shows the page directly below the given one. Example: if the given page sits
                    // at index 2, the page at index 1 is shown. An index of 0 or a page not in the
                    // stack gives an invalid index and nothing happens.
                    int index = indexOfContainerId(fragment.getContainerId());
                    index--;
                    if (isValidIndex(index)) {
                        AbsFrameworkFragment target = getFragmentById(getContainerIdAt(index));
                        // Animates only when the caller asks for it and the leaving page has a
                        // finish animation.
                        showFragment(target, isSelector && fragment.hasFinishAnim());
                    }
                }
            }
        }
    }

    /**
     * 回退操作
     *
     * @return 是否处理了对应操作
     */
    public boolean popToPrevious() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 580215722916915L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // While the MenuCard or the stack is scrolling, or an animated push is pending, true is
        // returned without popping, so the back press counts as consumed.
        if (this.menuCard.getScrollState() == 0 && stackView.getScrollState() == 0) {
            if (waitingForAnimation) {
                return true;
            }

            View topContainer = stackView.getTop1stContainerView();
            View backContainer = stackView.getTop2ndContainerView();

            // With only one container, or none, there is nothing to go back to, so false is
            // returned.
            if (topContainer == null || backContainer == null) {
                return false;
            }

            AbsFrameworkFragment topFragment = getFragmentById(topContainer.getId());
            AbsFrameworkFragment backFragment = getFragmentById(backContainer.getId());
            if (topFragment == null || backFragment == null) {
                return false;
            }

            // The page under the top is shown, and the pop is animated only when the top page has
            // a finish animation.
            showFragment(backFragment, topFragment.hasFinishAnim());
            return true;
        }
        return true;
    }

    public void postOnAnimation(@NonNull View view, Runnable runnable) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy2Arg(view, runnable, this, 580297327296566L).isSupported) {
            // Runs the runnable on the view's next animation frame.
            ViewCompat.postOnAnimation(view, runnable);
        }
    }

    public void postOnAnimationDelayed(@NonNull View view, Runnable runnable, long delayMillis) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy3Arg(view, runnable, delayMillis, this, 580301622263863L).isSupported) {
            // Like postOnAnimation, but delayed by the given milliseconds.
            ViewCompat.postOnAnimationDelayed(view, runnable, delayMillis);
        }
    }

    /**
     * 获取当前关联的activity
     *
     * @return 关联activity
     */
    public KGFragmentActivity getActivity() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 579940845005875L);
            if (proxyResult.isSupported) {
                return (KGFragmentActivity) proxyResult.result;
            }
        }
        // Hands back the activity given at construction.
        return activity;
    }

    /**
     * 保存自成员变量
     */
    public void saveStateInt(Bundle bundle, int value) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy2Arg(bundle, value, this, 580013859450932L).isSupported) {
            // Stored through the save-instance delegate.
            this.saveInstanceDelegate.saveInt(bundle, value);
        }
    }

    public AbsFrameworkFragment getBothMenuFragment() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 579936550038578L);
            if (proxyResult.isSupported) {
                return (AbsFrameworkFragment) proxyResult.result;
            }
        }
        // Null unless updateMenuFragments has created it in both-menu mode.
        return this.bothMenuFragment;
    }

    /**
     * 保存自成员变量
     */
    public void saveStateString(Bundle bundle, int index, String value) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy3Arg(bundle, index, value, this, 580018154418229L).isSupported) {
            // Stored through the save-instance delegate at the given index.
            this.saveInstanceDelegate.saveString(bundle, index, value);
        }
    }

    public FragmentViewBase getChildViewAt(int position) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(position, this, 580168478276144L);
            if (proxyResult.isSupported) {
                return (FragmentViewBase) proxyResult.result;
            }
        }
        // Stack position maps to a child of the stack view; 0 is the root.
        return this.stackView.getContainerAt(position);
    }

    /**
     * 设置 kgfragment 的生命周期监听
     */
    public void addLifecycleCallback(KGFragmentLifecycleCallback callback) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(callback, this, 580073988994098L).isSupported) {
            // Callbacks are kept by the BatchPhase lifecycle dispatcher.
            lifecycleDispatcher.addCallback(callback);
        }
    }

    /**
     * 获取容器ids顺序表
     */
    public ArrayList<Integer> getContainerIds() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 580026744352823L);
            if (proxyResult.isSupported) {
                return (ArrayList) proxyResult.result;
            }
        }
        // Container view ids from bottom to top, read from every child of the stack view; null
        // children are skipped.
        int initialSize = this.stackView.getChildCount();
        ArrayList<Integer> ids = new ArrayList<Integer>();
        for (int i = 0; i < initialSize; i++) {
            View container = this.stackView.getChildAt(i);
            if (container != null) {
                ids.add(container.getId());
            }
        }
        return ids;
    }

    public void removeFragment(AbsFrameworkFragment fragment) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(fragment, this, 580245787688498L).isSupported) {
            // Non-permanent removal; see removeFragmentTransaction.
            removeFragmentTransaction(fragment, false);
        }
    }

    public int getStackSize() {

        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 580125528602166L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // Counts every child of the stack view.
        return this.stackView.getChildCount();
    }

    public void removeFragmentTransaction(AbsFrameworkFragment fragment, boolean permanent) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy2Arg(fragment, permanent, this, 580250082655795L).isSupported) {
            // Nothing happens while the activity is finishing. The transaction is executed
            // synchronously, and errors are logged only in debug builds.
            if (!getActivity().isFinishing()) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                // Persistable pages are not removed from the transaction. detachPersistable only
                // asks them to persist their state, so the fragment stays in the manager and the
                // empty transaction is committed.
                if ((fragment instanceof FragmentPersistable) || (fragment instanceof FragmentPersistableEx)) {
                    detachPersistable(fragment, ft, permanent);
                } else {
                    ft.remove(fragment);
                }
                try {
                    ft.commitAllowingStateLoss();
                    fragmentManager.executePendingTransactions();
                } catch (Exception e) {
                    if (LogUtil.isDebug2()) {
                        LogUtil.errorStackTrace(e);
                    }
                }
                // The save-instance delegate is told even when the commit failed.
                onFragmentRemoved(fragment);
            }
        }
    }

    /**
     * 当前 Fragment 为空时取栈顶 Fragment
     */
    public AbsFrameworkFragment getCurrentFragment() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 579966614810161L);
            if (proxyResult.isSupported) {
                return (AbsFrameworkFragment) proxyResult.result;
            }
        }
        // Once filled from the top, the value sticks until some path writes currentFragment again.
        if (currentFragment == null) {
            currentFragment = getTopFragment();
        }
        return currentFragment;
    }

    /**
     * 解除 FragmentPersistableEx 对应的缓存
     */
    public void unregisterPersist(String persistKey) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(persistKey, this, 580091168863286L).isSupported) {
            // Drops the cached container for this key from persistManager.
            persistManager.removeViewBase(persistKey);
        }
    }

    public AbsFrameworkFragment getMenuFragment() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 579850650691126L);
            if (proxyResult.isSupported) {
                return (AbsFrameworkFragment) proxyResult.result;
            }
        }
        // Source type 1 selects the right menu, or the both-menu in both-menu mode. Source type 5
        // selects by MenuCard page: item 0 gives the left menu, anything else the right. Other
        // types, or no current page, give null.
        AbsFrameworkFragment currentFragment = getCurrentFragment();
        if (currentFragment != null) {
            int sourceType = currentFragment.getFragmentSourceType();
            if (sourceType == 1) {
                return isUseBothMenu() ? bothMenuFragment : rightMenuFragment;
            }
            if (sourceType == 5) {
                if (isUseBothMenu()) {
                    return this.bothMenuFragment;
                }
                return menuCard.getCurrentItem() == 0 ? this.leftMenuFragment : this.rightMenuFragment;
            }
        }
        return null;
    }

    public FragmentViewBase removePersistentView(Class<?> cls) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(cls, this, 580099758798384L);
            if (proxyResult.isSupported) {
                return (FragmentViewBase) proxyResult.result;
            }
        }
        // Removes and returns the cached container for the class, so the next open of that class
        // builds a new one.
        return persistentViewMap.remove(cls.getName());
    }

    /**
     * 是否禁止菜单栏拦截滑动事件
     */
    public boolean isDisallowMenuIntercept() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 579906485266995L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (this.menuCard != null) {
            // With no MenuCard bound, false is returned.
            return this.menuCard.getDisallowIntercept();
        }
        return false;
    }

    public void onFragmentRemoved(AbsFrameworkFragment fragment) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(fragment, this, 580009564483635L).isSupported) {
            // Lets the save-instance delegate drop its state for the removed fragment.
            this.saveInstanceDelegate.onFragmentRemoved(fragment);
        }
    }

    public Bundle getSavedBundle(String containerId) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(containerId, this, 580022449385526L);
            if (proxyResult.isSupported) {
                return (Bundle) proxyResult.result;
            }
        }
        // Looks up the state the save-instance delegate holds for this container id string.
        return this.saveInstanceDelegate.getSavedBundle(containerId);
    }

    public void cancelDelayedRemove(AbsFrameworkFragment fragment) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(fragment, this, 580056809124406L).isSupported) {
            // Removes message 4 queued by scheduleRemove. The match is on the same Integer hash
            // value, so only that fragment's pending message is cancelled.
            if (fragment != null) {
                Integer fragmentHash = Integer.valueOf(fragment.hashCode());
                handler.removeMessages(4, fragmentHash);
            }
        }
    }

    public AbsFrameworkFragment getPreviousFragment() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 580147003439155L);
            if (proxyResult.isSupported) {
                return (AbsFrameworkFragment) proxyResult.result;
            }
        }
        // The second container from the top. Example: with stack size 3 it is index 1. With size 1
        // the index clamps to 0, so the root, which is also the top, is returned.
        int last = Math.max(0, getStackSize() - 2);
        View childViewAt = getChildViewAt(last);
        if (childViewAt == null) {
            return null;
        }
        int containerId = childViewAt.getId();
        AbsFrameworkFragment lastFragment = getFragmentById(containerId);
        return lastFragment;
    }

    /**
     * 从 MenuCard 的内容布局中移除 view
     */
    public void removeContentView(View view) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(view, this, 579923665136183L).isSupported) {
            // Only acts when the MenuCard content is a ViewGroup, the stack view itself in
            // bindContainer's setup.
            View contentView = menuCard.getContent();
            if (contentView != null && (contentView instanceof ViewGroup)) {
                ((ViewGroup) contentView).removeView(view);
            }
        }
    }

    public AbsFrameworkFragment getLeftMenuFragment() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 579927960103984L);
            if (proxyResult.isSupported) {
                return (AbsFrameworkFragment) proxyResult.result;
            }
        }
        // Null unless updateMenuFragments has created it.
        return leftMenuFragment;
    }

    public AbsFrameworkFragment getRootFragment() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 580258672590389L);
            if (proxyResult.isSupported) {
                return (AbsFrameworkFragment) proxyResult.result;
            }
        }
        // Cached after the first lookup. When initRootFragmentWithClass has not set it, it is
        // resolved from container 0.
        if (rootFragment == null) {
            rootFragment = getFragmentById(getChildViewAt(0).getId());
        }
        return rootFragment;
    }

    /**
     * 指定bundle恢复
     */
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(savedInstanceState, this, 580000974549041L).isSupported) {
            // The save-instance delegate restores from the given bundle.
            saveInstanceDelegate.onRestoreInstanceState(savedInstanceState);
        }
    }

    public FragmentViewBase getPersistentView(Class<?> cls) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(cls, this, 580095463830583L);
            if (proxyResult.isSupported) {
                return (FragmentViewBase) proxyResult.result;
            }
        }
        // Cached container for a FragmentPersistable class, looked up by class name.
        return persistentViewMap.get(cls.getName());
    }

    /**
     * 设置是否禁止菜单栏拦截滑动事件
     */
    public void setDisallowMenuIntercept(boolean disallowIntercept) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(disallowIntercept, this, 579902190299698L).isSupported) {
            if (this.menuCard != null) {
                // Ignored when no MenuCard is bound.
                this.menuCard.setDisallowIntercept(disallowIntercept);
            }
        }
    }

    public AbsFrameworkFragment getTopFragment() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 580164183308343L);
            if (proxyResult.isSupported) {
                return (AbsFrameworkFragment) proxyResult.result;
            }
        }
        // The last container. With an empty stack the index clamps to 0, and null is returned when
        // no container is there.
        int last = Math.max(0, getStackSize() - 1);
        View viewAt = stackView.getContainerAt(last);
        int containerId;
        if (viewAt != null) {
            containerId = viewAt.getId();
            AbsFrameworkFragment topFragment = getFragmentById(containerId);
            return topFragment;
        }
        return null;
    }

    public void setMenuSlidingEnabled(boolean enabled) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(enabled, this, 579897895332401L).isSupported) {
            if (this.menuCard != null) {
                // Turns MenuCard sliding on or off as a whole; updateSlidingState also writes it.
                this.menuCard.setSlidingEnabled(enabled);
            }
        }
    }

    public AbsFrameworkFragment getRightMenuFragment() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 579932255071281L);
            if (proxyResult.isSupported) {
                return (AbsFrameworkFragment) proxyResult.result;
            }
        }
        // Null unless updateMenuFragments has created it.
        return rightMenuFragment;
    }

    /**
     * 更新MenuFragment和BothMenuFragment
     */
    public void updateMenuFragments() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 579859240626224L).isSupported) {
            // Returns early unless the current page has a menu. Menu type 0 means left, 1 right
            // and 2 both sides, and any missing fragment for those sides is created. All changes
            // share one transaction, which is committed once at the end.
            AbsFrameworkFragment fragment = getCurrentFragment();
            if (fragment == null || !fragment.hasMenu()) {
                return;
            }
            int type = fragment.getTypeMenu();
            boolean isBoth = isUseBothMenu();
            FragmentTransaction transaction = null;
            if (isBoth) {
                // In both-menu mode, types 0 to 2 all use the single both-menu fragment. It
                // receives the MenuCard's menu mode as its mode argument.
                if (type == 1 || type == 0 || type == 2) {
                    if (bothMenuFragment == null) {
                        bothMenuFragment = createBothMenuFragment();
                        if (bothMenuFragment != null) {
                            Bundle arguments = new Bundle();
                            arguments.putBoolean("mode", menuCard != null && menuCard.isMenuMode());
                            bothMenuFragment.setArguments(arguments);
                            transaction = newTransaction();
                            transaction.replace(MenuIds.bothMenuContainer, bothMenuFragment, "tag_both_menu_fragment");
                        }
                    }
                    if (bothMenuFragment != null && !bothMenuFragment.isVisible()) {
                        if (transaction == null) {
                            transaction = newTransaction();
                        }
                        transaction.show(bothMenuFragment);
                    }
                }
            } else {
                // Example: type 2 creates and shows both the right and the left fragment. Each
                // receives menu_index and the menu mode, and each replaces whatever is in its
                // container.
                if (type == 1 || type == 2) {
                    if (rightMenuFragment == null) {
                        rightMenuFragment = createRightMenuFragment();
                        if (rightMenuFragment != null) {
                            Bundle arguments = new Bundle();
                            arguments.putString("menu_index", "right");
                            arguments.putBoolean("mode", (menuCard != null && menuCard.isMenuMode()));
                            rightMenuFragment.setArguments(arguments);
                            transaction = newTransaction();
                            transaction.replace(MenuIds.rightMenuContainer, rightMenuFragment, "tag_right_menu_fragment_ting");
                        }
                    }
                    // Already-created fragments that are hidden are shown again in the same
                    // transaction.
                    if (rightMenuFragment != null && !rightMenuFragment.isVisible()) {
                        if (transaction == null) {
                            transaction = newTransaction();
                        }
                        transaction.show(rightMenuFragment);
                    }
                }
                if (type == 0 || type == 2) {
                    if (leftMenuFragment == null) {
                        leftMenuFragment = createLeftMenuFragment();
                        if (leftMenuFragment != null) {
                            Bundle arguments = new Bundle();
                            arguments.putString("menu_index", "left");
                            arguments.putBoolean("mode", (menuCard != null && menuCard.isMenuMode()));
                            leftMenuFragment.setArguments(arguments);
                            if (transaction == null) {
                                transaction = newTransaction();
                            }
                            transaction.replace(MenuIds.leftMenuContainer, leftMenuFragment, "tag_left_menu_fragment_ting");
                        }
                    }
                    if (leftMenuFragment != null && !leftMenuFragment.isVisible()) {
                        if (transaction == null) {
                            transaction = newTransaction();
                        }
                        transaction.show(leftMenuFragment);
                    }
                }
            }
            // Committed and executed right away so the menu is present before the drag goes on.
            // Failures are logged only in debug builds.
            if (transaction != null) {
                try {
                    transaction.commitAllowingStateLoss();
                    getActivity().getSupportFragmentManager().executePendingTransactions();
                } catch (Exception e) {
                    if (LogUtil.isDebug2()) {
                        LogUtil.errorStackTrace(e);
                    }
                }
            }
        }
    }

    public Handler handler() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 579945139973172L);
            if (proxyResult.isSupported) {
                return (Handler) proxyResult.result;
            }
        }
        // The BiPageSn field, seen as an android Handler.
        return handler;
    }

    public void scheduleRemove(AbsFrameworkFragment fragment, long delay) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy2Arg(fragment, delay, this, 580052514157109L).isSupported) {
            if (fragment != null) {
                // Queues message 4 carrying the fragment's identity hash. cancelDelayedRemove
                // removes the pending message with the same hash value.
                Integer fragmentHash = Integer.valueOf(fragment.hashCode());
                Message msg = handler.obtainMessage(4, fragmentHash);
                handler.sendMessageDelayed(msg, delay);
            }
        }
    }

    public int getCurrentPageIndex() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 579876420495412L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // MenuCard page index, where 0 is the left-menu page as read by isLeftMenuShown.
        return menuCard.getCurrentItem();
    }

    public void showFragment(AbsFrameworkFragment fragment, boolean isSelector) {
        int target;
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy2Arg(fragment, isSelector, this, 580228607818806L).isSupported) {
            // A null target means the root. Nothing happens if no root can be found.
            if (fragment == null) {
                fragment = getRootFragment();
                if (fragment == null) {
                    return;
                }
            }
            // Counts the containers above the target, walking down from the top to index 1.
            // Example: for [A,B,C] with target A, C and B are passed and targetIndex is 2. If the
            // target is already on top, or the stack has one container, targetIndex stays 0 and
            // nothing happens.
            int topIndex = getStackSize() - 1;
            int targetIndex = 0;
            while (topIndex > 0) { // 起点是1
                View childAt = stackView.getContainerAt(topIndex);
                if (childAt != null) {
                    target = childAt.getId();
                    if (getFragmentById(target) == fragment) {
                        break;
                    }
                    targetIndex++;
                }
                topIndex--;
            }
            // At least one page sits above the target, so pages must be popped.
            if (targetIndex > 0) { //表明开始进行了 一次或则更多次的stack弹出
                FragmentViewBase container = null;
                try {
                    // If the target's container is gone, the root container and root fragment are
                    // used instead.
                    container = (FragmentViewBase) stackView.findViewById(fragment.getContainerId());
                    if (container == null) {
                        container = (FragmentViewBase) stackView.getChildAt(0);
                        fragment = getRootFragment(); // 如果button的fragment container id在已有container中找不到，那么意味着该fragment container已经释放掉了，此处需要直接显示RootContainer
                    }
                } catch (ClassCastException e) {
                    FrameworkCallbacks.getInstance().getExceptionReporter().reportError(e, "target fragment: " + fragment.getClass().getName(), true);
                }
                // A missing container throws in debug builds and is only reported otherwise.
                if (container == null) {
                    IllegalStateException exception = new IllegalStateException("ViewPagerFrameworkDelegate showFragment cannot find target fragment.");
                    if (LogUtil.isDebug2()) {
                        throw exception;
                    } else {
                        FrameworkCallbacks.getInstance().getExceptionReporter().reportError(exception, "target fragment: " + fragment.getClass().getName(), true);
                    }
                }
                FragmentViewBase leaveContainer = stackView.getTop1stContainerView();
                if (leaveContainer == null) {
                    IllegalStateException exception = new IllegalStateException("ViewPagerFrameworkDelegate showFragment leave container is null");
                    if (LogUtil.isDebug2()) {
                        throw exception;
                    } else {
                        FrameworkCallbacks.getInstance().getExceptionReporter().reportError(exception, "target fragment: " + fragment.getClass().getName(), true);
                    }
                }
                AbsFrameworkFragment leaveFragment = getFragmentById(leaveContainer.getId());
                // The target becomes current before any animation, and the leaving page loses its
                // visibility hints and is marked leaving.
                currentFragment = fragment;
                if (leaveFragment != null) {
                    leaveFragment.setUserVisibleHint(false);
                    leaveFragment.setMenuVisibility(false);
                    leaveFragment.setLeaving(true);
                }
                fragment.setUserVisibleHint(true);
                fragment.setMenuVisibility(true);
                // On the animated path only the exit animation starts here, and showFragmentOnBase
                // is not called on this branch.
                if (isSelector) {
                    if (leaveFragment != null) {
                        leaveFragment.onScreenStateChanged(2);
                    }
                    stackView.startExitAnimation(leaveContainer, container);
                    updateSlidingState(fragment);
                } else {
                    // Without animation, the target container is placed at once and everything
                    // above it is popped synchronously.
                    container.resetPosition();//立即显示target container
                    showFragmentOnBase(container, false);
                    updateSlidingState(fragment);
                }
                // Notified after the stack is changed or the animation has started. The leaving
                // page gets its slide callback afterwards.
                onCurrentFragmentChanged();
                if (leaveFragment != null) {
                    leaveFragment.onSlideCallback(true);
                }
                if (isSelector) {
                    fragment.onScreenStateChanged(0);
                }
            }
        }
    }

    public MenuCard getMenuCard() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 579846355723829L);
            if (proxyResult.isSupported) {
                return (MenuCard) proxyResult.result;
            }
        }
        // The MenuCard given to bindMenuCard, or null before that.
        return this.menuCard;
    }

    public void setMainMenuEnabled(boolean enable) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(enable, this, 579863535593521L).isSupported) {
            if (this.menuCard != null) {
                // Menu index 0 is passed to the MenuCard; the other setters pass 1 and 2.
                this.menuCard.setMenuEnabled(0, enable);
            }
        }
    }

    public void detachPersistable(AbsFrameworkFragment fragment, FragmentTransaction ft, boolean permanent) {
        // Only calls persistState. The fragment is not removed from the transaction, so it stays
        // attached to the manager.
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy3Arg(fragment, ft, permanent, this, 580254377623092L).isSupported) {
            ((FragmentPersistable) fragment).persistState();
        }
    }

    public void setBothMenuEnabled(boolean enabled) {
        // Index 2 for the both-menu; ignored when no MenuCard is bound.
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(enabled, this, 579867830560818L).isSupported) {
            if (this.menuCard != null) {
                this.menuCard.setMenuEnabled(2, enabled);
            }
        }
    }

    public void setRightMenuEnabled(boolean enabled) {
        // Index 1 for the right menu; initMenuCard turns it off at start.
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(enabled, this, 579872125528115L).isSupported) {
            if (this.menuCard != null) {
                this.menuCard.setMenuEnabled(1, enabled);
            }
        }
    }

    /**
     * Performs one open request. It first guards, then tries in turn: reuse the current page with
     * new arguments, bring back a live page of the class, replace a page inside its own container,
     * or push a new or cached container. Any exception is reported and swallowed.
     */
    public void openFragmentNow(AbsFrameworkFragment target, Class<? extends Fragment> cls, Bundle args, boolean selector, boolean replaceMode, boolean liveMode, boolean fromRestore) {
        KGFrameworkFragment fragment = target;
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy7Arg(target, cls, args, selector, replaceMode, liveMode, fromRestore, this, 580185658145332L).isSupported) {
            try {
                LogUtil.debug("FrameworkDelegateBase", " target " + target + " cls " + cls + " mScrollState " + scrollState + " mWaitingForAnimation " + waitingForAnimation + " anim " + selector + (stackView != null ? Integer.valueOf(stackView.getChildCount()) : "null"));
                // Passing viewpager_framework_delegate_open_two_fragment lets a request through
                // even while the stack view is scrolling.
                boolean allowOpenTwoFragment = args != null ? args.getBoolean("viewpager_framework_delegate_open_two_fragment", false) : false;
                // Nothing is opened while the MenuCard is moving or an animated push still waits
                // for its enter animation.
                if (scrollState != 0 || waitingForAnimation) {
                    LogUtil.debug("FrameworkDelegateBase", "return mScrollState " + scrollState);
                    return;
                }
                if (!allowOpenTwoFragment && stackView.getScrollState() != 0) {
                    LogUtil.debug("FrameworkDelegateBase", "return allowOpenTwoFragment " + stackView.getScrollState());
                    return;
                }
                if (cls == null) {
                    LogUtil.debug("FrameworkDelegateBase", " cls " + cls);
                    return;
                }
                // An open side menu has its right-menu flag turned off before the new page
                // appears.
                if (isSideMenuShowing()) {
                    setRightMenuEnabled(false);
                }
                // A target counts as the leaving page only when its fragment type is 1; otherwise
                // the current page is used.
                if (!(target != null && target.getFragmentType() == 1)) {
                    fragment = getCurrentFragment();
                    LogUtil.debug("FrameworkDelegateBase", " target1 " + fragment);
                }
                if (fragment == null) {
                    LogUtil.debug("FrameworkDelegateBase", " target2 " + fragment);
                    return;
                }
                // The caller's bundle is copied, so later changes here do not reach it, and null
                // becomes an empty bundle.
                Bundle arg = args == null ? new Bundle() : new Bundle(args);
                // Same class as the current page: the new arguments are merged into its own and it
                // gets onNewBundle, with no new container.
                if (canReuseFragment((AbsFrameworkFragment) fragment, cls, arg)) {
                    LogUtil.debug("FrameworkDelegateBase", " onNewBundle ");
                    fragment.getArguments().putAll(arg);
                    fragment.onNewBundle(fragment.getArguments());
                    return;
                }
                lastFragmentClassName = cls.getName();
                fragment.onFragmentPreCovered();
                // In live mode, the lowest page of the class that is still alive is brought back
                // by popping the pages above it, and it gets the merged arguments.
                AbsFrameworkFragment recent = (liveMode ? findFragmentByClass(cls) : null);
                if (recent != null && recent.isAlive()) {
                    recent.getArguments().putAll(arg);
                    recent.onNewBundle(arg);
                    showFragment(recent, selector);
                    updateSlidingState(recent);
                    LogUtil.debug("FrameworkDelegateBase", " recent.isAlive ");
                    return;
                }
                // Replace mode applies only to classes that are neither FragmentPersistable nor
                // jumpable persist targets. The new page takes the leaving page's container id, so
                // the stack does not grow.
                if (replaceMode && !FragmentPersistable.class.isAssignableFrom(cls) && !persistManager.canJump(cls, arg)) {
                    int targetContainerId = fragment.getContainerId();
                    View view = stackView.findViewById(targetContainerId);
                    LogUtil.debug("FrameworkDelegateBase", "replaceMode  view " + view);
                    // A missing container or a wrong view type fails through DebugAssert, and
                    // nothing is opened.
                    if (view == null) {
                        DebugAssert.fail("replace mode, can not find container. targetContainerId: " + targetContainerId + " stack info: " + getStackInfo());
                        return;
                    }
                    FragmentViewBase replaceContainer = null;
                    if (view instanceof FragmentViewBase) {
                        replaceContainer = (FragmentViewBase) view;
                    }
                    LogUtil.debug("FrameworkDelegateBase", "replaceMode  container " + replaceContainer);
                    if (replaceContainer == null) {
                        DebugAssert.fail("replace mode, view is not FragmentViewBase. targetContainerId: " + targetContainerId + " stack info: " + getStackInfo() + " view info: " + view.toString());
                        return;
                    }
                    LogUtil.debug("FrameworkDelegateBase", " replaceMode " + targetContainerId + " view " + view);
                    // Pages above the leaving page are popped first, so the container being
                    // replaced is the top one.
                    showFragment((AbsFrameworkFragment) fragment, selector);
                    // The new fragment gets the leaving page's container id and is marked as
                    // starting itself before replaceFragment swaps it in under the same tag.
                    AbsFrameworkFragment createFragment = createFragment(cls, arg, replaceContainer, fromRestore);
                    createFragment.setContainerId(targetContainerId);
                    createFragment.setInvokeFragmentFirstStartBySelf();
                    replaceFragment(createFragment);
                    currentFragment = createFragment;
                    recordFragmentArgs(arg, cls.getName(), targetContainerId);
                    replaceContainer.setIgnoredViews(createFragment.getIgnoredViews());
                    menuCard.setIgnoredViews(createFragment.getIgnoredViews());
                    updateSlidingState(createFragment);
                    return;
                }
                // Reuses a cached container, first by class name for FragmentPersistable classes,
                // then by persistManager jump key.
                FragmentViewBase container = persistentViewMap.get(cls.getName());
                LogUtil.debug("FrameworkDelegateBase", "persistentMap.get1 " + container);
                if (container == null && persistManager.canJump(cls, arg)) {
                    String containerKey = persistManager.getJumpKey(cls, arg);
                    container = persistManager.getViewBase(containerKey);
                }
                LogUtil.debug("FrameworkDelegateBase", "persistentMap.get2 " + container);
                // A new container comes from FragmentRegistry using the class's
                // AnimationAccelerate annotation. It is cached when the class is persistable or
                // jumpable.
                if (container == null) {
                    AnimationAccelerate acca = cls.getAnnotation(AnimationAccelerate.class);
                    container = FragmentRegistry.getInstance().create(getActivity(), acca, arg);
                    if (FragmentPersistable.class.isAssignableFrom(cls)) {
                        persistentViewMap.put(cls.getName(), container);
                    }
                    if (persistManager.canJump(cls, arg)) {
                        Log.d("PersistableEx", "create a persist view base and cache.");
                        String containerKey = persistManager.getJumpKey(cls, arg);
                        persistManager.addViewBase(containerKey, container);
                    }
                } else {
                    Log.d("PersistableEx", "find a persist view base");
                    // A cached container is reset and taken out of the stack, so the push below
                    // places it on top again.
                    container.resetPosition();
                    stackView.removeContainer(container);
                }
                // The index is read before the pop that happens when a target is given. Example:
                // for [A,B,C] with target B at index 1, C is popped, lastContainer is B and
                // lastLastContainer is A, so the new page pauses B and stops A.
                int index = indexOfContainerId(fragment.getContainerId());
                if (target != null) {
                    showFragment((AbsFrameworkFragment) fragment, false);
                }
                // Without a target, for [A,B,C] leaving C, the index is 2 and size minus 2 is 1,
                // so C is paused and B is stopped.
                int lastContainerIndex = getStackSize() - 2;
                FragmentViewBase lastContainer = stackView.getContainerAt(index);
                FragmentViewBase lastLastContainer = stackView.getContainerAt(lastContainerIndex);
                stackView.pushContainer(container);
                // With animation, a container that wants its animation first uses
                // postStartFragment when AnimationHelper is on. Otherwise pushFragmentAnimated
                // runs, which adds the fragment before the animation.
                if (selector) {
                    LogUtil.debug("FrameworkDelegateBase", " container.isAnimationFirst() " + container.isAnimationFirst());
                    container.prepareAnimation(stackView.getWidth(), stackView.getHeight(), args);
                    if (container.isAnimationFirst() && AnimationHelper.getInstance().isEnabled()) {
                        postStartFragment((AbsFrameworkFragment) fragment, cls, arg, container, lastContainer, lastLastContainer, fromRestore);
                    } else {
                        pushFragmentAnimated((AbsFrameworkFragment) fragment, cls, arg, container, lastContainer, lastLastContainer, fromRestore);
                    }
                } else {
                    // The non-animated push adds the fragment and completes the enter at once.
                    addFragmentToContainer((AbsFrameworkFragment) fragment, cls, arg, container, lastContainer, lastLastContainer, false, fromRestore);
                    stackView.completeEnter(container, lastContainer);
                }
                boolean isAss = FragmentPersistable.class.isAssignableFrom(cls);
                LogUtil.debug("FrameworkDelegateBase", " replaceMode " + replaceMode + " isass " + isAss);
                // In replace mode with a persistable class, the old page and its container are
                // removed after the new page has been pushed over them.
                if (replaceMode && isAss) {
                    int id = fragment.getContainerId();
                    removeFragment((AbsFrameworkFragment) fragment);
                    if (stackView.findViewById(id) != null) {
                        stackView.removeContainer((FragmentViewBase) stackView.findViewById(id));
                    }
                }
            } catch (Exception e) {
                // Failures anywhere in the open are reported as exceptions and do not propagate.
                FrameworkCallbacks.getInstance().getExceptionReporter().reportException(e);
                LogUtil.debug("FrameworkDelegateBase", e.getMessage());
            }
        }
    }

    public int indexOfContainerId(int containerId) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(containerId, this, 580172773243441L);
            if (proxyResult.isSupported) {
                return ((Integer) proxyResult.result).intValue();
            }
        }
        // Stack position of the container with this id, or -1 when none matches.
        int size = getStackSize();
        for (int last = 0; last < size; last++) {
            View container = getChildViewAt(last);
            if (container.getId() == containerId) {
                return last;
            }
        }
        return -1;
    }

    void startFragmentPosted(final Class<? extends Fragment> cls, final Bundle bundle) {
        // Skips the queue: on the next stack-view animation frame it calls openFragmentNow with no
        // target and no animation, with fromRestore set to true.
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy2Arg(cls, bundle, this, 580061104091703L).isSupported) {
            postOnAnimation(stackView, new Runnable() {
                @Override
                public void run() {
                    openFragmentNow(null, cls, bundle, false, false, false, true);
                }
            });
        }
    }

    public void openFragment(AbsFrameworkFragment target, Class<? extends Fragment> cls, Bundle args, boolean selector, boolean isPersistAddStateEnable, boolean isReuseFragment) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy6Arg(target, cls, args, selector, isPersistAddStateEnable, isReuseFragment, this, 580035334287921L).isSupported) {
            // Same as openFragmentWithFlag with addState false.
            openFragmentWithFlag(target, cls, args, selector, isPersistAddStateEnable, isReuseFragment, false);
        }
    }

    /**
     * 打开target为头的fragment
     *
     * @param cls 打开的新目标fragment
     */
    public void openFragmentWithFlag(AbsFrameworkFragment target, Class<? extends Fragment> cls, Bundle args, boolean selector, boolean isPersistAddStateEnable, boolean isReuseFragment, boolean addState) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy7Arg(target, cls, args, selector, isPersistAddStateEnable, isReuseFragment, addState, this, 580039629255218L).isSupported) {
            // addState ends up as allowOpenTwoFragment in enqueueOpenFragment.
            openFragmentWithOptions(target, cls, args, selector, isPersistAddStateEnable, isReuseFragment, addState, false);
        }
    }

    public boolean isTopFragment(KGFrameworkFragment fragment) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(fragment, this, 580142708471858L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // True only when the fragment resolved from the current top container is the same object
        // as the one given.
        View leaveContainer = stackView.getTop1stContainerView();
        if (leaveContainer == null) {
            return false;
        }
        AbsFrameworkFragment leaveFragment = getFragmentById(leaveContainer.getId());
        if (leaveFragment == fragment) {
            return true;
        }
        return false;
    }

    /**
     * 打开target为头的fragment
     *
     * @param cls 打开的新目标fragment
     */
    public void openFragmentWithOptions(AbsFrameworkFragment target, Class<? extends Fragment> cls, Bundle bundle, boolean selector, boolean isReuseFragment, boolean isNewAddFragment, boolean isAddState, boolean isSync) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxyALotArgs(new Object[]{target, cls, bundle, selector, isReuseFragment, isNewAddFragment, isAddState, isSync}, this, 580043924222515L).isSupported) {
            // Arguments map in order onto the queue request: isReuseFragment becomes replaceMode
            // and isNewAddFragment becomes liveMode. fromRestore and isSync are passed as false,
            // so the request is always queued.
            enqueueOpenFragment(target, cls, bundle, selector, isReuseFragment, isNewAddFragment, isAddState, false, false);
        }
    }

    public boolean isAttached() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 579820585919543L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // True once bindContainer has finished wiring the stack view.
        return this.attached;
    }

    public void enqueueOpenFragment(AbsFrameworkFragment target, Class<? extends Fragment> cls, Bundle args, boolean selector, boolean isPersistAddStateEnable, boolean addStateEnable, boolean allowOpenTwoFragment, boolean isFromRestore, boolean isSync) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxyALotArgs(new Object[]{target, cls, args, selector, isPersistAddStateEnable, addStateEnable, allowOpenTwoFragment, isFromRestore, isSync}, this, 580048219189812L).isSupported) {
            // Packs the open request into a BackgroundHandler and sends it as message 1 on
            // handler. The target is told first that a page is being started from it.
            BackgroundHandler request = new BackgroundHandler();
            if (target != null) {
                target.onStartFragmentFromThis();
            }
            // The two-page flag can also come from the arguments, and a bundle that fails to read
            // is reported as a crash.
            if (!allowOpenTwoFragment && args != null) {
                try {
                    allowOpenTwoFragment = args.getBoolean("viewpager_framework_delegate_open_two_fragment", false);
                } catch (RuntimeException e) {
                    FrameworkCallbacks.getInstance().getExceptionReporter().reportCrash(e, "crash fragment name: " + (cls == null ? "cls is null" : cls.getName()));
                }
            }
            // When BiPageSn's isContinuousOpen reports true and two-page opening is off, the
            // request is dropped.
            if (handler.isContinuousOpen() && !allowOpenTwoFragment) {
                LogUtil.debug("FrameworkDelegateBase", " isContinuousOpen return");
                return;
            }
            request.target = target;
            request.cls = cls;
            request.args = args;
            request.selector = selector;
            // isPersistAddStateEnable becomes replaceMode and addStateEnable becomes liveMode in
            // the request.
            request.replaceMode = isPersistAddStateEnable;
            request.liveMode = addStateEnable;
            request.fromRestore = isFromRestore;
            Message msg = handler.obtainMessage(1, request);
            // The message is handled inline only for a sync request made on the main thread. Every
            // other request is queued with zero delay.
            if (!isSync || Looper.getMainLooper() != Looper.myLooper()) {
                handler.sendMessageDelayed(msg, 0L);
            } else {
                handler.handleMessage(msg);
            }
        }
    }

    public boolean isLeftMenuShown() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 579885010430006L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (menuCard == null) {
            return false;
        }
        // MenuCard item 0 is the left-menu page; with no MenuCard, false is returned.
        return menuCard.getCurrentItem() == 0;
    }

    public void initRootFragment(AbsFrameworkFragment fragment, Bundle rootArguments) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy2Arg(fragment, rootArguments, this, 580177068210738L).isSupported) {
            // Same as initRootFragmentWithClass with no class, so nothing is cached as persistent.
            initRootFragmentWithClass(fragment, rootArguments, null);
        }
    }

    public boolean isSideMenuShowing() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 579880715462709L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        if (menuCard == null) {
            return false;
        }
        // Items 0 and 2 count as a side menu showing.
        int current = menuCard.getCurrentItem();
        return current == 2 || current == 0;
    }

    public void initRootFragmentWithClass(AbsFrameworkFragment fragment, Bundle rootArguments, Class<? extends Fragment> cls) {
        // Sets up the root page: it is bound to this delegate, cached in rootFragment, given the
        // arguments and a hash-based container id, and put in a new container at index 0. A
        // CostMonitor logs setup time.
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy3Arg(fragment, rootArguments, cls, this, 580181363178035L).isSupported) {
            final FragmentViewBase containerView;
            final AbsFrameworkFragment rootfragment;
            CostMonitor costMonitor = new CostMonitor("ViewPagerDelegate");
            costMonitor.start();
            rootfragment = fragment;
            rootfragment.setDelegateBase(this);
            rootfragment.setFrameworkFragment(true);
            this.rootFragment = rootfragment;
            costMonitor.logTotalCost("new a MainFragmentContainer");
            rootfragment.setInvokeFragmentFirstStartBySelf();
            rootfragment.setArguments(rootArguments);
            rootfragment.setContainerId(Math.abs(fragment.hashCode()));
            // init container
            AnimationAccelerate acca = fragment.getClass().getAnnotation(AnimationAccelerate.class);
            containerView = FragmentRegistry.getInstance().create(getActivity(), acca, fragment.getArguments());
            // The root container is cached like any other persistent page, but only when a class
            // is given.
            if ((cls != null) && (FragmentPersistable.class.isAssignableFrom(cls))) {
                persistentViewMap.put(cls.getName(), containerView);
            }
            if ((cls != null) && (persistManager.canJump(cls, rootArguments))) {
                Log.d("PersistableEx", "create a persist view base and cache.");
                String containerKey = persistManager.getJumpKey(cls, rootArguments);
                persistManager.addViewBase(containerKey, containerView);
            }
            // Inserted at index 0, below any containers already in the stack, before the fragment
            // is added under the container's id.
            this.stackView.insertContainer(containerView, 0);

            addFragmentToManager(containerView, fragment);

            // Current page, lifecycle and sliding are set only when the root is the sole
            // container. On the next animation frame it gets resume, and firstStart if neither
            // first-start flag is set.
            if (getStackSize() == 1) {
                currentFragment = fragment;
                postOnAnimation(stackView, new Runnable() {
                    @Override
                    public void run() {
                        LifecycleEvent dispatchAdd = new LifecycleEvent();
                        if (rootfragment != null && rootfragment.isActivityCreated()) {
                            prepareFragment(rootfragment);
                            containerView.setIgnoredViews(rootfragment.getIgnoredViews());
                            menuCard.setIgnoredViews(rootfragment.getIgnoredViews());
                            boolean hasInvokeFragmentFirstStart = rootfragment.isInvokeFragmentFirstStartBySelf();
                            boolean hasInvokeFragmentFirstStart2 = rootfragment.isFragmentFirstStartInvoked();
                            if (!hasInvokeFragmentFirstStart && !hasInvokeFragmentFirstStart2) {
                                dispatchAdd.firstStartFragment = rootfragment;
                            }
                            dispatchAdd.resumeFragment = rootfragment;
                        }
                        dispatchAddFragmentCycle(dispatchAdd);
                        dispatchPendingCycle();
                    }
                });
                updateSlidingState(fragment);
                lastFragmentClassName = fragment.getClass().getName();
            }
        }
    }

    /** A pushed page still waits for its enter animation, or the top page is being dragged or settling. */
    public boolean isInTransition() {
        // A null stackView counts as no top container. Any top state other than
        // FragmentViewBase.STATE_IDLE counts as in transition.
        FragmentViewBase top = stackView == null ? null : stackView.getTop1stContainerView();
        return waitingForAnimation || (top != null && top.getState() != FragmentViewBase.STATE_IDLE);
    }

    public boolean isMenuScrolling() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 579889305397303L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Any nonzero MenuCard scroll state counts as scrolling; with no MenuCard, false is
        // returned.
        if (menuCard == null) {
            return false;
        }
        return menuCard.getScrollState() != 0;
    }

    /**
     * 去除 kgfragment 的生命周期监听
     */
    public void removeLifecycleCallback(KGFragmentLifecycleCallback callback) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(callback, this, 580078283961395L).isSupported) {
            // Removes the callback from the BatchPhase lifecycle dispatcher.
            lifecycleDispatcher.removeCallback(callback);
        }
    }

    public boolean isValidIndex(int index) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(index, this, 580129823569463L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Example: with 3 containers, indices 0 to 2 are valid, while -1 and 3 are not. With an
        // empty stack no index is valid.
        int size = getStackSize();
        return size > 0 && index >= 0 && index < size;
    }

    public boolean isUseBothMenu() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 579983794679349L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Always false in this class, which keeps separate left and right menus.
        return false;
    }

    public void onTransitionStart(int state) {
        // Does nothing unless SwordProxy handles it; postStartFragment calls it after the enter
        // animation starts.
        if (SwordSwitches.switches6 != null) {
            boolean z = SwordProxy.proxy1Arg(state, this, 580284442394675L).isSupported;
        }
    }

    /**
     * 设置侧边栏禁止区域
     */
    public void setMenuPadding(Rect padding) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(padding, this, 579893600365104L).isSupported) {
            // Passes the padding to the MenuCard; ignored when none is bound.
            if (this.menuCard != null) {
                this.menuCard.setMenuPadding(padding);
            }
        }
    }

    public void beforeAddFragment(AbsFrameworkFragment fragment) {
        // Does nothing unless SwordProxy handles it; addFragmentToContainer calls it before adding
        // a non-animated page.
        if (SwordSwitches.switches6 != null) {
            boolean z = SwordProxy.proxy1Arg(fragment, this, 580288737361972L).isSupported;
        }
    }

    public void recordFragmentArgs(Bundle args, String tag, int containerId) {
        // Stored by the save-instance delegate under the container id.
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy3Arg(args, tag, containerId, this, 580005269516338L).isSupported) {
            this.saveInstanceDelegate.saveFragmentArgs(args, tag, containerId);
        }
    }

    public void prepareFragment(AbsFrameworkFragment fragment) {
        // Does nothing unless SwordProxy handles it; called before a page is resumed.
        if (SwordSwitches.switches6 != null) {
            boolean z = SwordProxy.proxy1Arg(fragment, this, 580271557492784L).isSupported;
        }
    }

    public void addContentView(View child) {
        // The view is appended after every existing child of the content ViewGroup, filling it in
        // both directions.
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(child, this, 579919370168886L).isSupported) {
            View contentView = menuCard.getContent();
            if (contentView != null && (contentView instanceof ViewGroup)) {
                ((ViewGroup) contentView).addView(child, ((ViewGroup) contentView).getChildCount(),
                        new ViewGroup.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
    }

    public void onCurrentFragmentChanged() {
        // Does nothing unless SwordProxy handles it; called after a pop, replace or slide changes
        // currentFragment.
        if (SwordSwitches.switches6 != null) {
            boolean z = SwordProxy.proxy0Arg(this, 580267262524983L).isSupported;
        }
    }

    public void onFragmentChanged() {
        // Does nothing unless SwordProxy handles it; dispatchAddCycle calls it after a pushed
        // page's lifecycle is flushed.
        if (SwordSwitches.switches6 != null) {
            boolean z = SwordProxy.proxy0Arg(this, 580275852460081L).isSupported;
        }
    }

    public void onStackWillChange() {
        // Does nothing unless SwordProxy handles it; called before a slide finishes and before
        // back handling.
        if (SwordSwitches.switches6 != null) {
            boolean z = SwordProxy.proxy0Arg(this, 580280147427378L).isSupported;
        }
    }

    public void cancelPersistentDestroy() {
        // Removes every pending message 5, so every destroy scheduled by scheduleDestroyPersistent
        // is cancelled.
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 580116938667572L).isSupported) {
            handler().removeMessages(5);
        }
    }

    public void onFragmentAdded(AbsFrameworkFragment fragment) {
        // Does nothing unless SwordProxy handles it; called when a fragment is queued for add or
        // replace.
        if (SwordSwitches.switches6 != null) {
            boolean z = SwordProxy.proxy1Arg(fragment, this, 580237197753904L).isSupported;
        }
    }

    /**
     * 绑定 MenuCard 并初始化
     */
    public void bindMenuCard(MenuCard view, Bundle savedInstanceState) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy2Arg(view, savedInstanceState, this, 579811995984949L).isSupported) {
            // The stack view must be wired before the MenuCard listeners are installed, because
            // those listeners read stackView. The saved state bundle is not used here.
            bindContainer(view);
            initMenuCard(view);
        }
    }

    /**
     * 根据 fragment 的配置更新菜单和容器的滑动状态
     */
    public void updateSlidingState(AbsFrameworkFragment fragment) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(fragment, this, 580138413504561L).isSupported) {
            // MenuCard sliding follows hasMenu. Only a page with a menu also sets the sliding mode
            // from its menu type and its intercept flag. The page's container gets its horizontal
            // and vertical sliding flags.
            if (fragment != null) {
                if (menuCard != null) {
                    boolean hasMenu = fragment.hasMenu();
                    menuCard.setSlidingEnabled(hasMenu);
                    if (hasMenu) {
                        menuCard.setSlidingMode(fragment.getTypeMenu());
                        menuCard.setDisallowIntercept(fragment.getDisallowMenuCardIntercept());
                    }
                }
                if (stackView != null) {
                    FragmentViewBase viewBase = (FragmentViewBase) stackView.findViewById(fragment.getContainerId());
                    if (viewBase != null) {
                        viewBase.setSlidingEnabled(fragment.canSlide());
                        viewBase.setVerticalSlidingEnabled(fragment.canVerticalSliding());
                    } else {
                        // A page without a container in the stack is reported as a
                        // NullPointerException that carries the stack layout; nothing is thrown.
                        String msg = String.format(Locale.ENGLISH,
                                "controlPlayingBarVisibility viewBase == null, containerId: %d, stack_size: %d",
                                Integer.valueOf(fragment.getContainerId()), Integer.valueOf(stackView.getChildCount()));
                        FrameworkCallbacks.getInstance().getExceptionReporter().onException(new NullPointerException(msg + ", stack info: " + getStackInfo()));
                    }
                }
            }
        }
    }

    public AbsFrameworkFragment createBothMenuFragment() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 579979499712052L);
            if (proxyResult.isSupported) {
                return (AbsFrameworkFragment) proxyResult.result;
            }
        }
        // Returns null in this class, so no both-menu fragment is created unless it is overridden
        // or proxied.
        return null;
    }

    public AbsFrameworkFragment createFragment(@NonNull Class<? extends Fragment> cls, @NonNull Bundle args, final @NonNull FragmentViewBase container, boolean isPersistAddStateEnable) throws IllegalAccessException, InstantiationException {
        AbsFrameworkFragment f;
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy4Arg(cls, args, container, isPersistAddStateEnable, this, 580207132982321L);
            if (proxyResult.isSupported) {
                return (AbsFrameworkFragment) proxyResult.result;
            }
        }

        // Looks for a fragment already bound to this container; one can only be there when the
        // container was reused from a cache.
        f = getFragmentById(container.getId());
        boolean isPersistable = FragmentPersistable.class.isAssignableFrom(cls);

        boolean isPersistableEx = false;

        if (f instanceof FragmentPersistableEx) {
            Log.d("PersistableEx", "find a persist Fragment" + f);
            isPersistableEx = persistManager.canJump(cls, args);
        }
        LogUtil.debug("FrameworkDelegateBase", " createFragment f " + f + " isPersistable " + isPersistable + " isPersistableEx " + isPersistableEx);
        // A new instance is made unless a fragment is already there and the class is
        // FragmentPersistable or a jumpable persistable-ex. newInstance throws when the class has
        // no accessible no-argument constructor.
        if (f == null || !(isPersistable || isPersistableEx)) {
            f = (AbsFrameworkFragment) cls.newInstance();
            f.setFragmentContainerView(container);
            f.setDelegateBase(this);
            f.setFrameworkFragment(true);
            f.setActivity(getActivity());
            f.setArguments(args);
            f.notifyFragmentInit();
            if (f instanceof FragmentPersistableEx) {
                // A new persistable-ex page gets the jump key that persistManager derives from its
                // class and arguments.
                String containerKey = persistManager.getJumpKey(cls, args);
                ((FragmentPersistableEx) f).setPersistKey(containerKey);
                Log.d("PersistableEx", "create a persist Fragment" + f + " with key = " + containerKey);
            }
        } else {
            // A reused page is no longer marked leaving. Its arguments are replaced in place by
            // the new ones, and restart is dispatched and flushed.
            f.setLeaving(false);
            if (f.getArguments() != null) {
                f.getArguments().clear();
                f.getArguments().putAll(args);
            } else {
                f.setArguments(args);
            }
            // dispatch
            LifecycleEvent dispatchAdd = new LifecycleEvent();
            dispatchAdd.restartFragment = f;
            dispatchAddFragmentCycle(dispatchAdd);
            dispatchPendingCycle();
            // onNewBundle reaches a reused page only when isFragmentReusable allows it, which it
            // never does in this class.
            if (isFragmentReusable(f)) {
                f.onNewBundle(args);
            }
        }
        // The isPersistAddStateEnable argument is stored as the page's from-restore flag.
        f.setFromRestore(isPersistAddStateEnable);
        return f;
    }

    public AbsFrameworkFragment createLeftMenuFragment() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 579970909777458L);
            if (proxyResult.isSupported) {
                return (AbsFrameworkFragment) proxyResult.result;
            }
        }
        // Returns null in this class, so no left menu fragment is created unless it is overridden
        // or proxied.
        return null;
    }

    public void destroyPersistentViews() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 580104053765681L).isSupported) {
            // Calls onDestroyView on every FragmentPersistable page still in the stack; the
            // fragments stay in the manager.
            int size = getStackSize();
            for (int i = 0; i < size; i++) {
                View view = getChildViewAt(i);
                if (view != null) {
                    AbsFrameworkFragment fragment = getFragmentById(view.getId());
                    if (fragment != null && (fragment instanceof FragmentPersistable)) {
                        fragment.onDestroyView();
                    }
                }
            }
        }
    }

    public AbsFrameworkFragment createRightMenuFragment() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 579975204744755L);
            if (proxyResult.isSupported) {
                return (AbsFrameworkFragment) proxyResult.result;
            }
        }
        // Returns null in this class, so no right menu fragment is created unless it is overridden
        // or proxied.
        return null;
    }

    public void destroyPersistentFragment(String key) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(key, this, 580108348732978L).isSupported) {
            // 先判断有没有在用
            FragmentViewBase persistViewBase = persistManager.getViewBase(key);
            if (persistViewBase != null) {
                AbsFrameworkFragment fragment = getFragmentById(persistViewBase.getId());
                if (fragment != null && (fragment instanceof FragmentPersistableEx)) {
                    ((FragmentPersistableEx) fragment).setPersistEnable(false);
                    // An active page finishes through its own finish. An inactive one is removed
                    // permanently and its container dropped from the stack at once.
                    if (fragment.isActive()) {
                        Log.d("PersistableEx", "fragment is active ,just use framework finish!");
                        fragment.finish();
                    } else {
                        Log.d("PersistableEx", "destroyPersistentFragment right now!");
                        removeFragmentTransaction(fragment, true);
                        stackView.removeContainer(persistViewBase);
                    }
                }
            }
        }
    }

    /**
     * 在 Activity.onBackPressed 中回调
     *
     * @return true if this action is consumed. Otherwise false.
     */
    public boolean handleBackPressed() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 580262967557686L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }

        // onStackWillChange runs even when the back press is then intercepted. When the lifecycle
        // dispatcher intercepts, popping is skipped and false is returned.
        onStackWillChange();
        if (lifecycleDispatcher.interceptBackPressed()) {
            return false;
        }

        return popToPrevious();
    }

    public void scheduleDestroyPersistent(FragmentPersistableEx target, long delay) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy2Arg(target, delay, this, 580112643700275L).isSupported) {
            Log.d("PersistableEx", "destroyPersistentInTime" + delay + " s");
            // Sends message 5 with the page's persist key after the delay; cancelPersistentDestroy
            // removes all such messages.
            Message msg = handler().obtainMessage(5, target.getPersistKey());
            handler().sendMessageDelayed(msg, delay);
        }
    }

    /**
     * 响应长按事件
     */
    public boolean dispatchKeyLongPress(int keyCode, KeyEvent event) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(keyCode, event, this, 579953729907766L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // A showing side menu gets the event first. Only when the menu does not consume it does
        // the current page get it, and a page whose activity is not created gets nothing.
        if (isSideMenuShowing() && getMenuFragment() != null && getMenuFragment().isActivityCreated() && getMenuFragment()
                .onKeyLongPress(keyCode, event)) {
            return true;
        }
        AbsFrameworkFragment currentFragment = getCurrentFragment();
        if (currentFragment != null && currentFragment.isActivityCreated()) {
            return currentFragment.onKeyLongPress(keyCode, event);
        } else {
            return false;
        }
    }

    /**
     * 响应多次按键事件
     */
    public boolean dispatchKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy3Arg(keyCode, repeatCount, event, this, 579958024875063L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Same order as dispatchKeyLongPress: the showing side menu first, then the current page.
        if (isSideMenuShowing() && getMenuFragment() != null && getMenuFragment().isActivityCreated() && getMenuFragment()
                .onKeyMultiple(keyCode, repeatCount, event)) {
            return true;
        }
        AbsFrameworkFragment currentFragment = getCurrentFragment();
        if (currentFragment != null && currentFragment.isActivityCreated()) {
            return currentFragment.onKeyMultiple(keyCode, repeatCount, event);
        } else {
            return false;
        }
    }

    /**
     * 复用常驻 Fragment 时是否回调 onNewBundle，默认 false
     */
    public boolean isFragmentReusable(AbsFrameworkFragment f) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy1Arg(f, this, 580202838015024L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // Always false in this class, so reused persistent pages do not get onNewBundle in
        // createFragment.
        return false;
    }

    /**
     * 响应弹起事件
     */
    public boolean dispatchKeyUp(int keyCode, KeyEvent event) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy2Arg(keyCode, event, this, 579949434940469L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }

        // Same order as the other key handlers: the showing side menu first, then the current
        // page.
        if (isSideMenuShowing() && getMenuFragment() != null && getMenuFragment().isActivityCreated() && getMenuFragment()
                .onKeyUp(keyCode, event)) {
            return true;
        }
        AbsFrameworkFragment currentFragment = getCurrentFragment();
        if (currentFragment != null && currentFragment.isActivityCreated()) {
            return currentFragment.onKeyUp(keyCode, event);
        } else {
            return false;
        }
    }

    public void dispatchAddFragmentCycle(LifecycleEvent event) {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy1Arg(event, this, 580065399059504L).isSupported) {
            // Hands the event to the BatchPhase dispatcher; callers follow with
            // dispatchPendingCycle to flush what it holds.
            lifecycleDispatcher.dispatch(event);
        }
    }

    public void onPageScrolledHook(MenuCard container, final int position, float positionOffset, int positionOffsetPixels) {
        // Does nothing unless SwordProxy handles it; runs after each MenuCard scroll event has
        // been forwarded.
        if (SwordSwitches.switches6 != null) {
            boolean z = SwordProxy.proxy4Arg(container, position, positionOffset, positionOffsetPixels, this, 579837765789235L).isSupported;
        }
    }

    public void dispatchPendingCycle() {
        if (SwordSwitches.switches6 == null || !SwordProxy.proxy0Arg(this, 580069694026801L).isSupported) {
            // Flushes the dispatcher's queued lifecycle work. Callers run it right after
            // dispatchAddFragmentCycle and before removing any fragment.
            lifecycleDispatcher.dispatchPending();
        }
    }

    public void onPageSelectedHook(MenuCard container, final int position, int extraOffset) {
        // Does nothing unless SwordProxy handles it; runs after each page selection has been
        // forwarded to the menus.
        if (SwordSwitches.switches6 != null) {
            boolean z = SwordProxy.proxy3Arg(container, position, extraOffset, this, 579833470821938L).isSupported;
        }
    }
}
