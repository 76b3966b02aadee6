/*
 * Declares read access to a view's minimum, maximum and current width.
 */
package com.zaltatro.common.widget.layoutmanager;

public interface IStretchAutoView {
    int getMinWidth();

    int getMaxWidth();

    int getCurrentWidth();
}
