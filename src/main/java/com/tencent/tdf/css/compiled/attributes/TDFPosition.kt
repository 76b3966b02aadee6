/*
 * Pairs a position type with its insets, converted from a protocol position and resolved against a
 * CSS context, with getInsetsNotNull creating insets lazily when none were supplied.
 */
package com.tencent.tdf.css.compiled.attributes

import com.tencent.tdf.css.TDFCssContext
import com.tencent.tdf.css.value.TDFAttributeValue
import com.tencent.tdf.css.value.TDFInsetsValue
import com.tencent.vectorlayout.protocol.FBPositionT

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFPosition {

    var type: TDFAttributeValue? = null
    var insets: TDFInsetsValue? = null


    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }

        fun createWithFB(fbPosition: FBPositionT?): TDFPosition? {
            fbPosition ?: return null
            return TDFPosition().apply {
                type = TDFAttributeValue.createWithFB(fbPosition.type)
                insets = TDFInsetsValue.createWithFB("", fbPosition.insets)
            }
        }
    }

    fun execute(cssContext: TDFCssContext?) {
        type?.execute(cssContext)
        insets?.execute(cssContext)
    }

    /**
     * The default is built and stored in insets only when insets is null, so repeated calls return
     * the same object.
     */
    fun getInsetsNotNull(defaultGetter: () -> TDFInsetsValue = {
        TDFInsetsValue()
    }) = insets ?: defaultGetter().apply {
        insets = this
    }

}
