package com.zaltatro.android.common.widget.drawable;

import android.graphics.drawable.Drawable;

/**
 * Told when a deferred drawable has been loaded (null when loading gave none).
 */
public interface DrawableListener {
    void onDrawableLoaded(Drawable drawable);
}
