package util

import android.os.Looper
import android.util.Log

/**
 * Small helpers of the Kuikly render side: whether the caller runs on the main thread, and an
 * exception's stack trace as text for the render log.
 */
object KRUtils {
    fun isMainThread(): Boolean = Looper.myLooper() == Looper.getMainLooper()

    fun stackTraceOf(throwable: Throwable): String = Log.getStackTraceString(throwable)
}
