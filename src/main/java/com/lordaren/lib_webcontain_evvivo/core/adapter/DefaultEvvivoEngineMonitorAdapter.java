/*
 * Receives the Hippy engine's load and bridge monitoring hooks for one Evvivo business bundle,
 * whose info is kept from construction. Both load-report methods turn the event list into a map
 * from event name to elapsed time as a string. The other hooks are empty or return fixed values:
 * ANR reporting returns true, and native calls and promise callbacks are never intercepted.
 */
package com.lordaren.lib_webcontain_evvivo.core.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.kg.hippy.loader.EvvivoBusinessBundleInfo;
import com.tencent.mtt.hippy.HippyRootView;
import com.tencent.mtt.hippy.adapter.monitor.HippyEngineMonitorAdapter;
import com.tencent.mtt.hippy.adapter.monitor.HippyEngineMonitorEvent;
import com.tencent.mtt.hippy.bridge.HippyCallNativeParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class DefaultEvvivoEngineMonitorAdapter implements HippyEngineMonitorAdapter {
    private static String TAG = "KGEvvivoEngineMonitorAdapter";
    private EvvivoBusinessBundleInfo mEvvivoBundleInfo;

    public DefaultEvvivoEngineMonitorAdapter(EvvivoBusinessBundleInfo evvivoInfo) {
        this.mEvvivoBundleInfo = evvivoInfo;
    }

    @Override
    public void reportEngineLoadStart() {
    }

    @Override
    public void reportEngineLoadResult(int result, int code, List<HippyEngineMonitorEvent> eventList, Throwable e) {
        // A null or empty list returns at once, so no map is built.
        if (eventList == null || eventList.isEmpty()) {
            return;
        }
        // The loop runs over a copy, not the caller's list. Each event maps its name to endTime
        // minus startTime as a decimal string, e.g. start 100 and end 250 give "150". When two
        // events share a name, the later one in the list overwrites the earlier.
        CopyOnWriteArrayList<HippyEngineMonitorEvent> list = new CopyOnWriteArrayList<>(eventList);
        Map<String, String> eventMap = new HashMap<>();
        for (HippyEngineMonitorEvent event : list) {
            eventMap.put(event.eventName, (event.endTime - event.startTime) + "");
        }
    }

    @Override
    public void reportModuleLoadComplete(HippyRootView evvivoView, int code, List<HippyEngineMonitorEvent> eventList) {
        if (eventList == null || eventList.isEmpty()) {
            return;
        }
        // Same conversion as reportEngineLoadResult; the root view and code are not read.
        CopyOnWriteArrayList<HippyEngineMonitorEvent> list = new CopyOnWriteArrayList<>(eventList);
        Map<String, String> eventMap = new HashMap<>();

        for (HippyEngineMonitorEvent event : list) {
            eventMap.put(event.eventName, (event.endTime - event.startTime) + "");
        }
    }

    @Override
    public boolean needReportBridgeANR() {
        // Returns true on every call, without looking at any state.
        return true;
    }

    @Override
    public void reportBridgeANR(String msg) {

    }

    @Override
    public void reportClickEvent(Object currentNode, boolean isTouchDown) {

    }

    @Override
    public void reportGestureEventCallStack(String eventName, String stackText) {

    }

    @Override
    public void reportDoCallNatives(String moduleName, String moduleFunc) {

    }

    @Override
    public boolean onInterceptCallNative(@NonNull String moduleName, @NonNull HippyCallNativeParams params) {
        // Always false, so this adapter claims no native call as intercepted.
        return false;
    }

    @Override
    public void onCallNativeFinished(@NonNull String moduleName, @NonNull HippyCallNativeParams params) {

    }

    @Override
    public boolean onInterceptPromiseCallback(@NonNull String callBackId, @NonNull String moduleFunc, @NonNull String action, @NonNull String result, @Nullable Object e) {
        // Always false, whatever the callback id, action or result.
        return false;
    }
}
