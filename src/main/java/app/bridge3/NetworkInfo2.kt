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
    /** How the native side serializes [params] into the request body; 0 when the page does not say. */
    var requestSerializerType: Int = 0
        private set

    /** The form the homepage shelf requests use: the method as [httpType], the static map as an object. */
    constructor(
        url: String,
        httpType: HttpMethod,
        params: String,
        requestSerializerType: Int,
        staticMap: JsonObject2,
    ) : this(url = url, method = httpType, params = params, staticMap = staticMap.toString()) {
        this.requestSerializerType = requestSerializerType
    }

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
            if (requestSerializerType != 0) {
                put("requestSerializerType", requestSerializerType)
            }
        }.toString()
    }
}
