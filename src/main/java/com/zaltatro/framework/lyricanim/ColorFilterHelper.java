package com.zaltatro.framework.lyricanim;

import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;

/**
 * Color filters of the lyric views.
 */
public class ColorFilterHelper {

    /** A filter that paints a bitmap or drawable in the given color, keeping its shape. */
    public static ColorFilter createColorFilter(int color) {
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
