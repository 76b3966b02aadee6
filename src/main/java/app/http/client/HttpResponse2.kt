/*
 * Pairs a response payload with the ResponseType describing it.
 */
package app.http.client

data class HttpResponse2(val type: ResponseType, val data: Any) {

    override fun toString(): String {
        return "HttpRequestResponse(type=$type, data=$data)"
    }
}
