package com.zaltatro.common.playcontrol;

/**
 * What a player does when the play control asks it to yield to another one: lower and restore its
 * volume, or stop (PlayControlMemberAdapter forwards the binder requests here).
 */
public interface PlayControlProtocol {
    void askPauseVolume();

    void askResumeVolume();

    void askStop();
}
