package app.bridge3

import json.JsonObject2

/**
 * A request a page hands to the native network module ("jsonModuleRequest"). [toJsonString] writes the keys the
 * native side reads into app.config.NetworkInfo: module, method (the config key of the api), url, httpType,
 * params, comm, headers and staticMap.
 */
class NetworkInfo2(
    val moduleName: String = "",
    val apiName: String = "",
    val url: String = "",
    val method: HttpMethod = HttpMethod.POST,
    val params: String = "",
    val comm: String = "{}",
    val headers: String = "{}",
    val staticMap: String = "{}",
) {
    fun toJsonString(): String {
        return JsonObject2().apply {
            put("module", moduleName)
            put("method", apiName)
            put("url", url)
            put("httpType", method.httpType)
            put("params", params)
            put("comm", comm)
            put("headers", headers)
            put("staticMap", staticMap)
        }.toString()
    }
}
