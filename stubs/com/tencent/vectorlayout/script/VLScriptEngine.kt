// Stand-in for the VectorLayout SDK's script engine (com.tencent.vectorlayout.script.VLScriptEngine, no registry serves it;
// the tree holds only its EasyScript base and the QuickJS binding): an EasyScript over a QuickJS context of the tree, with the
// bundle's module provider. It RUNS NO CARD SCRIPT: the SDK's card-object protocol (how a card script is wrapped, given its
// id and turned into the card's script object) is not in the tree, so extractCardObjectAndSetId logs that and returns null
// (the card then has no script object, as a card without a script).
package com.tencent.vectorlayout.script

import android.os.Looper
import com.tencent.tdf.bundle.TDFBundle
import com.tencent.vectorlayout.easyscript.EasyScript
import com.tencent.vectorlayout.easyscript.IScriptModuleProvider
import com.tencent.vectorlayout.quickjs.QuickJS
import com.tencent.vectorlayout.scripting.ScriptContext
import com.tencent.vectorlayout.scripting.ScriptRuntime
import com.tencent.vectorlayout.scripting.ScriptValue
import com.tencent.vectorlayout.vnutil.tool.VLLogger

class VLScriptEngine(context: ScriptContext, val moduleProvider: IScriptModuleProvider) : EasyScript(context) {

    /** The script protocol a card was built for. */
    enum class ScriptVersion { V1, V2 }

    /** Stand-in: no card script is run (see the top of the file); always null. */
    fun extractCardObjectAndSetId(
        script: String?,
        byteCode: java.nio.ByteBuffer?,
        scriptPath: String?,
        cardId: Int,
        version: ScriptVersion,
        bundle: TDFBundle
    ): ScriptValue? {
        if (!script.isNullOrEmpty() || byteCode != null) {
            VLLogger.e(TAG, "card script not run (no script engine in this build): $scriptPath")
        }
        return null
    }

    companion object {
        private const val TAG = "VLScriptEngine"

        /** A QuickJS runtime bound to the given DOM thread's looper. */
        @JvmStatic
        fun createRuntime(looper: Looper): ScriptRuntime = QuickJS.createRuntime(looper)

        /** A new context of the runtime, modules looked up through the provider. */
        @JvmStatic
        fun createContext(runtime: ScriptRuntime, provider: IScriptModuleProvider): VLScriptEngine =
            VLScriptEngine(runtime.createContext(), provider)
    }
}
