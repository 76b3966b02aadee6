/*
 * Reads two config strings, each by passing a fixed int to NativeCrypto.y and decoding the
 * returned bytes as UTF-8. When an Exception is thrown, its stack trace is logged and an empty
 * string is returned instead of rethrowing.
 */
package app.runtime

import com.zaltatro.common.player.kugouplayer.NativeCrypto
import com.zaltatro.common.utils.DebugLog

object ShiplyConfigReader {

    fun readPrimaryConfig(): String {
        return try {
            val rcJsonHash = 1717985849
            val configByte = NativeCrypto.y(rcJsonHash, null)
            String(configByte)
        } catch (e: Exception) {
            DebugLog.logError("[ShiplyCongfig] error: ${e.stackTraceToString()}")
            ""
        }
    }

    fun readSecondaryConfig(): String {
        return try {
            val enableRcJsonHash = 1698050658
            val configByte = NativeCrypto.y(enableRcJsonHash, null)
            String(configByte)
        } catch (e: Exception) {
            DebugLog.logError("[ShiplyCongfig] error: ${e.stackTraceToString()}")
            ""
        }
    }
}
