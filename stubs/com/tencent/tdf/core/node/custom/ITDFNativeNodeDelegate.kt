// Stand-in for a part of the TDF card framework (com.tencent.tdf, no registry serves it) that the
// tree does not hold: what a custom node (TDFCustomNode) asks of the node hosting it in the card,
// as TDFNativeNode implements it (its overrides give the members) and TDFCustomNode calls it.
package com.tencent.tdf.core.node.custom

import com.tencent.tdf.core.node.ITDFCardBusinessDelegate
import com.tencent.tdf.core.node.ITDFNativeRenderViewPool
import com.tencent.vectorlayout.scripting.JavaCallback
import com.tencent.vectorlayout.scripting.ScriptContext
import com.tencent.vectorlayout.scripting.ScriptValue

interface ITDFNativeNodeDelegate {
    val type: String
    val cardBusinessDelegate: ITDFCardBusinessDelegate?
    val nativeRenderViewPool: ITDFNativeRenderViewPool
    val scriptContext: ScriptContext

    fun newArray(): ScriptValue
    fun newObject(): ScriptValue
    fun registerScriptApi(name: String, callback: JavaCallback)
    fun runOnDomThread(task: Runnable)
    fun getCssAttribute(name: String): Any?
    fun getDelegateProperty(propertyKey: String): Any?
    fun setDelegateProperty(name: String, value: Any?)
    fun setMeasuredDimension(measuredWidth: Int, measuredHeight: Int)
    fun triggerEvent(event: String, params: ScriptValue?): Any?
    fun isReleased(): Boolean
}
