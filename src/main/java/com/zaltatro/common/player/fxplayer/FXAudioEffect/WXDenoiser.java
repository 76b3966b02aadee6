/*
 * Denoiser whose constructor creates the native effect, initializes it with rate and channels,
 * then sends a model path under key 0. setLevel later writes key 1.
 */
package com.zaltatro.common.player.fxplayer.FXAudioEffect;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.io.UnsupportedEncodingException;

public class WXDenoiser extends FXAudioEffect {
    public static final int WaveDenoiser_create = 0;
    public static final int WaveDenoiser_setParam = 1;
    public static final int WaveDenoiser_getEnabled = 2;

    public WXDenoiser(String modelPath, int inSampleRate, int nChannels) {
        super(FXAudioEffect.EFFECT_DENOISER_WX);
        // Initialization runs before the path is sent, and neither return code is checked.
        initEffect(inSampleRate, nChannels);
        try {
            // Java always supports UTF-8, so the catch is not expected to fire. A null modelPath
            // throws NullPointerException.
            setParameter(WaveDenoiser_create, modelPath.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    public void setLevel(int level) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Integer.valueOf(level), this, 580039629255218L).isSupported) {
            return;
        }
        // The level sits in the middle of three ints (12 bytes), between two zeros.
        setParameter(WaveDenoiser_setParam, new int[]{0, level, 0});
    }
}
