// Stand-in for a part of the TDF card framework (com.tencent.tdf, no registry serves it) that the
// tree does not hold: the kind of a CSS
// selector; parseSelectorType reads the card data's code (1 wildcard, 2 tag, 3 class, 4 id, as
// TDFCSSSelector reads it), null for any other code.
package com.tencent.tdf.css.stylesheet

enum class SelectorType {
    UNKNOWN,
    WILDCARD,
    TAG,
    CLASS,
    ID;

    companion object {
        fun parseSelectorType(type: Int): SelectorType? = when (type) {
            1 -> WILDCARD
            2 -> TAG
            3 -> CLASS
            4 -> ID
            else -> null
        }
    }
}
