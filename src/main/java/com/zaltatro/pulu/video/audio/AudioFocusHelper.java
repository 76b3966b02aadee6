/*
 * Wraps AudioManager focus requests and turns focus-change codes into calls on a listener given at
 * construction. The constructor resolves AudioManager from the context and immediately builds an
 * AudioFocusRequest for media playback. requestFocus then submits that request and reports whether
 * focus was granted. With a null context there is no AudioManager, and requestFocus returns false.
 */
package com.zaltatro.pulu.video.audio;

import android.content.Context;
import android.media.AudioManager;

/**
 * 音频焦点管理器。
 *
 * 包装 AudioManager 的焦点请求，并把焦点变化分发给构造时注入的回调。
 * 构造时创建 focusRequest（AudioManager 不可用时为空），公开方法只暴露 requestFocus()。
 */
public class AudioFocusHelper {

    private final AudioManager audioManager;
    private final OnAudioFocusChangeListener focusChangeListener;
    private android.media.AudioFocusRequest focusRequest;

    public AudioFocusHelper(Context context,
                            OnAudioFocusChangeListener listener) {
        // A null context leaves audioManager null, which setupFocusRequest and requestFocus both
        // check before doing anything.
        this.audioManager = (context != null)
                ? (AudioManager) context.getSystemService(Context.AUDIO_SERVICE)
                : null;
        this.focusChangeListener = listener;
        setupFocusRequest();
    }

    /**
     * Maps the four handled AudioManager focus codes to listener methods. Any other code, or a
     * null listener, is ignored.
     */
    private void dispatchFocusChange(int focusChange) {
        if (focusChangeListener == null) return;
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                focusChangeListener.onFocusDuck();
                break;
            case AudioManager.AUDIOFOCUS_GAIN:
                focusChangeListener.onFocusGain();
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                focusChangeListener.onFocusLoss();
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                focusChangeListener.onFocusLossTransient();
                break;
            default:
                break;
        }
    }

    /**
     * Builds an AUDIOFOCUS_GAIN request with media usage and music content type that accepts
     * delayed gain. Its change callback routes through dispatchFocusChange.
     */
    private void setupFocusRequest() {
        if (audioManager == null) return;
        android.media.AudioAttributes attributes =
                new android.media.AudioAttributes.Builder()
                        .setUsage(android.media.AudioAttributes.USAGE_MEDIA)
                        .setContentType(android.media.AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build();
        AudioFocusHelper self = this;
        focusRequest = new android.media.AudioFocusRequest.Builder(
                AudioManager.AUDIOFOCUS_GAIN)
                .setAudioAttributes(attributes)
                .setAcceptsDelayedFocusGain(true)
                .setOnAudioFocusChangeListener(focusChange ->
                        self.dispatchFocusChange(focusChange))
                .build();
    }

    public boolean requestFocus() {
        if (audioManager == null) return false;
        int result;
        if (focusRequest != null) {
            result = audioManager.requestAudioFocus(focusRequest);
        } else {
            AudioFocusHelper self = this;
            result = audioManager.requestAudioFocus(focusChange ->
                            self.dispatchFocusChange(focusChange),
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
        }
        // Only AUDIOFOCUS_REQUEST_GRANTED counts as success, so a delayed or failed result yields
        // false. A delayed grant is reported later through the listener as AUDIOFOCUS_GAIN.
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /**
     * Each method matches one code handled in dispatchFocusChange: gain, loss, transient loss and
     * duck.
     */
    public interface OnAudioFocusChangeListener {
        void onFocusGain();
        void onFocusLoss();
        void onFocusLossTransient();
        void onFocusDuck();
    }
}
