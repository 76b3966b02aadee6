package com.zaltatro.common.widget.layoutmanager;

/** A linear snap helper that follows its list's scrolling through a scroll listener it can add and remove. */
public interface ITingLinearSnapHelper {
    void addScrollListener();

    void removeScrollListener();
}
