/*
 * Measures gaps between frames with Choreographer: reset starts a frame callback that reposts
 * itself and reports each frame's gap to the listener, until stop removes it.
 */
package fps

import android.view.Choreographer
import interface_.IFrameTimeCallBack
import kotlin.math.abs

/**
 * 有效刷新率FPS计算
 */
class FpsMeter(private val listener: IFrameTimeCallBack) {

    private val choreographer: Choreographer = Choreographer.getInstance()
    private var lastFrameNanos: Long = 0L

    private val frameCallback = Choreographer.FrameCallback { frameTimeNanos ->
        onFrame(listener, frameTimeNanos)
    }

    private fun onFrame(listener: IFrameTimeCallBack, frameTimeNanos: Long) {
        // Reposting first keeps the callback firing every frame.
        choreographer.postFrameCallback(frameCallback)
        val diff = frameTimeNanos - lastFrameNanos
        listener.a(abs(diff))
        lastFrameNanos = frameTimeNanos
    }

    fun reset() {
        choreographer.removeFrameCallback(frameCallback) // 取消回调，避免重复监听
        choreographer.postFrameCallback(frameCallback)
        // Seeds the baseline so the first gap runs from reset time.
        lastFrameNanos = System.nanoTime()
    }

    fun stop() {
        choreographer.removeFrameCallback(frameCallback) // 取消回调

    }

}
