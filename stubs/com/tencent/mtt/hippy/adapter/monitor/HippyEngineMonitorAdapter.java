// Stand-in for the Hippy cross-platform UI framework (not served by any registry here): hears of engine loads,
// bridge calls and input, for reports.
package com.tencent.mtt.hippy.adapter.monitor;

import com.tencent.mtt.hippy.HippyRootView;
import com.tencent.mtt.hippy.bridge.HippyCallNativeParams;

import java.util.List;

public interface HippyEngineMonitorAdapter {
    void reportEngineLoadStart();

    void reportEngineLoadResult(int result, int code, List<HippyEngineMonitorEvent> eventList, Throwable e);

    void reportModuleLoadComplete(HippyRootView rootView, int code, List<HippyEngineMonitorEvent> eventList);

    boolean needReportBridgeANR();

    void reportBridgeANR(String msg);

    void reportClickEvent(Object currentNode, boolean isTouchDown);

    void reportGestureEventCallStack(String eventName, String stackText);

    void reportDoCallNatives(String moduleName, String moduleFunc);

    boolean onInterceptCallNative(String moduleName, HippyCallNativeParams params);

    void onCallNativeFinished(String moduleName, HippyCallNativeParams params);

    boolean onInterceptPromiseCallback(String callBackId, String moduleFunc, String action, String result, Object e);
}
