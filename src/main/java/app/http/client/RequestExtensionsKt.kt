/*
 * Derives new requests from existing ones and formats parameter maps as query strings.
 */
package app.http.client

/**
 * Fields the action leaves alone keep the values from "from", and "from" itself is not changed.
 */
fun rebuildRequest(from: HttpRequest2 = HttpRequest2.default, builderAction: RequestBuilder.() -> Unit): HttpRequest2 {
    val builder = RequestBuilder(from)
    builder.builderAction()
    val configuration = builder.build()

    return HttpRequest2(configuration)
}

fun Map<String, Any>.toQueryString(): String {
    try {
        // An empty map, or an exception while building, yields an empty string.
        if (this.isNotEmpty()) {
            return buildString {
                this@toQueryString.forEach { (key, value) ->
                    append(key)
                    append("=")
                    append(value.toString())
                    append("&")
                }
                // Removes the trailing "&", so {a=1, b=2} gives "a=1&b=2".
                deleteCharAt(length - 1)
            }
        }
    } catch (e: Exception) {
        return ""
    }
    return ""
}
