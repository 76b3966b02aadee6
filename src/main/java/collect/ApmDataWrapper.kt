/*
 * Turns a list of CsccEntity records into one payload: a tab-separated text header built from
 * AppInfo2 fields, then each entity's bytes in list order. Both parts are written into an okio
 * Buffer and read back as a single array.
 */
package collect

import app.device2.AppInfo2
import okio.Buffer
import app.logger.Logger2
import app.util.lazy.stackTraceString
import com.lordaren.ixvanex.lib.base.CsccEntity
import com.lordaren.ixvanex.lib.base.DataWrapper

class ApmDataWrapper : DataWrapper {

    /**
     * Fields follow a fixed order and end with CRLF; with msgCount 3 and AppInfo2.isEnabled() true
     * the text begins "4\t3\t<platform>\t1\t<appKey>\t...". The debug field is 1 only when
     * isEnabled() returns true.
     */
    private fun buildHeader(msgCount: Int): ByteArray {
        val sb = StringBuilder().apply {
            val platformName = AppInfo2.getPlatformName()
            val appKey = AppInfo2.getAppKey()
            val isDebug = if (AppInfo2.isEnabled()) 1 else 0
            val versionCode = AppInfo2.getBuildNumber()
            val versionName = AppInfo2.getVersionName()
            val deviceName = AppInfo2.getDeviceName()
            val deviceModel = AppInfo2.getDeviceName()

            // VERSION
            append(4)
            append("\t")
            // 上报消息总条数
            append(msgCount)
            append("\t")
            // 日志系统名称
            append(platformName)
            append("\t")
            // 是否debug模式
            append(isDebug)
            append("\t")
            // 应用APPKEY
            append(appKey)
            append("\t")
            // 应用版本号
            append(versionCode)
            append("\t")
            // 应用版本名
            append(versionName)
            append("\t")
            append(deviceName)
            append("\t")
            append(deviceModel)
            append("\t")
            // 上报压缩方式
            append("1")
            append("\t")
            append("000000000000000000000000000000000000")
            append("\r\n")
        }
        val data = sb.toString()
        Logger2.info("ApmWrapper", "getHeader: $data")

        // Kotlin's toByteArray encodes the header as UTF-8.
        return data.toByteArray()
    }

    override fun wrap(entities: List<CsccEntity>?): ByteArray? {
        // A null list gives null, while an empty list still yields a header whose count field is 0
        // and no entity bytes.
        val data = entities ?: return null
        val header = buildHeader(data.size)
        Logger2.info("ApmWrapper", "start wrap Data")
        var byteArr: ByteArray? = null
        Buffer().apply {
            try {
                write(header)
                Logger2.info("ApmWrapper", "end wrap Data")
                for (entity in data) {
                    write(entity.toBytes())
                }
                Logger2.info("ApmWrapper", "end toDataLine")
                byteArr = readByteArray()
                close()
            } catch (e: Exception) {
                Logger2.error("ApmWrapper", "wrap data error:\r\n${e.stackTraceString}")
            }
        }
        return byteArr
    }

    companion object
}
