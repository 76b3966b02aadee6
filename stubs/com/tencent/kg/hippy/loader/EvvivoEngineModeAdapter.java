// Stand-in for the Hippy/Evvivo loader SDK (com.tencent.kg.hippy.loader, not served by any registry): picks the default engine mode (single or normal) of a project.
package com.tencent.kg.hippy.loader;

public interface EvvivoEngineModeAdapter {
    EvvivoBusinessBundleInfo.EngineMode getDefaultEvvivoEngineMode(String projectName);
}
