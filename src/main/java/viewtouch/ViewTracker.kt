package viewtouch

import android.util.Log
import android.view.View
import android.view.Window
import java.lang.reflect.Proxy

/**
 * Makes a root view report touches to the silent-call monitor: a view with a window gets its
 * Window.Callback wrapped in a [WindowCallbackHandler] proxy; a view without one (a popup or
 * floating view) gets its touch listener wrapped in a [TouchListenerWrapper].
 */
class ViewTracker private constructor() {

    fun track(view: View?) {
        if (view == null) {
            return
        }
        try {
            val window = findWindow(view)
            if (window != null) {
                val callback = window.callback
                if (callback != null && Proxy.isProxyClass(callback.javaClass)
                    && Proxy.getInvocationHandler(callback) is WindowCallbackHandler) {
                    return
                }
                window.callback = Proxy.newProxyInstance(
                    Window.Callback::class.java.classLoader,
                    arrayOf(Window.Callback::class.java),
                    WindowCallbackHandler(callback)
                ) as Window.Callback
            } else {
                val listener = findTouchListener(view)
                if (listener is TouchListenerWrapper) {
                    return
                }
                view.setOnTouchListener(TouchListenerWrapper(listener))
            }
        } catch (e: Throwable) {
            Log.e(TAG, "track failed", e)
        }
    }

    /** The window a decor view belongs to (its mWindow field), or null for other views. */
    private fun findWindow(view: View): Window? {
        var cls: Class<*>? = view.javaClass
        while (cls != null && cls != View::class.java) {
            try {
                val field = cls.getDeclaredField("mWindow")
                field.isAccessible = true
                return field.get(view) as? Window
            } catch (e: NoSuchFieldException) {
                cls = cls.superclass
            }
        }
        return null
    }

    /** The listener set through setOnTouchListener (View.mListenerInfo.mOnTouchListener), or null. */
    private fun findTouchListener(view: View): View.OnTouchListener? {
        val infoField = View::class.java.getDeclaredField("mListenerInfo")
        infoField.isAccessible = true
        val info = infoField.get(view) ?: return null
        val listenerField = info.javaClass.getDeclaredField("mOnTouchListener")
        listenerField.isAccessible = true
        return listenerField.get(info) as? View.OnTouchListener
    }

    companion object {
        private const val TAG = "ViewTracker"

        @JvmStatic
        val instance: ViewTracker by lazy { ViewTracker() }
    }
}
