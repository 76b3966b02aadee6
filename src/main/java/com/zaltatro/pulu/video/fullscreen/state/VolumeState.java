/*
 * Stored volume from 0 to 1, where zero means muted and getVolume then reports 0.
 */
package com.zaltatro.pulu.video.fullscreen.state;

public final class VolumeState {
    private boolean muted;
    private float volume = 1f;
    private float lastVolume = 1f;

    public float getVolume() {
        return muted ? 0f : volume;
    }

    public boolean isMuted() {
        return muted;
    }

    /**
     * Clamps first: 1.4 stores 1, while -0.2 stores 0 and mutes. lastVolume keeps only nonzero
     * values.
     */
    public float setVolume(float value) {
        float normalized = clampVolume(value);
        volume = normalized;
        muted = normalized <= 0f;
        if (!muted) {
            lastVolume = normalized;
        }
        return normalized;
    }

    private static float clampVolume(float value) {
        return Math.max(0f, Math.min(value, 1f));
    }
}
