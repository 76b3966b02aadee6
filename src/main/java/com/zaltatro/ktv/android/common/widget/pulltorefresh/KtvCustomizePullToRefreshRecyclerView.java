/*
 * Changes when a RecyclerView-based pull-to-refresh list allows pulling from its end. With a
 * LinearLayoutManager and an adapter, the pull is allowed once the last item is fully visible;
 * otherwise the parent class decides. The constructors only forward to the parent.
 */
package com.zaltatro.ktv.android.common.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KtvCustomizePullToRefreshRecyclerView extends PullToRefreshRecyclerView {

    public KtvCustomizePullToRefreshRecyclerView(Context context, PullToRefreshBase.Mode mode,
            PullToRefreshBase.AnimationStyle style) {
        super(context, mode, style);
    }

    public KtvCustomizePullToRefreshRecyclerView(Context context, PullToRefreshBase.Mode mode) {
        super(context, mode);
    }

    public KtvCustomizePullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KtvCustomizePullToRefreshRecyclerView(Context context) {
        super(context);
    }

    /**
     * Ready for pulling at the end once the last item is completely visible.
     */
    @Override
    public boolean isReadyForPullEnd() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 225820790781977L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        RecyclerView.Adapter adapter = this.mRefreshableView.getAdapter();
        RecyclerView.LayoutManager layoutManager = mRefreshableView.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager and so passes this check; any other
        // manager, or a missing adapter, falls back to super.
        if (layoutManager instanceof LinearLayoutManager && adapter != null) {
            LinearLayoutManager gridLayoutManager = (LinearLayoutManager) layoutManager;
            // With 10 items and position 9 fully visible, 1+9 >= 10 is true. When no item is fully
            // visible, the method returns -1, so an empty adapter gives 0 >= 0, which is true.
            return (1 + gridLayoutManager.findLastCompletelyVisibleItemPosition()) >= adapter.getItemCount();
        }

        return super.isReadyForPullEnd();
    }
}
