package com.zaltatro.fanxing.base.entity;

/**
 * Posted on the event bus when the car (bluetooth) lyric switch changes; LyricController applies
 * the new state.
 */
public class SwitchCarLyricEvent implements BaseEvent {
    private final boolean open;

    public SwitchCarLyricEvent(boolean open) {
        this.open = open;
    }

    public boolean isOpen() {
        return open;
    }
}
