/*
 * Converts a flatbuffers selector into a chain of TDFCSSSelector nodes, one node per simple
 * selector, each holding its type, key, specificity and optional association map. createWithFB
 * calls itself on `next`, so a single call builds the whole chain from head to tail. Integer type
 * codes go through parseSelectorType, while association keys go through SelectorType's own parser.
 * toString turns one node back into selector text.
 */
package com.tencent.tdf.css.stylesheet

import com.tencent.vectorlayout.protocol.FBCssSelectorT
import sdk.SdkMark

/**
 * 样式标签选择器
 * 
 * 节点选择器(复合选择器)，链表结构,
 * 比如选择器'#id1.class1'，可用链表描述为:
 * ID --> CLASS 
 * 其中存储权重计算
 */
@SdkMark(code = 111)
class TDFCSSSelector(

    // 类型
    val type: SelectorType,

    // 键值，在不同类型下有不同具体内容:
    // ID:     元素Id
    // CLASS:  类名
    // TAG:    标签名(元素本身为TAG类型，此字段保存)
    // 通用:   值为空
    val key: String = "",

    // 权重，由选择器类型计算而来
    // +-----------+----------------------+
    // | selector  | points               |
    // +-----------+----------------------+
    // | #ID       | 100                  |
    // +-----------+----------------------+
    // | .class    | 10                   |
    // +-----------+----------------------+
    // | tag       | 1                    |
    // +-----------+----------------------+
    // | *         | 0                    |
    // +-----------+----------------------+
    val specificity: Int = 0,

    // 关联类型/Key
    // +-----------+----------------------+
    // | selector  | association          |
    // +-----------+----------------------+
    // | root      | ID:NULL CLASS:NULL   |
    // +-----------+----------------------+
    // | #id >     | ID:ID   CLASS:NULL   |
    // +-----------+----------------------+
    // | #id > .cls| ID:ID   CLASS:cls    |
    // +-----------+----------------------+
    val selectorTeam: Map<SelectorType, String>? = null,

    // 下一个选择器
    val next: TDFCSSSelector? = null
) {

    /**
     * Renders only this node and does not follow `next`, so '#id1.class1' prints as "#id1" from
     * its head. Any type not listed here, such as UNKNOWN, prints as an empty string.
     */
    override fun toString() = when (type) {
        SelectorType.ID -> "#$key"
        SelectorType.CLASS -> ".$key"
        SelectorType.TAG -> key
        SelectorType.WILDCARD -> "*"
        else -> ""
    }

    companion object {

        /**
         * 由框架侧数据结构转换选择器类型
         */
        private fun parseSelectorType(type: Int) = when (type) {
            // Codes 1 to 4 map to WILDCARD, TAG, CLASS and ID. Any other code, for example 0 or 5,
            // becomes UNKNOWN instead of throwing.
            1 -> SelectorType.WILDCARD
            2 -> SelectorType.TAG
            3 -> SelectorType.CLASS
            4 -> SelectorType.ID
            else -> SelectorType.UNKNOWN
        }

        /**
         * 由flatbuffers对象创建
         */
        fun createWithFB(fbCssSelector: FBCssSelectorT?): TDFCSSSelector? {
            // A null input returns null, and this is also what stops the recursion at the end of
            // the chain.
            fbCssSelector ?: return null
            // `next` is built recursively before this node, so the recursion depth equals the
            // chain length.
            return TDFCSSSelector(
                parseSelectorType(fbCssSelector.type),
                fbCssSelector.key,
                fbCssSelector.specificity,
                next = createWithFB(fbCssSelector.next),
                selectorTeam = fbCssSelector.selectorTeam?.let { pairs ->
                    // 跳过键、类型或值为空的关联项
                    val team = HashMap<SelectorType, String>()
                    for (pair in pairs) {
                        pair ?: continue
                        // The association key is a decimal string. A key that is null, not
                        // numeric, or that SelectorType.parseSelectorType maps to null makes the
                        // pair be skipped.
                        val teamType = SelectorType.parseSelectorType(pair.key?.toIntOrNull() ?: continue) ?: continue
                        // Pairs with a null value are skipped. If two pairs resolve to the same
                        // type, the later one overwrites the earlier.
                        team[teamType] = pair.value ?: continue
                    }
                    // This map can be empty if every pair was skipped. selectorTeam is null only
                    // when the flatbuffers array itself is null.
                    team
                }
            )
        }
    }
}
