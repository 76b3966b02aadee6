/*
 * Shows an image clipped to rounded corners or, after setToCircleImageView, to an oval. A
 * RoundProcessor does the work: onDraw wraps super.onDraw between drawBefore and drawAfter,
 * onSizeChanged calls updateBounds, and radius or shape changes call invalidateMask. init installs
 * the outline-based processor; a second processor masks with PorterDuff modes in an off-screen
 * layer.
 */
package com.norratra.ad.base.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.view.ViewOutlineProvider
import androidx.annotation.RequiresApi
import androidx.appcompat.widget.AppCompatImageView
import app.resources5.StyleableRes
import com.norratra.ad.storage2.DisplayUtil
import com.norratra.ad.annotation.Keep2

@Keep2
open class TMEAdRoundImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {

    private var mProcessor: TMEAdRoundImageView.RoundProcessor? = null
    internal var circleImageView = false
    private val path = Path()
    private val rectF = RectF()
    /**
     * The setter tells the current processor to re-apply its shape.
     */
    var radius = 20
        set(radius) {
            field = radius
            mProcessor?.invalidateMask()
            invalidate()
        }

    interface RoundProcessor {

        fun drawBefore(canvas: Canvas?)
        fun updateBounds(width: Int, height: Int)
        fun invalidateMask()
        fun drawAfter(canvas: Canvas?)
    }

    init {
        val ta = context.obtainStyledAttributes(attrs, StyleableRes.imageviewRadius)
        // Falls back to 20 px when the attribute is absent; the value is truncated to Int before
        // DisplayUtil.pxToDp.
        var cornerRadius:Float=ta.getDimension(StyleableRes.cornerRadius,20.0f)
        radius = DisplayUtil.pxToDp(cornerRadius.toInt(),context)
        // mProcessor is assigned after radius, so the radius setter above finds no processor to
        // notify.
        mProcessor = OutlineClipProcessor()
        ta.recycle()
    }

    override fun onDraw(canvas: Canvas) {
        mProcessor?.drawBefore(canvas)
        super.onDraw(canvas)
        mProcessor?.drawAfter(canvas)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        mProcessor?.updateBounds(w, h)
    }

    fun setToCircleImageView() {
        circleImageView = true
        mProcessor?.invalidateMask()
        invalidate()
    }

    /**
     * Clips through the view outline, so drawBefore and drawAfter do nothing and invalidateMask
     * only asks for the outline to be queried again.
     */
    @RequiresApi(api = 21)
    private inner class OutlineClipProcessor : TMEAdRoundImageView.RoundProcessor {

        val clipRect = Rect();

        override fun invalidateMask() {
            invalidateOutline()
        }

        override fun drawBefore(canvas: Canvas?) {
        }

        /**
         * Each call installs a fresh provider whose getOutline reads circleImageView and radius at
         * query time. For example, 200x120 gives a clipRect of (0,0,200,120) holding either an
         * inscribed oval or corners of radius.
         */
        override fun updateBounds(width: Int, height: Int) {
            clipRect.set(0,0,width,height)
            clipToOutline = true
            outlineProvider = object: ViewOutlineProvider(){
                override fun getOutline(view: View, outline: Outline) {
                    if (circleImageView) {
                        outline.setOval(clipRect)
                    } else {
                        outline.setRoundRect(clipRect, radius.toFloat())
                    }
                }
            }
        }

        override fun drawAfter(canvas: Canvas?) {
        }
    }

    /**
     * Opens a layer over maskBounds in drawBefore, lets the image draw into it, then paints
     * maskPaint over it in drawAfter and restores, merging the layer back.
     */
    private inner class XfermodeMaskProcessor : TMEAdRoundImageView.RoundProcessor {

        private val maskPath: Path = Path()
        val maskDifferencePath: Path = Path()
        val maskPaint: Paint = Paint(Paint.ANTI_ALIAS_FLAG);
        private val maskBounds = RectF()

        override fun invalidateMask() {
            val sdk = Build.VERSION.SDK_INT

            // Must match drawAfter: up to O, DST_IN keeps pixels only where maskPath is painted;
            // later, DST_OUT erases where the inverse path is painted.
            if (sdk <= Build.VERSION_CODES.O) {
                maskPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
            } else {
                maskPaint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
            }
            postInvalidate();
        }

        override fun drawBefore(canvas: Canvas?) {
            if (canvas is Canvas) {
                canvas.saveLayer(maskBounds, null, Canvas.ALL_SAVE_FLAG)
            }
        }

        override fun updateBounds(width: Int, height: Int) {
            maskBounds.set(0.0f, 0.0f, width.toFloat(), height.toFloat())
            maskPath.reset()
            if (circleImageView) {
                // For a circle the corner radii are half the view's width and height.
                maskPath.addRoundRect(rectF,getWidth() / 2.0f,getHeight() / 2.0f, Path.Direction.CW)
            } else {
                maskPath.addRoundRect(rectF,radius.toFloat(),radius.toFloat(), Path.Direction.CW)
            }
        }

        override fun drawAfter(canvas: Canvas?) {

            val sdk = Build.VERSION.SDK_INT

            if (sdk <= Build.VERSION_CODES.O) {
                canvas?.drawPath(maskPath,maskPaint)
                canvas?.restore()
            } else {
                maskDifferencePath.reset()
                // Extends one pixel past each edge; for a 100x60 layer it spans (-1,-1) to
                // (102,62), so the difference covers the layer's borders as well.
                maskDifferencePath.addRect(
                    -1.0f,
                    -1.0f,
                    (maskBounds.width().toInt() + 2).toFloat(),
                    (maskBounds.height().toInt() + 2).toFloat(),
                    Path.Direction.CW
                )
                maskDifferencePath.op(maskPath, Path.Op.DIFFERENCE)
                canvas?.drawPath(maskDifferencePath, maskPaint)
                canvas?.restore()
            }
        }
    }

}
