/*
 * Handles the setStatusBarStyle bridge call by switching the hosting activity's status bar between
 * dark and light mode; other method names are ignored.
 */
package app.bridge2

import app.resources6.PluginContext
import com.zaltatro.common.utils.statusbar.StatusBarUtil
import com.lordaren.jalderel.common.knative.jalderel.plugin.JalderelPlugin
import org.json.JSONObject

class StatusBarPlugin : JalderelPlugin {
    override fun handleMethod(
        context: PluginContext,
        method: String,
        params: String?,
        callback: ((Any?) -> Unit)?
    ): Any? {
        if (method == "setStatusBarStyle") {
            if (params != null) {
                // Only the exact style "dark" enables dark mode. Any other value, or a missing
                // style read as an empty string, turns it off.
                val darkMode = JSONObject(params).optString("style") == "dark"
                StatusBarUtil.setDarkMode(context.findActivity(), darkMode)
            }
        }
        return null
    }

    companion object {

    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
