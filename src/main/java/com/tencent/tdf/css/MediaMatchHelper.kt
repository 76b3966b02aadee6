/*
 * Decides which media rules apply under a css context and picks attribute values from them.
 * matchMediaRules evaluates each media rule's condition tree through isMatchMediaPair. That method
 * requires every entry of a map to hold, recurses into nested maps, and compares leaf strings
 * through isMatchMedia against the context's built-in fields or its custom conditions. Results are
 * cached by key name in two lists shared across one matchMediaRules call, so a name already judged
 * is not evaluated again. associateAttributes lists which media keys define a given constant.
 * matchAttribute picks, among the hit media, the one with the highest identifier and falls back to
 * the base constants.
 */
package com.tencent.tdf.css

import com.tencent.tdf.css.stylesheet.TDFCSSMediaRule
import com.tencent.tdf.css.value.TDFAttributeValue
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class MediaMatchHelper {

    @SdkMark(code = 111)
    companion object {

        init {
            // Runs once, when the companion object is first initialized, before any helper below
            // is used.
            SdkLoadIndicator_111.trigger()
        }

        /**
         * 获取下该样式名称相关的媒体查询
         */
        fun associateAttributes(propertyName: String?,
                                styleSheet: TDFStyleSheet): List<String>? {
            // A null or empty name yields null rather than an empty list; any other name yields a
            // list, possibly empty.
            if (propertyName == null || propertyName.isEmpty()) {
                return null
            }
            val mediaKeys = mutableListOf<String>()// media key set
            // 遍历媒体查询条件下的 style sheet
            for ((mediaKey, mediaRule) in styleSheet.mediaRules) {
                // 取出媒体查询条件下的规则
                val rules = mediaRule.rules
                // Media rules without constants are skipped.
                val defaultConstants = rules.defaultConstants ?: continue
                if (defaultConstants.containsKey(propertyName)) {
                    // 存在相关 attr 时添加到 media set 当中
                    mediaKeys.add(mediaKey)
                }
            }
            // 不在媒体查询条件下的规则中寻找 attr 相关的条件
            val defaultConstants = styleSheet.rules.defaultConstants
            if (defaultConstants?.containsKey(propertyName) == true){
                // The base struct is reported under the marker key "<root>", which is appended
                // after all media keys and so is last when present.
                mediaKeys.add("<root>")
            }
            return mediaKeys
        }

        fun isMatchMedia(key: String, value: String, cssContext: ITDFCssContext): Boolean {
            // Each of the four built-in keys compares only its own context field with the trimmed
            // value and never reaches the custom conditions. For example, key "orientation" with
            // value " landscape " matches a context orientation of "landscape".
            when (key) {
                "vl_ui_size_type"-> {
                    return cssContext.uiSizeType == value.trim()
                }
                "orientation" -> {
                    return cssContext.orientation == value.trim()
                }
                "platform-type" -> {
                    return cssContext.platformType == value.trim()
                }
                "prefers-color-scheme" -> {
                    return cssContext.colorScheme == value.trim()
                }
            }
            // custom condition
            val customConditions = cssContext.customConditions
            if (customConditions != null){
                // Any other key is looked up in customConditions; a missing key gives null, which
                // never equals the trimmed string.
                return customConditions[key] == value.trim()
            }
            // Without custom conditions, a key that is not built in never matches.
            return false
        }

        /**
         * 逐一递归匹配当前媒体条件是否成立
         */
        fun isMatchMediaPair(
            astRule: String, mediaPairs: Map<String, Any>?,
            context: ITDFCssContext,
            mappingMediaAst: MutableList<String>,
            failedMediaAst: MutableList<String>,
            ): Boolean {
            // 如果当前没有 ast 则表示匹配失败
            // 如果当前 ast 匹配失败，则直接返回匹配失败
            if (mediaPairs.isNullOrEmpty() || failedMediaAst.contains(astRule)) {
                // A null or empty condition map fails without being cached, so it is evaluated
                // again on every call with the same astRule.
                return false
            }

            // 如果当前 ast 匹配成立，则直接返回匹配成立
            if (mappingMediaAst.contains(astRule)) {
                // Cache hits are checked by name only, so any subtrees stored under the same key
                // share one cached result.
                return true
            }

            var subRule: String
            var subValue: Any?
            var mismatch = false
            // Entries are combined with AND, and evaluation stops at the first failing entry in
            // map iteration order.
            for ((rawKey, rawValue) in mediaPairs) {
                subRule = rawKey
                // A nested map is evaluated recursively under its own key and shares the same
                // caches; a value that is neither a String nor a Map counts as a mismatch.
                subValue = rawValue
                // 如果媒体条件是 string，说明的确是媒体条件的末级分支
                if (subValue is String) {
                    // 与当前能够匹配的媒体属性值进行比较
                    mismatch = !isMatchMedia(subRule, subValue, context)
                } else if (subValue is Map<*, *>) {
                    // 递归查询上级支持的媒体信息
                    @Suppress("UNCHECKED_CAST")
                    mismatch = !isMatchMediaPair(subRule, subValue as Map<String, Any>, context, mappingMediaAst, failedMediaAst)
                } else {
                    // 不支持媒体类型，默认匹配失败
                    mismatch = true
                }
                // 如果当前 ast 未匹配成功，则直接返回
                // 所有匹配成功后，最终才能匹配成功
                if (mismatch) {
                    break
                }
            }

            // The outcome is recorded under astRule in exactly one of the two lists, which the
            // caller passes in and keeps across rules.
            if (mismatch && !failedMediaAst.contains(astRule)) {
                // 缓存匹配失败的映射关系，避免下次重复判断
                failedMediaAst.add(astRule)
            } else if (!mismatch && !mappingMediaAst.contains(astRule)) {
                // 缓存当前匹配成功的映射关系，避免下次重复判断
                mappingMediaAst.add(astRule)
            }

            // return !mismatch, cause it is all matched
            return !mismatch
        }

        /**
         * 匹配 item 属性
         * 获取优先级最高的 TDFAttributeValue
         */
        fun matchAttribute(hitMedias: List<String>?,
                           propertyName: String?,
                           mediaRules: Map<String, TDFCSSMediaRule>?,
                           defaultConstants: Map<String, TDFAttributeValue>?): TDFAttributeValue? {
            // Without hit media or media rules, the base constant is returned directly, or null
            // when the property is absent there.
            if (hitMedias.isNullOrEmpty()
                || mediaRules.isNullOrEmpty()) {
                // 如果不包含查询命中的查询条件，或者
                // 如果没有查询规则，直接返回默认常量
                return defaultConstants?.get(propertyName)
            }
            // 从 hit media 查询最高优先级的命中媒体查询样式中的内容
            var mediaRule: TDFCSSMediaRule? = null
            // Only hit keys that are present in mediaRules and define propertyName are candidates,
            // and the one with the largest identifier wins. Example: hits with identifiers 3 and 8
            // that both define the property give the value from identifier 8; on a tie, the first
            // one seen is kept.
            for (hitKey in hitMedias) {
                val hitRule = mediaRules[hitKey]
                if (hitRule == null) {
                    continue
                }

                val constants = hitRule.rules.defaultConstants
                if ((constants != null) && constants.containsKey(propertyName)) {
                    if (mediaRule == null || mediaRule.identifier < hitRule.identifier) {
                        mediaRule = hitRule
                    }
                }
            }

            // 从查询常量获取需要的属性的值
            val value = mediaRule?.rules?.defaultConstants?.get(propertyName)
            // A null lookup, including a chosen rule that stores null, falls back to the base
            // constant.
            return if (value == null){
                defaultConstants?.get(propertyName)
            } else{
                value
            }
        }

        /**
         * 对媒体查询规则进行匹配，
         * 然后选择最终的查询命中
         * [context] 是 CSSContext
         * @return 返回命中的结果
         */
        fun matchMediaRules(mediaRules: Map<String, TDFCSSMediaRule>?,
                            context: ITDFCssContext): MutableMap<String, TDFCSSMediaRule>? {
            // Null or empty input returns null, not an empty map.
            if (mediaRules.isNullOrEmpty()){
                return null
            }

            val matchedMediaRules = HashMap<String, TDFCSSMediaRule>()
            // Both caches live only for this call and are shared by every rule's evaluation below.
            val mappingMediaAst = mutableListOf<String>()// 匹配成功的 ast
            val failedMediaAst = mutableListOf<String>()// 匹配失败的 ast

            for ((mediaKey, mediaRule) in mediaRules) {
                // A key already cached as matched, for example by a nested condition of an earlier
                // rule with the same name, is added without evaluating this rule's own tree.
                if (mappingMediaAst.contains(mediaKey)) {
                    // 如果同名的 mediaKey 当前可以匹配，直接添加
                    matchedMediaRules[mediaKey] = mediaRule
                    continue
                }

                if (failedMediaAst.contains(mediaKey)) {
                    // 如果同名的 mediaKey 已经匹配失败，直接跳过判断
                    continue
                }

                // 匹配媒体查询
                // 递归逐层向上匹配媒体查询条件
                // 逐层缓存匹配结果，默认缓存的是匹配成功的，对于匹配失败的同样也缓存起来
                val jsonAst = mediaRule.mediaNode?.get(mediaKey)
                // The condition tree is read from mediaNode under the rule's own key; a missing
                // mediaNode or entry makes isMatchMediaPair return false, so the rule is left out.
                if (isMatchMediaPair(mediaKey,
                        jsonAst,
                        context,
                        mappingMediaAst,
                        failedMediaAst)){
                    matchedMediaRules[mediaKey] = mediaRule
                }
            }
            // Only matched rules are returned, each under its original key.
            return matchedMediaRules
        }
    }
}
