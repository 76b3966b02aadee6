package com.zaltatro.uilib.widget.recyclerview.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The second pull-to-refresh list base (KGRecyclerViewPullToRefreshView2's); it pulls as
 * KGUIPullToRefreshRecyclerView does.
 */
public class KGUIPullToRefreshRecyclerView2 extends KGUIPullToRefreshRecyclerView {

    public KGUIPullToRefreshRecyclerView2(Context context) {
        super(context);
    }

    public KGUIPullToRefreshRecyclerView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
