/*
 * Draws a list of bitmaps falling down a transparent SurfaceView that sits above the window,
 * moving and redrawing them on Choreographer frame callbacks. The surface callbacks start and stop
 * the frame loop. Each frame moves every item whose start delay has passed, removes items below
 * the surface height, and fires the finished listener once when the list is empty. The drops list
 * is shared by frames, setFallItem, touches and clearState, and each of these locks on the list
 * itself. Hiding the window releases the view: state is cleared, the surface is wiped and the view
 * is detached.
 */
package com.norratra.ad.tmead.nativead.widget.redPackageRain

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.util.AttributeSet
import android.util.Log
import android.view.Choreographer
import android.view.MotionEvent
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import com.norratra.ad.falling.FallingItem
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.storage2.ViewUtils2
import com.norratra.ad.thread.TaskExecutor2
import com.norratra.ad.trace.AdDialogEventLogger
import kotlin.math.roundToInt

class FallingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SurfaceView(context, attrs, defStyleAttr), SurfaceHolder.Callback, Choreographer.FrameCallback {

    /**
     * Items are drawn in list order, so later entries paint over earlier ones; this is why
     * onTouchEvent scans from the end.
     */
    private val drops = mutableListOf<FallingItem>()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var onItemClickListener: ((FallingItem) -> Unit)? = null

    fun setOnItemClickListener(listener: (FallingItem) -> Unit) {
        CoreLog.logInfo(  "FallingView", "setOnItemClickListener ")
        onItemClickListener = listener
    }

    /**
     * Once this is false, doFrame returns without posting another callback, which ends the frame
     * loop.
     */
    @Volatile
    private var running = false
    /**
     * A value of 0 means no frame has been drawn yet, so the first callback skips the throttle
     * check.
     */
    private var lastFrameTime: Long = 0
    // 记录动画开始的时间
    private var startTime: Long = 0
    // 所有云朵下落完成回调
    private var onAllDropsFinishedListener: (() -> Unit)? = null

    fun setOnAllDropsFinishedListener(listener: () -> Unit) {
        CoreLog.logInfo(  "FallingView", "setOnAllDropsFinishedListener ")
        onAllDropsFinishedListener = listener
    }
    /**
     * Set from surfaceChanged; an item is removed once its top y passes this value.
     */
    var screenHeight: Int = 0

    init {
        holder.addCallback(this)
        // A top z-order plus a transparent pixel format leave only the drawn bitmaps visible over
        // the window below.
        setZOrderOnTop(true)
        holder.setFormat(PixelFormat.TRANSPARENT)
    }

    /**
     * Replaces the whole list. Each item's startTime is measured from the time recorded in
     * surfaceCreated, not from this call.
     */
    fun setFallItem(items: List<FallingItem>) {
        CoreLog.logInfo(  "FallingView", "setFallItem ")
        synchronized(drops) {
            drops.clear()
            drops.addAll(items)
        }
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        CoreLog.logInfo(  "FallingView", "surfaceCreated ")
        running = true
        startTime = System.currentTimeMillis() // 记录开始时间
        Choreographer.getInstance().postFrameCallback(this)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        CoreLog.logInfo(  "FallingView", " width = $width, height = $height ")

        screenHeight = height
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        CoreLog.logInfo(  "FallingView", "surfaceDestroyed ")
        running = false
        Choreographer.getInstance().removeFrameCallback(this)
    }

    /**
     * The throttle needs about 16,666,667 ns between drawn frames. If a frame arrives 8 ms after
     * the last one, the wait is (16.67 - 8) ms, which rounds to 9, so the frame is skipped; this
     * gives every other frame on a 120 Hz display. At 16.67 ms the wait rounds to 0, so every
     * frame is drawn.
     */
    override fun doFrame(frameTimeNanos: Long) {
        if (!running) return

        // 限制为约每秒60帧，未到间隔则等待下一帧
        val frameTime = 1_000_000_000.0 / 60
        val elapsedNanos = frameTimeNanos - lastFrameTime
        val waitMillis = ((frameTime - elapsedNanos) / 1_000_000).roundToInt()

        if (lastFrameTime != 0L && waitMillis > 0) {
            Choreographer.getInstance().postFrameCallback(this)
            return
        }

        lastFrameTime = frameTimeNanos

        var canvas: Canvas? = null
        try {
            // lockCanvas can return null when the surface is not ready; nothing is drawn then, but
            // the next callback is still posted.
            canvas = holder.lockCanvas()
            canvas?.let {
                synchronized(drops) {
                    updateDrops()
                    drawDrops(it)
                }
            }
            // The repost sits inside the try, so an exception thrown before this line stops the
            // frame loop.
            Choreographer.getInstance().postFrameCallback(this)
        } catch (E: Exception) {
            CoreLog.logException(  "FallingView", "doFrame error 1 ", E)
        }
        finally {
            if (canvas != null) {
                try {
                    holder.unlockCanvasAndPost(canvas)
                } catch (e: Exception) {
                    CoreLog.logException(  "FallingView", "doFrame error 2 ", e)
                }
            }
        }
    }

