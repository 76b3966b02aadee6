package com.zaltatro.dto.sing.player;

import com.zaltatro.dto.sing.scommon.PlayerBase;

/**
 * The ktv login answer: the signed-in player and whether this is their first login.
 */
public class SLogin {
    private PlayerBase playerBase;
    private boolean isFirst;

    public PlayerBase getPlayerBase() {
        return playerBase;
    }

    public boolean isFirst() {
        return isFirst;
    }
}
