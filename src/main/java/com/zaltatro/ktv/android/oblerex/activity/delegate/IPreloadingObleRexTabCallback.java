package com.zaltatro.ktv.android.oblerex.activity.delegate;

import androidx.annotation.Nullable;

import com.zaltatro.ktv.android.oblerex.entity.ObleRexRecommendAll;

/**
 * Told the result of the room tab preload (ObleRexPreloader): the merged recommend list and
 * activity config, or null when the load failed or was replaced by a new one.
 */
public interface IPreloadingObleRexTabCallback {
    void onResult(@Nullable ObleRexRecommendAll result);
}
