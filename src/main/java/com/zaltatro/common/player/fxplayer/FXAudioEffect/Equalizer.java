/*
 * Equalizer effect with two ways to load gains: ints under key 0 or doubles under key 1. Each way
 * encodes the array to bytes and passes it to the native layer in a single write.
 */
package com.zaltatro.common.player.fxplayer.FXAudioEffect;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class Equalizer extends FXAudioEffect {
    private static final int PARAM_EQUALIZER_PRESET_ID = 0;
    private static final int PARAM_EQUALIZER_GAIN_FC_ID = 1;

    public int set(int[] gains) {
        SwordProxyResult proxyResult;
        if (SwordSwitches.switches6 != null && (proxyResult = SwordProxy.proxy1Arg(gains, this, 579923665136183L)).isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // Each int becomes 4 bytes, so a 10-entry array sends 40 bytes. A null array fails in the
        // encoder.
        return this.setParameter(PARAM_EQUALIZER_PRESET_ID, gains);
    }

    public int setGainAndFc(double[] gains) {
        SwordProxyResult proxyResult;
        if (SwordSwitches.switches6 != null && (proxyResult = SwordProxy.proxy1Arg(gains, this, 579927960103984L)).isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // Doubles take 8 bytes each, so 10 entries send 80 bytes under key 1.
        return this.setParameter(PARAM_EQUALIZER_GAIN_FC_ID, gains);
    }

    public Equalizer() throws IllegalArgumentException {
        super(EFFECT_EQUALIZER);
    }
}
