package com.zaltatro.android.app.eq.widget.flexbox;

/**
 * Layout params of a child of the flex layout: the margins a flex line adds around the child
 * when it grows its bounds (FlexLine.expandBounds).
 */
public interface FlexItem {

    int getMarginLeft();

    int getMarginTop();

    int getMarginRight();

    int getMarginBottom();
}
