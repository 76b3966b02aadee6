/*
 * Per-draw settings: the antialias flag and the canvas size that DrawText uses as its pivot.
 */
package com.norratra.ad.dynamic.vl.widget.operator

data class DrawParams(var antialias: Boolean, val canvasWidth: Float, val canvasHeight: Float)
