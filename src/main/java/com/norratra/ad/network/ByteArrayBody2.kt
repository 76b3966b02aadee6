package com.norratra.ad.network

import java.io.OutputStream

/**
 * http body
 *
 * 写出字节数组中指定长度的内容
 * @param length 写出的字节数
 * @param mediaType 内容类型
 * @param content 字节内容
 */
class ByteArrayBody2 internal constructor(
    private val length: Int,
    private val mediaType: ContentType?,
    private val content: ByteArray

) : JsonRequestBody() {

    val offset = 0

    override fun contentType(): ContentType? {
        return mediaType
    }

    override fun contentLength(): Long {
        return length.toLong()
    }

    override fun writeTo(outputStream: OutputStream) {
        // Writes content[0, length). A length above content.size makes write throw
        // IndexOutOfBoundsException.
        outputStream.write(content, offset, length)
    }

}
