/*
 * Supplies the text and color for a prediction value display through the DataHolder getText and
 * getColor methods. Both methods first let SwordProxy answer when SwordSwitches.switches2 is set
 * and the call is supported. Otherwise they work only from the constructor values: the text is
 * built from the two percentages, and the color is taken from adjustValue grouped into steps of
 * ten.
 */
package com.zaltatro.android.app.prediction.monitor

import com.zaltatro.datashow.DataHolder
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import rounding.roundFloatToInt

class PredictionDataHolder(
    private val twoValueMode: Boolean,
    private val defaultValue: Float,
    private val adjustValue: Float
) : DataHolder {

    override fun getText(): String {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 145539262424597L)
            if (result.isSupported) return result.result as String
        }
        // In two-value mode the text has two labeled lines, default value first and adjusted value
        // second, each ending in a percent sign; otherwise it is just adjustValue with a percent
        // sign, for example 37.5%.
        return if (twoValueMode) "默认值：" + defaultValue + "%\n调整值：" + adjustValue + "%" else "$adjustValue%"
    }

    override fun getColor(): Int {
        if (SwordSwitches.switches2 != null) {
            val result: SwordProxyResult = SwordProxy.proxy0Arg(this, 145543557391894L)
            if (result.isSupported) return result.result as Int
        }
        // Example: an adjustValue of 200 gives 20, which is past the 16-entry table, so entry 15
        // is used.
        val i = (adjustValue / 10f).roundFloatToInt()
        // One color per step of 10, clamped to the last entry of the table
        return COLOR_TABLE[if (i >= COLOR_TABLE.size) COLOR_TABLE.size - 1 else i]
    }

    companion object {
        private val COLOR_TABLE = intArrayOf(
            -1714213073,
            -1715333029,
            -1719984222,
            -1722733144,
            -1724891233,
            -1726384430,
            -1727887151,
            -1728014425,
            -1728022165,
            -1724346820,
            -1721196744,
            -1716538325,
            -1711554515,
            -1711300608,
            -1711965184,
            -1712960999
        )
    }
}
