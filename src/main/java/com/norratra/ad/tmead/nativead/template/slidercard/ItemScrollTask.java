/*
 * Reports a move between two positions to the layout manager's listener, which is looked up
 * through its soft reference at run time. Both positions go through resolvePosition before
 * onItemScrolled is called. Nothing happens if the listener is absent or already collected.
 */
package com.norratra.ad.tmead.nativead.template.slidercard;

import java.lang.ref.SoftReference;

public final class ItemScrollTask implements Runnable {
    public final SliderCardLayoutManager layoutManager;
    public final int fromPosition;
    public final int toPosition;

    public ItemScrollTask(SliderCardLayoutManager layoutManager, int oldPosition, int newPosition) {
        this.layoutManager = layoutManager;
        this.fromPosition = oldPosition;
        this.toPosition = newPosition;
    }

    @Override
    public void run() {
        SoftReference<SliderCardLayoutManager.OnItemScrollListener> listenerRef = layoutManager.listenerRef;
        SliderCardLayoutManager.OnItemScrollListener listener = listenerRef != null ? listenerRef.get() : null;
        if (listener != null) {
            listener.onItemScrolled(layoutManager.resolvePosition(fromPosition), layoutManager.resolvePosition(toPosition));
        }
    }
}
