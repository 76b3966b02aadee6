/*
 * Converts a shadow attribute and up to four corner radii into a TDFShadowData, or returns null
 * when the shadow color is transparent. Missing or non-pixel lengths become 0, a missing or
 * non-color value becomes black, and a missing inset becomes false.
 */
package com.tencent.tdf.core.node.shadow

import android.graphics.Color

import com.tencent.tdf.css.value.TDFColorValue
import com.tencent.tdf.css.value.TDFLengthUnitType
import com.tencent.tdf.css.value.TDFLengthUnitValue
import com.tencent.tdf.css.value.TDFShadowAttributeValue
import com.tencent.tdf.expression.eval.boolValue

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
object TDFShadowUtils {

    init {
        SdkLoadIndicator_111.trigger()
    }

    /**
     * Only PX lengths count; null, non-length values and other units give 0, and fractions are
     * truncated, so 3.7px becomes 3.
     */
    private fun convertPxSize(size: Any?): Int {
        val lengthUnitValue = size as? TDFLengthUnitValue ?: return 0
        return when (lengthUnitValue.unitType) {
            TDFLengthUnitType.PX -> {
                lengthUnitValue.numValue.toInt()
            }
            else -> 0
        }
    }

    fun createShadowData(borderRadius: FloatArray?, shadowAttribute: TDFShadowAttributeValue): TDFShadowData? {
        val shadowColor = (shadowAttribute.shadowColor?.executedValue as? TDFColorValue)?.toIntColor() ?: Color.BLACK
        // A transparent color means there is no shadow to draw, so the caller gets null.
        if (shadowColor == Color.TRANSPARENT) {
            return null
        }
        val hOffset = convertPxSize(shadowAttribute.horizontalShadow?.executedValue)
        val vOffset = convertPxSize(shadowAttribute.verticalShadow?.executedValue)
        val blur = convertPxSize(shadowAttribute.shadowBlur?.executedValue)
        val spread = convertPxSize(shadowAttribute.shadowSpread?.executedValue)
        // Reads borderRadius as TL, TR, BR, BL from indices 0 to 3; a non-null array shorter than
        // four throws.
        val borderRadiusTL = borderRadius?.get(0) ?: 0f
        val borderRadiusTR = borderRadius?.get(1) ?: 0f
        val borderRadiusBR = borderRadius?.get(2) ?: 0f
        val borderRadiusBL = borderRadius?.get(3) ?: 0f
        val insetValue = shadowAttribute.inset?.executedValue
        // A present inset value is converted with boolValue; when it is absent, the shadow is
        // outset.
        val inset = insetValue?.boolValue() ?: false

        return TDFShadowData(
            hOffset = hOffset,
            vOffset = vOffset,
            blur = blur,
            spread = spread,
            color = shadowColor,
            borderRadiusTL = borderRadiusTL,
            borderRadiusTR = borderRadiusTR,
            borderRadiusBR = borderRadiusBR,
            borderRadiusBL = borderRadiusBL,
            inset = inset,
        )
    }
}
