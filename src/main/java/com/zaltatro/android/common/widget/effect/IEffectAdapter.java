package com.zaltatro.android.common.widget.effect;

import android.graphics.Canvas;

/** An effect an image view draws over its picture; it learns the view's size on each layout. */
public interface IEffectAdapter {
    void drawEffect(Canvas canvas);

    void setSize(int width, int height);
}
