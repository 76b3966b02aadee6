package net.io

import http.RequestData
import io.ktor.utils.io.ByteChannel
import timeout.createSocketTimeout
import util.unwrapCause
import java.net.SocketTimeoutException

/**
 * Creates a channel that turns socket timeouts into request-specific timeout errors.
 */
fun createChannel(request: RequestData): ByteChannel =
    ByteChannel { cause ->
        val timeout = cause?.unwrapCause()
        // The unwrapped cause is only tested. The original cause is what gets wrapped. Null and
        // other causes pass through unchanged.
        if (timeout is SocketTimeoutException) {
            request.createSocketTimeout(cause)
        } else {
            cause
        }
    }
