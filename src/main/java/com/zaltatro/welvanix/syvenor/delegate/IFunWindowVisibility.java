package com.zaltatro.welvanix.syvenor.delegate;

/**
 * An editing function shown as a window over the page, which the page can ask whether it shows
 * and hide (on back, or before another function opens).
 */
public interface IFunWindowVisibility {

    boolean isShowing();

    void hide();

    /** Shows the window again after hide(); a function that is only opened anew leaves it alone. */
    default void showWindow() {
    }

    /** The same as showWindow, under the name the image panel gives it. */
    default void showPanel() {
        showWindow();
    }
}
