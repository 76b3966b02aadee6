package app.navigation2

import json.JsonObject2

/**
 * A page-closing request between the Jalderel page (HrBridgeModule.closePage builds and sends it)
 * and the native side (ClosePagePlugin reads it back with Gson): which page, by which router
 * ("openHalf" = half-screen dialog), its type ("standalone"/"embedded"), animated, and its params.
 */
data class PageRoute(
    val pageName: String = "",
    val router: String = "",
    val pageType: String = "standalone",
    val animated: Boolean = true,
    val params: String = ""
) {
    /** Every field, defaults and empty params included, under the names ClosePagePlugin reads. */
    fun toJson(): JsonObject2 = JsonObject2()
        .put("pageName", pageName)
        .put("router", router)
        .put("pageType", pageType)
        .put("animated", animated)
        .put("params", params)
}
