package com.zaltatro.uilib.widget.recyclerview.pulltorefresh;

/**
 * The direction a pull-to-refresh view scrolls and is pulled in; UNDECIDED until a gesture has
 * shown which way it goes.
 */
public enum ScrollDirection {
    VERTICAL,
    HORIZONTAL,
    UNDECIDED
}
