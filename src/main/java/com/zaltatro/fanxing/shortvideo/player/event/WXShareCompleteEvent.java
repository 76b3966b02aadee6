package com.zaltatro.fanxing.shortvideo.player.event;

import com.zaltatro.fanxing.base.entity.BaseEvent;

/**
 * Posted when WeChat reports back on a share, with WeChat's result code (0 success, -2 cancelled,
 * -4 denied).
 */
public class WXShareCompleteEvent implements BaseEvent {
    private final int errCode;

    public WXShareCompleteEvent(int errCode) {
        this.errCode = errCode;
    }

    public int getErrCode() {
        return errCode;
    }
}
