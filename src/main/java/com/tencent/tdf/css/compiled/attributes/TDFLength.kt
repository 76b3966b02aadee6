/*
 * Groups a length with its upper and lower bounds, each converted from the matching field of a
 * protocol length and later resolved against a CSS context.
 */
package com.tencent.tdf.css.compiled.attributes

import com.tencent.tdf.css.TDFCssContext
import com.tencent.tdf.css.value.TDFAttributeValue
import com.tencent.vectorlayout.protocol.FBLengthT

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFLength {

    var value: TDFAttributeValue? = null
    var maxValue: TDFAttributeValue? = null
    var minValue: TDFAttributeValue? = null

    companion object {

        init {
            SdkLoadIndicator_111.trigger()
        }

        fun createWithFB(fbLength: FBLengthT?): TDFLength? {
            fbLength ?: return null
            return TDFLength().apply {
                value = TDFAttributeValue.createWithFB(fbLength.value)
                maxValue = TDFAttributeValue.createWithFB(fbLength.maxValue)
                minValue = TDFAttributeValue.createWithFB(fbLength.minValue)
            }
        }
    }

    /**
     * Resolves value, then maxValue, then minValue with the same context; any field the factory
     * left null is skipped.
     */
    fun execute(cssContext: TDFCssContext?) {
        value?.execute(cssContext)
        maxValue?.execute(cssContext)
        minValue?.execute(cssContext)
    }
}
