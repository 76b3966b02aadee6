/*
 * Draws a wrapped drawable rotated in fixed steps, like a spinner. startSpinning() begins a loop:
 * each tick advances the angle, redraws and uses scheduleSelf to queue the next tick.
 * stopSpinning() clears the running flag and removes the pending tick.
 */
package app.spinner

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Animatable
import android.graphics.drawable.Drawable
import android.os.SystemClock

class SpinnerDrawable(
	private val drawable: Drawable
):
	Drawable(),
	Animatable {

	private var running = false
	private var rotation = 0f
	private var frameDelay: Long = 70
	private var rotationStep = 30f

	private fun scheduleTick() {
		scheduleSelf(tickRunnable, SystemClock.uptimeMillis() + frameDelay)
	}

	private val tickRunnable = Runnable {
		tick(this)
	}

	companion object {
		private fun tick(spinner: SpinnerDrawable) {
			if (spinner.running) {
				spinner.rotation += spinner.rotationStep
				// With a 30-degree step the angle goes 30, 60 … 330, then 360 exceeds 330 and
				// resets to 0, giving twelve positions.
				if (spinner.rotation > 360f - spinner.rotationStep) {
					spinner.rotation = 0f
				}
				spinner.invalidateSelf()
				spinner.scheduleTick()
			}
		}
	}

	// Spinning is driven by startSpinning()/stopSpinning() instead.
	override fun start() {
	}

	fun startSpinning() {
		// The guard stops repeated calls from queueing extra ticks while the loop is already
		// running.
		if (!running) {
			running = true
			scheduleTick()
		}
	}

	override fun draw(canvas: Canvas) {
		val drawable = drawable
		val outBounds = drawable.bounds
		val px = outBounds.right - outBounds.left
		val py = outBounds.bottom - outBounds.top
		val saveCount = canvas.save()
		// The pivot is the center of the wrapped drawable's bounds, which the setBounds overrides
		// keep equal to this drawable's bounds.
		canvas.rotate(rotation, outBounds.left + (px * .5f), outBounds.top + (py * .5f))
		drawable.draw(canvas)
		canvas.restoreToCount(saveCount)
	}

	override fun setAlpha(alpha: Int) {
	}

	override fun setColorFilter(colorFilter: ColorFilter?) {
	}

	override fun getOpacity(): Int {
		return PixelFormat.UNKNOWN
	}

	fun stopSpinning() {
		running = false
		unscheduleSelf(tickRunnable)
	}

	override fun stop() {
	}

	override fun isRunning(): Boolean {
		return running
	}

	override fun setBounds(bounds: Rect) {
		super.setBounds(bounds)
		drawable.bounds = bounds
	}

	override fun setBounds(left: Int, top: Int, right: Int, bottom: Int) {
		super.setBounds(left, top, right, bottom)
		drawable.setBounds(left, top, right, bottom)
	}
}
