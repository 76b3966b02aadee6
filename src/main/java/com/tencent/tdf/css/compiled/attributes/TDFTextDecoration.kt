/*
 * Collects text styling attributes, from alignment and line height through font, ellipsis and
 * stroke settings, converting each from a protocol text decoration and then resolving them against
 * a CSS context. Most fields go through TDFAttributeValue.createWithFB, but htmlText is
 * constructed directly, so after createWithFB it is never null while the others depend on the
 * factory.
 */
package com.tencent.tdf.css.compiled.attributes

import com.tencent.tdf.css.TDFCssContext
import com.tencent.tdf.css.value.TDFAttributeValue
import com.tencent.tdf.css.value.TDFNumberType
import com.tencent.tdf.css.value.TDFNumberValue
import com.tencent.vectorlayout.protocol.FBTextDecorationT

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFTextDecoration {

    var textAlign: TDFAttributeValue? = null
    var lineHeight: TDFAttributeValue? = null
    var fontStyle: TDFAttributeValue? = null
    var fontFamily: TDFAttributeValue? = null
    var htmlText: TDFAttributeValue? = null
    var ellipsize: TDFAttributeValue? = null
    var strokeWidth: TDFAttributeValue? = null
    var strokeColor: TDFAttributeValue? = null


    companion object {

        init {
            SdkLoadIndicator_111.trigger()
        }

        fun createWithFB(fbDecoration: FBTextDecorationT?): TDFTextDecoration? {
            fbDecoration ?: return null
            return TDFTextDecoration().apply {
                textAlign = TDFAttributeValue.createWithFB(fbDecoration.textAlign)
                lineHeight = TDFAttributeValue.createWithFB(fbDecoration.lineHeight)
                fontStyle = TDFAttributeValue.createWithFB(fbDecoration.fontStyle)
                fontFamily = TDFAttributeValue.createWithFB(fbDecoration.fontFamily)
                // htmlText arrives as a raw int and is wrapped as a boolean number value
                htmlText = fbDecoration.htmlText.let { TDFNumberValue(it.toString(), it, TDFNumberType.BOOL) }
                ellipsize = TDFAttributeValue.createWithFB(fbDecoration.ellipsize)
                strokeWidth = TDFAttributeValue.createWithFB(fbDecoration.strokeWidth)
                strokeColor = TDFAttributeValue.createWithFB(fbDecoration.strokeColor)
            }
        }
    }

    /**
     * Resolves all eight fields in declaration order with one shared context; null fields are
     * skipped, though htmlText is non-null whenever the object came from createWithFB.
     */
    fun execute(cssContext: TDFCssContext?) {
        textAlign?.execute(cssContext)
        lineHeight?.execute(cssContext)
        fontStyle?.execute(cssContext)
        fontFamily?.execute(cssContext)
        htmlText?.execute(cssContext)
        ellipsize?.execute(cssContext)
        strokeWidth?.execute(cssContext)
        strokeColor?.execute(cssContext)
    }
}
