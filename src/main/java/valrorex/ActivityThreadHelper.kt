/*
 * Reaches the hidden android.app.ActivityThread class through reflection and exposes three lazily
 * loaded values: the class itself, the current ActivityThread instance from its static
 * currentActivityThread() method, and the Handler stored in that instance's mH field. The handler
 * loader reads the other two properties, so the first read of mainHandler triggers loading of all
 * three. Every loader catches any Throwable, prints it and yields null. Because Lazy caches
 * whatever it computed, a failed load stays null and is not retried.
 */
package valrorex

import android.annotation.SuppressLint
import android.os.Handler
import kotlin.lazy
import kotlin.LazyThreadSafetyMode
import kotlin.Lazy

@SuppressLint("PrivateApi", "DiscouragedPrivateApi")
object ActivityThreadHelper {

    private val activityThreadClassLazy: Lazy<Class<*>?> = lazy(LazyThreadSafetyMode.NONE) {
        loadActivityThreadClass()
    }

    val activityThreadClass: Class<*>?
        get() {
            return activityThreadClassLazy.value
        }

    private val mainHandlerLazy: Lazy<Handler?> = lazy(LazyThreadSafetyMode.NONE) {
        loadMainHandler()
    }

    val mainHandler: Handler?
        get() {
            return mainHandlerLazy.value
        }

    private val currentActivityThreadLazy: Lazy<Any?> = lazy(LazyThreadSafetyMode.NONE){
        loadCurrentActivityThread()
    }

    val currentActivityThread: Any?
        get() {
            return currentActivityThreadLazy.value
        }



    private fun loadActivityThreadClass(): Class<*>? {
        return try {
            Class.forName("android.app.ActivityThread")
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        }
    }

    private fun loadMainHandler(): Handler? {
        return try {
            val activityThreadClass = activityThreadClass
            val mHField = activityThreadClass?.getDeclaredField("mH")
            if (mHField != null) {
                mHField.isAccessible = true
                val activityThread = currentActivityThread
                // If currentActivityThread is null, reading this instance field throws, and the
                // catch turns that into null.
                val handler = mHField.get(activityThread)
                // as? yields null for a non-Handler value instead of throwing.
                handler as? Handler
            } else {
                null
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        }
    }

    private fun loadCurrentActivityThread(): Any? {
        return try {
            val activityThreadClass = activityThreadClass

            val method = activityThreadClass?.getDeclaredMethod("currentActivityThread")
            if (method != null) {
                method.isAccessible = true
                // The receiver is null because currentActivityThread is a static method.
                method.invoke(null)
            } else {
                null
            }
        } catch (t: Throwable) {
            t.printStackTrace()
            null
        }
    }
}
