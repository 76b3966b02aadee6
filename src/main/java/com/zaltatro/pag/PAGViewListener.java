package com.zaltatro.pag;

/** Follows a PAG view's animation: start, end, cancel, and each repeat (optional). */
public interface PAGViewListener {

    void onAnimationStart();

    void onAnimationEnd();

    void onAnimationCancel();

    default void onAnimationRepeat() {
    }
}
