/*
 * Holds a component's text attributes and evaluates them against a TDFCssContext. createWithFB
 * fills a new style from an FBTextStyleT, and execute then evaluates each value that is present.
 * getDecorationNotNull hands out a decoration, creating one when none was parsed.
 */
package com.tencent.tdf.css.compiled.components

import com.tencent.tdf.css.TDFCssContext
import com.tencent.tdf.css.compiled.attributes.TDFTextDecoration
import com.tencent.tdf.css.value.TDFAttributeValue
import com.tencent.tdf.css.value.TDFStringAttributeValue
import com.tencent.vectorlayout.protocol.FBTextStyleT
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFTextStyle {
    var content: TDFAttributeValue? = null
    var fontSize: TDFAttributeValue? = null
    var maxLines: TDFAttributeValue? = null
    var textColor: TDFAttributeValue? = null
    var decoration: TDFTextDecoration? = null


    /**
     * Null values are skipped, and the others run in field order, from content to decoration.
     */
    fun execute(cssContext: TDFCssContext?) {
        content?.execute(cssContext)
        fontSize?.execute(cssContext)
        maxLines?.execute(cssContext)
        textColor?.execute(cssContext)
        decoration?.execute(cssContext)
    }

    /**
     * The default is built and stored only while decoration is null, so later calls and execute
     * see that same instance. For example, with no parsed decoration, two calls invoke
     * defaultGetter once.
     */
    fun getDecorationNotNull(defaultGetter: () -> TDFTextDecoration = { TDFTextDecoration() }): TDFTextDecoration {
        var d = decoration
        if (d == null) {
            d = defaultGetter()
            decoration = d
        }
        return d
    }

    @SdkMark(code = 111)
    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }

        fun createWithFB(fbStyle: FBTextStyleT?): TDFTextStyle? {
            if (fbStyle == null) {
                return null
            }
            return TDFTextStyle().apply {
                // Content is wrapped directly as a string value rather than through createWithFB,
                // and it stays null when the source has none.
                if (fbStyle.content != null) {
                    content = TDFStringAttributeValue(fbStyle.content)
                }
                fontSize = TDFAttributeValue.createWithFB(fbStyle.fontSize)
                maxLines = TDFAttributeValue.createWithFB(fbStyle.maxLines)
                textColor = TDFAttributeValue.createWithFB(fbStyle.textColor)

                decoration = TDFTextDecoration.createWithFB(fbStyle.decoration)
            }
        }

    }

}
