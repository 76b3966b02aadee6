/*
 * Base class for fragments shown in the stacked settings activity. finish and startFragment go
 * through that host when it is the current context and fall back to the DelegateFragment behavior
 * otherwise. Three overridable hooks default to allowing swipe-back, using the slide animations
 * and not intercepting back.
 */
package com.zaltatro.android.setting.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.zaltatro.android.common.activity.AbsBaseActivity;
import com.zaltatro.android.common.delegate.DelegateFragment;

public abstract class SettingSubFragmentBase extends DelegateFragment {

    @Override
    public void finish(boolean animated) {
        AbsBaseActivity activity = getContext();
        // When the host is the stacked activity, its top fragment is popped before the base finish
        // runs.
        if (activity instanceof SettingSubActivityBase) {
            ((SettingSubActivityBase) activity).removeTopFragment();
        }
        super.finish(animated);
    }

    public boolean allowsSwipeBack() {
        return true;
    }

    public boolean usesSlideAnimation() {
        return true;
    }

    public boolean interceptsBackKey() {
        return false;
    }

    @Override
    public void startFragment(Class<? extends Fragment> entranceClz, Bundle arguments) {
        AbsBaseActivity activity = getContext();
        // This fragment's hashCode serves as the flag, so it becomes part of the tag
        // findOrCreateFragment looks up.
        if (activity instanceof SettingSubActivityBase) {
            ((SettingSubActivityBase) activity).startNewFragment(entranceClz, hashCode(), arguments);
        } else {
            super.startFragment(entranceClz, arguments);
        }
    }
}
