// Stand-in for the ad SDK's slider-card layout manager (its own card layout and snapping are not in
// the tree): lays the cards out as AndroidX LinearLayoutManager does, in one horizontal row.
package com.norratra.ad.tmead.nativead.template.slidercard;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norratra.ad.slidercard.SliderCardConfig;

import java.lang.ref.SoftReference;

/**
 * Keeps the scroll state the fling listener and the scroll/idle tasks read and write; positions are
 * taken as they are (no looping), and scrolling to the target card scrolls to currentPosition.
 */
public class SliderCardLayoutManager extends LinearLayoutManager {

    /** What the slider's list hears when a card scrolls into place or the list comes to rest. */
    public interface OnItemScrollListener {
        void onItemScrolled(int startPosition, int targetPosition);

        void onItemIdle(int position);
    }

    private final RecyclerView recyclerView;

    public SoftReference<OnItemScrollListener> listenerRef;

    /** 1 after a fling to the right, 0 to the left, Integer.MIN_VALUE for none. */
    public int flingDirection = Integer.MIN_VALUE;

    public boolean scrollCallbackEnabled;

    public int lastPosition;

    public int currentPosition;

    public SliderCardLayoutManager(RecyclerView recyclerView) {
        super(recyclerView.getContext(), RecyclerView.HORIZONTAL, false);
        this.recyclerView = recyclerView;
    }

    /** A layout manager for the list, or null without a list or config. */
    public static SliderCardLayoutManager build(RecyclerView recyclerView, SliderCardConfig config) {
        if (recyclerView == null || config == null) {
            return null;
        }
        return new SliderCardLayoutManager(recyclerView);
    }

    public void setOnScrollListener(OnItemScrollListener listener) {
        this.listenerRef = new SoftReference<>(listener);
    }

    /** The data position of a layout position: the same, as no looping is laid out. */
    public int resolvePosition(int position) {
        return position;
    }

    public void scrollToTargetItem() {
        if (currentPosition >= 0 && currentPosition < getItemCount()) {
            recyclerView.smoothScrollToPosition(currentPosition);
        }
    }
}
