/*
 * Only the `changeOrientation` method reaches `applyOrientation`; every call returns null and
 * leaves the callback untouched.
 */
package app.bridge2

import android.content.pm.ActivityInfo
import com.zaltatro.common.exit.ActivityHolder
import com.lordaren.jalderel.common.knative.jalderel.plugin.JalderelPlugin
import org.json.JSONObject
import app.resources6.PluginContext

/**
 * Changes the requested orientation of the top activity: `orientation` 0 is portrait, 1 is landscape.
 */
class OrientationPlugin : JalderelPlugin {
    private fun applyOrientation(params: String?) {
        // Null or empty params, like a missing top activity below, leave the orientation
        // unchanged.
        if (params.isNullOrEmpty()) {
            return
        }
        val activity = ActivityHolder.getInstance().topActivity ?: return
        // `optInt` gives 0 for a missing or non-numeric key, so {} forces portrait; values other
        // than 0 and 1 change nothing, and malformed JSON throws.
        when (JSONObject(params).optInt("orientation")) {
            0 -> activity.requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

            1 -> activity.requestedOrientation =
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }

    override fun handleMethod(
        context: PluginContext,
        method: String,
        params: String?,
        callback: ((Any?) -> Unit)?,
    ): Any? {
        if (method == "changeOrientation") {
            applyOrientation(params)
        }
        return null
    }
}
