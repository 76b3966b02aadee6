/*
 * Overrides the base report so that the buffered rates are ignored. Instead, a single rate is
 * derived from the mean frame time, and that one value is sent with the frame-time snapshot.
 */
package app.monitor7

import com.qqmusic.xpm.interfaces.IModelServiceProvider
import com.lordaren.xpm.stack.XpmStackInfo
import reporting.MonitorHost
import reporting.SmoothScoreBuilder

class SmoothScoreChannel(
    provider: IModelServiceProvider,
    handler: MonitorHost
): MonitorChannel(provider, handler) {

    override fun report(
        type: Int,
        param: String,
        extraFields: MutableMap<String, String>?,
        stackInfo: XpmStackInfo?
    ) {
        if (counter.decrementAndGet() == 0) {
            provider.a(1, this.frameTimeCallback)
            provider.a(2, this.frameRateCallback)
        }
        if (frameTimes.isEmpty()) {
            return
        }
        val times = ArrayList(frameTimes)
        // A single rate derived from the mean of the frame times, skipping entries marked -1
        var sum = 0f
        var count = 0
        for (x in times) {
            if (x != -1L) {
                sum += x
                ++count
            }
        }
        // For example, a mean of 16,666,667 gives 1e9 / 16666667 ≈ 60. If every entry is -1, count
        // is 0 and the float division yields NaN, which toInt() turns into 0.
        val r = arrayListOf((1_000_000_000L / (sum / count)).toInt())
        frameTimes.clear()
        // Rates are cleared even though they are not used, so they do not carry over to the next
        // report.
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
