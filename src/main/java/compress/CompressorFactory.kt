/*
 * Hands out one shared Compressor per CompressType: ZIP maps to a ZipCompressor and GZIP to a
 * GzipCompressor. Each is created on its first request and reused afterwards.
 */
package compress

import com.lordaren.ixvanex.common.io.Compressor

object CompressorFactory {
    /**
     * LazyThreadSafetyMode.NONE does not synchronize creation, so concurrent first calls from
     * several threads may each build an instance. Calls from a single thread always get the same
     * one.
     */
    private val gzipCompressorLazy = lazy(LazyThreadSafetyMode.NONE) {
        createRawDeflateCompressor()
    }
    private val zipCompressorLazy = lazy(LazyThreadSafetyMode.NONE) {
        createZlibCompressor()
    }

    private fun gzipCompressor(): Compressor {
        return getGzipCompressorImpl()
    }

    private fun getGzipCompressorImpl() : GzipCompressor {
        return gzipCompressorLazy.value
    }

    private fun zipCompressor(): Compressor {
        return getZipCompressorImpl()
    }

    private fun getZipCompressorImpl(): ZipCompressor {
        return zipCompressorLazy.value
    }

    private fun createRawDeflateCompressor(): GzipCompressor {
        return GzipCompressor()
    }

    private fun createZlibCompressor(): ZipCompressor {
        return ZipCompressor()
    }

    fun getCompressor(type: CompressType): Compressor? {
        if (type == CompressType.ZIP) {
            return zipCompressor()
        } else if (type == CompressType.GZIP) {
            return gzipCompressor()
        } else {
            return null
        }
    }
}
