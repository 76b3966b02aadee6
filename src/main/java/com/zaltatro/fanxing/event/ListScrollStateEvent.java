package com.zaltatro.fanxing.event;

import com.zaltatro.fanxing.base.entity.BaseEvent;

/**
 * Posted on the EventBus when a KTV center room list's scroll state changes (the RecyclerView
 * scroll state: 0 idle, 1 dragging, 2 settling).
 */
public class ListScrollStateEvent implements BaseEvent {
    private final int state;

    public ListScrollStateEvent(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }
}
