// Stand-in for a part of the TDF card framework (com.tencent.tdf, no registry serves it) that the
// tree does not hold: what a render asks of the node that drives it (its id, report controller,
// event handler and script object), as TDFRenderNode implements it and the renders call it.
package com.tencent.tdf.core.node.render

import com.tencent.tdf.core.event.TDFEventHandler
import com.tencent.tdf.core.node.TDFReportController
import com.tencent.vectorlayout.scripting.ScriptValue

interface ITDFRenderDelegate {
    val id: String?

    val reporter: TDFReportController?

    fun getEventHandler(): TDFEventHandler?

    fun asScriptObject(): ScriptValue?
}
