package com.zaltatro.android.common.widget.drawable;

import android.graphics.drawable.Drawable;

/**
 * Supplies a drawable to load later (possibly off the main thread) and the size to reserve for it
 * until it is loaded.
 */
public interface DrawableProvider {
    /** The drawable, or null when it can't be had. */
    Drawable getDrawable();

    int getWidth();

    int getHeight();
}
