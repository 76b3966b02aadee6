// Stand-in for the Hippy cross-platform UI framework (not served by any registry here): receives the engine's log lines.
package com.tencent.mtt.hippy.adapter;

public interface HippyLogAdapter {
    void onReceiveLogMessage(int level, String tag, String msg);
}
