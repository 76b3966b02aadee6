package com.zaltatro.janus.privacy

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.app.Instrumentation
import android.app.Service
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message

import androidx.annotation.RequiresApi

import com.zaltatro.janus.app.JanusAndroidComponentFactory
import process.ProcessNameProvider

import java.lang.reflect.Field

abstract class AbsPrivacyLessMercifulProcessEntry(identity: ProcessNameProvider): BaseProcessEntry(identity) {

    /**
     * Shared by all three hooks through the outer instance; it is bound to the main looper, so its
     * work runs on the main thread.
     */
    private val ticker: ProcessEntryTimer = ProcessEntryTimer(Looper.getMainLooper())

    /**
     * Must return the Service used in place of originService; intent may be null.
     */
    abstract fun replaceService(originService: String, intent: Intent?): Service

    /**
     * Must return the Activity used in place of originActivity; intent may be null.
     */
    abstract fun replaceActivity(originActivity: String, intent: Intent?): Activity

    /**
     * True only when sdk is 34, BRAND is "seewo" and the SOC_MODEL field, read by reflection,
     * equals "RK3576"; any reflection exception gives false instead of crashing.
     */
    private fun isSeewoRk3576Device(sdk: Int): Boolean {
        return if (sdk == 34 && Build.BRAND == "seewo") {
            try {
                val field = Build::class.java.getDeclaredField("SOC_MODEL")
                field.isAccessible = true
                field.get(null) == "RK3576"
            } catch (ignore: Exception) {
                false
            }
        } else false
    }

    override fun setupApplication(app: Application) {
        super.setupApplication(app)

        val sdkVersion = Build.VERSION.SDK_INT
        // Examples: SDK 35 takes the lazy hook; SDK 34 on another brand takes ComponentFactoryHook
        // since it is at least 28; SDK 27 falls back to ActivityThreadHook.
        val isAboveAndroid14 = sdkVersion >= 35 || isSeewoRk3576Device(sdkVersion)
        val handler: IPrivacyLessForegroundHandler = if (isAboveAndroid14) {
            LazyComponentFactoryHook()
        } else {
            if (sdkVersion >= 28) {
                ComponentFactoryHook()
            } else {
                ActivityThreadHook()
            }
        }
        handler.install(app)
    }

    /**
     * Eager variant: the ticker starts at install time and is stopped only by an activity or
     * service.
     */
    private inner class ComponentFactoryHook: IPrivacyLessForegroundHandler {

        @RequiresApi(28)
        override fun install(context: Context) {
            val factory = JanusAndroidComponentFactory.Holder.get()
            if (factory != null) {
                // With no factory in Holder no delegate is set, but the ticker is still scheduled
                // below.
                factory.setDelegate(ComponentFactoryDelegate(this@AbsPrivacyLessMercifulProcessEntry))
            }
            ticker.schedule()
        }

        private inner class ComponentFactoryDelegate(private val entry: AbsPrivacyLessMercifulProcessEntry): JanusAndroidComponentFactory.IDelegate {

            override fun instantiateActivity(cl: ClassLoader, className: String, intent: Intent?): Activity {
                // Cancelled before the replacement is built, so the timer cannot fire once a
                // foreground component exists.
                entry.ticker.cancel()
                return entry.replaceActivity(className, intent)
            }

            override fun instantiateService(cl: ClassLoader, className: String, intent: Intent?): Service {
                entry.ticker.cancel()
                return entry.replaceService(className, intent)
            }

            /**
             * Receivers and providers do not touch the ticker in this variant.
             */
            override fun instantiateReceiver(cl: ClassLoader, className: String, intent: Intent?): BroadcastReceiver {
                return PrivacyLessReplaceBroadcastReceiver()
            }

            override fun instantiateProvider(cl: ClassLoader, className: String): ContentProvider {
                return StubContentProvider()
            }

        }

    }

    /**
     * Lazy variant: install only sets the delegate, and the ticker is started later by the first
     * receiver or provider that arrives before any activity or service.
     */
    private inner class LazyComponentFactoryHook: IPrivacyLessForegroundHandler {
        @RequiresApi(28)
        override fun install(context: Context) {
            val factory = JanusAndroidComponentFactory.Holder.get()
            if (factory != null) {
                factory.setDelegate(LazyComponentFactoryDelegate(this@AbsPrivacyLessMercifulProcessEntry))
            }
        }

        private inner class LazyComponentFactoryDelegate(private val entry: AbsPrivacyLessMercifulProcessEntry): JanusAndroidComponentFactory.IDelegate {

            /**
             * Set by the first activity or service and never reset, so receivers and providers
             * stop touching the ticker after that.
             */
            private var componentCreated = false

            override fun instantiateActivity(cl: ClassLoader, className: String, intent: Intent?): Activity {
                componentCreated = true
                entry.ticker.cancel()
                return entry.replaceActivity(className, intent)
            }

            override fun instantiateService(cl: ClassLoader, className: String, intent: Intent?): Service {
                componentCreated = true
                entry.ticker.cancel()
                return entry.replaceService(className, intent)
            }

            override fun instantiateReceiver(cl: ClassLoader, className: String, intent: Intent?): BroadcastReceiver {
                if (!componentCreated) {
                    // A receiver arriving first starts the timer; one arriving after an activity
                    // or service leaves it cancelled.
                    entry.ticker.schedule()
                }
                return PrivacyLessReplaceBroadcastReceiver()
            }

            override fun instantiateProvider(cl: ClassLoader, className: String): ContentProvider {
                if (!componentCreated) {
                    // A provider arriving first postpones the timer by 3000 ms rather than
                    // starting it outright.
                    entry.ticker.postpone(3000L)
                }
                return StubContentProvider()
            }

        }

    }

