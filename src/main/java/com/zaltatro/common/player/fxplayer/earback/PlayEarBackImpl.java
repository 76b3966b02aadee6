package com.zaltatro.common.player.fxplayer.earback;

/**
 * The player side of ear-back (hearing one's own voice in the headset): the phone ear-back
 * implementations ask it to play muted while the system ear-back runs, or to run the software
 * ear-back instead.
 */
public interface PlayEarBackImpl {
    void openSoftEarBack();

    void closeSoftEarBack();

    void startEarBackMutePlay();

    void stopEarBackMutePlay();
}
