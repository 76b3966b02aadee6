package app.model11;

import android.graphics.Rect;

/**
 * Event: screen bounds of the current share card, posted so the full-screen page opens from them.
 */
public class BoundsHolder {
    private final Rect bounds;

    public BoundsHolder(Rect bounds) {
        this.bounds = bounds;
    }

    public Rect getBounds() {
        return bounds;
    }
}
