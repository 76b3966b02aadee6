package com.zaltatro.dto.sing.main;

import java.util.List;

/**
 * The sing-pk medals of a batch of players.
 */
public class SyvaVelMedalList {
    private List<SyvaVelMedal> playerList;

    public List<SyvaVelMedal> getPlayerList() {
        return playerList;
    }
}
