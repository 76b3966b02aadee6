package com.zaltatro.uilib.widget.imageview.delegate.impl;

/**
 * The image view's palette part: it tells a listener when the view's drawable changes, so blur
 * backgrounds and colour pickers (BlurViewTarget, SVBlurPalette, KtvBlurPalette) follow the image.
 */
public class PaletteDelegate {

    public interface PaletteListener {
        /** The image view's drawable changed. */
        void onDrawableChange();
    }
}
