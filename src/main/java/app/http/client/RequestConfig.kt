/*
 * Read-only settings for one request; only url is required.
 */
package app.http.client

class RequestConfig(
    val url: String,
    val params: Map<String, Any>? = null,
    val body: ByteArray? = null,
    val header: Map<String, String>? = null
)
