// Stand-in for a part of the TDF card SDK (com.tencent.tdf, no registry serves it) that the tree does not hold:
// the text render as the text component (VLText) calls it back: the link span being pressed, the rich-text style
// parser, and a tapped link.
package com.tencent.tdf.core.render.litho

import com.tencent.tdf.css.ITDFHtmlTextStyleParser
import com.tencent.vectorlayout.vlcomponent.utils.PressableUrlSpan

interface ITDFTextLithoDelegate {
    var urlSpan: PressableUrlSpan?

    fun getHtmlTextStyleParser(): ITDFHtmlTextStyleParser

    fun onClick(span: PressableUrlSpan?)
}
