package com.zaltatro.welvanix.syvenor.backgroundmusic.renmera.widget;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical LinearLayoutManager of the lyric picker whose smooth scrolls run at a settable speed:
 * scrollSpeedFactor scales the time per pixel of the default smooth scroller (1 = default speed,
 * smaller = faster, 0 = jump at once). ChooseLyricRecyclerView sets it before each smooth scroll.
 */
public class OffsetLinearLayoutManger extends LinearLayoutManager {

    public float scrollSpeedFactor = 1f;

    public OffsetLinearLayoutManger(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return super.calculateSpeedPerPixel(displayMetrics) * Math.max(0f, scrollSpeedFactor);
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
