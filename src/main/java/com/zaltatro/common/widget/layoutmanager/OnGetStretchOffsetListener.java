/*
 * Declares a source of current X and Y offsets as integers.
 */
package com.zaltatro.common.widget.layoutmanager;

public interface OnGetStretchOffsetListener {
    int getCurrentX();

    int getCurrentY();
}
