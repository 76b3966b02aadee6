/*
 * Holds a style's compiled appearance values (alpha, background and tint colors, aria label,
 * overflow, enable and hidden), each as an optional TDFAttributeValue. The companion builds an
 * instance from an FBAppearanceT by converting each field separately, and execute later passes one
 * TDFCssContext to every value that is set. Building and applying are separate steps: createWithFB
 * only fills fields, and nothing reaches a context until execute is called.
 */
package com.tencent.tdf.css.compiled.style

import com.tencent.tdf.css.TDFCssContext
import com.tencent.tdf.css.value.TDFAttributeValue
import com.tencent.vectorlayout.protocol.FBAppearanceT

import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class TDFAppearance {
    var alpha: TDFAttributeValue? = null
    var backgroundColor: TDFAttributeValue? = null
    var ariaLabel: TDFAttributeValue? = null
    var tintColor: TDFAttributeValue? = null
    var overflow: TDFAttributeValue? = null
    var enable: TDFAttributeValue? = null
    var hidden: TDFAttributeValue? = null

    @SdkMark(code = 111)
    companion object {
        init {
            SdkLoadIndicator_111.trigger()
        }

        /**
         * A null source gives null rather than an empty appearance, so callers must handle a
         * missing object.
         */
        fun createWithFB(fbAppearance: FBAppearanceT?): TDFAppearance? {
            if (fbAppearance == null) {
                return null
            }
            val appearance = TDFAppearance()
            appearance.backgroundColor = TDFAttributeValue.createWithFB(fbAppearance.backgroundColor)
            appearance.tintColor = TDFAttributeValue.createWithFB(fbAppearance.tintColor)
            appearance.alpha = TDFAttributeValue.createWithFB(fbAppearance.alpha)
            appearance.enable = TDFAttributeValue.createWithFB(fbAppearance.enable)
            appearance.overflow = TDFAttributeValue.createWithFB(fbAppearance.overflow)
            appearance.ariaLabel = TDFAttributeValue.createWithFB(fbAppearance.ariaLabel)
            appearance.hidden = TDFAttributeValue.createWithFB(fbAppearance.hidden)
            return appearance
        }
    }

    /**
     * Applies the values in a fixed order that differs from their declaration order, running
     * background color first and hidden last; any field left null is skipped by the safe call.
     */
    fun execute(cssContext: TDFCssContext?) {
        backgroundColor?.execute(cssContext)
        tintColor?.execute(cssContext)
        alpha?.execute(cssContext)
        enable?.execute(cssContext)
        overflow?.execute(cssContext)
        ariaLabel?.execute(cssContext)
        hidden?.execute(cssContext)
    }
}
