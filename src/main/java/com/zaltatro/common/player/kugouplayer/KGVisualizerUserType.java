/*
 * Compile-time-only set of long constants for visualizer users; values 1, 2, 4, 8 and 16 are
 * distinct powers of two, so they can be combined as bits.
 */
package com.zaltatro.common.player.kugouplayer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface KGVisualizerUserType {
    public static final long MelodyBeatEffectHelper = 4;
    public static final long MusicAnimationEffectLayout = 8;
    public static final long SpeedMagicAnimEffectView = 2;
    public static final long UNKOWN = 0;
    public static final long WallpaperFragment = 16;
    public static final long WallpaperHelper = 1;
}
