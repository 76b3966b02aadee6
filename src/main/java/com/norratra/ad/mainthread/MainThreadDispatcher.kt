/*
 * Wraps a TMESliderCardListener in a dynamic proxy that sends every interface call through
 * MainThreadInvocationHandler to the real listener. Methods marked MainThreadOnly run on the main
 * thread. They run at once when the caller is already there, and are otherwise posted to
 * mainHandler. All other methods run directly on the calling thread, and their return value is
 * passed back.
 */
package com.norratra.ad.mainthread

import android.os.Handler
import android.os.Looper
import com.norratra.ad.log3.CoreLog
import com.norratra.ad.thread.TaskExecutor
import com.norratra.ad.tmead.integration.slidercard.TMESliderCardListener
import com.norratra.ad.annotation.MainThreadOnly
import java.lang.reflect.InvocationHandler
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Proxy

object MainThreadDispatcher {
    @JvmField
    val mainHandler = Handler(Looper.getMainLooper())

    /**
     * The result is typed Any but implements TMESliderCardListener, so callers cast it to that
     * interface before use.
     */
    fun wrap(listener: TMESliderCardListener): Any {
        return Proxy.newProxyInstance(
            TMESliderCardListener::class.java.classLoader,
            arrayOf(TMESliderCardListener::class.java),
            MainThreadInvocationHandler(listener)
        )
    }

    class MainThreadInvocationHandler(
        val target: TMESliderCardListener
    ) : InvocationHandler {

        @Throws(IllegalAccessException::class, InvocationTargetException::class)
        override fun invoke(proxy: Any, method: Method, args: Array<Any?>?): Any? {
            // Methods annotated with MainThreadOnly run on the main thread and return null
            return if (method.getAnnotation(MainThreadOnly::class.java) != null) {
                // A Java proxy passes null args for methods with no parameters, and spreading
                // needs a non-null array.
                val argsArray = args ?: arrayOf()
                if (TaskExecutor.isMainThread()) {
                    CoreLog.d("MainThreadDispatcher", "main thread")
                    method.invoke(target, *argsArray)
                } else {
                    // The post returns before the target runs, so the caller never sees the
                    // listener's result.
                    mainHandler.post {
                        CoreLog.d("MainThreadDispatcher", "post on main thread")
                        method.invoke(target, *argsArray)
                    }
                }
                null
            } else {
                // Methods without the annotation reach the target synchronously, and so do
                // toString, hashCode and equals called on the proxy.
                method.invoke(target, *(args ?: arrayOf()))
            }
        }
    }
}
