package com.zaltatro.welvanix.common;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.fragment.app.Fragment;

/**
 * Base of the short-video module's pages hosted by an activity: view lookup in the page's view,
 * the title bar's left (back) and right (confirm) presses, and closing the page, which finishes
 * the hosting activity. Pages override what they handle.
 */
public class BaseFragment extends Fragment {

    public <T extends View> T findViewById(@IdRes int id) {
        View view = getView();
        return view == null ? null : view.<T>findViewById(id);
    }

    /**
     * The title bar's left (back) button was pressed.
     */
    public void onLeftPressed() {
    }

    /**
     * The title bar's right (confirm) button was pressed.
     */
    public void onRightPressed() {
    }

    /**
     * Closes the page.
     */
    public void closePage() {
        finish();
    }

    /**
     * Finishes the hosting activity.
     */
    public void finish() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
