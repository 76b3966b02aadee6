/*
 * Supplies the ListView used inside the KG11 pull-to-refresh base and sets it up for vertical
 * pulls. createRefreshableView builds an InternalListViewSDK9, whose overScrollBy reports edge
 * scrolling to OverscrollHelper.handleKG11OverScroll. Its public empty-view calls are redirected
 * to this outer view, while setEmptyViewInternal reaches the ListView's own empty-view handling.
 * The inner list also notifies the optional onLayoutListener after each layout, and it stops the
 * footer's loading animation when a footer is removed. footerRefreshView switches a two-way list
 * to pulling from the end and calls onRefreshing(true).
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
import com.zaltatro.common.widget.listview.extra.KG11PullToRefreshAdapterViewBase;
import com.zaltatro.common.widget.listview.extra.OverscrollHelper;
import com.zaltatro.common.widget.loading.LoadingManager;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.LoadingLayoutConfig;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.PullMode;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.ScrollDirection;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

/**
 * 对于 {@link ListView} 的支持增强
 */
public class KG11PullToRefreshListView extends KG11PullToRefreshAdapterViewBase<ListView> {
    public KG11PullToRefreshListView(Context context) {
        super(context);
    }

    public KG11PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KG11PullToRefreshListView(Context context, PullMode mode) {
        super(context, mode);
    }

    public KG11PullToRefreshListView(Context context, PullMode mode, LoadingLayoutConfig animStyle) {
        super(context, mode, animStyle);
    }

    /**
     * Set through setOnLayoutListener and may be null, in which case layouts notify nobody.
     */
    private KgListView.OnLayoutListener onLayoutListener;

    /**
     * Called by the base to create the wrapped view; the list is an InternalListViewSDK9 unless
     * the proxy supplies one.
     */
    @Override
    public ListView createRefreshableView(Context context, AttributeSet attrs) {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy2Arg = SwordProxy.proxy2Arg(context, attrs, this, 552087981676086L);
            if (proxy2Arg.isSupported) {
                return (ListView) proxy2Arg.result;
            }
        }
        ListView listView = new InternalListViewSDK9(context, attrs);

        // Set it to this so it can be used in ListActivity/ListFragment
        listView.setId(android.R.id.list);
        // Turns off the list's own overscroll mode; pulls past the edges are left to the outer
        // view.
        ViewCompat.setOverScrollMode(listView, View.OVER_SCROLL_NEVER);
        return listView;
    }

    /**
     * Acts only when no refresh is running and both pull directions are enabled. It then switches
     * the mode to PULL_FROM_END and calls onRefreshing(true). The mode is not switched back here,
     * so a second call does nothing until something sets the mode to BOTH again.
     */
    public void footerRefreshView() {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy0Arg(this, 552092276643383L).isSupported) {
            return;
        }
        if (!isRefreshing()) {
            if (getMode() == PullMode.BOTH) {
                setMode(PullMode.PULL_FROM_END);
                onRefreshing(true);
            }
        }
    }

    @Override
    public final ScrollDirection getPullToRefreshScrollDirection() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 552083686708789L);
            if (proxy0Arg.isSupported) {
                return (ScrollDirection) proxy0Arg.result;
            }
        }
        return ScrollDirection.VERTICAL;
    }

    /**
     * Returns false unless the proxy answers, so the list never reports itself ready for a pull
     * from the end.
     */
    @Override
    public boolean isReadyForPullEnd() {
        if (SwordSwitches.switches6 != null) {
            SwordProxyResult proxy0Arg = SwordProxy.proxy0Arg(this, 552079391741492L);
            if (proxy0Arg.isSupported) {
                return ((Boolean) proxy0Arg.result).booleanValue();
            }
        }
        return false;
    }

    /**
     * Inner list that routes empty-view calls through the outer view and stops loading animations
     * on removed footers.
     */
    class InternalListView extends KgListView implements EmptyViewMethodAccessor {

        public InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(ev, this, 553612695089201L);
                if (proxy1Arg.isSupported) {
                    return ((Boolean) proxy1Arg.result).booleanValue();
                }
            }
            return super.onInterceptTouchEvent(ev);
        }

        @Override
        public void setEmptyView(View emptyView) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(emptyView, this, 553599810186806L).isSupported) {
                return;
            }
            KG11PullToRefreshListView.this.setEmptyView(emptyView);
        }

        /**
         * The route to ListView's own setEmptyView, reached through EmptyViewMethodAccessor.
         */
        @Override
        public void setEmptyViewInternal(View emptyView) {
            if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(emptyView, this, 553604105154103L).isSupported) {
                return;
            }
            super.setEmptyView(emptyView);
        }

        /**
         * Notifies the listener only after super.onLayout has positioned the children.
         */
        @Override
        public void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            if (KG11PullToRefreshListView.this.onLayoutListener != null) {
                KG11PullToRefreshListView.this.onLayoutListener.onLayoutDone();
            }
        }

        /**
         * Stops the loading animation on the footer's scanning_img after the removal, whether or
         * not super found the footer; super's result is returned.
         */
        @Override
        public boolean removeFooterView(View footerView) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult proxy1Arg = SwordProxy.proxy1Arg(footerView, this, 553608400121904L);
                if (proxy1Arg.isSupported) {
                    return ((Boolean) proxy1Arg.result).booleanValue();
                }
            }
            boolean result = super.removeFooterView(footerView);
            LoadingManager.getInstance().stopLoadingAnimation(footerView, R.id.scanning_img);
            return result;
        }
    }

    /**
     * The annotation declares that overScrollBy, overridden below, is used from API level 9.
     */
    @TargetApi(9)
    final class InternalListViewSDK9 extends InternalListView {

        public InternalListViewSDK9(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            if (KG11PullToRefreshListView.this.onLayoutListener != null) {
                KG11PullToRefreshListView.this.onLayoutListener.onLayoutDone();
            }
        }

        @Override
        public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            if (SwordSwitches.switches6 != null) {
                SwordProxyResult proxyALotArgs = SwordProxy
                        .proxyALotArgs(new Object[]{deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY,
                                isTouchEvent}, this, 553634169925686L);
                if (proxyALotArgs.isSupported) {
                    return ((Boolean) proxyALotArgs.result).booleanValue();
                }
            }
            // The platform result is computed first and returned unchanged; the helper receives
            // the deltas and scroll offsets after the list has applied them.
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY,
                    scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
            OverscrollHelper.handleKG11OverScroll(KG11PullToRefreshListView.this, deltaX, scrollX, deltaY,
                    scrollY, isTouchEvent);

            return returnValue;
        }

    }

    /**
     * Replaces any earlier listener; passing null stops the notifications.
     */
    public void setOnLayoutListener(KgListView.OnLayoutListener onLayoutListener) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(onLayoutListener, this, 552096571611184L).isSupported) {
            return;
        }
        this.onLayoutListener = onLayoutListener;
    }
}
