/*
 * A request body with a stream content type that writes the given protobuf message straight into
 * the output stream.
 */
package com.norratra.ad.operationsplash

import com.norratra.ad.network.ContentType
import com.norratra.ad.network.JsonRequestBody
import com.norratra.ad.protobuf.MessageLite
import java.io.OutputStream

class StreamRequestBody(event: MessageLite) : JsonRequestBody() {
    private val writer: MessageLite = event

    override fun contentType() = ContentType.STREAM

    override fun writeTo(outputStream: OutputStream) = writer.writeTo(outputStream)
}
