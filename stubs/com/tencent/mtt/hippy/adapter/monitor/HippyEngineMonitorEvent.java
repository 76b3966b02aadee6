// Stand-in for the Hippy cross-platform UI framework (not served by any registry here): one timed step of an engine
// or page load.
package com.tencent.mtt.hippy.adapter.monitor;

public class HippyEngineMonitorEvent {
    public String eventName;
    public long startTime;
    public long endTime;
}
