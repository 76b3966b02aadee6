/*
 * Operator that draws a SurfaceBitmap at a fixed position, optionally rotated in 3D about the
 * bitmap's own centre. A Camera turns the rotations into a Matrix, which is centred with pivot
 * translations, shifted to the position and set on the canvas. Nothing is drawn until
 * setSurfaceBitmap supplies a bitmap.
 */
package com.norratra.ad.dynamic.vl.widget.operator

import android.graphics.Camera
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import com.norratra.ad.dynamic.vl.widget.SurfaceBitmap

class DrawBitmap(
    private val positionX: Float,
    private val positionY: Float,
    private val width: Int,
    private val height: Int,
    private val rotateZ: Float?,
    private val rotateX: Float?,
    private val rotateY: Float?
) : Operator {
    private var bitmap: SurfaceBitmap? = null

    private val paint = Paint()
    /**
     * Integer division rounds down, so a width of 101 gives a pivot of 50, not 50.5.
     */
    private val pivotX = (width / 2).toFloat()
    private val pivotY = (height / 2).toFloat()

    private val matrix by lazy { Matrix() }
    private val camera by lazy { Camera() }

    override fun draw(canvas: Canvas, params: DrawParams?) {
        canvas.save()
        matrix.reset()
        camera.save()
        // Rotations apply in Z, Y, X order, and a null axis is skipped.
        rotateZ?.let { camera.rotateZ(it) }
        rotateY?.let { camera.rotateY(it) }
        rotateX?.let { camera.rotateX(it) }
        camera.getMatrix(matrix)
        camera.restore()
        //将当前矩阵应用到canvas上
        matrix.preTranslate(-pivotX, -pivotY)
        matrix.postTranslate(pivotX, pivotY)
        matrix.postTranslate(positionX, positionY)
        // setMatrix replaces the canvas matrix; the restore below brings back the one saved above.
        canvas.setMatrix(matrix)
        paint.isAntiAlias = params?.antialias ?: false
        bitmap?.draw(canvas, width, height, paint)
        canvas.restore()
    }

    fun setSurfaceBitmap(bitmap: SurfaceBitmap?) {
        this.bitmap = bitmap
    }

    override fun toString(): String {
        return "DrawBitmap(positionX=$positionX, positionY=$positionY, width=$width, height=$height)"
    }

    companion object {
        private const val TAG = "TMEVLDrawBitmap"
    }
}
