package com.zaltatro.common.skinpro.engine;

import android.content.res.Resources;

import skin.custom.CustomSkin;
import skinload.SkinLoadInfo;

/** What the skin engine shares with the skin screens: whether a load runs now, and its listener. */
public class SkinLoader {

    /** True from the start of a skin load until its listeners have been told the outcome. */
    public static volatile boolean isLoading;

    /** Told the outcome of each skin load (SkinManager2.addSkinLoadListener). */
    public interface SkinLoadListener {
        void onLoadSuccess(Resources resources, String skinPath, SkinLoadInfo info, CustomSkin customSkin);

        void onLoadFailed(String skinPath, int themeId, SkinLoadInfo info);
    }
}
