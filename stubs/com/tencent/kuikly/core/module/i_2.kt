// Stand-in for the Kuikly UI framework's page-side module base under its shrunk name (com.tencent.kuikly,
// shrunk name i_2; no registry serves it): g() is the module name, j() the native call of Module.
package com.tencent.kuikly.core.module

import json.JsonObject2

abstract class i_2 : Module() {
    abstract fun g(): String

    override fun moduleName(): String = g()

    fun j(
        keepCallbackAlive: Boolean,
        methodName: String,
        param: String?,
        callback: ((JsonObject2) -> Unit)?,
        syncCall: Boolean
    ): ReturnValue = toNative(keepCallbackAlive, methodName, param, callback, syncCall)
}
