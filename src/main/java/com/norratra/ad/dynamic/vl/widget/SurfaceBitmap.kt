/*
 * Loads a main image and an optional placeholder in parallel, optionally masks each into a circle,
 * and draws the main image onto a caller's canvas. init must run first: it fixes the shape and
 * then starts both loads. Each success callback stores its shaped bitmap in a volatile field and
 * asks the Refreshable to redraw. A placeholder is kept only while no main image exists, and
 * recycle releases both bitmaps.
 */
package com.norratra.ad.dynamic.vl.widget

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import com.tencent.vectorlayout.core.image.IVLImageGetListener
import com.norratra.ad.dynamic.vl.base.TMEImageGetter
import com.norratra.ad.dynamic.vl.widget.operator.Refreshable
import com.norratra.ad.log3.CoreLog
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget
import kotlin.annotation.Retention
import kotlin.annotation.Target
import kotlin.math.min

/**
 * desc: 组件加载BitmapSurface类
 */
class SurfaceBitmap(
    private val refreshable: Refreshable
) {

    /**
     * Set by init to CIRCLE or NORMAL; while still null, getShapedBitmap treats it like NORMAL.
     */
    private var shape: String? = null

    /**
     * Volatile because the load callbacks write these fields while draw and the bitmap property
     * read them.
     */
    @Volatile
    private var urlBitmap: Bitmap? = null

    @Volatile
    private var placeHolderBitmap: Bitmap? = null

    companion object {
        private const val TAG = "TMEVLSurfaceBitmap"
        const val CIRCLE = "circle"
        const val NORMAL = "normal"

        private fun getBitmapWidth(bitmap: Bitmap?) = bitmap?.width ?: -1

        /**
         * Scales the whole input into a square whose side is the shorter edge, then keeps only the
         * inscribed circle. For example, a 200x100 input gives a 100x100 output with radius 50
         * centred at (50,50), and the input is squeezed, not cropped. Returns null when either
         * edge is 0.
         */
        fun getCircleBitmap(bitmap: Bitmap): Bitmap? {
            val targetSize = min(bitmap.width, bitmap.height)
            if (targetSize > 0) {
                val ouBitmap = Bitmap.createBitmap(targetSize, targetSize, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(ouBitmap)
                val paint = Paint().apply {
                    isAntiAlias = true
                }
                val rect = Rect(0, 0, targetSize, targetSize)
                canvas.drawARGB(0, 0, 0, 0)
                canvas.drawCircle(targetSize / 2F, targetSize / 2F, targetSize / 2F, paint)
                paint.run {
                    // SRC_IN keeps source pixels only where the circle just drawn is opaque, so
                    // the circle must be drawn before this mode is set.
                    xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                }
                canvas.drawBitmap(bitmap, null, rect, paint)
                return ouBitmap
            }
            return null
        }

    }

    /**
     * Prefers the main image over the placeholder and is null when neither has loaded.
     */
    private val bitmap: Bitmap? get() = urlBitmap ?: placeHolderBitmap

    /**
     * A non-positive size falls back to the current bitmap's own size, so a bitmap must exist in
     * that case. For example, sizes (0, 300) with a 120x80 bitmap give Rect(0,0,120,300).
     */
    private fun getDrawRect(drawWidth: Int, drawHeight: Int): Rect {
        return Rect().apply {
            this.right = if (drawWidth <= 0) bitmap!!.width else drawWidth
            this.bottom = if (drawHeight <= 0) bitmap!!.height else drawHeight
        }
    }

    private fun getShape(shape: String?): String {
        return when (shape) {
            CIRCLE -> CIRCLE
            else -> NORMAL
        }
    }

    private fun getShapedBitmap(inputBitmap: Bitmap): Bitmap? {
        return when (shape) {
            CIRCLE -> {
                getCircleBitmap(inputBitmap)
            }
            else -> inputBitmap
        }
    }

    /**
     * The two loads may finish in either order, which is why each callback checks or clears the
     * other field.
     */
    private fun loadBitmap(url: String, placeHolder: String?) {
        //加载url图片
        CoreLog.logInfo(TAG, "loadBitmap, url:$url, placeHolder:$placeHolder")
        TMEImageGetter().getBitmap(
            url, object : IVLImageGetListener {
                override fun onFail() {
                    CoreLog.logWarn(TAG, "loadBitmap_failed : $url")
                }

                // The main image replaces any placeholder: it is shaped and stored, the
                // placeholder reference is cleared, and a redraw is requested.
                override fun onSucc(bitmap: Bitmap) {
                    CoreLog.logInfo(TAG, "url width: ${getBitmapWidth(bitmap)}")
                    urlBitmap = getShapedBitmap(bitmap)
                    placeHolderBitmap = null
                    refreshBitmap()
                }
            }
        )
        TMEImageGetter().getBitmap(
            placeHolder, object : IVLImageGetListener {
                override fun onFail() {
                    CoreLog.logWarn(TAG, "loadBitmap_failed $placeHolder")
                }

                override fun onSucc(bitmap: Bitmap) {
                    CoreLog.logInfo(
                        TAG,
                        "placeHolder, width:${getBitmapWidth(bitmap)} urlBitmap:$urlBitmap"
                    )
                    // A placeholder arriving after the main image is discarded, so it never
                    // replaces it.
                    if (urlBitmap == null) {
                        placeHolderBitmap = getShapedBitmap(bitmap)
                        refreshBitmap()
                    }
                }
            }
        )
    }

    private fun refreshBitmap() {
        refreshable.refresh()
    }

    /**
     * 绘制
     */
    fun draw(canvas: Canvas, width: Int, height: Int, paint: Paint?) {
        val drawRect = getDrawRect(width, height)
        // Draws only when the main image is present, scaled into drawRect with the caller's paint.
        urlBitmap?.let {
            canvas.drawBitmap(it, null, drawRect, paint)
        }
    }

    /**
     * The shape must be set before loading because the load callbacks read it.
     */
    fun init(url: String, placeHolder: String?, shape: String?) {
        this.shape = getShape(shape)
        loadBitmap(url, placeHolder)
    }

    /**
     * 重置
     */
    fun recycle() {
        // After this the bitmap property is null until init loads again.
        urlBitmap?.recycle()
        urlBitmap = null
        placeHolderBitmap?.recycle()
        placeHolderBitmap = null
    }

    /**
     * 图片形状
     */
    @Target(AnnotationTarget.VALUE_PARAMETER, AnnotationTarget.TYPE)
    @Retention(AnnotationRetention.SOURCE)
    annotation class Shape

}
