/*
 * Routes each of the four instantiate calls through an optional delegate before
 * AppComponentFactory's own creation. Constructing the factory stores it in Holder, so code that
 * gets hold of it later through Holder.get or getInstance can call setDelegate; until then every
 * component is made by the platform.
 */
package com.zaltatro.janus.app

import android.app.Activity
import android.app.AppComponentFactory
import android.app.Service
import android.content.BroadcastReceiver
import android.content.ContentProvider
import android.content.Intent
import android.os.Build
import androidx.annotation.RequiresApi

/**
 * The app's component factory (API 28+). The instance that Android creates registers itself in
 * Holder; a delegate set on it is asked first for every component, and a null answer falls back to
 * the normal creation.
 */
@RequiresApi(Build.VERSION_CODES.P)
open class JanusAndroidComponentFactory : AppComponentFactory() {

    /**
     * A non-null return goes to the system as is, and super is not called for that component.
     */
    interface IDelegate {
        fun instantiateActivity(cl: ClassLoader, className: String, intent: Intent?): Activity?

        fun instantiateService(cl: ClassLoader, className: String, intent: Intent?): Service?

        fun instantiateReceiver(cl: ClassLoader, className: String, intent: Intent?): BroadcastReceiver?

        fun instantiateProvider(cl: ClassLoader, className: String): ContentProvider?
    }

    /**
     * Keeps the last factory constructed; the field is volatile, so a reader on another thread
     * sees it.
     */
    object Holder {
        @Volatile
        internal var factory: JanusAndroidComponentFactory? = null

        @JvmStatic
        fun get(): JanusAndroidComponentFactory? = factory
    }

    @Volatile
    private var delegate: IDelegate? = null

    /**
     * This runs in the base class, so subclass instances register too, before their own
     * initialisers run.
     */
    init {
        Holder.factory = this
    }

    /**
     * Passing null turns the delegate off again for all four kinds of component.
     */
    fun setDelegate(delegate: IDelegate?) {
        this.delegate = delegate
    }

    override fun instantiateActivity(cl: ClassLoader, className: String, intent: Intent?): Activity {
        return delegate?.instantiateActivity(cl, className, intent)
            ?: super.instantiateActivity(cl, className, intent)
    }

    override fun instantiateService(cl: ClassLoader, className: String, intent: Intent?): Service {
        return delegate?.instantiateService(cl, className, intent)
            ?: super.instantiateService(cl, className, intent)
    }

    override fun instantiateReceiver(cl: ClassLoader, className: String, intent: Intent?): BroadcastReceiver {
        return delegate?.instantiateReceiver(cl, className, intent)
            ?: super.instantiateReceiver(cl, className, intent)
    }

    override fun instantiateProvider(cl: ClassLoader, className: String): ContentProvider {
        return delegate?.instantiateProvider(cl, className)
            ?: super.instantiateProvider(cl, className)
    }

    /**
     * Returns the same value as Holder.get, which is null until a factory has been constructed.
     */
    companion object {
        @JvmStatic
        fun getInstance(): JanusAndroidComponentFactory? = Holder.get()
    }
}
