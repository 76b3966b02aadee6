/*
 * Lazily starts one named HandlerThread per property and exposes its Looper; synchronized
 * initialization means concurrent first reads start only one thread per Looper.
 */
package app.looper

import android.os.HandlerThread
import android.os.Looper
import kotlin.lazy
import kotlin.LazyThreadSafetyMode

object BackgroundLoopers {

    val reporterLooper: Looper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val handlerThread = HandlerThread("PrimaryMonitorReporter")
        handlerThread.start()
        handlerThread.looper
    }

    val networkLooper: Looper by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        val handlerThread = HandlerThread("PrimaryMonitorNetwork")
        handlerThread.start()
        handlerThread.looper
    }
}
