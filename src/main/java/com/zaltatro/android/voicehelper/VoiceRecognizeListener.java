/*
 * Callbacks for one voice recognition session: listening start and stop, partial text, and
 * results.
 */
package com.zaltatro.android.voicehelper;

public interface VoiceRecognizeListener {
    void onFinalResult(VoiceRecognizeResult result);

    void onListenStart();

    void onListenStop();

    void onPartialText(String text, boolean isVoiceCommand);

    void onRecognizeResult(VoiceRecognizeResult result);
}
