/*
 * Names the two compression choices that CompressorFactory.getCompressor maps to a Compressor
 * instance.
 */
package compress

enum class CompressType {
    ZIP, GZIP
}
