package com.zaltatro.android.app.flexowebview;

/**
 * A host (activity or parent fragment) of a web page that can lay the page out narrower than the
 * window: the window width it gives the page, and whether its side panel is open.
 */
public interface KGWebAdaptiveListener {

    int getWindowWidth();

    boolean isSlideOpen();
}
