package com.zaltatro.android.common.delegate;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;

/**
 * A host for delegates that is neither a DelegateFragment nor a DelegateActivity: BaseDelegate
 * falls back to it for views, arguments, context and finishing.
 */
public interface DelegatePage {
    View findViewById(int id);

    void finish();

    Activity getActivity();

    Bundle getArguments();

    Context getContext();

    String getPagePath();

    FragmentManager getPageFragmentManager();
}
