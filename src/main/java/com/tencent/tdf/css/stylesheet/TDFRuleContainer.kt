/*
 * Converts a flatbuffers container into one main rule plus the other rules. A null container gives
 * null, a main rule that converts to null leaves `main` null, and a missing other-rules array
 * gives an empty list.
 */
package com.tencent.tdf.css.stylesheet

import com.tencent.vectorlayout.protocol.FBCssRuleContainerT
import sdk.SdkMark

@SdkMark(code = 111)
data class TDFRuleContainer(
    // 主Rule，选择器相同，权重最高的Rule为主Rule
    val main: TDFCSSRule?,
    // 其他次要Rule，累积的多个选择器且权重相同的Rule，集中于此
    val other: List<TDFCSSRule>
) {

    companion object {
        fun createWithFB(fbRuleContainer: FBCssRuleContainerT?): TDFRuleContainer? {
            fbRuleContainer ?: return null
            return TDFRuleContainer(
                TDFCSSRule.createWithFB(fbRuleContainer.mainRule),
                fbRuleContainer.otherRules?.mapNotNull { TDFCSSRule.createWithFB(it) } ?: arrayListOf()
            )
        }
    }
}
