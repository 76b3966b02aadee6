/*
 * Picks a repeatable set of method numbers for each device. The last six characters of the app
 * UUID seed a Random, so the same UUID gives the same picks on every run. It draws samplingRate ×
 * totalMethods values in 1..totalMethods. Draws can repeat, so the map may end up with fewer keys.
 */
package com.zaltatro.android.sword.patch.utils

import android.text.TextUtils
import android.util.Log
import com.zaltatro.android.sword.patch.SwordInit
import com.zaltatro.common.utils.SystemUtils
import java.util.concurrent.ConcurrentHashMap
import kotlin.random.Random

/**
 * 功能采样的计算工具类(基于用户)
 */
object FuncSamplingUtil {

    fun   generateRandomValuesForUser(samplingRate: Float, isCalSwitchs: Boolean, totalMethods:Int): ConcurrentHashMap<Int, Int>? {
        var hitHashMap: ConcurrentHashMap<Int, Int>? = null
        var count = 0
        var mid = SystemUtils.getAppUuid()
        val lastSixChars = mid.substring(mid.length - 6)
        Log.i("FuncSamplingUtil", " mid " + mid + " lastSixChars " + lastSixChars)
        if (!TextUtils.isEmpty(lastSixChars)) {
            var uid = lastSixChars.toInt()
            val totalCount: Int = totalMethods
            // The product is truncated, so a rate of 0.1 with 25 methods gives 2.5, which becomes
            // 2 draws. A rate of 0 gives an empty map.
            count = (samplingRate * totalCount).toInt()
            Log.i("FuncSamplingUtil", " isFullCount methodCount " + SwordInit.methodCount + " count " + count + " samplingRate " + samplingRate)
            val sharedRandom: Random? = Random(uid)
             hitHashMap = ConcurrentHashMap()
            for (i in 0 until count) {
                var randomValue: Int = sharedRandom!!.nextInt(1, totalCount + 1)
                if(!isCalSwitchs){
                    hitHashMap.put(randomValue, 1) // 1 代表可以打开
                    continue
                }
                val infos = CalculateUtils.calculateSwitchesInfo(randomValue)
                val offset = infos[0]
                if (offset > 0) {
                    //获取到offset的数组
                    val offset_index = infos[1]//序数
                    // infos[2] counts bits from 1, so an infos[2] of 3 gives the mask 1 shl 2 =
                    // 0x04 in the chosen byte.
                    val offset_bit = infos[2] - 1//这是位， 先减去1方便小端序排列
                    val switches = CalculateUtils.getSwitches(offset)
                    val switch = switches[offset_index]
                    switches[offset_index] = (switch.toInt() or (1 shl offset_bit)).toByte()
                }
                // Stores the offset rather than 1, so a value of 0 or less marks a pick whose bit
                // was not set.
                hitHashMap.put(randomValue, infos[0])
            }
        }
        return hitHashMap
    }
}
