package com.zaltatro.common.widget.overscroll.adapters;

import android.view.View;

/**
 * Tells an over-scroll decorator about the decorated view: the view itself and whether its content
 * is scrolled to the very start or end (where over-scrolling may begin).
 */
public interface IOverScrollDecoratorAdapter {
    View getView();

    boolean isInAbsoluteStart();

    boolean isInAbsoluteEnd();
}
