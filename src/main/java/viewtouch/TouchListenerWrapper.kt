/*
 * Wraps an optional touch listener so that each touch first notifies SilentCallMonitor.
 */
package viewtouch

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.zaltatro.qmethod.pandoraex.monitor.SilentCallMonitor

/**
 * 代理静默线程方法监测触屏事件
 */
internal class TouchListenerWrapper(private val listener: View.OnTouchListener?) : View.OnTouchListener {

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        // This runs before delegating, so a touch counts as user interaction even when no listener
        // is wrapped.
        SilentCallMonitor.onUserInteraction()
        // With no wrapped listener, the event is reported as not consumed.
        return listener?.onTouch(v, event) ?: false
    }
}
