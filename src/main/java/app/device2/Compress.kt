/*
 * Provides small byte helpers. copyBytes takes its arguments in source-then-destination order and
 * maps them onto copyInto. encodeToString hex-encodes through hexDigest. compress and decompress
 * use the compressor that CompressorFactory returns for the type, with ZIP as the default.
 */
package app.device2

import compress.CompressType
import compress.CompressorFactory
import app.collector.hexDigest

object Compress {

    fun copyBytes(
        src: ByteArray, srcPos: Int,
        dest: ByteArray, destPos: Int, length: Int
    ) =
        src.copyInto(dest, destPos, srcPos, srcPos + length)


    fun encodeToString(bytes: ByteArray): String {
        return bytes.hexDigest()
    }

    /**
     * decompress
     */
    fun decompress(bytes: ByteArray, compressType: CompressType = CompressType.ZIP): ByteArray? {
        // Because the call goes through ?., the result is null when the factory returns no
        // compressor for the type.
        return CompressorFactory.getCompressor(compressType)?.unZip(bytes)
    }

    fun compress(bytes: ByteArray, compressType: CompressType = CompressType.ZIP): ByteArray? {
        return CompressorFactory.getCompressor(compressType)?.zip(bytes)
    }
}
