package bitmapwrap

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import androidx.appcompat.graphics.drawable.DrawableWrapper

/**
 * Wraps another drawable made from a bitmap and keeps that bitmap at hand: [getBitmap] answers
 * the bitmap it was made with, or the wrapped drawable's own when it is a BitmapDrawable.
 */
open class WrappedBitmapDrawable(drawable: Drawable?, private val bitmap: Bitmap? = null) :
    DrawableWrapper(drawable) {

    fun getBitmap(): Bitmap? = bitmap ?: (wrappedDrawable as? BitmapDrawable)?.bitmap
}
