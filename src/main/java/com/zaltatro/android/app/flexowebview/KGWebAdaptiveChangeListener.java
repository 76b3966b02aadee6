package com.zaltatro.android.app.flexowebview;

/**
 * Told by WebAdaptiveWidthController how a narrow web page sits in a wider window (the width left
 * of the page, the page's width, the colour of the left part), and when a tap beside the page
 * closes it.
 */
public interface KGWebAdaptiveChangeListener {

    void notifyIfScreenWidthExceeded(int leftVisibleWidth, int visibleWidth, int leftBgColor);

    void notifyWidthAboveScreen(int leftVisibleWidth, int visibleWidth, int leftBgColor);

    void onClose();
}
