// Stand-in for the Hippy/Evvivo loader SDK (com.tencent.kg.hippy.loader, not served by any registry): the app's hook that builds a Hippy engine's start parameters and loads the bundles a project depends on.
package com.tencent.kg.hippy.loader;

import com.tencent.mtt.hippy.HippyEngine;

public interface EvvivoEngineInitAdapter {
    boolean needDependBundle(EvvivoBusinessBundleInfo evvivoBusinessBundleInfo);

    void asyncLoadDependenceBundle(HippyEngine engine, EvvivoBusinessBundleInfo evvivoBusinessBundleInfo, HippyEngine.ModuleListener listener);

    HippyEngine.EngineInitParams getEvvivoEngineInitParams(EvvivoBusinessBundleInfo evvivoBusinessBundleInfo);
}
