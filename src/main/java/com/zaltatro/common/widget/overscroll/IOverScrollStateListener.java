package com.zaltatro.common.widget.overscroll;

/**
 * Told when a decorator's over-scroll state changes (idle, dragging at the start or end, bouncing back).
 */
public interface IOverScrollStateListener {
    void onOverScrollStateChange(IOverScrollDecor decor, int oldState, int newState);
}
