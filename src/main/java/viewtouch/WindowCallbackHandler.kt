/*
 * Acts as a dynamic-proxy handler for Window.Callback: it reports touch dispatches to
 * SilentCallMonitor and forwards each call to the wrapped target.
 */
package viewtouch

import android.view.Window
import com.zaltatro.qmethod.pandoraex.monitor.SilentCallMonitor
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method

internal class WindowCallbackHandler(private val target: Window.Callback?) : InvocationHandler {

    override fun invoke(proxy: Any?, method: Method, args: Array<out Any>?): Any? {
        if (method.name == "dispatchTouchEvent") {
            SilentCallMonitor.onUserInteraction()
        }
        return target?.let {
            // A null args array means a no-argument method, so the method is invoked without
            // spreading.
            if (args == null) {
                method.invoke(it)
            } else {
                method.invoke(it, *args)
            }
        }
    }
}
