package com.zaltatro.welvanix.syvenor.effect.entity;

/**
 * One entry of the short-video edit screen's effect list: the engine's effect type, the name shown
 * under it, its icon file (in the downloaded veicon directory) and the colour its time span is
 * marked with on the frame bar.
 */
public class VideoEffectEntity {
    public int mEffectType;
    public String mName;
    public String mIconPath;
    public int mColorRes;

    public VideoEffectEntity(int effectType, String name, String iconPath, int colorRes) {
        this.mEffectType = effectType;
        this.mName = name;
        this.mIconPath = iconPath;
        this.mColorRes = colorRes;
    }
}
