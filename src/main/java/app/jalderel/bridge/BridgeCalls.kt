/*
 * Calls j on the receiver with the method name, the JSON text of data and the callback.
 */
package app.jalderel.bridge

import json.JsonObject2
import com.tencent.kuikly.core.module.i_2

fun i_2.callBridgeMethod(
    methodName: String,
    data: JsonObject2?,
    callbackFn: ((result: JsonObject2) -> Unit)?
) {
    this.j(false, methodName, data?.toString(), callbackFn, false)
}

fun i_2.callBridgeMethodForString(
    methodName: String,
    data: JsonObject2?,
    callbackFn: ((result: JsonObject2) -> Unit)?
): String {
    // The second variant sets the last flag to true and returns the call's result as a String.
    return this.j(false, methodName, data?.toString(), callbackFn, true).toString()
}
