/*
 * Hooks this process's ActivityThread so component creation can be redirected. install first
 * resolves the ActivityThread by reflection, then wraps the callback of its mH handler so each
 * message goes to a delegate, then to the monitor callback, then to the original callback. On
 * Android P and later a component factory delegate asks classLoaderHooks for activities and
 * services. On older releases an Instrumentation proxy does this for activities, and the delegate
 * callback runs the hooks on service-creation messages. The exception handler, monitor and hooks
 * are read as each message or component arrives, so they may be set after install.
 */
package com.zaltatro.android.app.boot.process

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Instrumentation
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.os.Build
import android.os.Handler
import android.os.Message
import androidx.annotation.RequiresApi
import com.zaltatro.janus.app.JanusAndroidComponentFactory

object AppProtector {

    private var componentObserver: IComponentObserver? = null
    private lateinit var callbackHooker: CallbackHooker

    private var activityThreadClass: Class<*>? = null
    /**
     * Stays null if currentActivityThread could not be called; the mH and mInstrumentation reads
     * then throw inside their own try blocks, which only print the stack trace.
     */
    private var activityThread: Any? = null
    /**
     * When null, an exception from the original callback is dropped and the message still counts
     * as handled.
     */
    private var exceptionHandler: IHCallbackExceptionHandler? = null
    private var monitorCallback: Handler.Callback? = null

    /**
     * Consulted in insertion order by invokeHooks on each component creation.
     */
    private val classLoaderHooks = ArrayList<(ClassLoader, String) -> Any?>()

    fun setExceptionHandler(handler: IHCallbackExceptionHandler) {
        this.exceptionHandler = handler
    }

    fun setMonitorCallback(monitor: Handler.Callback) {
        this.monitorCallback = monitor
    }

    @SuppressLint("PrivateApi", "DiscouragedPrivateApi")
    fun install(ctx: Context) {
        try {
            activityThreadClass = Class.forName("android.app.ActivityThread")
            val method = activityThreadClass?.getDeclaredMethod("currentActivityThread")?.apply {
                isAccessible = true
            }
            activityThread = method?.invoke(null)
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        // The hooker is installed whatever the outcome of the lookup above; each call wraps the
        // callback currently in mH, so a second install would nest a new wrapper around the first.
        val hooker = CallbackHooker()
        hooker.install()
        callbackHooker = hooker
        // Both observers end in invokeHooks; only the pre-P branch uses the hooker, whose delegate
        // it sets.
        componentObserver = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            JanusComponentObserver()
        } else {
            InstrumentationObserver(hooker)
        }
        componentObserver?.attach(ctx)
    }

    fun addClassLoaderHook(monitor: (ClassLoader, String) -> Any?) {
        this.classLoaderHooks.add(monitor)
    }

    @SuppressLint("PrivateApi", "DiscouragedPrivateApi")
    private class CallbackHooker {
        private var delegate: Handler.Callback? = null
        private fun wrapCallback(e: Handler.Callback?): Handler.Callback {
            return object : Handler.Callback {
                override fun handleMessage(msg: Message): Boolean {
                    // Returning true tells the Handler the message is handled, so its own
                    // handleMessage is skipped. Evaluation short-circuits: if the delegate returns
                    // true, the monitor and the original callback never see the message. Only the
                    // original callback runs inside the try, so exceptions from the delegate or
                    // monitor propagate.
                    return delegate?.handleMessage(msg) == true
                            || monitorCallback?.handleMessage(msg) == true
                            || try {
                        e?.handleMessage(msg) ?: false
                    } catch (e: Exception) {
                        exceptionHandler?.handleException(msg, e)
                        true
                    }
                }
            }
        }

        fun setDelegate(cb: Handler.Callback) {
            this.delegate = cb
        }

        fun install() {
            try {
                activityThreadClass?.apply {
                    val mH = getDeclaredField("mH").apply {
                        isAccessible = true
                    }
                    val handler = mH.get(activityThread) as Handler
                    val mCallbackField = Handler::class.java.getDeclaredField("mCallback").apply {
                        isAccessible = true
                    }
                    // The original callback may be null; the wrapper then ends with false, and the
                    // Handler falls through to its own handleMessage.
                    val currentCallback = mCallbackField.get(handler) as? Handler.Callback
                    mCallbackField.set(handler, wrapCallback(currentCallback))
                }
            } catch (t: Throwable) {
                t.printStackTrace()
            }
        }


    }

