package app.model11;

import android.graphics.Rect;

/**
 * Event: the index of the page to expand and the bounds it expands from.
 */
public class IndexedBounds {
    private final int index;
    private final Rect bounds;

    public IndexedBounds(int index, Rect bounds) {
        this.index = index;
        this.bounds = bounds;
    }

    public int getIndex() {
        return index;
    }

    public Rect getBounds() {
        return bounds;
    }
}
