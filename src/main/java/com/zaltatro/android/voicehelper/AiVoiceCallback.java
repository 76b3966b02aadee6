package com.zaltatro.android.voicehelper;

/**
 * Told by a voice session how its recording goes, so the device or screen that started it can
 * follow: recording started, stopped (the session finished), failed, or could not start (the
 * session was cancelled, e.g. while the record permission is pending).
 */
public interface AiVoiceCallback {
    void onVoiceStart();

    void onVoiceStop();

    void onVoiceError();

    void onVoiceCancel();
}
