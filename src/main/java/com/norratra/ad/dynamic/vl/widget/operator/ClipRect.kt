/*
 * Operator that limits all later drawing on the canvas to a rectangle, until the caller restores
 * the canvas.
 */
package com.norratra.ad.dynamic.vl.widget.operator

import android.graphics.Canvas
import android.graphics.Rect

class ClipRect(left: Float, top: Float, right: Float, bottom: Float) : Operator {
    /**
     * Float edges are truncated toward zero, so 10.9 becomes 10, and the Rect is built on first
     * draw.
     */
    private val rect by lazy { Rect(left.toInt(), top.toInt(), right.toInt(), bottom.toInt()) }

    override fun draw(canvas: Canvas, params: DrawParams) {
        canvas.clipRect(rect)
    }

    companion object {
        private const val TAG = "TMEVLClipRect"
    }
}
