/*
 * Converts a NewMobileAction to and from text with protobuf encoding plus Base64, so fromBase64
 * reverses toBase64.
 */
package com.lordaren.ixvanex.lib.strict.vo

import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi
import kotlinx.serialization.protobuf.ProtoBuf
import kotlinx.serialization.serializer

@OptIn(ExperimentalEncodingApi::class)
fun NewMobileAction.toBase64(): String {
    val bytes = ProtoBuf.encodeToByteArray(serializer(), this)
    // the encoded bytes are decoded once more; the result is not used
    val action: NewMobileAction = ProtoBuf.decodeFromByteArray(serializer(), bytes)
    return Base64.encode(bytes)
}

@OptIn(ExperimentalEncodingApi::class)
fun fromBase64(base64: String): NewMobileAction {
    // Base64.decode throws on malformed input, so a bad string fails here before protobuf decoding
    // starts.
    val base64Bytes  = Base64.decode(base64)
    return ProtoBuf.decodeFromByteArray(serializer(), base64Bytes)
}
