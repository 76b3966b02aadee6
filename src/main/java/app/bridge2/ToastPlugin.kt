/*
 * Handles the toast bridge call by showing the JSON content field as a toast on the hosting
 * activity; other methods and null params do nothing.
 */
package app.bridge2

import app.resources6.PluginContext
import com.zaltatro.common.utils.ToastUtil
import com.lordaren.jalderel.common.knative.jalderel.plugin.JalderelPlugin
import org.json.JSONObject

class ToastPlugin : JalderelPlugin {
    override fun handleMethod(
        context: PluginContext,
        method: String,
        params: String?,
        callback: ((Any?) -> Unit)?
    ): Any? {
        if (method == "toast") {
            if (params != null) {
                val activity = context.findActivity()
                val json = JSONObject(params)
                val content = json.optString("content")
                // A missing content field reads as an empty string, so no toast is shown.
                if (content.length > 0) {
                    ToastUtil.show(activity, content)
                }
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
