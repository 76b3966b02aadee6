/*
 * Empty partial-text and listen start/stop bodies, so subclasses need only implement the two
 * result callbacks.
 */
package com.zaltatro.android.voicehelper;

public abstract class VoiceRecognizeListenerAdapter implements VoiceRecognizeListener {
    @Override
    public void onPartialText(String text, boolean isVoiceCommand) {
    }

    @Override
    public void onListenStart() {
    }

    @Override
    public void onListenStop() {
    }
}
