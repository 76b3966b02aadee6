package com.zaltatro.android.app.player.shortvideo.bravarel.entity;

/**
 * One beat track of a beat-effect song: its type (0 = the drum track the effect follows) and name.
 * getDrumPoints is handed to the effect library with the name.
 */
public interface ISvBeatType {

    int getType();

    String getBeatTypeName();

    /** The drum points of this track, as the effect manager's updateDrumPoints takes them. */
    float[] getDrumPoints();
}
