package app.bridge3

import json.JsonObject2

/**
 * What the native side tells a page about itself (page parameter "p", a JSON object: the route
 * text, under the keys JalderelRouterInfo reads).
 */
class PageInfo2(
    val pageName: String,
    val router: String,
    val pageType: String,
    val isUiDebug: Boolean,
    val isIPad: Boolean,
    val params: JsonObject2?,
) {
    companion object {
        /** Null when [text] is empty or not a JSON object. */
        fun parse(text: String): PageInfo2? {
            if (text.isEmpty()) return null
            val json = try {
                JsonObject2(text)
            } catch (e: Exception) {
                return null
            }
            return PageInfo2(
                pageName = json.optString("page_name", ""),
                router = json.optString("router", ""),
                pageType = json.optString("page_type", ""),
                isUiDebug = json.optInt("ui_debug", 0) == 1,
                isIPad = json.optBoolean("isIPad", false),
                params = json.optJsonObject("params"),
            )
        }
    }
}
