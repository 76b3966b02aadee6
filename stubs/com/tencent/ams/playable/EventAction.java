// Stand-in for the ad SDK (com.tencent.ams, not served by any registry): no ad server or script engine, so an ad shows nothing.
// EventAction: an event the app sends to a playable ad (name, type, extra data).
package com.tencent.ams.playable;

public class EventAction {
    private final String name;
    private final int type;
    private final String data;

    public EventAction(String name, int type, String data) {
        this.name = name;
        this.type = type;
        this.data = data;
    }
}
