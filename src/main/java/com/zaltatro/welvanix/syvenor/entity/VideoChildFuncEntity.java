package com.zaltatro.welvanix.syvenor.entity;

/**
 * One option of a video edit function panel (translate, split screen, ...): its icon, its icon
 * when selected, its name and the option type the panel applies.
 */
public class VideoChildFuncEntity {
    public int iconRes;
    public int iconSelectedRes;
    public String name;
    public int type;

    public VideoChildFuncEntity(int iconRes, int iconSelectedRes, String name, int type) {
        this.iconRes = iconRes;
        this.iconSelectedRes = iconSelectedRes;
        this.name = name;
        this.type = type;
    }
}
