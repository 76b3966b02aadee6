/*
 * Base fragment that hosts one child fragment, created by the subclass through
 * createEmbeddedFragment, inside R.id.ktv_fragment_container, and relays events to it. onCreate
 * captures the child FragmentManager, and onViewCreated calls refreshCenterFragment, which
 * attaches the child and stores it as currentFragment. Swipe lock, unlock, pause and resume,
 * fragment pause and resume, tab clicks, scroll-to-top and skin updates are then forwarded to
 * currentFragment when it is non-null or implements the needed interface. Back-key presses are
 * offered to the child fragments. All methods but onKeyDown, onViewCreated and updateSkin first
 * offer the call to SwordProxy when SwordSwitches.switches3 is non-null.
 */
package com.zaltatro.ktv.android.common.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.zaltatro.common.R;
import com.zaltatro.common.skinpro.widget.ISkinViewUpdate;
import com.zaltatro.common.swipeTab.SwipeViewPage;
import com.zaltatro.ktv.android.dynamic.KtvSwipeBaseFragment;
import com.zaltatro.ktv.android.main.activity.IKtvXMainTabClick;
import com.zaltatro.page.core.KGFrameworkFragment;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.List;

import javax.annotation.Nullable;

/**
 * Fragment容器
 *
 */
public abstract class AbsKtvFragmentContainer extends KtvSwipeBaseFragment
        implements SwipeViewPage.DisallowInterceptCallback, ISkinViewUpdate, IKtvXMainTabClick {
    /***
     * fragmentManager
     */
    protected FragmentManager fragmentManager;
    /***
     * 当前的fragment
     */
    @Nullable
    protected KtvSwipeBaseFragment currentFragment;

    /**
     * Forwards only to a currentFragment implementing IKtvXMainTabClick; instanceof is false for
     * null, so with no child this does nothing.
     */
    @Override
    public void onTabClick(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int userTab) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(userTab, this, 219700462294040L).isSupported) {
            return;
        }


        if(currentFragment instanceof IKtvXMainTabClick) {
            ((IKtvXMainTabClick)currentFragment).onTabClick(userTab);
        }
    }

    /**
     * Applies to this fragment through super first, then to the child, so both share one swipe
     * state; unlock, pause and resume below follow the same order.
     */
    @Override
    public void lockSwipe() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 219678987457051L).isSupported) {
            return;
        }


        super.lockSwipe();
        if (currentFragment != null) {
            currentFragment.lockSwipe();
        }
    }

    @Override
    public void unlockSwipe() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 219683282424348L).isSupported) {
            return;
        }


        super.unlockSwipe();
        if (currentFragment != null) {
            currentFragment.unlockSwipe();
        }
    }

    @Override
    public void pauseSwipe() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 219687577391645L).isSupported) {
            return;
        }


        super.pauseSwipe();
        if (currentFragment != null) {
            currentFragment.pauseSwipe();
        }
    }

    @Override
    public void resumeSwipe() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 219691872358942L).isSupported) {
            return;
        }


        super.resumeSwipe();
        if (currentFragment != null) {
            currentFragment.resumeSwipe();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(savedInstanceState, this, 219653217652765L).isSupported) {
            return;
        }


        super.onCreate(savedInstanceState);
        // Must be set here, before onViewCreated runs refreshCenterFragment, because
        // attachCenterFragment begins its transaction on this manager.
        fragmentManager = getChildFragmentManager();
    }

    @Override
    public void onTabDoubleClick() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 219704757261337L).isSupported) {
            return;
        }


        // Same rule as onTabClick: a null child or one without IKtvXMainTabClick gets nothing.
        if (currentFragment instanceof IKtvXMainTabClick) {
            ((IKtvXMainTabClick) currentFragment).onTabDoubleClick();
        }
    }

    /***
     * 挂载需默认展示的fragment
     */
    public KtvSwipeBaseFragment attachCenterFragment() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 219661807587359L);
            if (proxy.isSupported) {
                return (KtvSwipeBaseFragment) proxy.result;
            }
        }


        // createEmbeddedFragment runs on every call; this new instance is what the method returns
        // and what refreshCenterFragment stores as currentFragment.
        KtvSwipeBaseFragment createdFragment = createEmbeddedFragment();
        androidx.fragment.app.FragmentTransaction ft = fragmentManager.beginTransaction();
        // Lookup uses the fixed tag ktv_center_container: an existing tagged child is reattached,
        // otherwise the new one replaces whatever occupies the container, under that tag.
        KtvSwipeBaseFragment centerFragment = (KtvSwipeBaseFragment) getChildFragmentManager().findFragmentByTag("ktv_center_container");
        if (centerFragment != null) {
            ft.attach(centerFragment);
        } else {
            ft.replace(R.id.ktv_fragment_container, createdFragment, "ktv_center_container");
        }
        // Hands this container's own arguments on to the new child.
        createdFragment.setArguments(this.getArguments());
        // commitAllowingStateLoss does not throw when state was already saved; the commit is
        // asynchronous, so the child is not yet attached when this method returns.
        ft.commitAllowingStateLoss();
        return createdFragment;
    }

    @NonNull
    public abstract KtvSwipeBaseFragment createEmbeddedFragment();

    @Override
    public void scrollToTop() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 219666102555160L).isSupported) {
            return;
        }


        // Does nothing until a child has been stored.
        if (currentFragment != null) {
            currentFragment.scrollToTop();
        }
    }

    /***
     * 刷新当前的fragment
     */
    public void refreshCenterFragment() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 219657512620062L).isSupported) {
            return;
        }


        // With no activity or a finishing one, finish() is called and nothing gets attached.
        if (activity == null || activity.isFinishing()) {
            finish();
            return;
        }
        // Also stops when isAlive() is false, leaving currentFragment unchanged.
        if (!isAlive()) return;
        // Flags change only when the old child is resumed; a null or already non-resumed child is
        // left as is.
        if (currentFragment != null && currentFragment.resumed) {
            currentFragment.paused3 = true;
            currentFragment.resumed = false;
        }
        this.currentFragment = attachCenterFragment();
    }

    @Nullable
    public KtvSwipeBaseFragment getCurrentFragment3() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxy = SwordProxy.proxy0Arg(this, 219709052228634L);
            if (proxy.isSupported) {
                return (KtvSwipeBaseFragment) proxy.result;
            }
        }


        return currentFragment;
    }

    @Override
    public void onFragmentPause() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 219670397522457L).isSupported) {
            return;
        }


        // Parent first, then child; onFragmentResume below uses the same order.
        super.onFragmentPause();
        if (currentFragment != null) {
            currentFragment.onFragmentPause();
        }
    }

    @Override
    public void onFragmentResume() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 219674692489754L).isSupported) {
            return;
        }


        super.onFragmentResume();
        if (currentFragment != null) {
            currentFragment.onFragmentResume();
        }
    }

    @Override
    public boolean onKeyDown(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int keyCode, KeyEvent event) {
        // Back walks the child list from last to first; the first KGFrameworkFragment whose
        // onKeyDown returns true stops the walk. With children [A, B], B is asked before A.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.fragmentManager != null) {
                List<Fragment> activeFrgs = this.fragmentManager.getFragments();
                int S = activeFrgs.size();
                for (int i = S - 1; i >= 0; --i) {
                    androidx.fragment.app.Fragment frg = activeFrgs.get(i);
                    if (!(frg instanceof KGFrameworkFragment) || !((KGFrameworkFragment) frg).onKeyDown(keyCode, event))
                        continue;
                    return true;
                }
                // Once fragmentManager exists, back counts as consumed even when no child handled
                // it, so super.onKeyDown is never reached for back.
                return true;
            }
        }
        // Other keys, and back before onCreate has set fragmentManager, go to the superclass.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Attaching happens here because the replace transaction needs the container view, which
        // exists only once the view is created.
        refreshCenterFragment();
    }

    @Override
    public void requestDisallowInterceptTouchEvent() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 219696167326239L).isSupported) {
            return;
        }


        // Touch-intercept requests go up to the parent fragment only, never down to the child.
        Fragment newzFragment = getParentFragment();
        if (newzFragment instanceof SwipeViewPage.DisallowInterceptCallback) {
            ((SwipeViewPage.DisallowInterceptCallback) newzFragment).requestDisallowInterceptTouchEvent();
        }
    }

    @Override
    public void updateSkin() {
        // No proxy check; skin updates reach only a child implementing ISkinViewUpdate.
        if (currentFragment instanceof ISkinViewUpdate) {
            ((ISkinViewUpdate) currentFragment).updateSkin();
        }
    }
}
