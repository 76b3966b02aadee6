package com.zaltatro.uilib.widget.recyclerview.pulltorefresh;

/**
 * The look of the loading layout at a pulled end: a rotating indicator or a flipping arrow.
 */
public enum LoadingLayoutConfig {
    ROTATE,
    FLIP;

    /** The look for a style number of the layout attributes (0 ROTATE, 1 FLIP); any other is ROTATE. */
    public static LoadingLayoutConfig fromStyle(int style) {
        LoadingLayoutConfig[] values = values();
        return style >= 0 && style < values.length ? values[style] : ROTATE;
    }
}
