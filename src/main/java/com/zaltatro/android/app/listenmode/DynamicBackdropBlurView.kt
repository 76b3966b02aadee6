package com.zaltatro.android.app.listenmode

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Path
import android.graphics.RenderEffect
import android.graphics.Shader
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver

/**
 * Shows a blurred copy of what lies under it in the source root view, clipped to a path, and
 * follows changes underneath: before each frame of the root it draws the root into a bitmap of
 * its own size (the excluded view and every view that asks isCapturing/shouldSkipDraw skip
 * drawing meanwhile), then draws that bitmap blurred by blurRadius (platform RenderEffect).
 * A luminance listener gets the mean luminance (Rec. 601, 0..1) of the bottom rows of the copy.
 */
open class DynamicBackdropBlurView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    /** Blur radius in px. */
    var blurRadius: Int = 0
        set(value) {
            field = value
            applyBlur()
        }

    private var sourceRoot: View? = null
    private var excludedView: View? = null
    private var clipPathProvider: (() -> Path)? = null
    private var luminanceListener: ((Float) -> Unit)? = null
    private var backdrop: Bitmap? = null
    private val rootLocation = IntArray(2)
    private val selfLocation = IntArray(2)

    private val preDrawListener = ViewTreeObserver.OnPreDrawListener {
        capture()
        true
    }

    /**
     * Takes root as the view to copy from; excluded (the popup holding this view) is left out of
     * the copy; clipPath gives the shape the copy is drawn in (none: the whole view).
     */
    fun setSource(root: View, excluded: View?, clipPath: (() -> Path)?) {
        detachSource()
        sourceRoot = root
        excludedView = excluded
        clipPathProvider = clipPath
        if (isAttachedToWindow) {
            root.viewTreeObserver.addOnPreDrawListener(preDrawListener)
        }
        applyBlur()
    }

    fun setBottomLuminanceListener(listener: ((Float) -> Unit)?) {
        luminanceListener = listener
    }

    /** Stops copying and drops the source, the copy and the listener. */
    fun reset() {
        detachSource()
        sourceRoot = null
        excludedView = null
        clipPathProvider = null
        luminanceListener = null
        backdrop?.recycle()
        backdrop = null
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        sourceRoot?.viewTreeObserver?.addOnPreDrawListener(preDrawListener)
    }

    override fun onDetachedFromWindow() {
        detachSource()
        super.onDetachedFromWindow()
    }

    private fun detachSource() {
        sourceRoot?.viewTreeObserver?.removeOnPreDrawListener(preDrawListener)
    }

    private fun applyBlur() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val radius = blurRadius.toFloat()
            setRenderEffect(
                if (radius > 0f) RenderEffect.createBlurEffect(radius, radius, Shader.TileMode.CLAMP) else null
            )
        }
    }

    protected fun capture() {
        val root = sourceRoot ?: return
        if (width <= 0 || height <= 0 || root.width <= 0 || root.height <= 0) return
        var bitmap = backdrop
        if (bitmap == null || bitmap.width != width || bitmap.height != height) {
            bitmap?.recycle()
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            backdrop = bitmap
        }
        root.getLocationInWindow(rootLocation)
        getLocationInWindow(selfLocation)
        bitmap.eraseColor(Color.TRANSPARENT)
        val canvas = Canvas(bitmap)
        canvas.translate(
            (rootLocation[0] - selfLocation[0]).toFloat(),
            (rootLocation[1] - selfLocation[1]).toFloat()
        )
        captures.add(this)
        try {
            root.draw(canvas)
        } finally {
            captures.remove(this)
        }
        luminanceListener?.invoke(bottomLuminance(bitmap))
        invalidate()
    }

    private fun bottomLuminance(bitmap: Bitmap): Float {
        val rows = minOf(bitmap.height, BOTTOM_ROWS)
        val w = bitmap.width
        val pixels = IntArray(w * rows)
        bitmap.getPixels(pixels, 0, w, 0, bitmap.height - rows, w, rows)
        var sum = 0f
        for (c in pixels) {
            sum += (Color.red(c) * 0.299f + Color.green(c) * 0.587f + Color.blue(c) * 0.114f) / 255f
        }
        return if (pixels.isEmpty()) 0f else sum / pixels.size
    }

    override fun onDraw(canvas: Canvas) {
        val bitmap = backdrop ?: return
        if (captures.isNotEmpty()) return
        val checkpoint = canvas.save()
        clipPathProvider?.let { canvas.clipPath(it()) }
        canvas.drawBitmap(bitmap, 0f, 0f, null)
        canvas.restoreToCount(checkpoint)
    }

    companion object {
        private const val BOTTOM_ROWS = 4

        /** The views copying right now (main thread only). */
        private val captures = mutableSetOf<DynamicBackdropBlurView>()

        /** True while a copy of the window holding view is being drawn: view should not draw itself into it. */
        @JvmStatic
        fun isCapturing(view: View): Boolean =
            captures.any { it.sourceRoot?.rootView === view.rootView }

        /** True while view is the view left out of a copy being drawn (the popup holding the blur). */
        @JvmStatic
        fun shouldSkipDraw(view: View): Boolean =
            captures.any { it.excludedView === view }
    }
}
