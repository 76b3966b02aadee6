/*
 * Wraps a praising user's PlayerBase and the praise time so the user can be shown through the
 * IKRoomUsers accessors, which read the avatar, id and name from playerBase.
 */
package com.zaltatro.dto.sing.opus;

import com.zaltatro.dto.sing.scommon.IKRoomUsers;
import com.zaltatro.dto.sing.scommon.PlayerBase;

public class PraiseInfo implements IKRoomUsers {
    private PlayerBase playerBase;
    private long praiseTime;//点赞时间

    @Override
    public long getOriUserId() {
        // No original user is kept here, so this always returns 0.
        return 0;
    }

    public PlayerBase getPlayerBase() {
        return playerBase;
    }

    public long getPraiseTime() {
        return praiseTime;
    }

    @Override
    public String getUserAvatar() {
        // Null when no PlayerBase is set; getUserId gives 0 in that case.
        return playerBase != null ? playerBase.getHeadImg() : null;
    }

    @Override
    public long getUserId() {
        return playerBase != null ? playerBase.getPlayerId() : 0;
    }

    @Override
    public String getUserName() {
        return playerBase != null ? playerBase.getNickname() : null;
    }

    public void setPlayerBase(PlayerBase playerBase) {
        this.playerBase = playerBase;
    }

    public void setPraiseTime(long praiseTime) {
        this.praiseTime = praiseTime;
    }
}
