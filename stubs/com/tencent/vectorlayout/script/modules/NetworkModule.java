// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// the script module over the host's INetworkManager. Its script API (function names and argument shapes) is not in the tree, so it
// registers no function on its script object; it only keeps the INetworkManager.
package com.tencent.vectorlayout.script.modules;

import com.tencent.vectorlayout.easyscript.AbsScriptModule;
import com.tencent.vectorlayout.easyscript.EasyScript;
import com.tencent.vectorlayout.scripting.ScriptValue;
import com.tencent.vectorlayout.scriptplugin.INetworkManager;

public class NetworkModule extends AbsScriptModule {
    private final INetworkManager networkManager;

    public NetworkModule(EasyScript scriptEnv, INetworkManager networkManager) {
        super(scriptEnv);
        this.networkManager = networkManager;
    }

    @Override
    protected void onApiRegister(ScriptValue object) {
        // No script API known (see the top of the file).
    }
}
