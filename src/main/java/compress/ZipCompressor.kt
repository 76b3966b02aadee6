/*
 * Compresses bytes into a zlib-wrapped deflate stream at the default level, collected in an
 * in-memory okio Buffer.
 */
package compress

import com.lordaren.ixvanex.common.io.Compressor
import java.util.zip.Deflater
import okio.Buffer
import okio.DeflaterSink
import okio.buffer

class ZipCompressor: Compressor {
    override fun unZip(bytes: ByteArray): ByteArray? {
        TODO("Not yet implemented")
    }

    override fun zip(bytes: ByteArray): ByteArray? {
        val outputStream = Buffer()
        val writeTo = DeflaterSink(outputStream, Deflater())
        val fileOut = writeTo.buffer()
        // close finishes the deflate stream; reading outputStream before that would return
        // incomplete data.
        fileOut.write(bytes).close()
        return outputStream.readByteArray()
    }
}
