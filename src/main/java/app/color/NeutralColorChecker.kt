/*
 * Classifies a main color as neutral when either its mS or mV value is at most 0.05.
 */
package app.color

import aeeffectlib.App.SVAEMainColorResult

/**
 * 中性色判断工具类
 */
object NeutralColorChecker {
    /**
     * 判断主色是否为中性色（灰白黑或低饱和度）
     */
    fun isNeutralColor(colorResult: SVAEMainColorResult): Boolean {
        val s = colorResult.mS
        val v = colorResult.mV
        return s <= 0.05f || v <= 0.05f
    }
}