    /**
     * Pre-28 route: reflection into the current ActivityThread swaps its Instrumentation, drops
     * the bound application's providers and wraps the main handler's callback so messages can be
     * rewritten before they run.
     */
    private inner class ActivityThreadHook: IPrivacyLessForegroundHandler {

        private fun wrapCallback(origin: Handler.Callback?): Handler.Callback {
            return Handler.Callback { msg -> rewriteMessage(origin, msg) }
        }

        /**
         * Mutates the message in place, then returns false unless the original callback handled
         * it, so the main Handler still processes the rewritten message.
         */
        private fun rewriteMessage(callback: Handler.Callback?, msg: Message): Boolean {
            val msgObj = msg.obj
            when (msg.what) {
                // Message object's intent keeps its package but gets
                // PrivacyLessReplaceBroadcastReceiver as its class.
                113 -> if (msgObj != null) {
                    var idx = 0
                    // This loop, like the others here, runs its body once.
                    while (idx < 1) {
                        val declaredField: Field = msgObj.javaClass.getDeclaredField("intent")
                        if (declaredField != null) {
                            declaredField.isAccessible = true
                            val intent = declaredField[msgObj] as Intent
                            val componentPkg = intent.component?.let {
                                return@let it.packageName
                            } ?: "com.zaltatro.android"
                            intent.component = ComponentName(componentPkg, PrivacyLessReplaceBroadcastReceiver::class.java.name)
                        }
                        ++idx
                    }
                }

                // The ServiceInfo name is overwritten, so PrivacyLessReplaceService is created
                // instead of the requested service.
                114 -> if (msgObj != null) {
                    var idx = 0
                    while (idx < 1) {
                        val declaredField: Field = msgObj.javaClass.getDeclaredField("info")
                        if (declaredField != null) {
                            declaredField.isAccessible = true
                            val objInfo: ServiceInfo = declaredField[msgObj] as ServiceInfo
                            objInfo.name = PrivacyLessReplaceService::class.java.name
                        }
                        ++idx
                    }
                }
            }
            return callback?.handleMessage(msg) ?: false
        }

        private fun createInstrumentation(): Instrumentation {
            return InstrumentationProxy(this@AbsPrivacyLessMercifulProcessEntry)
        }

        /**
         * Each step depends on the one before in the same try, so a reflection failure skips the
         * rest; the ticker is scheduled either way.
         */
        @SuppressLint("PrivateApi", "DiscouragedPrivateApi")
        override fun install(context: Context) {
            try {
                val atClz = Class.forName("android.app.ActivityThread")
                val currentMethod = atClz.getDeclaredMethod("currentActivityThread")
                currentMethod.isAccessible = true
                val at = currentMethod.invoke(null)

                fun setup() {
                    val instrumentationField = atClz.getDeclaredField("mInstrumentation")
                    instrumentationField.isAccessible = true
                    instrumentationField.set(at, createInstrumentation())
                }

                // Setting providers to null drops the bound application's provider list, the
                // pre-28 counterpart of StubContentProvider in the factory hooks.
                fun clearStupidProviders() {
                    val bfield = atClz.getDeclaredField("mBoundApplication")
                    bfield.isAccessible = true
                    val ba = bfield.get(at)
                    if (ba != null) {
                        var i = 0
                        while (i < 1) {
                            val declaredField = ba.javaClass.getDeclaredField("providers")
                            if (declaredField != null) {
                                declaredField.isAccessible = true
                                declaredField[ba] = null
                            }
                            ++i
                        }
                    }
                }

                fun wrapHandlerCallback() {
                    val mhField = atClz.getDeclaredField("mH")
                    mhField.isAccessible = true
                    val mhattr = mhField.get(at) as Handler
                    val callbackField = Handler::class.java.getDeclaredField("mCallback")
                    callbackField.isAccessible = true
                    // The existing callback may be null; the wrapper keeps it and delegates to it
                    // after rewriting.
                    val callback = callbackField[mhattr] as? Handler.Callback
                    callbackField[mhattr] = wrapCallback(callback)
                }
                setup()
                clearStupidProviders()
                wrapHandlerCallback()
            } catch (thr: Throwable) {
                thr.printStackTrace()
            }
            ticker.schedule()
        }

        /**
         * Only activities go through this proxy, because services are redirected by the message
         * rewrite.
         */
        private inner class InstrumentationProxy(private val entry: AbsPrivacyLessMercifulProcessEntry) : Instrumentation() {

            override fun newActivity(cl: ClassLoader?, className: String, intent: Intent?): Activity {
                entry.ticker.cancel()
                return entry.replaceActivity(className, intent)
            }

        }
    }

    private interface IPrivacyLessForegroundHandler {
        fun install(context: Context)
    }

    class PrivacyLessReplaceBroadcastReceiver: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {

        }
    }

    class PrivacyLessReplaceService: Service() {
        override fun onBind(intent: Intent?): IBinder? {
            return null
        }
    }

    private class StubContentProvider: ContentProvider() {
        override fun onCreate(): Boolean {
            return true
        }

        override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? {
            return null
        }

        override fun getType(uri: Uri): String? {
            return null
        }

        override fun insert(uri: Uri, values: ContentValues?): Uri? {
            return null
        }

        override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int {
            return 0
        }

        override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
            return 0
        }
    }

}
