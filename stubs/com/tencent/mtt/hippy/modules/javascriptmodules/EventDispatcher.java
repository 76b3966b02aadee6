// Stand-in for the Hippy cross-platform UI framework (not served by any registry here): the script-side module that
// receives native events.
package com.tencent.mtt.hippy.modules.javascriptmodules;

public interface EventDispatcher extends HippyJavaScriptModule {
    void receiveNativeEvent(String eventName, Object params);
}
