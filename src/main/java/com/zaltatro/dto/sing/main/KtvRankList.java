/*
 * Holds a ranking's players and a count as plain properties; count is stored on its own and is not
 * derived from playerList's size.
 */
package com.zaltatro.dto.sing.main;

import com.zaltatro.dto.sing.scommon.PlayerBase;

import java.util.List;

/**
 * 排行榜列表数据
 */
public class KtvRankList {
    private int count;
    private List<PlayerBase> playerList;

    public int getCount() {
        return count;
    }

    public List<PlayerBase> getPlayerList() {
        return playerList;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setPlayerList(List<PlayerBase> playerList) {
        this.playerList = playerList;
    }
}
