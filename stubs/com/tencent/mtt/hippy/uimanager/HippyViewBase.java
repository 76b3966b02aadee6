// Stand-in for the Hippy cross-platform UI framework (not served by any registry here): a native view that script
// renders, with its touch dispatcher.
package com.tencent.mtt.hippy.uimanager;

public interface HippyViewBase {
    NativeGestureDispatcher getGestureDispatcher();

    void setGestureDispatcher(NativeGestureDispatcher dispatcher);
}
