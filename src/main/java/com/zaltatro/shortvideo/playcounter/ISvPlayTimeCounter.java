package com.zaltatro.shortvideo.playcounter;

/**
 * Counts how long a short video really played (SvPlayTimeCounterDelegate does the counting,
 * SvPlayTimeCounterWrapper hands the calls on to the counter it holds).
 */
public interface ISvPlayTimeCounter {
    void resetPlayTime();

    /** Resets the play time, then runs r. */
    void resetPlayTime(Runnable r);

    void calculationVideoPlayTime();

    long getVideoRealPlayTimeMs();

    long getVideoSpeedRealPlayTimeSec();

    void resetSpeedPlayTime();

    void setSpeedStartPlayTime();

    void setStartPlayTime();
}
