package com.zaltatro.android.netmusic.weaknet;

import android.os.SystemClock;

/**
 * Weak-network record of the player: KGPlayerManager reports each repeated buffering pause
 * (a buffer count above 1) here.
 */
public class WeakNetManager {

    private static final WeakNetManager INSTANCE = new WeakNetManager();

    private int bufferPauseCount;
    private long lastBufferPauseTime;

    public static WeakNetManager getInstance() {
        return INSTANCE;
    }

    public synchronized void recordBufferPause() {
        bufferPauseCount++;
        lastBufferPauseTime = SystemClock.elapsedRealtime();
    }
}
