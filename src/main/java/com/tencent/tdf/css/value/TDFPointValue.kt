/*
 * Represents a point whose x and y are themselves attribute values, built from an FBPointValueT
 * record or directly, and resolved into an android.graphics.Point.
 */
package com.tencent.tdf.css.value

import android.graphics.Point

import com.tencent.tdf.css.ITDFCssContext
import com.tencent.vectorlayout.protocol.FBPointValueT

import kotlin.jvm.Volatile

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 0x6f)
class TDFPointValue(
    rawValue: String = "",
    @Volatile var x: TDFAttributeValue? = null,
    @Volatile var y: TDFAttributeValue? = null
) : TDFAttributeValue(rawValue) {

    @SdkMark(code = 111)
    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }

        fun createWithFB(rawValue: String, fbPoint: FBPointValueT?): TDFPointValue? {
            if (fbPoint == null) {
                return null
            }
            // If either component fails to build, the whole point is null.
            return TDFPointValue(
                rawValue,
                TDFAttributeValue.createWithFB(fbPoint.x) ?: return null,
                TDFAttributeValue.createWithFB(fbPoint.y) ?: return null
            )
        }
    }

    /**
     * Each component is resolved with getNumber and truncated toward zero, so 12.7 becomes 12, and
     * a null component counts as 0. The point is fixed only when both components are fixed, so
     * until then each call rebuilds it.
     */
    override fun execute(context: ITDFCssContext?): Any {
        if (isCompiledFixed) {
            return executedValue!!
        }
        val x = x?.getNumber(context)?.toInt() ?: 0
        val y = y?.getNumber(context)?.toInt() ?: 0
        val calculateResult = Point(x, y)
        isCompiledFixed = this.x?.isCompiledFixed ?: false && this.y?.isCompiledFixed ?: false
        isExecutedFixed = this.x?.isExecutedFixed ?: false && this.y?.isExecutedFixed ?: false
        executedValue = calculateResult
        return calculateResult
    }
}
