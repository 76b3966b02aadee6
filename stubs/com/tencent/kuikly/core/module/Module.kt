// Stand-in for the page-side module base of the Kuikly UI framework (com.tencent.kuikly.core.module; no
// registry serves it): a module through which a Kuikly page calls native methods by name. Without the
// Kuikly render engine no native side is attached: a call answers no value and its callback is not called.
package com.tencent.kuikly.core.module

import json.JsonObject2

abstract class Module {
    /** The name the page and the native side register this module under. */
    abstract fun moduleName(): String

    /**
     * Calls the native method [methodName] of this module with [param]; [syncCall] asks for the
     * native return value, [callback] receives the native reply.
     */
    fun toNative(
        keepCallbackAlive: Boolean,
        methodName: String,
        param: String?,
        callback: ((JsonObject2) -> Unit)? = null,
        syncCall: Boolean = false
    ): ReturnValue = ReturnValue(null)
}
