package com.zaltatro.android.common.dialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

/**
 * A dialog page that an activity opens by class (AbsBaseActivity.showFragmentDialog): made with
 * its no-argument constructor, given its arguments, shown through the fragment manager. Showing
 * it after the activity saved its state is dropped instead of failing.
 */
public abstract class AbsBaseDialog extends DialogFragment {

    @Override
    public void show(FragmentManager manager, String tag) {
        if (manager == null || manager.isStateSaved() || manager.isDestroyed()) {
            return;
        }
        super.show(manager, tag);
    }
}
