package com.zaltatro.dto.sing.event;

import java.util.List;

/**
 * Response body of the dynamic comment request: one entry per opus asked for.
 */
public class EventCommentList {
    private List<EventCommentInfo> eventCommentInfo;

    public List<EventCommentInfo> getEventCommentInfo() {
        return eventCommentInfo;
    }

    public void setEventCommentInfo(List<EventCommentInfo> eventCommentInfo) {
        this.eventCommentInfo = eventCommentInfo;
    }
}
