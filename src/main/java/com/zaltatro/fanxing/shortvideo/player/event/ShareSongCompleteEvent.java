/*
 * Event carrying the result of a share: which share type was used and whether it succeeded. It can
 * be created empty and filled through the setters, or created complete with the two-argument
 * constructor.
 */
package com.zaltatro.fanxing.shortvideo.player.event;

import com.zaltatro.fanxing.base.entity.BaseEvent;

public class ShareSongCompleteEvent implements BaseEvent {
    public static int SHARE_TYPE_WECHAT = 1;

    private int shareType;
    private boolean success;

    public ShareSongCompleteEvent() {

    }

    public ShareSongCompleteEvent(int shareType, boolean success) {
        this.shareType = shareType;
        this.success = success;
    }

    public int getShareType() {
        return shareType;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
