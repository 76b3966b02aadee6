package com.norratra.ad.web

/**
 * The cross-origin (CORS) answer of the local web server: the allowed origin, and the methods,
 * request headers and exposed response headers listed in the Access-Control-* headers.
 */
data class CorsConfig(
    val allowOrigin: String,
    val allowMethods: List<String>,
    val allowHeaders: List<String>,
    val exposeHeaders: List<String>
)
