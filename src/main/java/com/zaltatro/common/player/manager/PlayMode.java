package com.zaltatro.common.player.manager;

/**
 * How the queue plays on: the whole list again, one song again, or in random order. The number
 * is the playback service's status for the mode.
 */
public enum PlayMode {
    REPEAT_ALL(1, "repeat all"),
    REPEAT_SINGLE(2, "repeat single"),
    RANDOM(3, "random");

    private final int value;
    private final String description;

    PlayMode(int value, String description) {
        this.value = value;
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    /** The mode's status number, also its menu item id. */
    public int getId() {
        return value;
    }

    /** The mode's name as the play-mode button reads it out. */
    public String getLabel() {
        switch (this) {
            case RANDOM:
                return "随机播放";
            case REPEAT_SINGLE:
                return "单曲循环";
            default:
                return "顺序播放";
        }
    }

    /** A song of old copyright carries oldCpy 1. */
    public static boolean isOldCpy(int oldCpy) {
        return oldCpy == 1;
    }
}
