/*
 * Draws a single round-capped stroked arc whose length shows progress out of total. Setters store
 * a value, update the paint where needed and call invalidate. onDraw then recomputes the bounds
 * from the current size and draws from startAngle over sweepAngle scaled by progress/total.
 */
package com.zaltatro.android.app.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.jvm.JvmOverloads
import kotlin.jvm.Synchronized

class ArcProgressView @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var paint: Paint? = null
    private var arcBounds: RectF? = null
    private var progress: Long = 0
    private var total = 100L
    /**
     * The defaults give a 270-degree arc from 135 degrees that leaves a gap at the bottom.
     * sweepAngle has no setter.
     */
    private var startAngle = 135f
    private var sweepAngle = 270f
    private var progressColor = 0
    private var strokeWidth = 0

    init {
        initPaint(attrs)
    }

    private fun initPaint(attrs: AttributeSet?) {
        paint = Paint()
        paint!!.isAntiAlias = true
        paint!!.style = Paint.Style.STROKE
        paint!!.strokeCap = Paint.Cap.ROUND
        // The view is not measured yet here, so these bounds are placeholders; onDraw sets them
        // again before every draw.
        arcBounds = RectF(0f, 0f, measuredWidth.toFloat(), measuredHeight.toFloat())
    }

    fun getProgress(): Long {
        return progress
    }

    @Synchronized
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Insetting by half the stroke width keeps the stroke, which is centred on the path,
        // inside the view.
        arcBounds!!.set(
            strokeWidth / 2f,
            strokeWidth / 2f,
            width - strokeWidth / 2f,
            height - strokeWidth / 2f
        )
        arcBounds!!.let {
            canvas.drawArc(
                it,
                startAngle,
                sweepAngle * progress / total,
                false,
                paint!!
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    fun setProgress(progress: Long) {
        this.progress = progress
        invalidate()
    }

    fun setProgressColor(color: Int) {
        this.progressColor = color
        // The paint keeps its default colour until this is called, so progressColor alone has no
        // visible effect.
        paint!!.color = progressColor
        invalidate()
    }

    fun setStartAngle(startAngle: Float) {
        this.startAngle = startAngle
        invalidate()
    }

    fun setStrokeWidth(strokeWidth: Int) {
        this.strokeWidth = strokeWidth
        paint!!.strokeWidth = strokeWidth.toFloat()
        invalidate()
    }

    fun setTotal(total: Long) {
        this.total = total
        invalidate()
    }

    companion object {
    }
}
