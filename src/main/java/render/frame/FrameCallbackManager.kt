/*
 * Shares one Choreographer frame loop among any number of frame listeners. register and unregister
 * apply changes on the main thread, posting there when called from elsewhere. Adding the first
 * listener posts this object as a frame callback, and removing the last one withdraws it. While
 * the loop runs, doFrame passes the frame time to every listener whose isOpen is true, then
 * reposts itself.
 */
package render.frame

import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import androidx.annotation.UiThread
import app.jalderel.render2.JalderelLogger
import com.tencent.kuikly.core.render.android.performace.frame.IKRFrameCallback
import util.KRUtils

class FrameCallbackManager : Choreographer.FrameCallback {
    private var choreographer: Choreographer? = null
    private var started: Boolean = false
    private var initialized: Boolean = false
    /**
     * A listener added twice is stored once, so a single removal drops it; the set is
     * unsynchronized and is changed on the main thread by register and unregister.
     */
    private val callbacks = HashSet<IKRFrameCallback>()

    companion object {
        private val instance = FrameCallbackManager()
        private val mainHandler = Handler(Looper.getMainLooper())

        private fun addOnMain(callback: IKRFrameCallback) =
            instance.addListener(callback)

        private fun removeOnMain(callback: IKRFrameCallback) =
            instance.removeListener(callback)

        // Listener changes are applied on the main thread
        fun register(listener: IKRFrameCallback) {
            if (KRUtils.isMainThread()) {
                instance.addListener(listener)
            } else {
                mainHandler.post { addOnMain(listener) }
            }
        }

        fun unregister(listener: IKRFrameCallback) {
            if (KRUtils.isMainThread()) {
                instance.removeListener(listener)
            } else {
                mainHandler.post { removeOnMain(listener) }
            }
        }
    }

    private fun checkAndStart() {
        // Returns when a callback is already posted or there are no listeners, so repeated adds
        // never post a second callback.
        if (this.started || callbacks.size == 0) return
        if (!initialized) {
            ensureChoreographer()
        }
        val c = choreographer
        if (c != null) {
            try {
                c.postFrameCallback(this)
                // started becomes true only after a successful post, so a failed post is tried
                // again on the next add.
                started = true
            } catch (e: Throwable) {
                JalderelLogger.error("KRFrameManager", KRUtils.stackTraceOf(e))
            }
            JalderelLogger.debug("KRFrameManager", "checkAndStart")
        }
    }

    private fun checkAndStop() {
        if (this.started && callbacks.size <= 0) {
            try {
                choreographer?.removeFrameCallback(this)
                started = false
            } catch (e: Throwable) {
                JalderelLogger.error("KRFrameManager", KRUtils.stackTraceOf(e))
            }
            JalderelLogger.debug("KRFrameManager", "checkAndStop")
        }
    }

    override fun doFrame(frameTimeNanos: Long) {
        // Open listeners are copied first, so a listener that unregisters inside its doFrame
        // changes only the set, not the list being walked.
        val openList = ArrayList<IKRFrameCallback>()
        for (listener in callbacks) {
            if (listener.isOpen) {
                openList.add(listener)
            }
        }
        for (listener in openList) {
            listener.doFrame(frameTimeNanos)
        }
        // Keep receiving frames while running
        if (this.started) {
            // Choreographer callbacks fire once, so the loop must repost each frame; once
            // checkAndStop clears started, even during a frame, no repost happens.
            choreographer?.postFrameCallback(this)
        }
    }

    @UiThread
    fun ensureChoreographer() {
        if (initialized) {
            return
        }
        try {
            // If getInstance throws, initialized stays false, so the next start tries again.
            choreographer = Choreographer.getInstance()
            initialized = true
        } catch (e: Throwable) {
            JalderelLogger.error("KRFrameManager", KRUtils.stackTraceOf(e))
        }
    }

    fun addListener(listener: IKRFrameCallback) {
        callbacks.add(listener)
        checkAndStart()
    }

    fun removeListener(listener: IKRFrameCallback) {
        callbacks.remove(listener)
        checkAndStop()
    }
}
