package com.zaltatro.fanxing.falivepush.effect;

import com.zaltatro.common.player.fxplayer.FXAudioEffect.FXAudioEffect;

/**
 * IPushEffectManage
 * <p>
 * 推流 视频滤镜， 美颜，滤镜效果管理
 */

public interface IPushEffectManage {

    /** Puts the audio effect on the pushed (recorded) sound. */
    void addAudioEffect(FXAudioEffect effect);

    void removeAudioEffect(FXAudioEffect effect);

    /** Puts the audio effect on the ear-back sound (what the singer hears). */
    void addEarBackAudioEffect(FXAudioEffect effect);

    void removeEarBackAudioEffec(FXAudioEffect effect);
}
