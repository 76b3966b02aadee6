package com.zaltatro.fanxing.user;

/** Posted on the EventBus when a nickname change made through the live (Kan) profile finished. */
public class ModifyUserNameResultEvent {
    public final boolean isSuccess;
    public final String errorMsg;

    public ModifyUserNameResultEvent(boolean isSuccess, String errorMsg) {
        this.isSuccess = isSuccess;
        this.errorMsg = errorMsg;
    }
}
