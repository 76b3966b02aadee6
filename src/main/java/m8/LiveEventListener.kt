/*
 * Observes LiveEvent values of one class and passes each one to onEventReceived through
 * TaskExecutor.post instead of running it inside onChanged. The create function wraps a lambda in
 * a FunctionEventListener.
 */
package m8

import androidx.lifecycle.Observer
import com.zaltatro.android.app.nplayer.NPlayerLog
import com.zaltatro.android.app.nplayer.event.core.LiveEvent
import com.zaltatro.android.app.nplayer.event.listener.INPlayerListener
import com.zaltatro.common.utils.DebugLog
import com.zaltatro.common.utils.TaskExecutor

abstract class LiveEventListener<T : LiveEvent>(val eventType: Class<T>) : Observer<T>, INPlayerListener {
    companion object {
        @JvmStatic
        fun <T : LiveEvent> create(type: Class<T>, call: (event: T) -> Unit): LiveEventListener<T> {
            return FunctionEventListener(type, call)
        }
    }

    abstract fun onEventReceived(event: T)

    override fun onChanged(event: T) {
        // The debug line is written only when report logging is enabled, and the event is
        // delivered below either way.
        if (DebugLog.getReportLogEnabled()) {
            NPlayerLog.debug("dev-event NPlayerLiveEventListener $eventType $event 注册的事件接收到了")
        }
        TaskExecutor.post {
            onEventReceived(event)
        }
    }

}
