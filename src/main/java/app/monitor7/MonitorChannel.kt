/*
 * Shared base for monitor channels. Two callback objects append frame times and frame rates into
 * synchronized lists, and an atomic counter tracks pending events. A caller increments the counter
 * when an event starts. report decrements it and, when it reaches zero, passes both callbacks to
 * provider.a. It then snapshots and clears both buffers and sends them, with any formatted stack
 * trace, to provider.reportSmoothScore.
 */
package app.monitor7

import com.qqmusic.xpm.interfaces.IModelServiceProvider
import com.qqmusic.xpm.interfaces.IMonitorChannel
import com.qqmusic.xpm.interfaces.IXpmMonitorRunnable
import com.lordaren.xpm.stack.XpmStackInfo
import interface_.IFrameRateCallBack
import interface_.IFrameTimeCallBack
import java.util.Collections
import java.util.concurrent.atomic.AtomicInteger
import reporting.MonitorHost
import reporting.SmoothScoreBuilder

abstract class MonitorChannel (
    protected val provider: IModelServiceProvider,
    protected val handler: MonitorHost
): IMonitorChannel, IFrameTimeCallBack {
    protected val rates = Collections.synchronizedList(mutableListOf<Int>())
    protected val frameTimes = Collections.synchronizedList(mutableListOf<Long>())
    /**
     * Pending-event count. report acts only when it drops to exactly zero, so every increment
     * needs a matching report.
     */
    protected val counter = AtomicInteger(0)

    protected val monitorRunnable = object : IXpmMonitorRunnable {
        override fun a(type: Int, param: String, extraFields: MutableMap<String, String>?, stackInfo: XpmStackInfo?) {
            report(type, param, extraFields, stackInfo)
        }
    }

    /**
     * The channel's own frame-time hook ignores its input; samples arrive only through
     * frameTimeCallback.
     */
    override fun a(time: Long) {}

    protected val frameTimeCallback = object : IFrameTimeCallBack {
        override fun a(time: Long) {
            frameTimes.add(time)
        }
    }

    protected val frameRateCallback = object : IFrameRateCallBack {
        override fun a(rate: Int) {
            rates.add(rate)
        }
    }

    open fun report(type: Int, param: String, extraFields: MutableMap<String, String>?, stackInfo: XpmStackInfo?) {
        // Unregister the frame callbacks once the last pending event has been reported
        if (counter.decrementAndGet() == 0) {
            provider.a(1, this.frameTimeCallback)
            provider.a(2, this.frameRateCallback)
        }
        // With no frame times buffered, nothing is sent and any buffered rates stay for a later
        // report.
        if (frameTimes.isEmpty()) {
            return
        }
        // The copies go to the builder, so the shared lists can be cleared for the next event.
        val times = ArrayList(frameTimes)
        val r = ArrayList(rates)
        frameTimes.clear()
        rates.clear()

        provider.reportSmoothScore(
            SmoothScoreBuilder.build(
                type, param, extraFields, times, r,
                if (stackInfo?.stackTrace == null || stackInfo.stackTrace.size == 0) ""
                else SmoothScoreBuilder.formatStackTrace(stackInfo.stackTrace)
            )
        )
    }
}
