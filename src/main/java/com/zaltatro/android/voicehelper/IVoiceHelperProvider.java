package com.zaltatro.android.voicehelper;

/**
 * Handles the one-shot function codes a voice headset sends that VoiceOneshotManager does not
 * handle itself (codes 0, 1, 2, 3 and 8).
 */
public interface IVoiceHelperProvider {

    void handleFunctionCodeZero();

    void handleFunctionCodeOne();

    void handleFunctionCodeTwo();

    void handleFunctionCodeThree();

    void handleFunctionCodeEight();
}
