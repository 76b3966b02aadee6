// Stand-in for the Kuikly UI framework's page-side native bridge (shrunk to bridge.NativeBridge; no registry
// serves it): the entry a page uses to call a native module by name. Without the Kuikly render engine there is
// no native side and no page: the context is the current page id ("" here, as NativeBridge2 answers), and a
// module call reaches no module, returns null and never calls back.
package bridge

import app.nativebridge.NativeBridge2

object NativeBridge {
    fun context(): String = NativeBridge2.getCurrentPageId()

    fun callNative(context: String, moduleName: String, methodName: String, args: String?, callback: Any?, syncFlag: Int): Any? = null
}
