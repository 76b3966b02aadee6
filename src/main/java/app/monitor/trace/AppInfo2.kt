package app.monitor.trace

import android.os.SystemClock
import android.os.Trace
import android.util.Log
import java.util.concurrent.ConcurrentHashMap

/**
 * Init tracing for the monitor's extension plugins: PluginHost wraps each plugin's init in
 * beginInit/endInit under the plugin's name. A section is opened in the system trace and the
 * init's wall time is logged.
 */
class AppInfo2 private constructor() {

    private val startTimes = ConcurrentHashMap<String, Long>()

    fun beginInit(name: String) {
        startTimes[name] = SystemClock.elapsedRealtime()
        Trace.beginSection(sectionName(name))
    }

    fun endInit(name: String) {
        Trace.endSection()
        val start = startTimes.remove(name) ?: return
        val cost = SystemClock.elapsedRealtime() - start
        Log.d(TAG, "init $name cost ${cost}ms")
    }

    companion object {
        private const val TAG = "PluginInit"

        @JvmStatic
        val instance: AppInfo2 by lazy { AppInfo2() }

        /** System trace section names are limited to 127 characters. */
        private fun sectionName(name: String): String = ("init:$name").take(127)
    }
}
