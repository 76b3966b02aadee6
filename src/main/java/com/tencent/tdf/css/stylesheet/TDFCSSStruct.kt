/*
 * Builds the stylesheet's rule index from its flatbuffers form. Id, class and tag rules become
 * maps from key to TDFRuleContainer, wildcard rules become a list, and default constants become a
 * map of wrapped values. createWithFB accepts null and then returns empty collections for every
 * field.
 */
package com.tencent.tdf.css.stylesheet

import com.tencent.tdf.css.value.TDFAttributeValue
import com.tencent.tdf.css.value.TDFConstantComboValue
import com.tencent.tdf.css.value.TDFUnknownValue
import com.tencent.vectorlayout.protocol.FBCssKeyRulesT
import com.tencent.vectorlayout.protocol.FBCssStructT
import com.tencent.vectorlayout.protocol.FBKeyAttributeT
import sdk.SdkMark

@SdkMark(code = 111)
class TDFCSSStruct(val idRules: Map<String, TDFRuleContainer>,
              val classRules: Map<String, TDFRuleContainer>,
              val tagRules: Map<String, TDFRuleContainer>,
              val wildcardRules: List<TDFCSSRule>,
              val defaultConstants: Map<String, TDFAttributeValue>?) {

    companion object {

        /**
         *  将FBCssKeyRulesT数组转换成Map<String, TDFRuleContainer>
         */
        private fun rulesVectorToMap(fbRules: Array<FBCssKeyRulesT>?): Map<String, TDFRuleContainer> {
            val map = hashMapOf<String, TDFRuleContainer>()
            fbRules?.forEach {
                // An entry whose container converts to null is dropped. If a key repeats, the last
                // entry wins.
                TDFRuleContainer.createWithFB(it.value)?.apply {
                    map[it.key] = this
                }
            }
            return map
        }

        private fun valueVectorToMap(fbRules: Array<FBKeyAttributeT>?): Map<String, TDFAttributeValue> {
            val map = hashMapOf<String, TDFAttributeValue>()
            //每个值封装为ConstantComboValue,UnknownValue只保留原始值
            fbRules?.forEach {
                TDFAttributeValue.createWithFB(it.value)?.apply {
                    // The combo is seeded with the raw text. An unknown value adds no parsed
                    // value, so only its raw string is kept.
                    val value =  TDFConstantComboValue(rawValue)
                    if (this !is TDFUnknownValue) {
                        value.addValue(this)
                    }
                    map[it.key] = value
                }
            }
            return map
        }

        fun createWithFB(fbCssStruct: FBCssStructT?): TDFCSSStruct {
            // defaultConstants is declared nullable, but here it is always a map, possibly empty.
            return TDFCSSStruct(rulesVectorToMap(fbCssStruct?.idRules),
                rulesVectorToMap(fbCssStruct?.classRules),
                rulesVectorToMap(fbCssStruct?.tagRules),
                fbCssStruct?.wildcardRules?.mapNotNull { TDFCSSRule.createWithFB(it) } ?: arrayListOf(),
                valueVectorToMap(fbCssStruct?.defaultConstants))
        }
    }
}
