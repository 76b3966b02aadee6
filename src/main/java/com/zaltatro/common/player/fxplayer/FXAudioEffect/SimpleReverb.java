/*
 * Reverb effect of type EFFECT_SIMPLE_REVERB with the same preset constants, keys and setter pair
 * as EnvironmentalReverb. It sends a preset id under key 0 or four mix values under key 2.
 */
package com.zaltatro.common.player.fxplayer.FXAudioEffect;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class SimpleReverb extends FXAudioEffect {
    public static final int PRESET_NATURE = 0;
    public static final int PRESET_RECORD = 1;
    public static final int PRESET_KTV = 2;
    public static final int PRESET_MUSIC = 3;
    public static final int PRESET_CONCERT = 4;
    public static final int PRESET_FUNNYSOUND = 5;

    /**
     * Keys written through setParameter by the two reverbPreset overloads.
     */
    private static final int PARAM_REVERB_PRESET_ID = 0;
    private static final int PARAM_HARMONIC_ID = 1;
    private static final int PARAM_REVERB_DRY_WET = 2;

    public int reverbPreset(int pre) {
        SwordProxyResult proxyResult;
        if (SwordSwitches.switches6 != null && (proxyResult = SwordProxy.proxy1Arg(Integer.valueOf(pre), this, 580013859450932L)).isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // The preset id becomes 4 native-order bytes under key 0.
        return this.setParameter(PARAM_REVERB_PRESET_ID, pre);
    }

    public int reverbPreset(int inGain, int drySound, int wetReverb, int others)
    {
        SwordProxyResult proxyResult;
        if (SwordSwitches.switches6 != null && (proxyResult = SwordProxy.proxy4Arg(Integer.valueOf(inGain), Integer.valueOf(drySound), Integer.valueOf(wetReverb), Integer.valueOf(others), this, 580018154418229L)).isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // Packed as inGain, drySound, wetReverb, others into 16 bytes under key 2. The argument
        // order decides which slot each value lands in.
        int p[] ={inGain,drySound,wetReverb,others};
        return this.setParameter(PARAM_REVERB_DRY_WET, p);
    }

    public SimpleReverb() throws IllegalArgumentException {
        // The type code passed here is the only thing separating this class from
        // EnvironmentalReverb in the native call, apart from that class's extra setArticulation.
        super(EFFECT_SIMPLE_REVERB);
    }
}
