/*
 * Reads the whole response body into memory and wraps it in a replayable call.
 */
package app.http

suspend fun HttpCall.receiveBody(): HttpCall {
    val byteArray = response.content.readRemaining().toByteArray()

    return HttpCallResponse(
        client,
        request,
        response,
        byteArray
    )
}
