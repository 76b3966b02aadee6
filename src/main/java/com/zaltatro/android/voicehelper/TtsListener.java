package com.zaltatro.android.voicehelper;

/**
 * Told when a spoken prompt (text to speech) has finished playing or failed.
 */
public interface TtsListener {
    void onComplete();

    void onError();
}
