/*
 * Draws its image rotated about the view's centre by the current angle. The ticker, while running
 * is true, moves the angle forward, invalidates the view and posts itself again on the main looper
 * about every 33 ms.
 */
package com.zaltatro.android.app.playbar

import android.content.Context
import android.graphics.Canvas
import android.os.Looper
import android.util.AttributeSet
import android.widget.ImageView
import com.zaltatro.framework.common.utils.stacktrace.SafeHandler

class KG12PlayingBarRotateView : ImageView {
    private val fps = 30

    private val duration = 8000

    private var angle = 0f

    private var running = false

    private val handler: SafeHandler = SafeHandler(Looper.getMainLooper())

    private val ticker: Runnable = object : Runnable {
        override fun run() {
            if (!running) return
            // 360f / 30 / (8000 / 1000) gives 12 / 8 = 1.5 degrees per tick. At 30 ticks per
            // second, that is one full turn in about 8 seconds.
            angle += 360f / fps / (duration / 1000)
            angle %= 360f
            invalidate()
            handler.postDelayed(this, (1000 / fps).toLong())
        }
    }

    private val centerX: Float
        get() = width / 2f

    private val centerY: Float
        get() = height / 2f

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onDraw(canvas: Canvas) {
        canvas.save()
        // Rotating before super.onDraw makes the image draw turned. The save and restore keep the
        // rotation from affecting later drawing.
        canvas.rotate(angle, centerX, centerY)
        super.onDraw(canvas)
        canvas.restore()
    }
}
