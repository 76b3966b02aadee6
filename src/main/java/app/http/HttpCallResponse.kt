/*
 * Wraps a call whose response body has already been read fully into a byte array. The init block
 * attaches the request and a response setup that carries those bytes, then sets bodyReady. After
 * construction isOneShot is therefore always true.
 */
package app.http

import app.httpclient.HttpClient2
import app.httpresponse.HttpResponse2
import io.ktor.client.request.HttpRequest
import io.ktor.utils.io.ByteReadChannel

class HttpCallResponse(
    client: HttpClient2,
    request: HttpRequest,
    response: HttpResponse2,
    responseBody: ByteArray
) : HttpCall(client) {

    /**
     * 已经读取到内存中的响应体
     */
    private val body: ByteArray

    private val bodyReady: Boolean

    init {
        body = responseBody
        attachRequest(RequestSetup(this, request))
        attachResponse(ResponseSetup(this, responseBody, response))
        bodyReady = true
    }

    override val isOneShot: Boolean
        get() = bodyReady

    /**
     * Each call builds a new channel over the same array, so the body can be read again without
     * touching the network.
     */
    override suspend fun toByteReadChannel(): ByteReadChannel {
        return ByteReadChannel(body)
    }

}
