/*
 * Gson writes these four fields under their own names inside the payload object; with default
 * settings a null event_info or main_screen is left out, while unset numbers go out as 0.
 */
package com.zaltatro.common.datacollect.pair.vo;

import java.util.List;

/**
 * Body of an UploadPairBean: event type, the page, the main screen size and a time in seconds.
 */
public class Payload {
    private int event_type;
    private Event_info event_info;
    private List<Integer> main_screen;
    /**
     * Held in seconds, so a millisecond clock value is divided by 1000 before it is passed to
     * setTimestamp.
     */
    private long timestamp;

    public int getEvent_type() {
        return event_type;
    }

    public void setEvent_type(int event_type) {
        this.event_type = event_type;
    }

    public Event_info getEvent_info() {
        return event_info;
    }

    public void setEvent_info(Event_info event_info) {
        this.event_info = event_info;
    }

    public List<Integer> getMain_screen() {
        return main_screen;
    }

    public void setMain_screen(List<Integer> main_screen) {
        this.main_screen = main_screen;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
