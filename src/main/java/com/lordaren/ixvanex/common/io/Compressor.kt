/*
 * Contract for compressing and decompressing byte arrays, each returning a nullable result.
 */
package com.lordaren.ixvanex.common.io

interface Compressor {
    fun unZip(bytes: ByteArray): ByteArray?

    fun zip(bytes: ByteArray): ByteArray?
}
