/*
 * Operator that draws one line of text with a fixed size, colour and optional typeface, rotated in
 * 3D. Unlike DrawBitmap, it pivots about the canvas centre taken from DrawParams. It sets the
 * canvas matrix without saving or restoring the canvas.
 */
package com.norratra.ad.dynamic.vl.widget.operator

import android.graphics.Camera
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Typeface
import com.norratra.ad.util2.FontLoader

class DrawText(
    private val positionX: Float,
    private val positionY: Float,
    val text: String,
    val size: Float,
    val color: Int,
    private val familyName: String?,
    private val rotateZ: Float?,
    private val rotateX: Float?,
    private val rotateY: Float?
) : Operator {

    private val matrix by lazy { Matrix() }
    private val camera by lazy { Camera() }
    /**
     * The typeface is looked up once, when the object is built; if it is null, the Paint keeps its
     * default typeface.
     */
    private var typeface: Typeface? = FontLoader.loadTypeface(familyName)
    override fun draw(canvas: Canvas, params: DrawParams?) {
        matrix.reset()
        camera.save()
        rotateZ?.let { camera.rotateZ(it) }
        rotateY?.let { camera.rotateY(it) }
        rotateX?.let { camera.rotateX(it) }
        camera.getMatrix(matrix)
        camera.restore()
        //将当前矩阵应用到canvas上
        if (params != null) {
            // For a 1080 by 1920 canvas, the pivot is 540, 960.
            val pivotX = params.canvasWidth / 2.0f
            val pivotY = params.canvasHeight / 2.0f

            matrix.preTranslate(-pivotX, -pivotY)
            matrix.postTranslate(pivotX, pivotY)
        }
        canvas.setMatrix(matrix)

        val paint = Paint()
        paint.isAntiAlias = params?.antialias ?: false
        paint.color = color
        paint.textSize = size
        val typeface = this.typeface
        if (typeface != null) {
            paint.typeface = typeface
        }

        // positionY is the text baseline, not its top edge.
        canvas.drawText(text, positionX, positionY, paint)
    }

    companion object {
        const val TAG = "TMEVLDrawText"
    }
}
