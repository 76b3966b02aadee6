/*
 * Holds the current display mode, starting at FEED_NORMAL, and passes each change, together with
 * the previous mode, to the registered listeners.
 */
package com.zaltatro.pulu.video.fullscreen.state;

import java.util.ArrayList;
import java.util.List;

public final class VideoDisplayModeStore {
    public interface Listener {
        void onModeChanged(DisplayMode mode, DisplayMode previousMode);
    }

    /**
     * Holds no nulls or duplicates, because addListener checks for both.
     */
    private final List<Listener> listeners = new ArrayList<>();
    private DisplayMode mode = DisplayMode.FEED_NORMAL;


    public void addListener(Listener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public DisplayMode getMode() {
        return mode;
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public void setMode(DisplayMode mode, boolean force) {
        // A null mode becomes FEED_NORMAL. An unchanged mode notifies no one unless force is set;
        // in that case listeners receive equal current and previous modes.
        DisplayMode target = mode == null ? DisplayMode.FEED_NORMAL : mode;
        DisplayMode previous = this.mode;
        if (previous == target && !force) {
            return;
        }
        this.mode = target;
        notifyListeners(target, previous);
    }

    private void notifyListeners(DisplayMode mode, DisplayMode previousMode) {
        // Iterating over a copy lets listeners add or remove listeners from inside onModeChanged.
        List<Listener> snapshot = new ArrayList<>(listeners);
        for (Listener listener : snapshot) {
            if (listener != null) {
                listener.onModeChanged(mode, previousMode);
            }
        }
    }
}
