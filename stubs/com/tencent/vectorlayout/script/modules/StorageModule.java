// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// the script module over the host's IStorage. Its script API (function names and argument shapes) is not in the tree, so it
// registers no function on its script object; it only keeps the IStorage.
package com.tencent.vectorlayout.script.modules;

import com.tencent.vectorlayout.easyscript.AbsScriptModule;
import com.tencent.vectorlayout.easyscript.EasyScript;
import com.tencent.vectorlayout.scripting.ScriptValue;
import com.tencent.vectorlayout.scriptplugin.IStorage;

public class StorageModule extends AbsScriptModule {
    private final IStorage storage;

    public StorageModule(EasyScript scriptEnv, IStorage storage) {
        super(scriptEnv);
        this.storage = storage;
    }

    @Override
    protected void onApiRegister(ScriptValue object) {
        // No script API known (see the top of the file).
    }
}
