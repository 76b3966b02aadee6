package com.zaltatro.dto.sing.event;

import com.zaltatro.dto.sing.opus.OpusBaseInfo;
import com.zaltatro.dto.sing.scommon.IDymaticFollow;
import com.zaltatro.dto.sing.scommon.PlayerBase;

/**
 * A player recommended to follow in the dynamic feed: the player, why (source and its text), one
 * of their opuses, and the follow status.
 */
public class DynamicRecommendPlayer implements IDymaticFollow {
    private PlayerBase player;
    private int source;
    private String sourceContent;
    private OpusBaseInfo opusBaseInfo;
    private int status;

    @Override
    public PlayerBase getPlayer() {
        return player;
    }

    public int getSource() {
        return source;
    }

    public String getSourceContent() {
        return sourceContent;
    }

    public OpusBaseInfo getOpusBaseInfo() {
        return opusBaseInfo;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public void setStatus(int status) {
        this.status = status;
    }
}
