/*
 * Holds one log record as compressed bytes; equality and hashing compare the byte contents.
 */
package bi.vo

import app.device2.Compress
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.lordaren.ixvanex.lib.bi.vo.MobileAction")
class LogEntry(val datas: ByteArray) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LogEntry) return false
        if (!datas.contentEquals(other.datas)) return false
        return true
    }

    override fun hashCode(): Int {
        return datas.contentHashCode()
    }

    override fun toString(): String {
        // Decompresses, then decodes as UTF-8; a null from decompress becomes the text "null".
        return Compress.decompress(datas)?.decodeToString().toString()
    }
}
