package com.zaltatro.common.utils;

import android.view.View;

/**
 * Changes a view's system UI visibility flags.
 */
public class SystemUiVisibilityUtil {

    /** Sets the addFlags and clears the clearFlags of view's system UI visibility; a null view is left alone. */
    public static void applySystemUiFlags(View view, int addFlags, int clearFlags) {
        if (view == null) {
            return;
        }
        view.setSystemUiVisibility((view.getSystemUiVisibility() | addFlags) & ~clearFlags);
    }
}
