// Stand-in for a part of the VectorLayout SDK (com.tencent.vectorlayout, no registry serves it) that the tree does not hold:
// the app's injector (VectorLayout.setInjector) as the engine reads it; the script module factory is made once on first use,
// null without an injector.
package com.tencent.vectorlayout.vninjector;

import com.tencent.vectorlayout.VectorLayout;
import com.tencent.vectorlayout.script.IScriptModuleFactory;

public final class VLInjectorWrapper {
    public static final VLInjectorWrapper ME = new VLInjectorWrapper();

    private volatile IScriptModuleFactory scriptModuleFactory;

    private VLInjectorWrapper() {
    }

    public IScriptModuleFactory getScriptModuleFactory() {
        IScriptModuleFactory f = scriptModuleFactory;
        if (f == null) {
            synchronized (this) {
                f = scriptModuleFactory;
                if (f == null) {
                    IVLInjector injector = VectorLayout.getInstance().getInjector();
                    f = injector == null ? null : injector.createScriptModuleFactory();
                    scriptModuleFactory = f;
                }
            }
        }
        return f;
    }
}
