package com.zaltatro.fanxing.user;

/**
 * Posted on the EventBus when an avatar change made through the live (Kan) profile finished: on
 * success the new picture path, else the error message.
 */
public class ModifyUserIconResultEvent {
    public final boolean isSuccess;
    public final String path;
    public final String errorMsg;

    public ModifyUserIconResultEvent(boolean isSuccess, String path, String errorMsg) {
        this.isSuccess = isSuccess;
        this.path = path;
        this.errorMsg = errorMsg;
    }
}
