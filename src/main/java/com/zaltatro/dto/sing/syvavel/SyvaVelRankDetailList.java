package com.zaltatro.dto.sing.syvavel;

import java.util.List;

/** Response data of GetFriendListProtocol: the player's friends with their king pk status and level. */
public class SyvaVelRankDetailList {

    private List<SyvaVelRankDetail> rankDetail;

    public List<SyvaVelRankDetail> getRankDetail() {
        return rankDetail;
    }
}
