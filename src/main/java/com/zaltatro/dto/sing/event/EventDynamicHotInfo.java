package com.zaltatro.dto.sing.event;

/**
 * One page of the hot dynamic feed: the friends' feed page fields (events, isNext, counts, tip)
 * plus the ids of the works on the page (opusIds), which the first page adds to the opus cache.
 */
public class EventDynamicHotInfo extends EventDynamicInfo {
    private long[] opusIds;

    public long[] getOpusIds() {
        return opusIds;
    }
}
