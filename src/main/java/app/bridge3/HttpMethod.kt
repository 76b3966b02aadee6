package app.bridge3

/**
 * HTTP method of a request the native network module makes for a page; [httpType] is the number the native
 * side reads (0 GET, 1 POST).
 */
enum class HttpMethod(val httpType: Int) {
    GET(0),
    POST(1),
}
