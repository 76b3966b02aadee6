/*
 * Compresses bytes into a headerless deflate stream and inflates input with a default Inflater,
 * both through okio buffers held fully in memory.
 */
package compress

import com.lordaren.ixvanex.common.io.Compressor
import java.util.zip.Deflater
import java.util.zip.Inflater
import okio.Buffer
import okio.DeflaterSink
import okio.InflaterSource
import okio.buffer

class GzipCompressor: Compressor {
    override fun unZip(bytes: ByteArray): ByteArray? {
        val byteStream = Buffer().write(bytes)
        // The default Inflater expects zlib-wrapped input. readByteArray keeps inflating until the
        // source is exhausted.
        val source = InflaterSource(byteStream, Inflater()).buffer()
        return source.readByteArray()
    }

    override fun zip(bytes: ByteArray): ByteArray? {
        val outputStream = Buffer()
        // raw deflate stream without zlib header
        val deflater = Deflater(-1, true)
        // Closing the sink finishes the deflater and flushes all output into outputStream before
        // it is read.
        DeflaterSink(outputStream, deflater).buffer().write(bytes).close()
        return outputStream.readByteArray()
    }
}
