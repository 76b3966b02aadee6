/*
 * Serializes a byte payload behind a header of two appended ints: the payload length, then
 * shareTitle parsed as an integer. The bytes are rebuilt on every toBytes call.
 */
package calletra

import app.device2.ByteArrays
import app.device2.Compress as ByteCopy
import com.lordaren.ixvanex.lib.base.CsccEntity
import share.bubble.config.AppInfo2

class EncryptedPayload(
    private val data: ByteArray
) : CsccEntity {

    private fun buildPrefix(payloadSize: Int): ByteArray {
        var b = ByteArray(0)
        b = ByteArrays.appendInt(b, payloadSize) // 余部长度
        // This throws NumberFormatException if shareTitle is not a decimal integer.
        val sdkVersion = Integer.parseInt(AppInfo2.shareTitle)
        b = ByteArrays.appendInt(b, sdkVersion)
        return b
    }

    private val withOffsets: ByteArray
        get() {
            val content = data
            val prefix = buildPrefix(content.size)
            val total = prefix.size + content.size
            val out = ByteArray(total)
            ByteCopy.copyBytes(prefix, 0, out, 0, prefix.size)
            // The body starts right after the header, whatever length appendInt produced.
            val bodyOffset = prefix.size
            ByteCopy.copyBytes(content, 0, out, bodyOffset, content.size)
            return out
        }

    override fun toBytes(): ByteArray = withOffsets
}
