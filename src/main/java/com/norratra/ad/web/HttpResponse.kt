package com.norratra.ad.web

/**
 * A response of the SDK's local web server; [headers] are the response headers by name (a later
 * put replaces an earlier value of the same name).
 */
class HttpResponse {
    val headers: MutableMap<String, String> = LinkedHashMap()
}
