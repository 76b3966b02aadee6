package com.zaltatro.common.player.kugouplayer.mixlayer.mixer;

/**
 * Told after each mixed batch how many frames came out.
 */
public interface AudioMixerProgressListener {
    void onMixProgress(int mixedFrames);
}
