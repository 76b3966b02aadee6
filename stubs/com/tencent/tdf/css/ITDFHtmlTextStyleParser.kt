// Stand-in for a part of the TDF card SDK (com.tencent.tdf, no registry serves it) that the tree does not hold:
// what the text component asks when it styles rich (html) text: a colour string as a colour int.
package com.tencent.tdf.css

interface ITDFHtmlTextStyleParser {
    fun parseColor(str: String): Int
}
