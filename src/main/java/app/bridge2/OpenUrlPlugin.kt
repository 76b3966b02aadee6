/*
 * Any method name triggers the navigation; the callback is never invoked and the result is always
 * null.
 */
package app.bridge2

import android.os.Bundle
import app.core2.PageNavigator
import app.resources6.PluginContext
import com.lordaren.jalderel.common.knative.jalderel.plugin.JalderelPlugin
import json.JsonObject2

/**
 * Opens `url` via `PageNavigator.openVkgWeb(...)`, passing the entries of `params` as Bundle strings.
 */
class OpenUrlPlugin : JalderelPlugin {

    override fun handleMethod(
        context: PluginContext,
        method: String,
        params: String?,
        callback: ((Any?) -> Unit)?,
    ): Any? {
        if (params == null) {
            return null
        }
        // Null params return early, before this line is reached.
        val json = JsonObject2(params)
        val url = json.getString("url")
        val innerParams = json.getJsonObject("params")
        val bundle = Bundle()
        if (innerParams != null) {
            // Each key of the nested params object becomes one Bundle string, e.g.
            // {"params":{"a":"1"}} yields a = "1"; without params the Bundle stays empty.
            innerParams.keys().forEach { key ->
                bundle.putString(key, innerParams.getString(key))
            }
        }
        PageNavigator.openVkgWeb(url, bundle)
        return null
    }
}
