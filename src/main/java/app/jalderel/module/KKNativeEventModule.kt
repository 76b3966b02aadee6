package app.jalderel.module

import app.resources6.BridgeRegistry
import com.lordaren.jalderel.common.knative.api.JalderelNativeEventService
import com.tencent.kuikly.core.render.android.export.a_2
import kuiklybridge.FilePathWrapper
import org.json.JSONObject

/**
 * Native side of the page's "KKNativeEventModule": the page subscribes to native JS-bridge events by
 * name ("subscribeJSBridgeEvent" / "unsubscribeJSBridgeEvent", params = the event name) through the
 * native event service; each event then reaches the page under its own name.
 */
class KKNativeEventModule : a_2(), JalderelNativeEventService.EventListener {

    init {
        BridgeRegistry.nativeEventService?.registerEventListener(this)
    }

    override fun b(method: String, params: String?, callback: ((Any?) -> Unit)?): Any? {
        return when (method) {
            "subscribeJSBridgeEvent" -> params?.let { BridgeRegistry.nativeEventService?.subscribeJSBridgeEvent(it) }
            "unsubscribeJSBridgeEvent" -> params?.let { BridgeRegistry.nativeEventService?.unsubscribeJSBridgeEvent(it) }
            else -> super.b(method, params, callback)
        }
    }

    override fun onJsBridgeEvent(event: String, data: JSONObject?) {
        val context = h() ?: return
        FilePathWrapper.sendEvent(context, event, data ?: JSONObject())
    }

    override fun onDestroy() {
        super.onDestroy()
        BridgeRegistry.nativeEventService?.unregisterEventListener(this)
    }
}
