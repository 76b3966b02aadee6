// Stand-in for a part of the TDF card SDK (com.tencent.tdf, no registry serves it) that the tree does not hold:
// the dom module backend of a card or component: getElementById searches the node tree from its root breadth-first
// (TDFNode.findScriptElement, ids compared ignoring case) and gives the script the element's script object (a twin, as
// TDFRenderNodeScriptElement hands out its parent's), null when no element has the id.
package com.tencent.tdf.script

import com.tencent.tdf.core.node.TDFNode
import com.tencent.tdf.core.node.TDFNode.Companion.findScriptElement
import com.tencent.vectorlayout.scriptplugin.IDom

class TDFDom(private val root: TDFNode) : IDom {
    override fun getElementById(id: String?): Any? = root.findScriptElement(id)?.asScriptObject()?.twin()
}
