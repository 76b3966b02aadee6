/*
 * Mutable copy of an HttpRequest2's configuration that rebuildRequest edits before build makes a
 * new RequestConfig.
 */
package app.http.client

class RequestBuilder(request: HttpRequest2) {

    var url: String = request.configuration.url

    var params: Map<String, Any>? = request.configuration.params

    var body: ByteArray? = request.configuration.body

    /**
     * Private, so headers can only be carried over from the source request.
     */
    private var headers: Map<String, String>? = request.configuration.header

    fun build(): RequestConfig {
        return RequestConfig(
            url = url,
            params = params,
            body = body,
            header = headers
        )
    }

}
