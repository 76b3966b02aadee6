package com.zaltatro.common.module.ringtone.model;

/**
 * A video-ringtone / wallpaper history record as the history list shows it: whether it is in use
 * now and its cover (RingVideoHistory).
 */
public abstract class IVideoHistoryForUI {
    public abstract boolean isInUse();

    public abstract String getCoverUrl();
}
