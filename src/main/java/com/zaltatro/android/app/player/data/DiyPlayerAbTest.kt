/*
 * Decides whether the new DIY player entry is shown, from the "diyplayer" parameter of the
 * "TMEAB0diyplayer0show" experiment. The value is fetched once into cachedState, and the entry
 * shows only when it equals 1. With no experiment data the default of 1 applies, so the entry
 * shows. Each member first lets SwordProxy answer when SwordSwitches.switches2 is set and the
 * proxy supports the call.
 */
package com.zaltatro.android.app.player.data

import androidx.annotation.IntRange
import com.zaltatro.android.app.abtest.TmeABTestManager
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

object DiyPlayerAbTest {

    /**
     * 0 不开放
     * 1 开放新版dd入口
     */
    private var cachedState = -1

    private fun getAbTestInt(
        abTestKey: String,
        paramKey: String,
        @IntRange(
            from = Int.MIN_VALUE.toLong(),
            to = Int.MAX_VALUE.toLong()
        ) defaultType: Int
    ): Int {
        if (SwordSwitches.switches2 != null) {
            val result = SwordProxy.proxy3Arg(abTestKey, paramKey, defaultType, this, 150568669203472L)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // Falls back to defaultType when the experiment has no params, the params are empty, they
        // carry no map, or the map lacks paramKey.
        var value = defaultType
        val params = TmeABTestManager.getTestValue(abTestKey)
        if (params != null && !params.isEmpty) {
            val jsonObject = params.getMapParams()
            if (jsonObject != null) {
                value = jsonObject.optInt(paramKey, defaultType)
            }
        }
        return value
    }

    /**
     * 从AB测试中获取值
     *
     * abtest  TMEAB0diyplayer0show,参数diyplayer
     */
    private val diyPlayerValue: Int
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 150564374235671L)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            // An experiment value of -1 would be stored but still look unfetched, so the lookup
            // would repeat on every read.
            if (cachedState == -1) {
                // 没有命中AB实验时默认开启
                cachedState = getAbTestInt("TMEAB0diyplayer0show", "diyplayer", 1)
            }
            return cachedState
        }

    val isDiyPlayerShow: Boolean
        /**
         * dd获取新入口的展示状态
         *
         * @return true时展示新入口
         */
        get() {
            if (SwordSwitches.switches2 != null) {
                val result = SwordProxy.proxy0Arg(this, 150572964170769L)
                if (result.isSupported) {
                    return result.result as Boolean
                }
            }
            // Any value other than 1, including 0, hides the entry.
            return diyPlayerValue == 1
        }
}
