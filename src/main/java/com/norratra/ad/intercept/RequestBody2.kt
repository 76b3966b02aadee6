/*
 * Sends a VipEvent protobuf message as a request body, writing its serialized bytes straight to
 * the output stream.
 */
package com.norratra.ad.intercept

import com.norratra.ad.network.ContentType
import com.norratra.ad.network.JsonRequestBody
import com.norratra.ad.proto.VipEvent
import com.norratra.ad.protobuf.MessageLite
import java.io.IOException
import java.io.OutputStream

class RequestBody2(source: VipEvent) : JsonRequestBody() {
    @JvmField
    val source: MessageLite = source

    /**
     * Reports octet-stream even though the class extends JsonRequestBody.
     */
    override fun contentType(): ContentType {
        return ContentType.OCTET_STREAM
    }

    @Throws(IOException::class)
    override fun writeTo(outputStream: OutputStream) {
        source.writeTo(outputStream)
    }
}
