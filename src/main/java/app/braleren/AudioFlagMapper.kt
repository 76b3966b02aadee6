/*
 * Translates the integer types 1 to 4 into two parallel numeric codes, a flag and an option, and
 * maps any other type to 0. Each method first lets the proxy answer when SwordSwitches.switches2
 * is set and its result is supported; otherwise it falls through to a fixed when table.
 */
package app.braleren

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.jvm.JvmStatic

object AudioFlagMapper {
    /**
     * 将类型映射为播放标志位，未知类型返回 0
     */
    @JvmStatic
    fun mapTypeToFlag(type: Int): Int {
        if (SwordSwitches.switches2 != null) {
            val swordReturnData = SwordProxy.proxy1Arg(type, null, 180135224509460L)
            if (swordReturnData.isSupported) return swordReturnData.result as Int
        }
        // Each flag is a single bit: 128, 2048, 4096 and 8192.
        when (type) {
            1 -> return 128
            2 -> return 2048
            3 -> return 4096
            4 -> return 8192
            else -> return 0
        }
    }

    /**
     * 将类型映射为播放选项，未知类型返回 0
     */
    @JvmStatic
    fun mapTypeToOption(type: Int): Int {
        if (SwordSwitches.switches2 != null) {
            val swordReturnData = SwordProxy.proxy1Arg(type, null, 180139519476757L)
            if (swordReturnData.isSupported) return swordReturnData.result as Int
        }
        when (type) {
            1 -> return 2
            2 -> return 16
            3 -> return 32
            4 -> return 64
            else -> return 0
        }
    }
}
