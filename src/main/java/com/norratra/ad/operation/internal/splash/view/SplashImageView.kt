/*
 * Draws a bitmap so that it either matches the view width or is cropped evenly on both sides. On
 * each draw it sets the drawable's bounds from the sizes recorded in setImageBitmap, which stores
 * zero when the bitmap is null. While either width is zero, plain ImageView drawing is used
 * instead. Any exception during drawing is logged and swallowed.
 */
package com.norratra.ad.operation.internal.splash.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.util.AttributeSet
import android.widget.ImageView

import com.norratra.ad.log3.CoreLog

@SuppressLint("AppCompatCustomView")
class SplashImageView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : ImageView(context, attributeSet, defStyleAttr) {

    private var imageHeight: Int = 0
    private var imageWidth: Int = 0
    private var viewHeight: Int = 0
    private var viewWidth: Int = 0
    private var fitOffset: Int = 0
    @Volatile
    private var autoFit = true

    override fun onDraw(canvas: Canvas) {
        try {
            viewHeight = height
            viewWidth = width
            if (viewWidth == 0 || imageWidth == 0) {
                super.onDraw(canvas)
                return
            }
            if (autoFit) {
                // This branch handles an image that is taller than the view: a 1080x1920 view with
                // a 1000x2000 image gives 1.78 < 2.0, so the bounds are 1080 wide and 2160 tall,
                // running past the bottom edge.
                if (viewHeight.toDouble() / viewWidth < imageHeight.toDouble() / imageWidth) {
                    fitOffset = (viewWidth * imageHeight) / imageWidth
                    drawable.setBounds(0, 0, viewWidth, fitOffset)
                } else {
                    // This branch matches the view height and splits the extra width: a 1080x1920
                    // view with a 2000x2000 image gives (1920 - 1080) / 2 = 420 px cut from each
                    // side.
                    fitOffset = (imageWidth * viewHeight / imageHeight - viewWidth) / 2
                    drawable.setBounds(-fitOffset, 0, viewWidth + fitOffset, viewHeight)
                }
                CoreLog.d("SplashImageView", "onDraw drawable bounds" + drawable.bounds)
            }
            super.onDraw(canvas)
        } catch (e: Exception) {
            CoreLog.w("SplashImageView", "onDraw error:${e.message}")
        }
    }

    override fun setImageBitmap(bm: Bitmap?) {
        bm?.apply {
            imageHeight = bm.height
            imageWidth = bm.width
        } ?: run {
            imageHeight = 0
            imageWidth = 0
        }
        super.setImageBitmap(bm)
    }
}
