/*
 * Holds the body of one action stream event in two mutable fields, read and written only through
 * plain getters and setters that do no checks.
 */
package com.zaltatro.common.datacollect.admin.gui.connect.vo.ActionStreamVo;

import com.zaltatro.common.datacollect.admin.gui.connect.vo.DeviceInfoVo.Event_info;

/**
 * Body of a PairActionStream: the stream event type and the page.
 */
public class Payload {
    private int event_type;
    /**
     * Stays null until setEvent_info is called, while event_type defaults to 0.
     */
    private Event_info event_info;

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
}
