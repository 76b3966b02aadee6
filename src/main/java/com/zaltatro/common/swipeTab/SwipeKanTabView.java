package com.zaltatro.common.swipeTab;

import android.content.Context;
import android.view.View;

/**
 * The swipe tab strip ScrollableSwipeKanTabView scrolls horizontally: a SwipeTabView that also
 * hands out its tab views by index (the scroll position is worked out from the first tab's width).
 */
public class SwipeKanTabView extends SwipeTabView {

    public SwipeKanTabView(Context context) {
        super(context);
    }

    /** The tab view at index, or null when there is none. */
    public View getTabView(int index) {
        return getChildView(index);
    }
}
