package app.jalderel.module

import app.resources6.BridgeRegistry
import app.resources6.PluginContext
import com.tencent.kuikly.core.render.android.export.a_2

/**
 * Native side of the page's "HRBridgeModule": every method the page calls is handed to the plugin
 * registered for it in BridgeRegistry (JalderelInitializer registers them), with this module's host as
 * the plugin context.
 */
class HRBridgeModule : a_2() {
    override fun b(method: String, params: String?, callback: ((Any?) -> Unit)?): Any? {
        return BridgeRegistry.dispatch(PluginContext(this), method, params, callback)
    }
}
