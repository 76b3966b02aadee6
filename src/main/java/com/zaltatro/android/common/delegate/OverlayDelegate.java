/*
 * Attaches an OverlayFrameHelper for a fragment. show adds the overlay layer once, and later calls
 * do nothing.
 */
package com.zaltatro.android.common.delegate;

public class OverlayDelegate extends BaseDelegate {
    OverlayFrameHelper overlay;

    public OverlayDelegate(DelegateFragment fragment) {
        super(fragment);

        overlay = new OverlayFrameHelper(fragment);
    }

    public void show() {
        overlay.attach();
    }
}
