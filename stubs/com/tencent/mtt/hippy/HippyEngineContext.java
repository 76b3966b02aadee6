// Stand-in for the Hippy cross-platform UI framework (not served by any registry here): what an engine
// hands to its modules: the module manager, and the render manager whose controllers find views by id.
package com.tencent.mtt.hippy;

import com.tencent.mtt.hippy.modules.HippyModuleManager;
import com.tencent.mtt.hippy.uimanager.RenderManager;

public interface HippyEngineContext {
    HippyModuleManager getModuleManager();

    RenderManager getRenderManager();
}
