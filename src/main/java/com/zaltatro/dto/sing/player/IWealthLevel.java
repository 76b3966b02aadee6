package com.zaltatro.dto.sing.player;

/**
 * A user's wealth level and rank reward level.
 */
public interface IWealthLevel {

    int getRankRewardLevelId();

    int getWealthLevelId();
}
