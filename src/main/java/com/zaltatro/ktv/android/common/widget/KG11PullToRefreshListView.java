/*
 * Pull-to-refresh wrapper around a plain ListView. createRefreshableView builds a KgListView
 * subclass that sends empty-view calls to the wrapper, stops loading animations in footers it
 * removes, and reports over-scroll to ChannelHelper. isReadyForPullStart and isReadyForPullEnd
 * decide from child positions whether the list sits at its top or its bottom. footerRefreshView
 * and callRefreshing start a refresh from code.
 */
package com.zaltatro.ktv.android.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

import androidx.core.view.ViewCompat;

import com.zaltatro.common.R;
import com.zaltatro.common.datacollect.view.KgListView;
import com.zaltatro.common.widget.listview.extra.EmptyViewMethodAccessor;
import com.zaltatro.common.widget.listview.extra.KG11PullToRefreshAdapterViewBase;
import com.zaltatro.common.widget.loading.LoadingManager;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.ChannelHelper;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.LoadingLayoutConfig;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.PullMode;
import com.zaltatro.uilib.widget.recyclerview.pulltorefresh.ScrollDirection;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KG11PullToRefreshListView extends KG11PullToRefreshAdapterViewBase<ListView> {

    public KG11PullToRefreshListView(Context context) {
        super(context);
    }

    public KG11PullToRefreshListView(Context context, PullMode mode) {
        super(context, mode);
    }

    public KG11PullToRefreshListView(Context context, PullMode mode, LoadingLayoutConfig style) {
        super(context, mode, style);
    }

    public KG11PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ListView createRefreshableView(Context context, AttributeSet attrs) {
        // When the SwordProxy switch is set and the hook reports the call as supported, its result
        // is returned instead; the other overrides and helpers here open with the same guard.
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(context, attrs, this, 225339754437657L);
            if (result.isSupported) {
                return (ListView) result.result;
            }
        }
        // The list is built through the SDK9 subclass so that every over-scroll is also passed to
        // ChannelHelper.
        ListView lv = new InternalListViewSDK9(context, attrs);

        // Set it to this so it can be used in ListActivity/ListFragment
        lv.setId(android.R.id.list);
        ViewCompat.setOverScrollMode(lv,ViewCompat.OVER_SCROLL_NEVER);
        return lv;
    }

    @Override
    public ScrollDirection getPullToRefreshScrollDirection() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 225335459470360L);
            if (result.isSupported) {
                return (ScrollDirection) result.result;
            }
        }
        return ScrollDirection.VERTICAL;
    }

    @Override
    public boolean isReadyForPullStart() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 225348344372251L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Ready to pull from the start only when the top rows are in view, as isFirstItemVisible
        // measures it.
        return isFirstItemVisible();
    }

    @Override
    public boolean isReadyForPullEnd() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 225352639339548L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Ready to pull from the end when the list is empty or its last rows reach the bottom, as
        // isLastItemVisible measures it.
        return isLastItemVisible();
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
                        229909599708697L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }

            // The list's own over-scroll runs first and its result is returned unchanged after
            // ChannelHelper has been told about the deltas.
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                    maxOverScrollX, maxOverScrollY, isTouchEvent);

            // ChannelHelper takes deltaX, scrollX, deltaY, scrollY in that order, which differs
            // from the order overScrollBy uses.
            ChannelHelper.overScrollBy(KG11PullToRefreshListView.this, deltaX, scrollX, deltaY, scrollY, isTouchEvent);

            return returnValue;
        }
    }

    /**
     * ListView that forwards empty view calls to the enclosing pull-to-refresh view.
     */
    class InternalListView extends KgListView implements EmptyViewMethodAccessor {

        public InternalListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setEmptyView(View emptyView) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(emptyView, this, 228977591791640L).isSupported) {
                return;
            }
            // The public setEmptyView goes to the wrapper instead of attaching the view to this
            // list.
            KG11PullToRefreshListView.this.setEmptyView(emptyView);
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(emptyView, this, 228981886758937L).isSupported) {
                return;
            }
            // This is the direct route to ListView's own setEmptyView, skipping the redirect
            // above.
            super.setEmptyView(emptyView);
        }

        @Override
        public boolean removeFooterView(View v) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(v, this, 228986181726234L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            // Loading resources tied to R.id.scanning_img in the footer are released
            // whether or not removal succeeded. The original result is still returned.
            boolean ret = super.removeFooterView(v);
            LoadingManager.getInstance().stopLoadingAnimation(v, R.id.scanning_img);
            return ret;
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(ev, this, 228990476693531L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            // Apart from the SwordProxy hook, touch interception is left to KgListView.
            return super.onInterceptTouchEvent(ev);
        }
    }

    private boolean isFirstItemVisible() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 225361229274142L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }

        // Only positions 0 and 1 can count as the top; position 2 or higher always returns false.
        if (mRefreshableView.getFirstVisiblePosition() <= 1) {
            View firstVisibleChild = mRefreshableView.getChildAt(0);
            if (firstVisibleChild != null) {

                // When position 1 is first and its top lines up exactly with the list's top, item
                // 0 is out of view, so the result is false. For example, position 1 with a child
                // top of 5 and a list top of 0 falls through to the check below and returns true.
                if ((mRefreshableView.getFirstVisiblePosition() == 1)
                        && (firstVisibleChild.getTop() == mRefreshableView
                                .getTop())) {
                    return false;
                }
                // With position 0 first, the result is true when the first child's top is at or
                // below the list's top; for example, tops of 0 and 0 give true, and a child top of
                // -12 gives false.
                return firstVisibleChild.getTop() >= mRefreshableView.getTop();
            }
        }

        // This is also reached when no child has been laid out yet.
        return false;
    }

    private boolean isLastItemVisible() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 225365524241439L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        final Adapter adapter = mRefreshableView.getAdapter();

        // A missing or empty adapter counts as being at the end, so a pull from the end is allowed
        // on an empty list.
        if (null == adapter || adapter.getCount() == 0) {

            Log.d("PullToRefresh", "isLastItemVisible. Empty View.");
            return true;
        } else {

            final int lastItemPosition = mRefreshableView.getCount() - 1;
            final int lastVisiblePosition = mRefreshableView
                    .getLastVisiblePosition();

            Log.d("PullToRefresh",
                    "isLastItemVisible. Last Item Position: "
                            + lastItemPosition + " Last Visible Pos: "
                            + lastVisiblePosition);

            // Either the last or the second-to-last position is enough to go on to the bottom
            // check. For example, 20 rows give lastItemPosition 19, so a last visible position of
            // 18 or 19 proceeds, while 17 returns false.
            if (lastVisiblePosition >= lastItemPosition - 1) {
                // Child indexes count from the first visible position; for example, a first
                // visible position of 12 and a last of 18 give child index 6.
                final int childIndex = lastVisiblePosition - mRefreshableView.getFirstVisiblePosition();
                final View lastVisibleChild = mRefreshableView.getChildAt(childIndex);
                if (lastVisibleChild != null) {
                    // True when that child's bottom is not below the list's bottom; a missing
                    // child falls through to false.
                    return lastVisibleChild.getBottom() <= mRefreshableView.getBottom();
                }
            }
        }

        return false;
    }

    public void footerRefreshView() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 225344049404954L).isSupported) {
            return;
        }
        // Nothing happens while a refresh is running or when the mode is anything other than BOTH.
        // The mode is switched to PULL_FROM_END before onRefreshing(true) is called.
        if (!isRefreshing()) {
            if (this.getMode() == PullMode.BOTH) {
                this.setMode(PullMode.PULL_FROM_END);
                onRefreshing(true);
            }
        }
    }

    public void callRefreshing(){
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 225356934306845L).isSupported) {
            return;
        }
        // Calls onRefreshing() with no argument and without the isRefreshing and mode checks that
        // footerRefreshView makes.
        onRefreshing();
    }
}
