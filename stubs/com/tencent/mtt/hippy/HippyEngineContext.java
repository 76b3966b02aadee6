// Stand-in for the Hippy cross-platform UI framework (not served by any registry here): what an engine
// hands to its modules: the module manager.
package com.tencent.mtt.hippy;

import com.tencent.mtt.hippy.modules.HippyModuleManager;

public interface HippyEngineContext {
    HippyModuleManager getModuleManager();
}
