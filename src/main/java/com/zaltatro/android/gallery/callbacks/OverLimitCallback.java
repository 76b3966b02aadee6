package com.zaltatro.android.gallery.callbacks;

import android.app.Activity;

/**
 * Told when the picked count is below the minimum or would pass the maximum.
 */
public interface OverLimitCallback {
    void onBelowMinCount(Activity activity, int minCount);

    void onOverLimit(Activity activity, int maxCount);
}
