package com.zaltatro.framework.lyric3.render;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws one lyric line's text in one color, clipped to the box (x from 0 to w, y to y + h); the
 * lyric cell calls it once for the played part and once for the rest.
 */
public interface IRender {

    void drawLyricLine(Canvas canvas, Paint paint, String textContent, float baseY,
                       float x, float y, float w, float h, int color);
}
