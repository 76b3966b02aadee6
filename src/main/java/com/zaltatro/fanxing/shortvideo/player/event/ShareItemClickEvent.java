package com.zaltatro.fanxing.shortvideo.player.event;

import com.zaltatro.fanxing.base.entity.BaseEvent;

/**
 * Posted when the user taps an item of the short-video share panel, with the item's share type.
 */
public class ShareItemClickEvent implements BaseEvent {
    private final int type;

    public ShareItemClickEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
