/*
 * Holds four layout resource IDs as mutable static int fields.
 */
package com.norratra.cylevel.video.player;

public final class LayoutIds {
    public static int layoutPlayer = 2131558792;
    public static int layoutControl = 2131558818;
    public static int layoutCover = 2131558819;
    public static int layoutError = 2131559568;

}
