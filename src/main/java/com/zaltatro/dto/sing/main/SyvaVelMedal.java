package com.zaltatro.dto.sing.main;

import com.zaltatro.dto.sing.syvavel.SyvaVelLevelConfig;

/**
 * A player's sing-pk (syvavel) medal: the level (0 none) and its level config.
 */
public class SyvaVelMedal {
    private long playerId;
    private int level;
    private SyvaVelLevelConfig levelInfo;

    public long getPlayerId() {
        return playerId;
    }

    public int getLevel() {
        return level;
    }

    public SyvaVelLevelConfig getLevelInfo() {
        return levelInfo;
    }
}
