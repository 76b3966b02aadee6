package bridge

/**
 * A bridge call's method name split into the plugin that serves it and the method inside that
 * plugin ("plugin.method"). A name without a dot names the plugin and the method alike.
 */
class BridgeMethod(val pluginName: String, val methodName: String) {

    companion object {
        @JvmStatic
        fun parse(method: String): BridgeMethod {
            val dot = method.indexOf('.')
            if (dot < 0) {
                return BridgeMethod(method, method)
            }
            return BridgeMethod(method.substring(0, dot), method.substring(dot + 1))
        }
    }
}
