// Stand-in for a part of the TDF card SDK (com.tencent.tdf, no registry serves it) that the tree does not hold:
// gives a card the script engine of its bundle.
package com.tencent.tdf.card

import com.tencent.tdf.bundle.TDFBundle
import com.tencent.vectorlayout.script.VLScriptEngine

interface IScriptEngineProvider {
    fun getScriptEngine(bundle: TDFBundle): VLScriptEngine
}
