/*
 * Supplies a KG11PullToRefreshListView as the inner view of the shared frame, so the frame's
 * loading view and binder work over a plain pull-to-refresh list.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KG11PullToRefreshListViewFrame extends KG11PullToRefreshFrame<KG11PullToRefreshListView> {

    public KG11PullToRefreshListViewFrame(@NonNull Context context) {
        super(context);
    }

    public KG11PullToRefreshListViewFrame(@NonNull Context context,
                                          @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KG11PullToRefreshListViewFrame(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public KG11PullToRefreshListView createKG11PullToRefreshBase() {
        // When the SwordProxy switch is set and the hook reports the call as supported, the hook's
        // result is returned instead of a new list view.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 226172978105371L);
            if (result.isSupported) {
                return (KG11PullToRefreshListView) result.result;
            }
        }
        // This runs from the superclass constructor, so only getContext() from the already built
        // FrameLayout is used and no subclass state is read.
        return new KG11PullToRefreshListView(getContext());
    }
}
