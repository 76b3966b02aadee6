/*
 * Wraps a nested-scrolling list in pull-to-refresh behaviour. createRefreshableView builds the
 * inner list. The base class asks isReadyForPullStart and isReadyForPullEnd whether a pull may
 * begin, and these delegate to isFirstItemVisible and isLastItemVisible, which measure child
 * positions. The inner list passes over-scroll deltas to ChannelHelper, and removing a footer also
 * stops that footer's loading animation. Every method except the constructors first offers the
 * call to SwordProxy when SwordSwitches.switches3 is non-null, returns the proxied result if it
 * reports support, and otherwise runs the local logic.
 */
package com.zaltatro.ktv.android.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Adapter;
import android.widget.ListView;

import androidx.core.view.ViewCompat;

import com.zaltatro.android.netmusic.mv.widget.NestedListView;
import com.zaltatro.common.R;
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

public class KG11PullToRefreshNestedListView extends KG11PullToRefreshAdapterViewBase<ListView> {

    /**
     * Starts false and is written only by setNestScroll.
     */
    boolean isNestScroll = false;

    public KG11PullToRefreshNestedListView(Context context) {
        super(context);
    }

    public KG11PullToRefreshNestedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KG11PullToRefreshNestedListView(Context context, PullMode mode) {
        super(context, mode);
    }

    public KG11PullToRefreshNestedListView(Context context, PullMode mode, LoadingLayoutConfig config) {
        super(context, mode, config);
    }

