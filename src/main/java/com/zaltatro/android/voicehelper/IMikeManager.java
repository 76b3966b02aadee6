/*
 * Declares how a Mike device reports its initial state and controller, and later changes to
 * volume, mute, recording, playback, microphone, EQ and effect settings.
 */
package com.zaltatro.android.voicehelper;

public interface IMikeManager {

  interface OnSetEQAndEffectListener {

  }

  /**
   * Mike 数据回调
   */
  interface IMikeResultCallback {

    void onMikeReady(int i, int i2, int position, int volume1, IMikeController controller);

    void onVolumeChanged(int volume);

    void onMuteChanged(boolean bMute);

    void onRecordingChanged(boolean isStarted);

    void onPlaybackChanged(boolean isStarted);

    void onMicStateChanged(boolean isOpen);

    void onEqEnabled(boolean enabled);

    void onEffectEnabled(boolean enabled);
  }

  /**
   * Mike 控制接口
   */
  interface IMikeController {

  }
}
