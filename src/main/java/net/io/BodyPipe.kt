/*
 * Runs a writer coroutine in the receiving scope that copies the request body into a channel from
 * createChannel, so timeouts read from it name the request.
 */
package net.io

import io.ktor.client.request.HttpRequestData
import io.ktor.util.InternalAPI
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.copyTo
import io.ktor.utils.io.writer
import kotlinx.coroutines.CoroutineScope
import io.ktor.util.PlatformUtils

/**
 * Copies [input] into a channel whose errors are mapped by [createChannel].
 */
@InternalAPI
fun CoroutineScope.pipeRequestBody(
    input: ByteReadChannel,
    request: HttpRequestData,
): ByteReadChannel {
    // Native platforms skip the copy and get the input channel back.
    if (PlatformUtils.IS_NATIVE) {
        return input
    }

    val out = createChannel(request)
    writer(channel = out) {
        try {
            input.copyTo(out)
        } catch (t: Throwable) {
            // A failed copy cancels the source channel with that throwable instead of rethrowing
            // it from the writer.
            input.cancel(t)
        }
    }
    return out
}
