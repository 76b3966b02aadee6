/*
 * Collects the CSS rules that apply to one node from a style sheet and returns them sorted by
 * ascending specificity. matchCSS looks up rule containers by the node's id, by each of its
 * classes and by its tag name, and also takes every wildcard rule. It does this first in the
 * sheet's base struct and then in each struct held in the context's media rules, and concatenates
 * the results. Each candidate is confirmed by matchSelector, which checks the rule's selector team
 * against the node and then walks up its ancestors for the next selector part. The combined list
 * is then ordered by specificity and identifier.
 */
package com.tencent.tdf.css

import com.tencent.tdf.core.node.render.ITDFCssNode
import com.tencent.tdf.css.stylesheet.SelectorType
import com.tencent.tdf.css.stylesheet.TDFCSSRule
import com.tencent.tdf.css.stylesheet.TDFCSSSelector
import com.tencent.tdf.css.stylesheet.TDFCSSStruct
import com.tencent.tdf.css.stylesheet.TDFRuleContainer
import sdk.SdkLoadIndicator_111
import sdk.SdkMark

@SdkMark(code = 111)
class CssMatchHelper {

    @SdkMark(code = 111)
    companion object {

        init {
            // Runs once, when the companion object is first initialized, before any matching
            // method executes.
            SdkLoadIndicator_111.trigger()
        }

        /**
         * 检查指定本地 css 样式是否匹配
         */
        private fun isMatch(selector: TDFCSSSelector, cssNode: ITDFCssNode): Boolean {
            // Delegates with only the selector's own type and key, ignoring its selectorTeam and
            // next; matchSelector uses this to test a single ancestor.
            return isMatch(selector.type, selector.key, cssNode);
        }

        /**
         * The key is compared as is against the node's id, its class list or its tag name, with no
         * prefix added or removed.
         */
        private fun isMatch(selectorType: SelectorType, selectorKey: String, cssNode: ITDFCssNode): Boolean {
            return when (selectorType) {
                SelectorType.WILDCARD -> {
                    // 匹配所有，忽略Key
                    true
                }
                SelectorType.ID -> {
                    cssNode.getId() == selectorKey
                }
                SelectorType.CLASS -> {
                    selectorKey in cssNode.getClassList()
                }
                SelectorType.TAG -> {
                    cssNode.getTagName() == selectorKey
                }
                else -> {
                    // Any other selector type never matches, so a team entry or ancestor test
                    // using it also fails.
                    false
                }
            }
        }

        /**
         * 检查将指定的一个共同选择器是否匹配当前节点
         */
        private fun isMatchByTeam(cssNode: ITDFCssNode, selectorTeam: Map<SelectorType, String>?): Boolean {
            // A null team imposes no extra condition; an empty map also passes, because all over
            // no entries is true.
            val map = selectorTeam?: return true
            // 如果共同选择器当中有一个没有匹配，则返回false
            return map.all { entry: Map.Entry<SelectorType, String> ->
                isMatch(
                    entry.key,
                    entry.value,
                    cssNode
                )
            }
        }

        /**
         * 在给定的规则容器当中寻找当前节点所匹配的样式规则
         */
        private fun matchRuleContainer(cssContainer: TDFRuleContainer, cssNode: ITDFCssNode): MutableList<TDFCSSRule> {
            // The main rule, if present, is tested first, then each rule in other in list order;
            // every rule is tested independently with matchSelector.
            val matchedRules = mutableListOf<TDFCSSRule>()
            cssContainer.main?.let {
                if (matchSelector(cssNode, it.selector)) { // 如果主规则，也就是每个样式规则类列表中的第一个CSSRule匹配成立
                    matchedRules.add(it) // 将其添加到匹配规则列表当中
                }
            }
            cssContainer.other.forEach { rule: TDFCSSRule ->
                if (matchSelector(cssNode, rule.selector)) {
                    matchedRules.add(rule)
                }
            }
            return matchedRules
        }

        /**
         * 递归查询终极选择器的来源节点是否同当前节点匹配，如果匹配，则说明该选择器匹配当前节点
         */
        private fun matchSelector(cssNode: ITDFCssNode, selector: TDFCSSSelector): Boolean {
            // 1.判断共同选择器是否成立
            if(!isMatchByTeam(cssNode, selector.selectorTeam)){
                // Team failure ends the check here. Otherwise, the walk below takes the nearest
                // ancestor whose own type and key match next and decides the result by recursing
                // on that ancestor alone. For example, with next TAG div, a node inside a span
                // inside a div is matched through the div two levels up.
                return false
            }
            // 2.如果使用当前选择器可以找到继承的选择器，即TDFCSSSelector.next
            selector.next?.let { nextCSSSelector ->
                // a.判断其父节点是否存在
                var parentNode = cssNode.getParentCssNode()
                // b.逐层向上查找，直到遇到完全当前匹配的TNode
                while (parentNode != null) {
                    // 如果其父节点可以与其匹配
                    if (isMatch(nextCSSSelector, parentNode)) {
                        // 递归判断passSelector是否匹配其父节点
                        return matchSelector(parentNode, nextCSSSelector)
                    }
                    // 逐级向上查找
                    parentNode = parentNode.getParentCssNode()
                }
                // 如果父节点不存在，肯定不匹配
                return false
            }
            // 3.passSelector没有上层选择器，cssNode已经匹配结束了
            return true
        }

        /**
         * 对规则进行排序，在此基于规则的权重大小进行由低到高的排序
         */
        private fun sortMatchedRules(inputRules: MutableList<TDFCSSRule>) {
            // Lower specificity sorts first, and equal specificity puts the smaller identifier
            // first. Example: specificities 10 and 100 give -1 for the 10 rule, placing it first.
            // Two rules with specificity 10 and identifiers 2 and 7 place identifier 2 first.
            inputRules.sortWith { rule1, rule2 ->
                // 如果规则1的权重 >= 规则2的权重
                if (rule1.selector.specificity >= rule2.selector.specificity) {
                    if (rule1.selector.specificity == rule2.selector.specificity //如果权重相同，比较依赖的先后
                        && rule1.identifier < rule2.identifier
                    ) {
                        -1
                    } else {
                        // Reached when rule1 has higher specificity, or equal specificity with an
                        // identifier not smaller than rule2's; equal identifiers also yield 1.
                        1
                    }
                } else { // 如果规则1权重 < 规则2权重
                    -1
                }
            }
        }

        /**
         * 将给定的 CSS 进行匹配，匹配其中满足要求的样式，包括媒体查询和不含媒体查询的样式
         */
        fun matchCSS(cssNode: ITDFCssNode, styleSheet: TDFStyleSheet): MutableList<TDFCSSRule> {
            // Base struct matches are added before media matches, but the final order is set only
            // by the sort below.
            val matchedRules = mutableListOf<TDFCSSRule>()

            val cssStruct = styleSheet.rules // 取出StyleSheet中的css样式规则
            matchedRules.addAll(matchId(cssNode, cssStruct))
            matchedRules.addAll(matchClass(cssNode, cssStruct))
            matchedRules.addAll(matchTag(cssNode, cssStruct))
            matchedRules.addAll(matchWildcard(cssNode, cssStruct))

            // Media structs come from styleSheet.cssContext.mediaRules, and each is matched with
            // the same four lookups as the base struct.
            matchedRules.addAll(matchMediaQuery(cssNode, styleSheet))

            sortMatchedRules(matchedRules)
            return matchedRules
        }

        /**
         * 在给定的规则结构当中匹配classSelector
         */
        fun matchClass(cssNode: ITDFCssNode, rules: TDFCSSStruct): MutableList<TDFCSSRule> {
            val matchedRules = mutableListOf<TDFCSSRule>()

            val classList = cssNode.getClassList()
            // A node without classes cannot hit any class container.
            if (classList.isEmpty()) {
                return matchedRules
            }

            // 按照每个class名称匹配一组 CSSRule 集合
            classList.forEach {
                // Class names are trimmed and prefixed with a dot before lookup, so " btn" looks
                // up the key ".btn".
                val clsKey = ".${it.trim()}" // 加上样式选择器前缀
                rules.classRules[clsKey]?.let { container ->
                    matchedRules.addAll(matchRuleContainer(container, cssNode))
                }
            }
            return matchedRules
        }

        /**
         * 在给定的规则结构当中匹配idSelector
         */
        fun matchId(cssNode: ITDFCssNode, rules: TDFCSSStruct): MutableList<TDFCSSRule> {
            val matchedRules = mutableListOf<TDFCSSRule>()
            // 获取样式结构信息
            val id = cssNode.getId()
            // An empty id skips the lookup entirely.
            if (id.isEmpty()) {
                return matchedRules
            }

            // The id is used untrimmed, so id "main" looks up "#main".
            val idKey = "#${id}"// 加上样式选择器前缀
            rules.idRules[idKey]?.let {
                matchedRules.addAll(matchRuleContainer(it, cssNode))
            }
            return matchedRules
        }

        /**
         * 将给定的 CSS 进行匹配，匹配媒体查询样式
         */
        fun matchMediaQuery(cssNode: ITDFCssNode, styleSheet: TDFStyleSheet): MutableList<TDFCSSRule> {
            val matchedRules = mutableListOf<TDFCSSRule>()
            //匹配媒体查询使用的rules
            val mediaRules = styleSheet.cssContext.mediaRules
            // A null map contributes nothing; otherwise each media struct is processed in the
            // map's iteration order.
            if (mediaRules != null){
                for ((_, mediaRule) in mediaRules) {
                    // 取出 TDFCSSMediaRule 中的 CSSStruct
                    val cssStruct = mediaRule.rules
                    // 匹配 IDSelector 规则
                    matchedRules.addAll(matchId(cssNode, cssStruct))
                    // 匹配 Class 规则
                    matchedRules.addAll(matchClass(cssNode, cssStruct))
                    // 匹配 TagSelector 规则
                    matchedRules.addAll(matchTag(cssNode, cssStruct))
                    // 匹配 Wildcard 规则
                    matchedRules.addAll(matchWildcard(cssNode, cssStruct))
                }
            }
            return matchedRules
        }

        fun matchTag(cssNode: ITDFCssNode, rules: TDFCSSStruct): MutableList<TDFCSSRule> {
            val matchedRules = mutableListOf<TDFCSSRule>()
            // 获取样式结构信息
            val tagName = cssNode.getTagName()
            if (tagName.isEmpty()) {
                return matchedRules
            }
            // Tag rules are keyed by the bare tag name, with no prefix, unlike the id and class
            // keys.
            rules.tagRules[tagName]?.let {
                matchedRules.addAll(matchRuleContainer(it, cssNode))
            }
            return matchedRules
        }

        fun matchWildcard(cssNode: ITDFCssNode, rules: TDFCSSStruct): MutableList<TDFCSSRule> {
            val matchedRules = mutableListOf<TDFCSSRule>()
            // Wildcard rules are not keyed, so each one is considered for every node.
            for (rule in rules.wildcardRules) {
                // 没有上层选择器时，通配符规则匹配所有节点
                if (rule.selector.next == null) {
                    // A rule without next is added without calling matchSelector.
                    matchedRules.add(rule)
                    continue
                }
                // With next, the same team and ancestor check used for keyed containers decides.
                if (matchSelector(cssNode, rule.selector)) {
                    matchedRules.add(rule)
                }
            }
            return matchedRules
        }
    }
}
