package com.zaltatro.dto.sing.event;

import com.zaltatro.dto.sing.rank.LBSOpus;

import java.util.List;

/**
 * Feed row of the nearby page that lists the works of people nearby (event type 203).
 */
public class DynamicPeopleListEventInfo extends EventInfo {
    private List<LBSOpus> opusInfo;

    public List<LBSOpus> getOpusInfo() {
        return opusInfo;
    }

    public void setOpusInfo(List<LBSOpus> opusInfo) {
        this.opusInfo = opusInfo;
    }
}
