package app.jalderel.module

import android.content.Context
import app.resources6.BridgeRegistry
import app.resources6.PluginContext
import com.tencent.kuikly.core.render.android.export.a_2
import com.zaltatro.jalderel.android.module.IKKKgNotifyContext
import com.zaltatro.jalderel.android.module.KKKgNotifyObserver

/**
 * Native side of the page's "KKCylevelModule". It holds a KKKgNotifyObserver, so skin, login,
 * favourite and play-bar changes reach its page; each method the page calls goes to the plugin
 * registered for it in BridgeRegistry (a method without a plugin answers NoSuchNativePlugin).
 */
class CylevelModule : a_2(), IKKKgNotifyContext {

    companion object {
        /** The name the page looks this module up by. */
        @JvmStatic
        fun getModuleName(): String = "KKCylevelModule"

        /** Argument key of a page's status bar style ("light" or "dark"), as the page sends it. */
        @JvmStatic
        fun statusBarKey(): String = "statusStyle"
    }

    private val notifyObserver = KKKgNotifyObserver(this)

    /** Registered on construction and unregistered in onDestroy. */
    init {
        notifyObserver.register()
    }

    override fun getHostContext(): Context? = h()

    override fun b(method: String, params: String?, callback: ((Any?) -> Unit)?): Any? {
        return BridgeRegistry.dispatch(PluginContext(this), method, params, callback)
    }

    override fun onDestroy() {
        super.onDestroy()
        notifyObserver.unregister()
    }
}
