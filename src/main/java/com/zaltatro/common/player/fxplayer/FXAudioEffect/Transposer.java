/*
 * Pitch and speed effect. Semitone shifts are sent as plain ints, while rate and tempo are floats
 * scaled by 100 and truncated to int, each under its own key.
 */
package com.zaltatro.common.player.fxplayer.FXAudioEffect;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class Transposer extends FXAudioEffect {
    private static final int PARAM_TRANSPOSER_ID = 0;
    private static final int PARAM_RATE_ID = 1;
    private static final int PARAM_TEMPO_ID = 2;

    public Transposer() throws IllegalArgumentException {
        // 5 equals EFFECT_TRANSPOSER in the base class.
        super(5);
    }

    public int setPitchSemiTones(int pitch) {
        SwordProxyResult proxyResult;
        if (SwordSwitches.switches6 != null && (proxyResult = SwordProxy.proxy1Arg(Integer.valueOf(pitch), this, 580022449385526L)).isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // Sent unscaled under key 0, so a shift of -2 is written as -2.
        return setParameter(PARAM_TRANSPOSER_ID, pitch);
    }

    public int setRate(float value) {
        SwordProxyResult proxyResult;
        if (SwordSwitches.switches6 != null && (proxyResult = SwordProxy.proxy1Arg(Float.valueOf(value), this, 580026744352823L)).isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // A rate of 1.25 becomes 125 under key 1. The cast truncates, so 0.999 gives 99, not 100.
        return setParameter(PARAM_RATE_ID, (int) (value * 100.0f));
    }

    public int setTempo(float value) {
        SwordProxyResult proxyResult;
        if (SwordSwitches.switches6 != null && (proxyResult = SwordProxy.proxy1Arg(Float.valueOf(value), this, 580031039320624L)).isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // Same ×100 truncating scale under key 2, so a tempo of 0.8 sends 80.
        return setParameter(PARAM_TEMPO_ID, (int) (value * 100.0f));
    }
}
