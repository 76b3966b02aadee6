/*
 * Returns the given context only while it is still usable, so callers can check it again after
 * async work.
 */
package account.importguide

import android.app.Activity
import android.content.Context

object ContextUtils {
    /**
     * 在异步回调前再次校验 context，防止页面已销毁后继续操作。
     */
    @JvmStatic
    fun getSafeContext(context: Context?): Context? {
        return validateContext(context)
    }

    private fun validateContext(context: Context?): Context? {
        if (context == null) return null
        // Only an Activity is checked for finishing or destroyed; any other non-null context is
        // returned unchanged.
        if (context is Activity) {
            if (context.isFinishing || context.isDestroyed) return null
        }
        return context
    }
}
