/*
 * Holds a user's current and next level, their icons and experience values, and reports currLevel
 * as the IWealthLevel wealth level id while the rank reward level id is always 0.
 */
package com.zaltatro.dto.sing.player;

import com.zaltatro.dto.sing.scommon.DressUpRest;

public class UserLevelInfo extends DressUpRest
        implements IWealthLevel
{

    public String currLevelIcon;

    public int currLevel;

    public long currExp;

    public String nextLevelIcon;

    public int nextLevel;

    public long nextExp;

    public long currLevelExp;

    public int upLevel;


    @Override
    public int getRankRewardLevelId() {
        return 0;
    }

    @Override
    public int getWealthLevelId() {
        return currLevel;
    }
}
