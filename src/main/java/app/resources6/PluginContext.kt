/*
 * Finds the Activity behind the wrapped module, trying getActivity() first and then the base
 * context of h().
 */
package app.resources6

import android.app.Activity
import android.view.ContextThemeWrapper
import com.tencent.kuikly.core.render.android.export.a_2

class PluginContext(private val module: a_2) {
    /**
     * 查找当前 jalderel 所在的 activity
     */
    fun findActivity(): Activity? {
        if (module.getActivity() != null) {
            return module.getActivity()
        }
        return if (module.h() is ContextThemeWrapper) {
            val baseContext = (module.h() as ContextThemeWrapper).baseContext
            // Only one layer of wrapping is removed, so a base context that is itself a wrapper
            // gives null.
            baseContext as? Activity
        } else null
    }
}
