/*
 * Frames a KG11KtvPullToRefreshRecyclerViewBase inside KG11PullToRefreshFrame, which asks
 * createKG11PullToRefreshBase for the pull-to-refresh view to host.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KG11KtvPullToRefreshRecyclerViewFrame extends KG11PullToRefreshFrame<KG11KtvPullToRefreshRecyclerViewBase> {
    public KG11KtvPullToRefreshRecyclerViewFrame(@NonNull Context context) {
        super(context);
    }

    public KG11KtvPullToRefreshRecyclerViewFrame(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KG11KtvPullToRefreshRecyclerViewFrame(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public KG11KtvPullToRefreshRecyclerViewBase createKG11PullToRefreshBase(){
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 229832290295839L);
            if (result.isSupported) {
                return (KG11KtvPullToRefreshRecyclerViewBase) result.result;
            }
        }
        // The base is built from the context alone, with no attributes, mode or loading config, so
        // it gets whatever defaults the single-argument constructor applies.
        return new KG11KtvPullToRefreshRecyclerViewBase(getContext());
    }
}
