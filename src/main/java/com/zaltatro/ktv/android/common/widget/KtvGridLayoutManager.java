/*
 * GridLayoutManager whose scroll direction follows its orientation. It reports and swallows
 * IndexOutOfBoundsException from a layout pass and turns off predictive item animations. Each
 * overridden method first passes the call to SwordProxy and returns its result when the proxy
 * reports the call supported.
 */
package com.zaltatro.ktv.android.common.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.common.utils.DebugLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KtvGridLayoutManager extends GridLayoutManager {
    /**
     * Span sizes against a total of 12: 4 fills a third of a row, 8 two thirds and 3 a quarter.
     */
    public static final int SPAN_SIZE_ONLINE = 4;
    public static final int SPAN_SIZE_ONLINE_EXTRA = 8;
    public static final int SPAN_SIZE_REC = 3;
    public static final int SPAN_SIZE_TOTAL = 12;

    public KtvGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public KtvGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public KtvGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public boolean canScrollHorizontally() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 229815110426651L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // 0 is HORIZONTAL.
        return getOrientation() == 0;
    }

    @Override
    public boolean canScrollVertically() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 229810815459354L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        // 1 is VERTICAL.
        return getOrientation() == 1;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (SwordSwitches.switches3 != null && SwordProxy.proxy2Arg(recycler, state, this, 229802225524760L).isSupported) {
            return;
        }
        // An IndexOutOfBoundsException from the base layout is reported through DebugLog and not
        // rethrown, so the layout pass simply ends there.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            DebugLog.reportException(e);
        }
    }

    /**
     * Returning false makes RecyclerView skip the predictive pre-layout pass, so item changes
     * animate without it.
     */
    @Override
    public boolean supportsPredictiveItemAnimations() {
        if (SwordSwitches.switches3 != null) {
            SwordProxyResult proxyResult = SwordProxy.proxy0Arg(this, 229806520492057L);
            if (proxyResult.isSupported) {
                return ((Boolean) proxyResult.result).booleanValue();
            }
        }
        return false;
    }
}
