/*
 * Connects a MediaPlayer to the Surface that the GL renderer of a TransparentVideoViewTV creates,
 * and tears that renderer down on release. attachSurface marks the surface ready, gives it to the
 * player and runs a start that was requested earlier, so a start may come before or after the
 * surface exists. onRelease queues the renderer's release on the view's GL thread and then unlinks
 * the renderer from the view.
 */
package com.norratra.ad.core.player.nativeanim

import android.content.Context
import android.media.MediaPlayer
import android.view.Surface
import com.norratra.ad.log3.CoreLog

/**
 * 透明视频控制器，将 mediaPlayer 输出到 renderer 提供的 Surface 上。
 */
class TransparentVideoController(context: Context, private val videoView: TransparentVideoViewTV) :
    VideoController(context) {

    override fun requestViewLayout() {
        // post queues the layout and redraw on the view's message queue rather than running them
        // in the caller's thread.
        videoView.post { requestRedraw(videoView) }
    }

    /**
     * 将 mediaPlayer 中的内容 render 到 Surface 上，以取得 surface 的 texture
     */
    fun attachSurface(surface: Surface) {
        try {
            // The flag is set before the player check, so it is true even when the player is
            // already gone.
            surfaceReady = true
            val player: MediaPlayer? = mediaPlayer
            if (player != null) {
                player.setSurface(surface)
            } else {
                CoreLog.logError(TAG, "mediaPlayer is release")
            }
            // A start requested before the surface existed is carried out here, once the player
            // has its output.
            if (startRequested) doStart()

        } catch (e: Throwable) {
            CoreLog.logException(TAG, "surfacePrepared ", e)
        }
    }

    override fun onRelease() {
        videoView.let {
            val renderer = it.renderer
            if (renderer != null) {
                val task = Runnable { runRendererTask(renderer) }
                // 将任务投递到 GL 线程的事件队列并唤醒该线程
                val glThread = it.renderThread
                // Without a render thread nothing is queued, but the renderer is still unlinked
                // below.
                if (glThread != null) {
                    val threadManager = GLTextureView.threadManager
                    // notifyAll must be called while holding the monitor it notifies, so the queue
                    // add and the wake-up share one lock on threadManager.
                    synchronized(threadManager) {
                        glThread.eventQueue.add(task)
                        (threadManager as java.lang.Object).notifyAll()
                    }
                }
                // Clearing the listener stops later surface callbacks from reaching attachSurface.
                renderer.surfaceListener = null
                it.renderer = null
            }
        }
    }

    private companion object {
        private const val TAG = "TransparentVideoViewTV"

        private fun runRendererTask(renderer: TransparentVideoRenderer) {
            renderer.release()
        }

        /**
         * 重新布局并重绘视图
         */
        private fun requestRedraw(view: TransparentVideoViewTV) {
            view.requestLayout()
            view.invalidate()
        }
    }
}
