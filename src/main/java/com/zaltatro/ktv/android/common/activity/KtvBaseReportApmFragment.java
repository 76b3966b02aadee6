/*
 * Measures how long pages stay visible through PageTimeTracker. Resume starts a timer and pause
 * reports and stops it, both for the Android lifecycle calls and for the framework's
 * onFragmentResume and onFragmentPause. The Android lifecycle hooks act only when this fragment,
 * or its parent, is the current fragment. When AppState.debugFlag is set, onDestroy saves the last
 * duration under keyApmDateTime, and the next onResume reports it as a total and resets the key to
 * 0.
 */
package com.zaltatro.ktv.android.common.activity;

import com.zaltatro.android.common.delegate.DelegateFragment;
import com.zaltatro.common.base.AbsFrameworkFragment;
import com.zaltatro.ktv.android.common.util.PageTimeTracker;
import com.zaltatro.ktv.android.main.activity.KtvMainFragment;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import app.util8.CommonPrefsUtil;

import app.context2.AppState;

/**
 * 基类fragment
 *
 */
public class KtvBaseReportApmFragment extends DelegateFragment {
    private int startCount = 0;
    /**
     * Starts at -1, so the first counted resume makes it 0. It is raised in onResume when the page
     * is current and in each onFragmentResume, and is passed to reportTiming.
     */
    public int resumeCount = -1;

    /**
     * True only when the runtime class name equals one of three fixed names, so a subclass of
     * those fragments does not count as special.
     */
    private boolean isSpecialFragment() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 219644627718171L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        String fragmentName = this.getClass().getName();
        if (fragmentName.equals(KtvMainFragment.class.getName()) || fragmentName.equals("com.zaltatro.ktv.android.recharge.KtvRechargeFragment") || fragmentName.equals("com.zaltatro.ktv.android.sendgift.MyKBeanFragment")) {
            return true;
        }

        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // A nonzero value is a duration saved by an earlier onDestroy; it is reported once as the
        // total, then set back to 0 so it is not sent again.
        long time = CommonPrefsUtil.getLong("keyApmDateTime", 0L);
        if (time != 0L) {
            PageTimeTracker.getInstance(this.getActivity()).setTotalDuration(time);
            PageTimeTracker.getInstance(this.getActivity()).reportTotal(true);
            CommonPrefsUtil.putLong("keyApmDateTime", 0L);
        }
        AbsFrameworkFragment currentFragment=getCurrentFragment();
        // Timing runs only when this fragment is current or is the parent of the current fragment.
        if (currentFragment==this|| (getParentFragment()!=null&&getParentFragment()==currentFragment)){//只有是可见页面才统计
            // Special fragments are timed under their own class name; others are timed under the
            // current fragment's class name, which is the child's name when this fragment is the
            // parent.
            if (this.isSpecialFragment()) {
                PageTimeTracker.getInstance(this.getActivity()).startTiming(this.getClass().getName());
            } else {
                PageTimeTracker.getInstance(this.getActivity()).startTiming(getCurrentFragment()
                        .getClass().getName());
            }
            ++resumeCount;
        }

    }

    @Override
    public void onPause() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 219636037783577L).isSupported) {
            return;
        }

        super.onPause();
        AbsFrameworkFragment currentFragment=getCurrentFragment();
        if (currentFragment==this|| (getParentFragment()!=null&&getParentFragment()==currentFragment)){//只有是可见页面才统计
            PageTimeTracker.getInstance(this.getActivity()).reportTiming(this.getClass().getName(), this.startCount, this.resumeCount);
            PageTimeTracker.getInstance(this.getActivity()).stopTiming(this.getClass().getName());
        }
    }

    @Override
    public void onFragmentResume() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 219627447848479L).isSupported) {
            return;
        }
        super.onFragmentResume();
        // MyPropertyFragment is matched by class name and returns before timing starts and before
        // resumeCount is raised.
        if (this.getClass().getName().equals("com.zaltatro.ktv.android.sendgift.MyPropertyFragment")) {//不需要统计
            return;
        }
        if (this.isSpecialFragment()) {
            PageTimeTracker.getInstance(this.getActivity()).startTiming(this.getClass().getName());
        } else if (getCurrentFragment() != null) {
            PageTimeTracker.getInstance(this.getActivity()).startTiming(getCurrentFragment()
                    .getClass().getName());
        }
        ++resumeCount;
    }

    @Override
    public void onFragmentPause() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 219631742816280L).isSupported) {
            return;
        }

        super.onFragmentPause();
        // Unlike onPause, this reports and stops without checking whether the page is current.
        PageTimeTracker.getInstance(this.getActivity()).reportTiming(this.getClass().getName(), this.startCount, this.resumeCount);
        PageTimeTracker.getInstance(this.getActivity()).stopTiming(this.getClass().getName());
    }

    @Override
    public void onDestroy() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 219640332750874L).isSupported) {
            return;
        }

        super.onDestroy();
        AbsFrameworkFragment currentFragment=getCurrentFragment();
        // The duration is saved only when the debug flag is on and the page is current; onResume
        // then reads it from the same key.
        if (AppState.debugFlag&&(currentFragment==this|| (getParentFragment()!=null&&getParentFragment()==currentFragment))){//只有是可见页面才统计
            CommonPrefsUtil.putLong("keyApmDateTime", PageTimeTracker.getInstance(this.getActivity()).getLastDuration());
        }
    }


}
