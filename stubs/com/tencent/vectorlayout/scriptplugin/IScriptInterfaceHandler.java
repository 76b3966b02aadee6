// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// a script module: registers its functions on the module's script object.
package com.tencent.vectorlayout.scriptplugin;

import com.tencent.vectorlayout.scripting.ScriptValue;

public interface IScriptInterfaceHandler {
    void registerApi(ScriptValue obj);
}
