/*
 * Builds a ByteChannel whose close-cause mapper rewrites failures rooted in a socket timeout.
 */
package net.io

import io.ktor.client.plugins.SocketTimeoutException
import io.ktor.client.request.HttpRequestData
import io.ktor.utils.io.ByteChannel
import io.ktor.util.InternalAPI
import io.ktor.util.rootCause
import java.net.SocketTimeoutException

/**
 * Creates a channel that turns socket timeouts into request-specific timeout errors.
 */
@OptIn(InternalAPI::class)
fun createChannel(request: HttpRequestData): ByteChannel =
    ByteChannel { cause ->
        val timeout = cause?.rootCause
        // The is-check matches java.net.SocketTimeoutException as the root cause; the call builds
        // Ktor's request-bound timeout, and any other cause, null included, passes through
        // unchanged.
        if (timeout is SocketTimeoutException) {
            SocketTimeoutException(request, cause)
        } else {
            cause
        }
    }
