/*
 * Holds compiled border, background, background-stretch, shadow and transform values as
 * TDFAttributeValue, plus an optional TDFCSSAnimation. createWithFB fills these from an
 * FBCompiledOtherStyleT, and execute forwards one TDFCssContext to every part that is set,
 * including the animation. The NotNull getters install a default when a part is missing. Because
 * they write that default to the field, later execute calls and later getter calls use it too.
 */
package com.tencent.tdf.css.compiled.style

import com.tencent.tdf.css.TDFCssContext
import com.tencent.tdf.css.stylesheet.TDFCSSAnimation
import com.tencent.tdf.css.value.TDFAttributeValue
import com.tencent.tdf.css.value.TDFBorderInfoValue
import com.tencent.vectorlayout.protocol.FBCompiledOtherStyleT

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFCompiledOtherStyle {
    var borderInfo: TDFAttributeValue? = null
    var background: TDFAttributeValue? = null
    var backgroundStretch: TDFAttributeValue? = null
    var shadowInfo: TDFAttributeValue? = null
    var animation: TDFCSSAnimation? = null
    var transform: TDFAttributeValue? = null

    @SdkMark(code = 111)
    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }

        /**
         * Returns null for a null source; otherwise each field takes the result of the matching
         * createWithFB call.
         */
        fun createWithFB(fbOtherStyle: FBCompiledOtherStyleT?): TDFCompiledOtherStyle? {
            if (fbOtherStyle == null) {
                return null
            }
            val style = TDFCompiledOtherStyle()
            style.borderInfo = TDFAttributeValue.createWithFB(fbOtherStyle.borderInfo)
            style.background = TDFAttributeValue.createWithFB(fbOtherStyle.background)
            style.backgroundStretch = TDFAttributeValue.createWithFB(fbOtherStyle.backgroundStretch)
            style.shadowInfo = TDFAttributeValue.createWithFB(fbOtherStyle.shadowInfo)
            style.animation = TDFCSSAnimation.createWithFB(fbOtherStyle.animation)
            style.transform = TDFAttributeValue.createWithFB(fbOtherStyle.transform)
            return style
        }
    }

    fun execute(cssContext: TDFCssContext?) {
        borderInfo?.execute(cssContext)
        background?.execute(cssContext)
        backgroundStretch?.execute(cssContext)
        shadowInfo?.execute(cssContext)
        animation?.execute(cssContext)
        transform?.execute(cssContext)
    }

    // Null-safe getters that create and store a default value when unset
    fun getBorderInfoNotNull(defaultGetter: () -> TDFBorderInfoValue = {
        TDFBorderInfoValue("")
    }): TDFAttributeValue {
        // Storing the default in borderInfo compiles because TDFBorderInfoValue is a
        // TDFAttributeValue. An existing borderInfo is returned as is and is typed only as
        // TDFAttributeValue, so callers should not assume they get a TDFBorderInfoValue.
        return borderInfo ?: defaultGetter().also { borderInfo = it }
    }

    fun getAnimationNotNull(defaultGetter: () -> TDFCSSAnimation = {
        TDFCSSAnimation()
    }): TDFCSSAnimation {
        // As with the border getter, the lambda runs only while animation is null; after the first
        // call, the stored instance is returned and is also run by execute.
        return animation ?: defaultGetter().also { animation = it }
    }
}