    @Override
    public ScrollDirection getPullToRefreshScrollDirection() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 228058468776474L);
            if (result.isSupported) {
                return (ScrollDirection) result.result;
            }
        }
        // Pulls always run vertically unless the proxy supplies another direction.
        return ScrollDirection.VERTICAL;
    }

    /**
     * This is the class createRefreshableView actually instantiates; it adds over-scroll reporting
     * on top of InternalNestedListView.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    final class InternalListViewSDK9 extends InternalNestedListView {

        public InternalListViewSDK9(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX,
                                    int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxyALotArgs(new Object[]{deltaX, deltaY, scrollX, scrollY,
                        scrollRangeX, scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent}, this,
                        226460740918302L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            // The list's own over-scroll handling runs first and its result is what gets returned;
            // ChannelHelper is only told afterwards, with the outer view as owner and the
            // arguments reordered as deltaX, scrollX, deltaY, scrollY.
            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
                    scrollRangeY, maxOverScrollX, maxOverScrollY, isTouchEvent);
            ChannelHelper.overScrollBy(KG11PullToRefreshNestedListView.this, deltaX, scrollX, deltaY, scrollY, isTouchEvent);
            return returnValue;
        }

    }

    /**
     * Implements EmptyViewMethodAccessor so the pull-to-refresh base can reach the list's own
     * empty-view handling through setEmptyViewInternal.
     */
    class InternalNestedListView extends NestedListView implements EmptyViewMethodAccessor {

        public InternalNestedListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public boolean removeFooterView(View v) {
            if (SwordSwitches.switches3 != null) {
                SwordProxyResult result = SwordProxy.proxy1Arg(v, this, 227998339233308L);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
            }
            // The footer is detached first, then LoadingManager stops the animation on the
            // R.id.scanning_img view inside it; the removal result is returned even though the
            // animation is stopped regardless.
            boolean remove = super.removeFooterView(v);
            LoadingManager.getInstance().stopLoadingAnimation(v, R.id.scanning_img);
            return remove;
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(emptyView, this, 227994044266011L).isSupported) {
                return;
            }
            // Goes straight to the list's inherited setEmptyView.
            super.setEmptyView(emptyView);
        }
    }

    private boolean isFirstItemVisible() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 228088533548057L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // Only first visible positions 0 and 1 can count as the start; for example position 0 with
        // its top at or below the list top gives true, while position 1 exactly flush with the
        // list top gives false.
        final int firstVisiblePosition = mRefreshableView.getFirstVisiblePosition();
        if (firstVisiblePosition <= 1) {
            final View firstVisibleChild = mRefreshableView.getChildAt(0);
            if (firstVisibleChild != null) {
                // position 1 flush with the top does not count as the start of the list
                if (mRefreshableView.getFirstVisiblePosition() == 1
                        && firstVisibleChild.getTop() == mRefreshableView.getTop()) {
                    return false;
                }
                return firstVisibleChild.getTop() >= mRefreshableView.getTop();
            }
        }

        // Reached when there are no children or the first visible position is 2 or more.
        return false;
    }

    private boolean isLastItemVisible() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 228092828515354L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        // A missing or empty adapter counts as being at the end, so pulling from the end is
        // allowed on an empty list.
        final Adapter adapter = mRefreshableView.getAdapter();

        if (null == adapter || adapter.getCount() == 0) {
            Log.d("PullToRefresh", "isLastItemVisible. Empty View.");
            return true;
        } else {
            // ListView.getCount includes headers and footers; with a count of 20, lastItemPosition
            // is 19, so a last visible position of 18 or 19 passes the check below.
            final int lastItemPosition = mRefreshableView.getCount() - 1;
            final int lastVisiblePosition = mRefreshableView.getLastVisiblePosition();

            Log.d("PullToRefresh",
                    "isLastItemVisible. Last Item Position: " + lastItemPosition + " Last Visible Pos: "
                            + lastVisiblePosition);
            // one position of slack, the bottom edge of the last visible child decides
            if (lastVisiblePosition >= lastItemPosition - 1) {
                // Child views are indexed from the first visible position, e.g. last visible 18
                // with first visible 10 gives child index 8, whose bottom must not pass the list's
                // bottom.
                final int childIndex = lastVisiblePosition - mRefreshableView.getFirstVisiblePosition();
                final View lastVisibleChild = mRefreshableView.getChildAt(childIndex);
                if (lastVisibleChild != null) {
                    return lastVisibleChild.getBottom() <= mRefreshableView.getBottom();
                }
            }
        }

        // Also reached when the expected child view is not attached.
        return false;
    }

    public void setNestScroll(boolean nestScroll) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy1Arg(nestScroll, this, 228067058711068L).isSupported) {
            return;
        }
        isNestScroll = nestScroll;
    }

    @Override
    public ListView createRefreshableView(Context context, AttributeSet attrs) {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy2Arg(context, attrs, this, 228062763743771L);
            if (result.isSupported) {
                return (ListView) result.result;
            }
        }
        // The id android.R.id.list is set and platform over-scroll effects are switched off for
        // the inner list.
        ListView lv = new InternalListViewSDK9(context, attrs);

        lv.setId(android.R.id.list);
        ViewCompat.setOverScrollMode(lv, View.OVER_SCROLL_NEVER);

        return lv;
    }

    @Override
    public boolean isReadyForPullEnd() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 228079943612959L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isLastItemVisible();
    }

    @Override
    public boolean isReadyForPullStart() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult result = SwordProxy.proxy0Arg(this, 228075648645662L);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
        }
        return isFirstItemVisible();
    }

    public void footerRefreshView() {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 228071353678365L).isSupported) {
            return;
        }
        // Acts only when no refresh is running and both ends are enabled; the mode is switched to
        // PULL_FROM_END before onRefreshing(true), and this method does not set it back to BOTH.
        if (isRefreshing() == false && getMode() == PullMode.BOTH) {
            setMode(PullMode.PULL_FROM_END);
            onRefreshing(true);
        }
    }

    public void callRefreshing(){
        if (SwordSwitches.switches3 != null && SwordProxy.proxy0Arg(this, 228084238580760L).isSupported) {
            return;
        }
        // Starts a refresh through the base class's no-argument onRefreshing, without checking the
        // current mode or state.
        onRefreshing();
    }
}
