/*
 * Adds CORS headers taken from a CorsConfig to an HttpResponse.
 */
package com.norratra.ad.web

/**
 * Writes all four headers, joining each list with ", " (for example GET and POST become "GET,
 * POST"), and returns the same response so calls can be chained.
 */
fun HttpResponse.addCorsHeaders(config: CorsConfig): HttpResponse {
    headers["Access-Control-Allow-Origin"] = config.allowOrigin
    headers["Access-Control-Allow-Methods"] = config.allowMethods.joinToString(", ")
    headers["Access-Control-Allow-Headers"] = config.allowHeaders.joinToString(", ")
    headers["Access-Control-Expose-Headers"] = config.exposeHeaders.joinToString(", ")
    return this
}
