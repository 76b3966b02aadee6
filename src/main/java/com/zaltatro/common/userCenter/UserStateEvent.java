/*
 * Builds user-state events and posts each one on the default EventBus for subscribers to this
 * type. postFollowEvent fixes category 2 and subType 0 through postEventWithType.
 */
package com.zaltatro.common.userCenter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public final class UserStateEvent {
    public int category = 0;
    public int subType = 0;

    public long startTime;
    public long endTime;
    public boolean flag;

    public ArrayList items = null;

    public static void postEvent(int category, int subtype, long userId, long fxId, boolean state) {
        UserStateEvent event = new UserStateEvent();
        event.category = category;
        event.subType = subtype;
        // The user id goes into startTime and the second id into endTime, so subscribers read
        // those fields to get the ids back.
        event.startTime = userId;
        event.endTime = fxId;
        event.flag = state;
        EventBus.getDefault().post(event);
    }

    private static void postEventWithType(int category, long userId, long fxId, boolean state) {
        postEvent(category, 0, userId, fxId, state);
    }
    public static void postFollowEvent(long userId, long fxId, boolean state) {
        postEventWithType(2, userId, fxId, state);
    }
}
