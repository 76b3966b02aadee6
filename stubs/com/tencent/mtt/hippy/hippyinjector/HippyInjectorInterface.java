// Stand-in for the Hippy cross-platform UI framework (not served by any registry here): what the app injects into
// the engine.
package com.tencent.mtt.hippy.hippyinjector;

public interface HippyInjectorInterface {
    FetchCallbackInterface getFetchCallbackInterface();
}
