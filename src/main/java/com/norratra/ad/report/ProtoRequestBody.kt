/*
 * Sends a protobuf message as a request body. It reports ContentType.PROTO as its type and writes
 * the message's binary encoding straight to the output stream.
 */
package com.norratra.ad.report

import com.norratra.ad.network.ContentType
import com.norratra.ad.network.JsonRequestBody
import com.norratra.ad.protobuf.GeneratedMessageLite
import com.norratra.ad.protobuf.MessageLite
import java.io.OutputStream

internal class ProtoRequestBody(message: GeneratedMessageLite<*, *>) : JsonRequestBody() {

    private val message: MessageLite = message

    override fun contentType(): ContentType? {
        return ContentType.PROTO
    }

    override fun writeTo(outputStream: OutputStream) {
        message.writeTo(outputStream)

    }
}
