/*
 * Static logging facade that sends each message to two optional sinks: a KNLogService, by default
 * a private wrapper over android.util.Log, and direct logcat calls. Each level method checks
 * serviceEnabled and logcatEnabled separately, so either sink, both or neither receives a message.
 */
package jalderel.log

import android.util.Log
import com.lordaren.jalderel.common.knative.api.KNLogService

object JalderelLogger {

    /**
     * Gates the service route; it and logcatEnabled both start false, and while a flag is false
     * its branch is skipped.
     */
    private var serviceEnabled = false
    private var logcatEnabled = false
    private var service: KNLogService? = LogcatLogService()

    @JvmStatic
    fun debug(tag: String, msg: String?) {
        if (serviceEnabled) {
            // Service tags get a [KN] prefix and logcat tags [KND]; with both flags on and the
            // default service, tag "Net" reaches logcat twice, as [KN]Net and [KND]Net.
            service?.d("[KN]$tag", msg)
        }
        if (logcatEnabled) {
            Log.d("[KND]$tag", msg ?: "")
        }
    }

    @JvmStatic
    fun error(tag: String, msg: String?) {
        if (serviceEnabled) {
            service?.e("[KN]$tag", msg)
        }
        if (logcatEnabled) {
            Log.e("[KND]$tag", msg ?: "")
        }
    }

    @JvmStatic
    fun errorWithThrowable(tag: String, msg: String, tr: Throwable) {
        if (serviceEnabled) {
            service?.e("[KN]$tag", msg, tr)
        }
        if (logcatEnabled) {
            Log.e("[KND]$tag", msg, tr)
        }
    }

    @JvmStatic
    fun info(tag: String, msg: String?) {
        if (serviceEnabled) {
            service?.i("[KN]$tag", msg)
        }
        if (logcatEnabled) {
            Log.i("[KND]$tag", msg ?: "")
        }
    }

    @JvmStatic
    fun optInfo(tag: String, msg: String?) {
        if (serviceEnabled) {
            service?.i("[OPT]$tag", msg ?: "")
        }
        if (logcatEnabled) {
            Log.i("[OPT]$tag", msg ?: "")
        }
    }

    @JvmStatic
    fun warn(tag: String, msg: String?) {
        if (serviceEnabled) {
            service?.w("[KN]$tag", msg)
        }
        if (logcatEnabled) {
            Log.w("[KND]$tag", msg ?: "")
        }
    }

    /**
     * Default service that forwards each level to android.util.Log and substitutes an empty string
     * for a null message.
     */
    private class LogcatLogService : KNLogService {
        override fun e(tag: String, msg: String?) {
            Log.e(tag, msg ?: "")
        }

        override fun e(tag: String, msg: String?, e: Throwable) {
            Log.e(tag, msg ?: "", e)
        }

        override fun d(tag: String, msg: String?) {
            Log.d(tag, msg ?: "")
        }

        override fun i(tag: String, msg: String?) {
            Log.i(tag, msg ?: "")
        }

        override fun w(tag: String, msg: String?) {
            Log.w(tag, msg ?: "")
        }

    }
}
