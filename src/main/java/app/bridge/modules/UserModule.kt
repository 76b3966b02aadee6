/*
 * Exposes the native KKUserModule: getUserInfo parses the string form of a synchronous call's
 * return object into a JsonObject2, and openLoginPage sends a call without arguments or a
 * callback.
 */
package app.bridge.modules

import com.tencent.kuikly.core.module.Module
import json.JsonObject2

class UserModule : Module() {
    companion object {}

    override fun moduleName(): String = "KKUserModule"

    fun getUserInfo(): JsonObject2 = JsonObject2(toNative(false, "getUserInfo", null, null, true).toString())

    fun openLoginPage() {
        toNative(false, "openLoginPage", null, null, false)
    }
}
