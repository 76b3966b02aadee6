/*
 * Equalizer effect whose two setters both write key 0, one with int gains and one with double
 * gains.
 */
package com.zaltatro.common.player.fxplayer.FXAudioEffect;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class KtvEqualize10 extends FXAudioEffect {

    public KtvEqualize10() throws IllegalArgumentException {
        super(FXAudioEffect.EFFECT_KTVEQUALIZER10);
    }

    public int set(int[] gains) {
        SwordProxyResult proxyResult;
        if (SwordSwitches.switches6 != null && (proxyResult = SwordProxy.proxy1Arg(gains, this, 580005269516338L)).isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // Encoded as 4 bytes per entry, so 10 gains send 40 bytes.
        return super.setParameter(0, gains);
    }

    public int setGainAndFc(double[] gains) {
        SwordProxyResult proxyResult;
        if (SwordSwitches.switches6 != null && (proxyResult = SwordProxy.proxy1Arg(gains, this, 580009564483635L)).isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // Uses the same key 0 as set but 8 bytes per entry, so 10 gains send 80 bytes. Payload
        // length is the only thing in the call that distinguishes the two forms.
        return super.setParameter(0, gains);
    }
}
