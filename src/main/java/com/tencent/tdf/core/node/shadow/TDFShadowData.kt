/*
 * Holds one shadow's pixel offsets, blur, spread, color int, four corner radii and the inset flag;
 * inset is the only field that can change after construction.
 */
package com.tencent.tdf.core.node.shadow

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFShadowData(
    val hOffset: Int,
    val vOffset: Int,
    val blur: Int,
    val spread: Int,
    val color: Int,
    val borderRadiusTL: Float,
    val borderRadiusTR: Float,
    val borderRadiusBR: Float,
    val borderRadiusBL: Float,
    var inset: Boolean = false,
) {
    private companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }
    }
}
