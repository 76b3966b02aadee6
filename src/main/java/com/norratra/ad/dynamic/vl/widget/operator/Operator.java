package com.norratra.ad.dynamic.vl.widget.operator;

import android.graphics.Canvas;

/**
 * One queued drawing step of the surface widget; the surface view replays a flushed list of them
 * on each frame with the current draw params (null before the surface exists).
 */
public interface Operator {
    void draw(Canvas canvas, DrawParams params);
}
