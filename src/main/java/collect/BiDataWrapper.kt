package collect

import app.device2.AppInfo2
import app.device2.ByteArrays
import okio.Buffer
import com.lordaren.ixvanex.lib.base.CsccEntity
import com.lordaren.ixvanex.lib.base.DataWrapper

class BiDataWrapper : DataWrapper {
    /**
     * Binary header: short 43, byte 9, four zero ints, zero long, zero int, zero byte, empty
     * string, app key, build number, version name, zero byte, empty body, zero int.
     */
    private fun buildHeader(): ByteArray {
        val appKey = AppInfo2.appKey.toShort()
        val versionCode = AppInfo2.buildNumber
        // A version name that is not a plain short number, such as "1.2.3", becomes 0.
        val versionName: Short = AppInfo2.versionName.toShortOrNull() ?: 0
        val body = ByteArray(0)
        val reserved = IntArray(4)
        return with(ByteArrays) {
            val byteArrays = ByteArray(0)
                .appendShort(43)
                .appendByte(9)
                .appendInts(reserved)
                .appendLong(0L)
                .appendInt(0)
            byteArrays
                .appendByte(0)
                .appendString("")
                // 应用APPKEY
                .appendShort(appKey)
                // 版本号
                .appendInt(versionCode)
                // 版本名
                .appendShort(versionName)
                .appendByte(0)
                .appendBytes(body)
                .appendInt(0)
        }
    }

    /**
     * A null list gives null; nothing is caught here, so write errors reach the caller.
     */
    override fun wrap(entities: List<CsccEntity>?): ByteArray? {
        return if (entities != null) {
            val header = buildHeader()
            Buffer().apply {
                write(header)
                entities.forEach {
                    write(it.toBytes())
                }
                // The stream is closed only after its bytes are read.
                return readByteArray().also { close() }
            }

        } else {
            null
        }
    }

    companion object
}
