/*
 * Converts pixel sizes to units by dividing by scaleFactor and rounding up. The width is then
 * padded up to a multiple of 64 and the height scaled by the same ratio.
 */
package com.zaltatro.jalderel.android.widget

import kotlin.math.ceil

/**
 * 封装绘制态到像素态的尺寸换算与对齐。
 */
internal class SizeScaler(private val scaleFactor: Float) {

    private fun scaleToUnits(value: Float): Int = ceil(value / scaleFactor).toInt()

    // 向上对齐到 64 的倍数
    private fun alignTo64(value: Int): Int = if (value % 64 == 0) value else value - (value % 64) + 64


    fun isEmpty(measuredWidth: Int, measuredHeight: Int): Boolean =
        scaleToUnits(measuredHeight.toFloat()) == 0 || scaleToUnits(measuredWidth.toFloat()) == 0

    /**
     * 宽度缩放后按 64 对齐，高度按同一比例换算。
     */
    fun alignedSize(width: Int, height: Int): Pair<Int, Int> {
        // Example with scaleFactor=2 and 1000×500: the width becomes 500 units, aligned up to 512.
        // The ratio is 1000/512 = 1.953125, so the height is ceil(500/1.953125) = 256.
        val alignedWidth: Int = alignTo64(scaleToUnits(width.toFloat()))
        val ratio: Float = width.toFloat() / alignedWidth
        val alignedHeight: Int = ceil(height / ratio).toInt()
        return (alignedWidth to alignedHeight)
    }

    companion object
}
