// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// the script's "eventBus" module over the bundle's event bus. Its script API is not in the tree, so it registers no function
// on its script object; it only keeps the bus.
package com.tencent.vectorlayout.script.modules;

import com.tencent.vectorlayout.VLEventBus;
import com.tencent.vectorlayout.easyscript.AbsScriptModule;
import com.tencent.vectorlayout.easyscript.EasyScript;
import com.tencent.vectorlayout.scripting.ScriptValue;

public class EventBusModule extends AbsScriptModule {
    private final VLEventBus eventBus;

    public EventBusModule(EasyScript scriptEnv, VLEventBus eventBus) {
        super(scriptEnv);
        this.eventBus = eventBus;
    }

    @Override
    protected void onApiRegister(ScriptValue object) {
        // No script API known (see the top of the file).
    }
}
