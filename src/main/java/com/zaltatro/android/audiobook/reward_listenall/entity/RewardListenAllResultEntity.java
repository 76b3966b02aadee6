package com.zaltatro.android.audiobook.reward_listenall.entity;

/**
 * Answer of receiving the listen-all (free mode) VIP reward: status 1 when the reward was granted,
 * else the error code.
 */
public class RewardListenAllResultEntity {
    private int status;
    private int error_code;

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "RewardListenAllResultEntity{status=" + status + ", error_code=" + error_code + "}";
    }
}
