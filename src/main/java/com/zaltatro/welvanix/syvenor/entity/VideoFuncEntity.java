package com.zaltatro.welvanix.syvenor.entity;

/**
 * One entry of the video edit function bar: its icon, its label and its function type (for
 * example "func_video_clipping"), which the bar's click handling and enabled state go by.
 */
public class VideoFuncEntity {
    public int iconRes;
    public String name;
    public String type;

    public VideoFuncEntity(int iconRes, String name, String type) {
        this.iconRes = iconRes;
        this.name = name;
        this.type = type;
    }
}
