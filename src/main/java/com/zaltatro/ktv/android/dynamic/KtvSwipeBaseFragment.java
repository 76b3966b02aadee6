/*
 * Base class for tab pages driven by a swipe container. It keeps per-page flags for whether
 * swiping is allowed, whether the page is active, whether first start has happened and whether the
 * page was ever selected. onFragmentFirstStart and onPageSelected record their events in these
 * flags, and forward them to the overridable callFirstStart and callPageSelected only while
 * callbacksEnabled is true. setUserVisibleHint writes swipeActive, and so do the lock/unlock and
 * pause/resume pairs, so whichever of these ran last decides its value. Subclasses must implement
 * scrollToTop.
 */
package com.zaltatro.ktv.android.dynamic;

import android.os.Bundle;

import androidx.annotation.IntRange;

import com.zaltatro.common.utils.DebugLog;
import com.zaltatro.ktv.android.common.activity.KtvBaseFragment;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * KTV模块
 *  带左右滑动的fragment基类
 */
public abstract class KtvSwipeBaseFragment extends KtvBaseFragment {

    private final String tag = "KtvSwipeBaseFragment";

    /**
     * This index is public and is not set anywhere in this class.
     */
    public int swipeIndex;//左右滑动索引
    public boolean swipeEnabled = true;//是否可以左右滑动
    private boolean callbacksEnabled = false;//回调是否可用
    private boolean firstStartDone = false;//是否已首次启动
    private boolean pageSelected = false;//fragment是否被选中过
    /**
     * This is the one flag that several methods overwrite. It starts as true, so a page counts as
     * active until told otherwise.
     */
    private boolean swipeActive = true;//是否处于活动状态

    /**
     * fragment第一次启动时调用
     */
    public void callFirstStart() {
        // When SwordSwitches.switches3 is set and SwordProxy reports the call as supported, the
        // method returns at once without running its own body; the same guard opens most methods
        // here.
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 214804199503388L).isSupported) {
            return;
        }
        DebugLog.d(tag, "callFirstStart");
    }

    public void callPageSelected(boolean selected) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(selected, this, 214808494470685L).isSupported) {
            return;
        }
        DebugLog.d(tag, "callPageSelected:" + selected);
    }

    /** The KTV page that holds this tab page (a swipe container hands itself or its own parent down). */
    private KtvBaseFragment ktvParentFragment;

    public void setParentFragment(KtvBaseFragment parentFragment) {
        this.ktvParentFragment = parentFragment;
    }

    public void addChildFragment(KtvBaseFragment fragment) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(fragment, this, 214812789437982L).isSupported) {
            return;
        }

    }

    public abstract void scrollToTop();

    public void resetState() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 214799904536091L).isSupported) {
            return;
        }

    }

    /**
     * 获取fragment的索引值
     */
    public int getSwipeId(@IntRange(from = Long.MIN_VALUE, to = Long.MAX_VALUE) int id) {
        // When the proxy handles the call, its boxed result is unboxed and returned in place of
        // the lookup below.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(id, this, 214864329046554L);
            if (result.isSupported) return ((Integer) result.result).intValue();
        }
        Bundle args = getArguments();
        if (args != null) {
            // The passed id serves only as a fallback. For example, if the arguments hold
            // arg_swipe_id 3, a call with 0 returns 3; if there are no arguments or no such key, 0
            // comes back.
            id = args.getInt("arg_swipe_id", id);
        }
        return id;
    }

    @Override
    public void onFragmentFirstStart() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 214829969307674L).isSupported) {
            return;
        }
        super.onFragmentFirstStart();
        DebugLog.d(tag, "onFragmentFirstStart");

        // The first-start hook only runs while callbacks are enabled, but the flag below is set
        // either way.
        if (callbacksEnabled) {
            callFirstStart();
        }
        setFirstStartDone(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(isVisibleToUser, this, 214842854209565L).isSupported) {
            return;
        }
        super.setUserVisibleHint(isVisibleToUser);
        // Visibility hints overwrite swipeActive directly. A page that was locked or paused
        // becomes active again as soon as it is reported visible.
        swipeActive = isVisibleToUser;
    }

    /**
     * 页面选中状态变化
     */
    public void onPageSelected(boolean selected) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(selected, this, 214821379373080L).isSupported) {
            return;
        }

        DebugLog.d(tag, "onPageSelected:" + selected);

        if (callbacksEnabled) {
            callPageSelected(selected);
        }

        // Only a true value is recorded, so a later deselection does not clear the flag; it means
        // the page was selected at least once.
        if (selected) {
            setPageSelected(true);
        }
    }


    public void lockSwipe() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 214860034079257L).isSupported) {
            return;
        }
        // lockSwipe and pauseSwipe both clear the same flag, and unlockSwipe and resumeSwipe both
        // set it, so the two pairs cannot be told apart afterwards.
        swipeActive = false;
    }

    public void unlockSwipe() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 214851444144159L).isSupported) {
            return;
        }
        swipeActive = true;
    }

    public void pauseSwipe() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 214855739111960L).isSupported) {
            return;
        }
        swipeActive = false;
    }

    public void resumeSwipe() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 214847149176862L).isSupported) {
            return;
        }
        swipeActive = true;
    }

    /**
     * 设置是否已首次启动
     */
    public void setFirstStartDone(boolean firstStartDone) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(firstStartDone, this, 214787019634200L).isSupported) {
            return;
        }
        this.firstStartDone = firstStartDone;
    }

    /**
     * 设置fragment是否被选中过
     */
    public void setPageSelected(boolean pageSelected) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(pageSelected, this, 214791314601497L).isSupported) {
            return;
        }
        this.pageSelected = pageSelected;
    }

    /**
     * 设置是否可以左右滑动
     */
    public void setSwipeEnabled(boolean swipeEnabled) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(swipeEnabled, this, 214834264274971L).isSupported) {
            return;
        }
        // swipeEnabled is also a public field, so callers can change it directly without going
        // through this setter or the proxy guard.
        this.swipeEnabled = swipeEnabled;
    }
}
