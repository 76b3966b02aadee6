/*
 * Describes one choice in the ringtone preview settings: an int type, a display name and an
 * optional drawable resource id.
 */
package com.zaltatro.ringtone.model;

import androidx.annotation.DrawableRes;

public class RingtonePreviewSetting {
    /**
     * The TYPE_ constants are the values meant for type, but neither constructor checks that type
     * is one of them.
     */
    public static final int TYPE_CALL_VIDEO = 0;
    public static final int TYPE_CALL_AUDIO = 1;
    public static final int TYPE_CHARGE_VIDEO = 2;
    public static final int TYPE_CHARGE_AUDIO = 3;
    public static final int TYPE_TONE_ALARM = 4;
    public static final int TYPE_TONE_MESSAGE = 5;
    public static final int TYPE_TONE_NOTIFICATION = 6;
    public static final int TYPE_WALLPAPER_LOCK = 7;
    public static final int TYPE_WALLPAPER_DESKTOP = 8;
    public static final int TYPE_WECHAT_SKIN = 9;
    public static final int TYPE_COLOR_VIDEO = 10;

    /**
     * 是否从MV或跳转动作进入
     */
    public static boolean LOAD_FROM_MV_OR_JUMPACTION = false;

    private int type;
    @DrawableRes
    private int drawableRes;
    private String name;

    /**
     * Leaves drawableRes at 0, which Android never uses as a resource id, so 0 here means no icon
     * was given.
     */
    public RingtonePreviewSetting(int type, String name) {
        this.type = type;
        this.name = name;
    }

    public RingtonePreviewSetting(int type, String name, int drawableRes) {
        this.type = type;
        this.name = name;
        this.drawableRes = drawableRes;
    }

    public int getDrawableRes() {
        return drawableRes;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }
}
