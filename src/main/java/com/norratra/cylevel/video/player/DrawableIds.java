/*
 * Holds three drawable resource IDs as mutable static ints.
 */
package com.norratra.cylevel.video.player;

public final class DrawableIds {
    public static int dialogBg = 2131231016;
    public static int dialogIcon = 2131232091;
    public static int dialogBorder = 2131232092;
}
