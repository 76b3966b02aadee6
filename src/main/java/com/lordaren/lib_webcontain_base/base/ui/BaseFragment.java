package com.lordaren.lib_webcontain_base.base.ui;

import android.app.Activity;

import androidx.fragment.app.Fragment;

/**
 * Base of the container's fragments (WebContainFragment): a back press it does not consume goes
 * on to the host, and finish() closes the host activity unless the fragment knows better.
 */
public class BaseFragment extends Fragment {

    /** True when the fragment consumed the back press; the base consumes none. */
    public boolean onBackPressed() {
        return false;
    }

    protected void finish() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
