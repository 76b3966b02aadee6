/*
 * A Canvas whose drawing goes straight into the bitmap passed to the constructor.
 */
package com.zaltatro.jalderel.android.widget

import android.graphics.Bitmap
import android.graphics.Canvas

internal class BitmapCanvas(bitmap: Bitmap) : Canvas(bitmap) {
}
