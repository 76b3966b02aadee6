/*
 * Builds a binary payload: a fixed-layout header assembled field by field with the ByteArrays
 * append helpers, then each entity's bytes in list order. Unlike the APM wrapper, wrap catches no
 * exceptions, so failures from toBytes reach the caller.
 */
package collect

import app.device2.AppInfo2
import app.device2.ByteArrays
import okio.Buffer
import com.lordaren.ixvanex.lib.base.CsccEntity
import com.lordaren.ixvanex.lib.base.DataWrapper

class BiDataWrapper : DataWrapper {
    private fun buildHeader(): ByteArray {
        val appKey = AppInfo2.getAppKey().toShort()
        val versionCode = AppInfo2.getBuildNumber()
        // Only a version name that parses as a Short is kept; "12" gives 12, while "1.2" gives 0.
        val versionName: Short = AppInfo2.getVersionName().toShortOrNull() ?: 0
        val body = ByteArray(0)
        val reserved = IntArray(4)
        return with(ByteArrays) {
            // Each helper returns the grown array, which is reassigned to b, so the fields land in
            // exactly this call order.
            var b = appendShort(ByteArray(0), 43)
            b = appendByte(b, 9)
            b = appendInts(b, reserved)
            b = appendLong(b, 0L)
            b = appendInt(b, 0)
            b = appendByte(b, 0)
            b = appendString(b, "")
            // 应用APPKEY
            b = appendShort(b, appKey)
            // 版本号
            b = appendInt(b, versionCode)
            // 版本名
            b = appendShort(b, versionName)
            b = appendByte(b, 0)
            b = concat(b, body)
            appendInt(b, 0)
        }
    }

    override fun wrap(entities: List<CsccEntity>?): ByteArray? {
        return if (entities != null) {
            val header = buildHeader()
            Buffer().run {
                write(header)
                entities.forEach {
                    write(it.toBytes())
                }
                // This return leaves wrap directly; readByteArray drains the buffer before it is
                // closed.
                return readByteArray().also { close() }
            }

        } else {
            null
        }
    }

    companion object
}
