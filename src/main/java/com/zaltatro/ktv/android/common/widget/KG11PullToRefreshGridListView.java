/*
 * Pull-to-refresh wrapper around a KtvGridListView. createRefreshableView builds the grid as an
 * inner subclass that routes empty-view calls back to this wrapper and reports over-scroll to
 * ChannelHelper. The pull direction is fixed as vertical, and footerRefreshView starts a refresh
 * from the end in code. The inner classes are non-static so they can reach the enclosing wrapper
 * through KG11PullToRefreshGridListView.this.
 */
package com.zaltatro.ktv.android.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.view.ViewCompat;

import com.zaltatro.common.R;
import com.zaltatro.common.widget.listview.extra.EmptyViewMethodAccessor;
import com.zaltatro.common.widget.listview.extra.KG11PullToRefreshAdapterViewBase;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.ChannelHelper;
import com.zaltatro.ktv.android.common.widget.listview.KtvGridListView;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.LoadingLayoutConfig;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.PullMode;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.ScrollDirection;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KG11PullToRefreshGridListView extends KG11PullToRefreshAdapterViewBase<KtvGridListView> {

    public KG11PullToRefreshGridListView(Context context) {
        super(context);
    }

    public KG11PullToRefreshGridListView(Context context, PullMode mode) {
        super(context, mode);
    }

    public KG11PullToRefreshGridListView(Context context, PullMode mode, LoadingLayoutConfig style) {
        super(context, mode, style);
    }

    public KG11PullToRefreshGridListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public KtvGridListView createRefreshableView(Context context, AttributeSet attrs) {
        // When the SwordProxy switch is set and the hook reports the call as supported, its result
        // is returned instead; every override here opens with the same guard.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(context, attrs, this, 227985454331417L);
            if (result.isSupported) {
                return (KtvGridListView) result.result;
            }
        }
        // The SDK9 subclass is used so that over-scroll reaches ChannelHelper, and its id is set
        // from R.id.gridlistview.
        InternalListViewSDK9 listView = new InternalListViewSDK9(context, attrs);

        listView.setId(R.id.gridlistview);
        ViewCompat.setOverScrollMode(listView,ViewCompat.OVER_SCROLL_NEVER);
        return listView;
    }

    /**
     * Grid list that forwards empty view calls to the enclosing pull-to-refresh view.
     */
    class InternalListView extends KtvGridListView implements EmptyViewMethodAccessor {

        public InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setEmptyView(View emptyView) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(emptyView, this, 228861627672605L).isSupported) {
                return;
            }
            // The public setEmptyView is sent to the wrapper rather than to the grid, so it does
            // not attach the view itself.
            KG11PullToRefreshGridListView.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(emptyView, this, 228865922639902L).isSupported) {
                return;
            }
            // This bypasses the redirect above and reaches the grid's own setEmptyView, so code
            // that must attach an empty view directly to the grid has to use this method.
            super.setEmptyView(emptyView);
        }
    }

    @TargetApi(9)
    final class InternalListViewSDK9 extends InternalListView {

        public InternalListViewSDK9(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                       int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxyALotArgs(new Object[]{deltaX, deltaY, scrollX, scrollY,
                        scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent}, this,
                        227620382105628L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }

            // The normal scroll runs first and its result is kept, so ChannelHelper sees the
            // deltas after the list has handled them and the caller still gets the list's own
            // answer.
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                    maxOverScrollX, maxOverScrollY, isTouchEvent);

            // ChannelHelper takes deltaX, scrollX, deltaY, scrollY in that order, which differs
            // from the order overScrollBy uses (deltaX, deltaY, scrollX, scrollY).
            ChannelHelper.overScrollBy(KG11PullToRefreshGridListView.this, deltaX, scrollX, deltaY, scrollY, isTouchEvent);

            return returnValue;
        }
    }

    @Override
    public ScrollDirection getPullToRefreshScrollDirection() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 227981159364120L);
            if (result.isSupported) {
                return (ScrollDirection) result.result;
            }
        }
        // The direction is always vertical, whatever the grid's column layout.
        return ScrollDirection.VERTICAL;
    }

    public void footerRefreshView() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 227989749298714L).isSupported) {
            return;
        }
        // Nothing happens while a refresh is running or when the mode is anything other than BOTH.
        // The mode is narrowed to PULL_FROM_END before onRefreshing(true) is called.
        if (!isRefreshing()) {
            if (this.getMode() == PullMode.BOTH) {
                this.setMode(PullMode.PULL_FROM_END);
                onRefreshing(true);
            }
        }
    }
}
