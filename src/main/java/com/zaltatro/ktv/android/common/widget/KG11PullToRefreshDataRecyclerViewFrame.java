/*
 * Frame variant that supplies a KG11PullToRefreshDataRecyclerView as the pull-to-refresh view
 * managed by KG11PullToRefreshFrame.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KG11PullToRefreshDataRecyclerViewFrame extends KG11PullToRefreshFrame<KG11PullToRefreshDataRecyclerView> {
    public KG11PullToRefreshDataRecyclerViewFrame(@NonNull Context context) {
        super(context);
    }

    public KG11PullToRefreshDataRecyclerViewFrame(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KG11PullToRefreshDataRecyclerViewFrame(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Builds a new instance on each call with this frame's context and no attributes, so
     * attributes given to the frame are not passed to the inner view.
     */
    @Override
    public KG11PullToRefreshDataRecyclerView createKG11PullToRefreshBase() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 229669081536537L);
            if (result.isSupported) {
                return (KG11PullToRefreshDataRecyclerView) result.result;
            }
        }
        return new KG11PullToRefreshDataRecyclerView(getContext());
    }
}
