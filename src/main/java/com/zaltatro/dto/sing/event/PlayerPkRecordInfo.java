package com.zaltatro.dto.sing.event;

/**
 * One side of a pk record: the player, their total score and state (1 the winner).
 */
public class PlayerPkRecordInfo {
    private long playerId;
    private String nickname;
    private String headImg;
    private int totalScore;
    private int state;

    public long getPlayerId() {
        return playerId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadImg() {
        return headImg;
    }

    public int getTotalScore() {
        return totalScore;
    }

    public int getState() {
        return state;
    }
}
