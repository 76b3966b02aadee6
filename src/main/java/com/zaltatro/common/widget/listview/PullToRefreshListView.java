/*
 * Supplies the ListView wrapped by PullToRefreshAdapterViewBase, the base that CommPageListView
 * extends. The list it builds is an InternalListViewSDK9, whose overScrollBy passes edge deltas to
 * OverscrollHelper.handleOverScroll. Its setEmptyView calls are redirected to this outer view,
 * while setEmptyViewInternal reaches ListView's own empty-view handling. Removing a footer also
 * stops that footer's loading animation. The pull direction is reported as vertical.
 */
package com.zaltatro.common.widget.listview;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import androidx.core.view.ViewCompat;

import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.view.KgListView;
import com.zaltatro.common.widget.listview.extra.EmptyViewMethodAccessor;
import com.zaltatro.common.widget.listview.extra.OverscrollHelper;
import com.zaltatro.common.widget.listview.extra.PullToRefreshAdapterViewBase;
import com.zaltatro.common.widget.listview.extra.PullToRefreshBase;
import com.zaltatro.common.widget.loading.LoadingManager;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Called by the base to create the wrapped view. The list gets the android.R.id.list id and no
     * overscroll mode of its own.
     */
    @Override
    public ListView createRefreshableView(Context context, AttributeSet attrs) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy2Arg = SwordProxy.proxy2Arg(context, attrs, this, 552118046447669L);
            if (proxy2Arg.isSupported) {
                return (ListView) proxy2Arg.result;
            }
        }
        ListView listView = new InternalListViewSDK9(context, attrs);

        // Set it to this so it can be used in ListActivity/ListFragment
        listView.setId(android.R.id.list);
        ViewCompat.setOverScrollMode(listView, View.OVER_SCROLL_NEVER);
        return listView;
    }

    @Override
    public PullToRefreshBase.Orientation getPullToRefreshScrollDirection() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 552113751480372L);
            if (proxy0Arg.isSupported) {
                return (PullToRefreshBase.Orientation) proxy0Arg.result;
            }
        }
        return PullToRefreshBase.Orientation.VERTICAL;
    }

    /**
     * Inner list shared by the SDK9 subclass; unlike the KG11 variant, it adds no layout listener.
     */
    class InternalListView extends KgListView implements EmptyViewMethodAccessor {

        public InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(ev, this, 553629874958389L);
                if (proxy1Arg.isSupported) {
                    return ((Boolean) proxy1Arg.result).booleanValue();
                }
            }
            return super.onInterceptTouchEvent(ev);
        }

        @Override
        public void setEmptyView(View emptyView) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(emptyView, this, 553616990056498L).isSupported) {
                return;
            }
            PullToRefreshListView.this.setEmptyView(emptyView);
        }

        /**
         * The only route to ListView's own setEmptyView, used through EmptyViewMethodAccessor.
         */
        @Override
        public void setEmptyViewInternal(View emptyView) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(emptyView, this, 553621285023795L).isSupported) {
                return;
            }
            super.setEmptyView(emptyView);
        }

        /**
         * Removing a footer, as CommPageListView does with its page footer when scrolling stops,
         * also stops that footer's scanning_img animation; super's result is returned.
         */
        @Override
        public boolean removeFooterView(View footerView) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(footerView, this, 553625579991092L);
                if (proxy1Arg.isSupported) {
                    return ((Boolean) proxy1Arg.result).booleanValue();
                }
            }
            boolean result = super.removeFooterView(footerView);
            LoadingManager.getInstance().stopLoadingAnimation(footerView, R.id.scanning_img);
            return result;
        }

    }

    @TargetApi(9)
    final class InternalListViewSDK9 extends InternalListView {

        public InternalListViewSDK9(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /**
         * The ListView's result is returned unchanged; handleOverScroll gets the deltas and
         * current scroll offsets after super has applied them.
         */
        @Override
        public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult proxyALotArgs = SwordProxy
                        .proxyALotArgs(new Object[]{deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY,
                                isTouchEvent}, this, 552199650827824L);
                if (proxyALotArgs.isSupported) {
                    return ((Boolean) proxyALotArgs.result).booleanValue();
                }
            }
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
                    scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);

            OverscrollHelper.handleOverScroll(PullToRefreshListView.this, deltaX, scrollX, deltaY,
                    scrollY, isTouchEvent);

            return returnValue;
        }

    }

}
