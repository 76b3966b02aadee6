package com.zaltatro.common.module.deletate;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * Base of the module pages' delegates (as BaseDelegate for DelegateFragment/DelegateActivity): a
 * delegate belongs to one ModuleDelegateFragment or one ModuleDelegateActivity.
 */
public abstract class AbsModuleDelegate {

    protected ModuleDelegateFragment fragment;
    protected ModuleDelegateActivity activity;

    public AbsModuleDelegate(ModuleDelegateFragment fragment) {
        this.fragment = fragment;
    }

    public AbsModuleDelegate(ModuleDelegateActivity activity) {
        this.activity = activity;
    }

    /** The page's activity: the fragment's host activity, or the activity itself; null when detached. */
    public Activity getActivity() {
        if (fragment != null) {
            return fragment.getActivity();
        }
        return activity;
    }

    public Context getContext() {
        return getActivity();
    }

    /** A view of the page: in the fragment's view, or in the activity's window; null when absent. */
    public View findView(int id) {
        if (fragment != null) {
            return fragment.getView() == null ? null : fragment.getView().findViewById(id);
        }
        return activity == null ? null : activity.findViewById(id);
    }
}
