/*
 * Holds an image's blur radius and focus center, filled from a protocol object by createWithFB and
 * then resolved against a CSS context by execute.
 */
package com.tencent.tdf.css.compiled.attributes

import com.tencent.tdf.css.TDFCssContext
import com.tencent.tdf.css.value.TDFAttributeValue
import com.tencent.tdf.css.value.TDFPointValue
import com.tencent.vectorlayout.protocol.FBImageTransformT

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFImageTransform {

    var blurRadius: TDFAttributeValue? = null
    var focusCenter: TDFPointValue? = null

    companion object {

        init {
            SdkLoadIndicator_111.trigger()
        }

        /**
         * A null input yields null rather than an empty transform.
         */
        fun createWithFB(fbTransform: FBImageTransformT?): TDFImageTransform? {
            fbTransform ?: return null
            return TDFImageTransform().apply {
                blurRadius = TDFAttributeValue.createWithFB(fbTransform.blurRadius)
                focusCenter = TDFPointValue.createWithFB("", fbTransform.focusCenter)
            }
        }
    }

    fun execute(cssContext: TDFCssContext?) {
        blurRadius?.execute(cssContext)
        focusCenter?.execute(cssContext)
    }

    fun getFocusCenterNotNull(defaultGetter: () -> TDFPointValue = {
        TDFPointValue()
    }): TDFPointValue {
        // Only the first call while focusCenter is unset invokes defaultGetter; its result is
        // stored, so later calls return that same instance and ignore their argument.
        return focusCenter ?: defaultGetter().apply {
            focusCenter = this
        }
    }
}
