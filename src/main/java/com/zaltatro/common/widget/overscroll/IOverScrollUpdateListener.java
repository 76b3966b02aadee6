package com.zaltatro.common.widget.overscroll;

/**
 * Told of each change of a decorator's over-scroll offset, with its current state.
 */
public interface IOverScrollUpdateListener {
    void onOverScrollUpdate(IOverScrollDecor decor, int state, float offset);
}
