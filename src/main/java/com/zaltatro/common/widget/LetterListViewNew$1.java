/*
 * Scroll listener that forwards each RecyclerView scroll state to its owner as list type 2, so the
 * index shows during scrolling and fades after scrolling stops.
 */
package com.zaltatro.common.widget;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

class LetterListViewNew$1 extends RecyclerView.OnScrollListener {
    /**
     * Must be assigned before the first scroll callback, since onScrollStateChanged calls it
     * without a null check.
     */
    LetterListViewNew owner;

    @Override
    public void onScrollStateChanged(RecyclerView view, int scrollState) {
        if (SwordSwitches.switches6 != null) {
            if (SwordProxy.proxy2Arg(view, scrollState, this, 548291230530098L).isSupported) {
                return;
            }
        }

        owner.handleScrollState(scrollState, 2);
    }
}
