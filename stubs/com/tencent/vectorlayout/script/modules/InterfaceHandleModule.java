// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// a script module whose functions the host's IScriptInterfaceHandler registers on the module's script object.
package com.tencent.vectorlayout.script.modules;

import com.tencent.vectorlayout.easyscript.AbsScriptModule;
import com.tencent.vectorlayout.easyscript.EasyScript;
import com.tencent.vectorlayout.scripting.ScriptValue;
import com.tencent.vectorlayout.scriptplugin.IScriptInterfaceHandler;

public class InterfaceHandleModule extends AbsScriptModule {
    private final IScriptInterfaceHandler handler;

    public InterfaceHandleModule(EasyScript scriptEnv, IScriptInterfaceHandler handler) {
        super(scriptEnv);
        this.handler = handler;
    }

    @Override
    protected void onApiRegister(ScriptValue object) {
        if (handler != null) {
            handler.registerApi(object);
        }
    }
}
