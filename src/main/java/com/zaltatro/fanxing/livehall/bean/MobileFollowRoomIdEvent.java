/*
 * Carries a follow-state change for a user id as a BaseEvent, with an optional source type that
 * can match one of the TYPE_ constants.
 */
package com.zaltatro.fanxing.livehall.bean;

import com.zaltatro.fanxing.base.entity.BaseEvent;

public class MobileFollowRoomIdEvent implements BaseEvent {
    public static final int TYPE_LIVEROOM = 0;
    public static final int TYPE_PERSONAL_MSG_CARD = 1;
    public static final int TYPE_RANK = 2;
    public int mFollowState;
    public long mUserId;
    public int sourceType;

    /**
     * Leaves sourceType at its default 0, which equals TYPE_LIVEROOM.
     */
    public MobileFollowRoomIdEvent(int followState, long followUserId) {
        mFollowState = followState;
        mUserId = followUserId;
    }
    public MobileFollowRoomIdEvent(int followState, long followUserId,int sourceType) {
        mFollowState = followState;
        mUserId = followUserId;
        this.sourceType = sourceType;
    }


    @Override
    public String toString() {
        return "MobileFollowRoomIdEvent{" +
                "mFollowState=" + mFollowState +
                ", mUserId=" + mUserId +
                ", sourceType=" + sourceType +
                '}';
    }
}
