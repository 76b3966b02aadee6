/*
 * Sends GET and POST requests through Ktor inside a block launched by PromiseFactory.instance. It
 * reads the whole response body as text and passes it to the caller's callback as a STRING-typed
 * HttpResponse2. Query parameters are joined onto the URL before the launch. Each call then builds
 * its own HttpClient and HttpRequestBuilder inside the launched block and appends the headers one
 * by one. The callback runs inside that launched block, not in the calling code.
 */
package app.http.client

import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.headers
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpMethod
import promise.PromiseFactory

object HttpClient2 {

    fun get(url: String, params: Map<String, Any>?, header: Map<String, String>?, callback: (HttpResponse2) -> Unit) {
        // For url "/items" and params {a=1, b=x}, finalUrl is "/items?a=1&b=x"; an empty non-null
        // map still gives "/items?".
        val finalUrl = if (params != null) {
            val queryParams = params.toQueryString()
            "$url?$queryParams"
        } else {
            url
        }

        PromiseFactory.instance.launch {
            val client = HttpClient()
            val request = HttpRequestBuilder().also {
                it.url(finalUrl)
                it.headers {
                    addHeaders(header)
                }
                it.method = HttpMethod.Get
            }
            // The statement is executed and the full body read as text before the callback runs.
            val baseResponse = HttpStatement(request, client).execute()
            val response = baseResponse.bodyAsText()
            // The body is stored as a String, so asString is the accessor that matches it.
            callback(HttpResponse2(ResponseType.STRING, response))
        }
    }

    fun post(url: String, params: Map<String, Any>?, body: ByteArray?, header: Map<String, String>?, callback: (HttpResponse2) -> Unit) {
        val finalUrl1 = if (params != null) {
            val queryParams = params.toQueryString()
            "$url?$queryParams"
        } else {
            url
        }

        PromiseFactory.instance.launch {
            val client = HttpClient()
            val request = HttpRequestBuilder().also {
                it.url(finalUrl1)
                it.headers {
                    addHeaders(header)
                }
                it.setBody(body)
                it.method = HttpMethod.Post
            }
            val baseResponse = HttpStatement(request, client).execute()
            val response = baseResponse.bodyAsText()
            callback(HttpResponse2(ResponseType.STRING, response))
        }
    }

    /**
     * A null map adds no headers; append keeps any value already present under the same name.
     */
    private fun HeadersBuilder.addHeaders(map: Map<String, String>?) {
        map?.forEach {
            append(it.key, it.value)
        }
    }

}
