package com.zaltatro.dto.sing.event;

import java.util.List;

/**
 * Response body of the dynamic send-gift request: one entry per opus or feed asked for.
 */
public class EventSendGiftList {
    private List<EventSendGiftInfo> eventGiftList;

    public List<EventSendGiftInfo> getEventGiftList() {
        return eventGiftList;
    }

    public void setEventGiftList(List<EventSendGiftInfo> eventGiftList) {
        this.eventGiftList = eventGiftList;
    }
}
