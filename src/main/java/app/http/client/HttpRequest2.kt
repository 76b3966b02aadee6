/*
 * Wraps a RequestConfig and forwards get or post to HttpClient2 with its url, params, body and
 * header. The HttpResponse2 is turned into a plain String for the callback: BYTE_ARRAY data is
 * decoded as UTF-8, and anything else is cast to String.
 */
package app.http.client

class HttpRequest2(
    val configuration: RequestConfig
) {

    companion object {
        /**
         * Empty url; rebuildRequest starts from this when no source is given.
         */
        val default = HttpRequest2(RequestConfig(""))
    }

    fun get(callback: (String) -> Unit) {
        HttpClient2.get(configuration.url, configuration.params, configuration.header) {
            dispatchResponse(callback, it)
        }
    }

    fun post(callback: (String) -> Unit) {
        HttpClient2.post(configuration.url, configuration.params, configuration.body, configuration.header) {
            dispatchBody(callback, it)
        }
    }

    private fun dispatchResponse(function: (String) -> Unit, it: HttpResponse2) {
        function(if (it.type == ResponseType.BYTE_ARRAY) it.asBytes().decodeToString() else it.asString())
    }

    private fun dispatchBody(function: (String) -> Unit, it: HttpResponse2) {
        function(if (it.type == ResponseType.BYTE_ARRAY) it.asBytes().decodeToString() else it.asString())
    }

}
