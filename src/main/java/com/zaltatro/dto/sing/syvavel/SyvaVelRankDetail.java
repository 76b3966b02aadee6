package com.zaltatro.dto.sing.syvavel;

/** One friend row of the king pk friend list: the player, their online/praise status and their level. */
public class SyvaVelRankDetail {

    private SyvavelPlayerBase playerBase;
    private SyvaVelUserStatus userStatus;
    private SyvaVelLevelConfig levelInfo;

    public SyvavelPlayerBase getPlayerBase() {
        return playerBase;
    }

    public SyvaVelUserStatus getUserStatus() {
        return userStatus;
    }

    public SyvaVelLevelConfig getLevelInfo() {
        return levelInfo;
    }
}
