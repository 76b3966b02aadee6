/*
 * Reports that scrolling settled at a position, reading the layout manager's soft-referenced
 * listener only when run. Nothing is sent if the reference or its listener is gone. The position
 * is passed through resolvePosition first.
 */
package com.norratra.ad.tmead.nativead.template.slidercard;

import java.lang.ref.SoftReference;

public final class ItemIdleTask implements Runnable {
    public final SliderCardLayoutManager layoutManager;
    public final int position;

    public ItemIdleTask(SliderCardLayoutManager layoutManager, int position) {
        this.layoutManager = layoutManager;
        this.position = position;
    }

    @Override
    public void run() {
        SoftReference<SliderCardLayoutManager.OnItemScrollListener> listenerRef = layoutManager.listenerRef;
        SliderCardLayoutManager.OnItemScrollListener listener = listenerRef != null ? listenerRef.get() : null;
        if (listener != null) {
            listener.onItemIdle(layoutManager.resolvePosition(position));
        }
    }
}
