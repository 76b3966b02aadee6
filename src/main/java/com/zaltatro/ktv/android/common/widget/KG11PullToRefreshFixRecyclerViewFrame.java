/*
 * Supplies a KG11PullToRefreshFixRecyclerView as the inner pull-to-refresh view of the shared
 * frame, whose constructors call createKG11PullToRefreshBase while building the layout.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KG11PullToRefreshFixRecyclerViewFrame extends KG11PullToRefreshFrame<KG11PullToRefreshFixRecyclerView> {

    public KG11PullToRefreshFixRecyclerViewFrame(@NonNull Context context) {
        super(context);
    }

    public KG11PullToRefreshFixRecyclerViewFrame(@NonNull Context context,
                                                 @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KG11PullToRefreshFixRecyclerViewFrame(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public KG11PullToRefreshFixRecyclerView createKG11PullToRefreshBase() {
        // When the SwordProxy switch is set and the hook reports the call as supported, the hook's
        // result is returned instead of a new view.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 229054901203994L);
            if (result.isSupported) {
                return (KG11PullToRefreshFixRecyclerView) result.result;
            }
        }
        // This runs from the superclass constructor, so subclass fields are not yet assigned here;
        // only getContext() from the already built FrameLayout is used.
        return new KG11PullToRefreshFixRecyclerView(getContext());
    }
}
