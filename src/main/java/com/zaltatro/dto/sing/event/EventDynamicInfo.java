package com.zaltatro.dto.sing.event;

import java.util.List;

/**
 * One page of the friends' dynamic feed: the opus events, whether more pages follow, the
 * new-event counts and an optional tip text.
 */
public class EventDynamicInfo {
    private List<EventInfo> eventOpusInfo;
    private int isNext;
    private int eventNum;
    private int newEventNum;
    private String tips;

    public List<EventInfo> getEventOpusInfo() {
        return eventOpusInfo;
    }

    public void setEventOpusInfo(List<EventInfo> eventOpusInfo) {
        this.eventOpusInfo = eventOpusInfo;
    }

    /** 1 when a further page exists, 0 at the end. */
    public int getIsNext() {
        return isNext;
    }

    public void setIsNext(int isNext) {
        this.isNext = isNext;
    }

    public int getEventNum() {
        return eventNum;
    }

    public void setEventNum(int eventNum) {
        this.eventNum = eventNum;
    }

    public int getNewEventNum() {
        return newEventNum;
    }

    public void setNewEventNum(int newEventNum) {
        this.newEventNum = newEventNum;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
