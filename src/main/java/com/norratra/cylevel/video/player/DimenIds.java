/*
 * Holds one dimension resource ID as a mutable static int.
 */
package com.norratra.cylevel.video.player;

public final class DimenIds {

    public static int dimenSmall = 2131166779;

}
