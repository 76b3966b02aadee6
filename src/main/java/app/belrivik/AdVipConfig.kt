/*
 * Reads integer settings for the ad-reward membership feature from the map parameters of A/B test
 * TMEAB0huiyuan0wangzhuanzidong and turns them into three typed properties. Each property getter
 * first checks SwordProxy, as does the shared getIntConfig helper. When switches2 is set and the
 * proxy reports support, the proxy's result is returned; otherwise getIntConfig supplies the
 * value. Nothing is cached, so every property read queries the A/B manager again.
 */
package app.belrivik

import com.zaltatro.android.app.abtest.TmeABTestManager
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlin.jvm.JvmStatic

/**
 * 广告领取会员
 * AB实验配置
 */
object AdVipConfig {


    /**
     * Returns default when the test has no value, when its params map is null, or when anything
     * throws. Otherwise optInt gives the stored int, or default if the key is missing.
     */
    private fun getIntConfig(key: String, default: Int): Int {
        if (SwordSwitches.switches2 != null) {
            val swordProxy = SwordProxy.proxy2Arg(key, default, this, 173052823332883L)
            if (swordProxy.isSupported) {
                return swordProxy.result as Int
            }
        }
        return try {
            val testValue =
                TmeABTestManager.getTestValue("TMEAB0huiyuan0wangzhuanzidong")
            val params = testValue?.getMapParams()
            if (params == null) return default
            params.optInt(key, default)
        } catch (e: Exception) {
            default
        }
    }

    /**
     * 播放页是否开放
     * 0 关闭，1 开放
     */
    @JvmStatic
    val isPlayPageOpen: Boolean
        get() {
        if (SwordSwitches.switches2 != null) {
            val swordProxy = SwordProxy.proxy0Arg(null, 173044233398289L)
            if (swordProxy.isSupported) {
                return swordProxy.result as Boolean
            }
        }
        // Only an exact 1 counts as open. A 0, a 2 or a missing key (default 0) all give false.
        return getIntConfig("bofangye_is_open", 0) == 1
    }

    /**
     * 播放页弹窗次数上限
     */
    @JvmStatic
    val playTimesLimit: Int
        get() {
            if (SwordSwitches.switches2 != null) {
                val swordProxy = SwordProxy.proxy0Arg(null, 173048528365586L)
                if (swordProxy.isSupported) {
                    return swordProxy.result as Int
                }
            }
            // Defaults to a limit of 1 when the key is missing or the test cannot be read.
            return getIntConfig("bofangye_times", 1)
        }

    /**
     * 是否自动触发，根据此值弹窗展示普通弹窗还是自动化弹窗
     * 0 关闭，1 开放
     */
    @JvmStatic
    val isButtonAuto: Boolean
        get() {
            if (SwordSwitches.switches2 != null) {
                val swordProxy = SwordProxy.proxy0Arg(null, 173039938430992L)
                if (swordProxy.isSupported) {
                    return swordProxy.result as Boolean
                }
            }
            // Read by AdVipUtils.canAutoActive. As with isPlayPageOpen, only a stored value of
            // exactly 1 yields true.
            return getIntConfig("button_auto", 0) == 1
        }
}
