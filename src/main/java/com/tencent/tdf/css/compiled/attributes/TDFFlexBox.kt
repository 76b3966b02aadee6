/*
 * Holds a node's six flex-container layout values. createWithFB builds them from an FBFlexBoxT,
 * mapping each source field one-to-one. execute later resolves all of them together, passing the
 * same context to every value that is set.
 */
package com.tencent.tdf.css.compiled.attributes

import com.tencent.tdf.css.TDFCssContext
import com.tencent.tdf.css.value.TDFAttributeValue
import com.tencent.vectorlayout.protocol.FBFlexBoxT

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFFlexBox {

    @SdkMark(code = 111)
    companion object {

        /**
         * Runs once, when the companion object is first initialized, so it runs before the first
         * createWithFB call.
         */
        init {
            SdkLoadIndicator_111.trigger()
        }

        fun createWithFB(fbFlexBox: FBFlexBoxT?): TDFFlexBox? {
            // A null source yields no flex box at all, rather than one whose fields are all null.
            if (fbFlexBox == null) return null
            val result = TDFFlexBox()
            result.direction = TDFAttributeValue.createWithFB(fbFlexBox.direction)
            result.justifyContent = TDFAttributeValue.createWithFB(fbFlexBox.justifyContent)
            result.alignItems = TDFAttributeValue.createWithFB(fbFlexBox.alignItems)
            result.alignContent = TDFAttributeValue.createWithFB(fbFlexBox.alignContent)
            result.wrap = TDFAttributeValue.createWithFB(fbFlexBox.wrap)
            // The source field rtlLayout is stored under the name layoutDirection.
            result.layoutDirection = TDFAttributeValue.createWithFB(fbFlexBox.rtlLayout)
            return result
        }

    }

    var direction: TDFAttributeValue? = null

    var justifyContent: TDFAttributeValue? = null

    var alignItems: TDFAttributeValue? = null

    var alignContent: TDFAttributeValue? = null

    var wrap: TDFAttributeValue? = null

    var layoutDirection: TDFAttributeValue? = null

    /**
     * Unset values are skipped; the rest are executed in declaration order with the same context,
     * which may itself be null.
     */
    fun execute(cssContext: TDFCssContext?) {
        direction?.execute(cssContext)
        justifyContent?.execute(cssContext)
        alignItems?.execute(cssContext)
        alignContent?.execute(cssContext)
        wrap?.execute(cssContext)
        layoutDirection?.execute(cssContext)
    }
}
