/*
 * Routes a JSON call to a named module. It needs both the "module" and "method" keys, looks the
 * module up through KuxBaseEngine.getModule, and passes the fragment id, the method name and the
 * whole object as a string. A null object, a missing key or an unknown module does nothing.
 */
package com.zaltatro.modulekux.ui.module

import com.zaltatro.modulekux.KuxBaseEngine
import org.json.JSONObject

class KuxModuleManager {
    companion object {
        var manager: KuxModuleManager? = null

        @JvmStatic
        fun getInstance(): KuxModuleManager {
            if (manager == null) {
                manager = KuxModuleManager()
            }
            return manager!!
        }
    }

    fun callModuleMethod(fragmentId: String, jsonObject: JSONObject?) {
        if (jsonObject == null || !jsonObject.has("module") || !jsonObject.has("method")) {
            return
        }

        val moduleName = jsonObject.optString("module", "")
        val methodName = jsonObject.optString("method", "")

        val module = KuxBaseEngine.getModule(moduleName)
        module?.invoke(fragmentId, methodName, jsonObject.toString())
    }
}
