package com.zaltatro.dto.sing.event;

import com.zaltatro.dto.sing.nearby.NearbyDynamicEntity;
import com.zaltatro.dto.sing.rank.LBSOpus;

import java.util.List;

/**
 * One page of the nearby dynamic feed: the nearby feed entries (tangFeedList), the block of nearby
 * works shown with the first page (opusInfo) and isNext (1: more pages follow).
 */
public class EventDynamicNearbyInfo {
    private List<NearbyDynamicEntity> tangFeedList;
    private List<LBSOpus> opusInfo;
    private int isNext;

    public List<NearbyDynamicEntity> getTangFeedList() {
        return tangFeedList;
    }

    public void setTangFeedList(List<NearbyDynamicEntity> tangFeedList) {
        this.tangFeedList = tangFeedList;
    }

    public List<LBSOpus> getOpusInfo() {
        return opusInfo;
    }

    public int getIsNext() {
        return isNext;
    }
}
