// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// the script's "bundle" module over the bundle environment. Its script API is not in the tree, so it registers no function
// on its script object; it only keeps the environment.
package com.tencent.vectorlayout.script.modules;

import com.tencent.vectorlayout.easyscript.AbsScriptModule;
import com.tencent.vectorlayout.easyscript.EasyScript;
import com.tencent.vectorlayout.impl.script.plugin.VLBundleEnv;
import com.tencent.vectorlayout.scripting.ScriptValue;

public class BundleModule extends AbsScriptModule {
    private final VLBundleEnv bundleEnv;

    public BundleModule(EasyScript scriptEnv, VLBundleEnv bundleEnv) {
        super(scriptEnv);
        this.bundleEnv = bundleEnv;
    }

    @Override
    protected void onApiRegister(ScriptValue object) {
        // No script API known (see the top of the file).
    }
}
