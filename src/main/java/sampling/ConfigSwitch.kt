package sampling

import app.realtime.ConfigManager2
import com.zaltatro.common.config.ConfigKey
import com.zaltatro.common.setting.CommonSettingPrefs
import com.zaltatro.common.utils.DebugLog
import java.math.BigInteger

/**
 * A switch sampled per device: the config value under [key] is how many of [scale] devices have
 * it on. 0 or less (or no value) is off everywhere, [scale] or more is on everywhere; otherwise a
 * device is on when its device id's bucket (hex id mod [scale]) is below the value, so the same
 * device keeps the same answer.
 */
class ConfigSwitch(private val key: ConfigKey, private val scale: Int) {

    val isEnabled: Boolean
        get() {
            val sample = ConfigManager2.getInstance().getInt(key, 0)
            if (sample <= 0) {
                return false
            }
            if (sample >= scale) {
                return true
            }
            return try {
                val dev = CommonSettingPrefs.getInstance().getDeviceHexId()
                BigInteger(dev, 16).mod(BigInteger.valueOf(scale.toLong())).toInt() < sample
            } catch (e: Exception) {
                DebugLog.logThrowableError(e)
                false
            }
        }
}