    /**
     * The caller holds the drops lock, and the iterator's remove keeps the loop valid while items
     * leave. Items whose delay has not passed stay at their starting y. The listener is cleared
     * after its first call, so it fires at most once; it also fires if a frame runs while the list
     * is empty.
     */
    private fun updateDrops() {
        val currentTime = System.currentTimeMillis()
        val elapsedTime = currentTime - startTime // 计算自动画开始以来的时间

        val iterator = drops.iterator()
        while (iterator.hasNext()) {
            val drop = iterator.next()
            if (elapsedTime >= drop.startTime) { // 只更新应该开始下落的云朵
                drop.y += drop.speedY
                if (drop.y > screenHeight) {
                    iterator.remove()
                }
            }
        }

        if (drops.isEmpty()) {
            onAllDropsFinishedListener?.invoke()
            onAllDropsFinishedListener =null
        }
    }



    private fun drawDrops(canvas: Canvas) {
        // The surface keeps its old pixels, so the previous frame is wiped to transparent before
        // drawing.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)

        val currentTime = System.currentTimeMillis()
        val elapsedTime = currentTime - startTime // 计算自动画开始以来的时间

        for (drop in drops) {
            if (elapsedTime >= drop.startTime) { // 只绘制应该显示的云朵
                canvas.save()

                val centerX = drop.x + drop.bitmap.width / 2f
                val centerY = drop.y + drop.bitmap.height / 2f
                // Each item is turned by its rotation about its own center; save and restore keep
                // the turn from carrying over to the next item.
                canvas.rotate(drop.rotation, centerX, centerY)

                canvas.drawBitmap(drop.bitmap, drop.x, drop.y, paint)

                canvas.restore()
            }
        }
    }



    /**
     * The hit test uses the unrotated bitmap bounds and does not check start times, so an item
     * still waiting above the top edge can be hit. The event is consumed only when an item is hit.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                val touchX = event.x
                val touchY = event.y

                synchronized(drops) {
                    for (i in drops.indices.reversed()) {
                        val item = drops[i]
                        if (touchX in item.x..(item.x + item.bitmap.width) &&
                            touchY in item.y..(item.y + item.bitmap.height)) {
                            onItemClickListener?.invoke(item)
                            return true
                        }
                    }
                }
            }
        }
        return super.onTouchEvent(event)
    }

    /**
     * Posting makes clearState run from the view's message queue rather than from the caller's
     * frame.
     */
    fun release(){
        post { clearState(this) }
    }


    companion object {
        /**
         * Stops the loop and drops both listeners, so no callback runs after release.
         */
        private fun clearState(view: FallingView) {
            Log.i("FallingView", "release")
            view.running = false

            if (view.drops.isNotEmpty()) {
                synchronized(view.drops) {
                    view.drops.clear()
                }
            }
            view.onItemClickListener = null
            view.onAllDropsFinishedListener = null

            TaskExecutor2.runOnUiOrPost { view.releaseSurface() }
        }
    }
    /**
     * One transparent frame is drawn so the last bitmaps do not stay on screen. The surface
     * callback is then unregistered and the ViewUtils2 removeSelf extension is called on this
     * view.
     */
    private fun releaseSurface() {
        try {
            val canvas = holder.lockCanvas()
            if (canvas != null) {
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                holder.unlockCanvasAndPost(canvas)
            }
        } catch (exception: Exception) {
            CoreLog.logException("FallingView",  "release error", exception)
        }
        holder.removeCallback(this)
        with(ViewUtils2) { this@FallingView.removeSelf() }
    }

    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        AdDialogEventLogger.logEvent("onWindowVisibilityChanged ",visibility, "FallingView")

        // Any state other than VISIBLE releases the view, and release also clears its items and
        // listeners.
        if (visibility != View.VISIBLE) {
            release()
        }
    }


}
