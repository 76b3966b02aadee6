// Stand-in for the Hippy cross-platform UI framework (not served by any registry here): marks a script-side module
// that native code calls.
package com.tencent.mtt.hippy.modules.javascriptmodules;

public interface HippyJavaScriptModule {
}