    private interface IComponentObserver {
        fun attach(context: Context)
    }

    private class JanusComponentObserver : IComponentObserver {

        @RequiresApi(28)
        override fun attach(context: Context) {
            // If getInstance returns null, no delegate is set; install reaches this only on P and
            // later, matching RequiresApi(28).
            JanusAndroidComponentFactory.getInstance()?.let {
                it.setDelegate(ComponentFactoryDelegate())
            }
        }

        private class ComponentFactoryDelegate : JanusAndroidComponentFactory.IDelegate {
            /**
             * Receivers and providers are never redirected; services and activities take the hook
             * result only when it has the right type, otherwise null.
             */
            override fun instantiateReceiver(cl: ClassLoader, className: String, intent: Intent?): Nothing? {
                return null
            }

            override fun instantiateService(cl: ClassLoader, className: String, intent: Intent?): Service? {
                return invokeHooks(AppProtector, cl, className) as? Service
            }

            override fun instantiateProvider(cl: ClassLoader, className: String): Nothing? {
                return null
            }

            override fun instantiateActivity(cl: ClassLoader, className: String, intent: Intent?): Activity? {
                return invokeHooks(AppProtector, cl, className) as? Activity
            }
        }
    }

    @SuppressLint("PrivateApi")
    private class InstrumentationObserver(private val hooker: CallbackHooker) : IComponentObserver {

        private fun createCallback(ctx: Context): Handler.Callback {
            return Handler.Callback { msg -> handleMessage2(ctx, msg) }
        }

        /**
         * Runs as the hooker's delegate: for a 114 message it runs the hooks on the service class
         * name with the context's class loader and discards the result, then returns false so the
         * monitor and original callback still get the message.
         */
        private fun handleMessage2(context: Context, msg: Message): Boolean {
            val obj = msg.obj
            // 114: service creation message, its data holds the ServiceInfo in "info"
            if (msg.what == 114 && obj != null) {
                val field = obj.javaClass.getDeclaredField("info")
                if (field != null) {
                    field.isAccessible = true
                    val info = field.get(obj) as ServiceInfo
                    invokeHooks(AppProtector, context.classLoader, info.name)
                    return false
                }
            }
            return false
        }

        private fun wrapInstrumentation(origin: Instrumentation?): Instrumentation {
            return InstrumentationProxy(origin)
        }

        /**
         * Swaps ActivityThread's mInstrumentation for a proxy built from the current one; the
         * hooker delegate is set even when that swap fails.
         */
        override fun attach(context: Context) {
            try {
                activityThreadClass?.apply {
                    val mInstrumentation = getDeclaredField("mInstrumentation").apply {
                        isAccessible = true
                    }
                    val origin = mInstrumentation.get(activityThread) as? Instrumentation
                    mInstrumentation.set(AppProtector.activityThread, wrapInstrumentation(origin))
                }
            } catch (t: Throwable) {
                t.printStackTrace()
            }
            hooker.setDelegate(createCallback(context))
        }

        internal class InstrumentationProxy : Instrumentation {

            @SuppressLint("DiscouragedPrivateApi")
            constructor(instrumentation: Instrumentation?) : super() {
                try {
                    val fields = Instrumentation::class.java.declaredFields
                    for (f in fields) {
                        f.isAccessible = true
                        f.set(this, f.get(instrumentation))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            @Throws(ClassNotFoundException::class, IllegalAccessException::class, InstantiationException::class)
            override fun newActivity(cl: ClassLoader, className: String, intent: Intent?): Activity {
                return invokeHooks(AppProtector, cl, className) as? Activity
                        ?: super.newActivity(cl, className, intent)
            }
        }

    }

    // Every hook is asked; the last non-null result wins
    private fun invokeHooks(protector: AppProtector, cl: ClassLoader, className: String): Any? {
        // Every hook runs even after one matches, so side effects of later hooks still happen; if
        // hooks return null, A and B in turn, the result is B, and with no hooks it is null.
        var result: Any? = null
        protector.classLoaderHooks.forEach {
            it.invoke(cl, className)?.let { r ->
                result = r
            }
        }
        return result
    }
}
