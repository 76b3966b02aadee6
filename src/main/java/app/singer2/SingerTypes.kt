/*
 * Maps singer type codes to Chinese labels and tests one bit of the setting flags. Both methods
 * first return the SwordProxy result, when switches1 is non-null and that result reports
 * isSupported, and run their own logic only otherwise.
 */
package app.singer2

import com.zaltatro.common.setting.CommonSettingPrefs
import com.zaltatro.common.utils.NumberParser
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

object SingerTypes {

    fun typeLabel(type: Int?): String {
        if (SwordSwitches.switches1 != null) {
            val swordProxyResult = SwordProxy.proxy1Arg(type, this, 54279797495309L)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as String
            }
        }
        val flagMale = 0
        val flagFemale = 1
        val flagbody = 2
        val flagvsinger = 3
        val flagband = 4
        // Codes 0 to 4 each get a label; null or any other value gives an empty string.
        return when (type) {
            flagMale -> "男歌手"
            flagFemale -> "女歌手"
            flagbody -> "组合"
            flagvsinger -> "虚拟歌手"
            flagband -> "乐队"
            else -> ""
        }
    }

    fun isSingerFlagEnabled(): Boolean {
        if (SwordSwitches.switches1 != null) {
            val swordProxyResult = SwordProxy.proxy0Arg(this, 54275502528012L)
            if (swordProxyResult.isSupported) {
                return swordProxyResult.result as Boolean
            }
        }
        val cFlag = 2
        // Tests the bit with value 2 in the parsed flags, e.g. "6" gives 6 and 2 = 2, so true,
        // while "5" gives false.
        return (NumberParser.parseIntOrZero(CommonSettingPrefs.getInstance().getSettingFlags()) and cFlag) > 0
    }
}
