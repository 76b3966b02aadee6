/*
 * Builds a TDFCSSRule from its flatbuffer form, pairing the identifier and optional selector text
 * with a parsed selector and compiled style properties.
 */
package com.tencent.tdf.css.stylesheet

import com.tencent.tdf.css.compiled.TDFCompiledStyle
import com.tencent.vectorlayout.protocol.FBTDFCssRuleT
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

/**
 * TDFCSSRule saves node selector info
 *@param propertyStruct compiled style properties of the rule
 */
@SdkMark(code = 111)
class TDFCSSRule(

    val identifier: Int,
    val selectorString: String?,
    val selector: TDFCSSSelector,
    val propertyStruct: TDFCompiledStyle?) {

    @SdkMark(code = 111)
    companion object{

        init {
            SdkLoadIndicator_111.trigger()
        }

        /**
         * Returns null for a null source. A selector that cannot be created becomes an UNKNOWN
         * selector, so the rule still exists. The property struct keeps whatever
         * TDFCompiledStyle.createWithFB returns, which may be null.
         */
        fun createWithFB(fbCssRule: FBTDFCssRuleT?):TDFCSSRule?{
            fbCssRule ?: return null
            val finalSelector = TDFCSSSelector.createWithFB(fbCssRule.selector) ?: TDFCSSSelector(
                SelectorType.UNKNOWN)
            val selectorString = fbCssRule.selectorString
            val identifier = fbCssRule.identifier
            val property = TDFCompiledStyle.createWithFB(fbCssRule.propertyStruct)
            return TDFCSSRule(identifier,selectorString,finalSelector,property)
        }
    }
}
