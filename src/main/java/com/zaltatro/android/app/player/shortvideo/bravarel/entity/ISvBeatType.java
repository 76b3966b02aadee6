package com.zaltatro.android.app.player.shortvideo.bravarel.entity;

/**
 * One beat track of a beat-effect song: its type (0 = the drum track the effect follows) and name.
 * (getDrumPoints, handed to the effect library, waits on the aeeffectlib classes.)
 */
public interface ISvBeatType {

    int getType();

    String getBeatTypeName();
}
