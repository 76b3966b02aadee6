/*
 * Signals a second read of a call's response, naming the call.
 */
package app.http

import io.ktor.client.call.HttpClientCall as HttpCall

class DoubleReceiveException(call: HttpCall) : IllegalStateException() {
    override val message: String = "Response already received: $call"
}
