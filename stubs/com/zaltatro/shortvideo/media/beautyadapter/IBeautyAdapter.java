// Stand-in for the short-video media engine (native camera recorder/renderer, not rebuilt here): beauty/filter/sticker control of the renderer (its implementation BeautyAdapter is loaded by class name).
package com.zaltatro.shortvideo.media.beautyadapter;

public interface IBeautyAdapter {
    void EnableBeauty(boolean enable);

    void SetEnable(int type, int subType, boolean enable);

    void SetIntensity(int type, int subType, float intensity);

    void SetPath(int type, int subType, String path, int index);

    void SetGrade(int grade);
}
