package com.zaltatro.welvanix.materialselection.callbacks;

import android.content.Context;

/**
 * Told by the material picker when a pick would pass the maximum count (as the gallery picker's
 * OverLimitCallback); a callback may also take the below-minimum notice.
 */
public interface OverLimitCallback {
    default void onBelowMinCount(Context context, int minCount) {
    }

    void onOverLimit(Context context, int maxCount);
}
