package com.zaltatro.ktv.android.common.icon.delegate;

import android.graphics.Canvas;

/**
 * A drawn icon (tag/badge shapes): placed by its bounds, then drawn on a canvas.
 */
public interface IDrawIcon {
    void draw(Canvas canvas);

    void setBounds(int cx, int cy, int w, int h);
}
