// Stand-in for the Hippy cross-platform UI framework (not served by any registry here): gives the script-side
// modules that native code calls (return type of HippyEngineContext.getModuleManager()).
package com.tencent.mtt.hippy.modules;

import com.tencent.mtt.hippy.modules.javascriptmodules.HippyJavaScriptModule;

public interface HippyModuleManager {
    <T extends HippyJavaScriptModule> T getJavaScriptModule(Class<T> moduleClass);
}
