// Stand-in for the Hippy/Evvivo loader SDK (com.tencent.kg.hippy.loader, not served by any registry): the app's hook that keeps engines with their bundles preloaded.
package com.tencent.kg.hippy.loader.adapter;

import com.tencent.kg.hippy.loader.EvvivoBusinessBundleInfo;
import com.tencent.mtt.hippy.HippyEngine;

import java.util.List;

public interface PreloadJsAdapter {
    boolean preloadEnable();

    HippyEngine getPreloadEvvivoEngine(String key);

    List<String> getPreloadModuleList();

    int initPreloadEvvivoEngine(EvvivoBusinessBundleInfo info, HippyEngine.EngineInitParams param, HippyEngine.EngineListener listener);

    void destroyEngine(String key);

    void onEvvivoViewDestroy(EvvivoBusinessBundleInfo info);

    void release();
}
