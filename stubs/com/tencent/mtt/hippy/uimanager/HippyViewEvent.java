// Stand-in for the Hippy cross-platform UI framework (not served by any registry here): a named event that a view
// sends to script. No script engine runs here, so a sent event has no receiver.
package com.tencent.mtt.hippy.uimanager;

import android.view.View;

public class HippyViewEvent {
    private final String eventName;

    public HippyViewEvent(String eventName) {
        this.eventName = eventName;
    }

    public String getEventName() {
        return eventName;
    }

    public void send(View view, Object params) {
    }
}
