package com.zaltatro.dto.sing.event;

import com.zaltatro.dto.sing.scommon.PlayerBase;

import java.util.List;

/**
 * The players who sent gifts to one opus (or one feed), matched onto feed events by opus id or
 * feed id.
 */
public class EventSendGiftInfo {
    private long opusId;
    private long feedId;
    private List<PlayerBase> sendGiftPlayer;

    public long getOpusId() {
        return opusId;
    }

    public void setOpusId(long opusId) {
        this.opusId = opusId;
    }

    public long getFeedId() {
        return feedId;
    }

    public void setFeedId(long feedId) {
        this.feedId = feedId;
    }

    public List<PlayerBase> getSendGiftPlayer() {
        return sendGiftPlayer;
    }

    public void setSendGiftPlayer(List<PlayerBase> sendGiftPlayer) {
        this.sendGiftPlayer = sendGiftPlayer;
    }
}
