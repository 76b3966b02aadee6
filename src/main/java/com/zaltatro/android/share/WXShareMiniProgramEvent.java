package com.zaltatro.android.share;

/**
 * Posted on the EventBus when WeChat answered a mini program share: status "1" when it succeeded,
 * "0" otherwise.
 */
public class WXShareMiniProgramEvent {
    public final String status;

    public WXShareMiniProgramEvent(String status) {
        this.status = status;
    }
}
