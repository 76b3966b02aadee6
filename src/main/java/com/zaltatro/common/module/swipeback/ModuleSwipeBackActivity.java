/*
 * An activity that adds swipe-back support through a SwipeBackHelper, which it creates in onCreate
 * and calls release on in onPostCreate. View lookups fall back to the helper when the normal
 * lookup misses. The gesture methods reach the SwipeBackLayout through getSwipeBackLayout. Each
 * overridden or public method first offers the call to SwordProxy when SwordSwitches.switches4 is
 * non-null. If the result reports isSupported, the method returns that result, or returns early,
 * instead of running its own body.
 */
package com.zaltatro.common.module.swipeback;

import android.os.Bundle;
import android.view.View;

import app.swipeback.SwipeBackHelper;

import com.zaltatro.common.module.deletate.ModuleDelegateActivity;
import com.zaltatro.common.swipeback.SwipeBackActivityBase;
import com.zaltatro.common.swipeback.SwipeBackLayout;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ModuleSwipeBackActivity extends ModuleDelegateActivity implements SwipeBackActivityBase {

    public static final String TAG = "ModuleSwipeBackActivity";
    /**
     * Assigned only in onCreate. getSwipeBackLayout and the two gesture methods dereference it
     * without a null check, so they need onCreate to have run its body rather than returning early
     * through the proxy.
     */
    private SwipeBackHelper swipeBackDelegate;

    @Override
    public View findViewById(int id) {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy1Arg(id, this, 408447096360482L);
            if (result.isSupported) {
                return (View) result.result;
            }
        }
        View v = super.findViewById(id);
        if (v != null) {
            return v;
        }
        // Before onCreate the helper is null, so a missed lookup returns null instead of asking
        // it.
        if (swipeBackDelegate != null) {
            return swipeBackDelegate.findView(id);
        }
        return null;
    }

    @Override
    public SwipeBackLayout getSwipeBackLayout() {
        if (SwordSwitches.switches4 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 408451391327779L);
            if (result.isSupported) {
                return (SwipeBackLayout) result.result;
            }
        }
        return swipeBackDelegate.getSwipeBackLayout();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(savedInstanceState, this, 408438506425888L).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        swipeBackDelegate = new SwipeBackHelper(this);
        swipeBackDelegate.setup();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(savedInstanceState, this, 408442801393185L).isSupported) {
            return;
        }
        super.onPostCreate(savedInstanceState);
        // release runs after the base onPostCreate, and the field keeps its reference afterward,
        // so getSwipeBackLayout still goes through this helper.
        swipeBackDelegate.release();
    }

    public void scrollToFinishActivity() {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy0Arg(this, 408459981262373L).isSupported) {
            return;
        }
        getSwipeBackLayout().scrollToFinishActivity();
    }

    public void setSwipeBackEnable(boolean enable) {
        if (SwordSwitches.switches4 != null && SwordProxy.proxy1Arg(enable, this, 408455686295076L).isSupported) {
            return;
        }
        getSwipeBackLayout().setEnableGesture(enable);
    }
}
