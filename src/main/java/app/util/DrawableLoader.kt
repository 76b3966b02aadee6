/*
 * Loads a drawable from a DrawableProvider through a PriorityLazyHolder, either on demand with
 * getDrawable or ahead of time with scheduleLoad, which posts a weakly referenced runnable to
 * BackgroundWorker. Both paths call load, differing only in the flag passed to the holder. The
 * holder's creator fetches the drawable, mutates it and reports it to whichever listener is set at
 * that moment.
 */
package app.util

import android.graphics.drawable.Drawable
import app.zendalio.PriorityLazyHolder
import com.zaltatro.android.common.widget.drawable.DrawableListener
import com.zaltatro.android.common.widget.drawable.DrawableProvider
import java.lang.ref.WeakReference

class DrawableLoader(provider: DrawableProvider) {

    private var listener: DrawableListener? = null

    /**
     * Inside this creator, `this` is the DrawableLoader, so fetchDrawable reads the listener that
     * is current when creation runs, not when the loader was built.
     */
    private val asyncLoader: PriorityLazyHolder<Drawable?> =
        PriorityLazyHolder(
            name = "AsyncDrawableLoader",
            creator = { fetchDrawable(provider, this) }
        )

    fun getDrawable(): Drawable? = load(true)

    fun setListener(listener: DrawableListener?) {
        this.listener = listener
    }

    fun scheduleLoad() {
        BackgroundWorker.post(LoaderRunnable(this))
    }

    private fun load(byConsumer: Boolean): Drawable? {
        return asyncLoader.getOrCreate(byConsumer)
    }

    companion object {

        private fun fetchDrawable(
            provider: DrawableProvider,
            loader: DrawableLoader
        ): Drawable? {
            val drawable =
                provider.getDrawable()?.mutate()

            // The listener is called even when the result is null, and a listener set after
            // creation has run gets no call from it.
            loader.listener?.onDrawableLoaded(drawable)
            return drawable
        }
    }

    private class LoaderRunnable(
        loader: DrawableLoader
    ) : Runnable {

        /**
         * The weak reference keeps a queued task from holding the loader alive; if the loader has
         * been collected, run does nothing.
         */
        private val loaderRef = WeakReference(loader)

        override fun run() {
            loaderRef.get()?.let {
                it.load(false)
            }
        }
    }
}
