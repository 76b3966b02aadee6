/*
 * Environmental reverb effect that either selects a preset by id or sends four mix values, each as
 * one parameter write. The PRESET_* constants are the values meant for reverbPreset(int).
 */
package com.zaltatro.common.player.fxplayer.FXAudioEffect;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class EnvironmentalReverb extends FXAudioEffect {
    public static final int PRESET_NATURE = 0;
    public static final int PRESET_RECORD = 1;
    public static final int PRESET_KTV = 2;
    public static final int PRESET_MUSIC = 3;
    public static final int PRESET_CONCERT = 4;
    public static final int PRESET_FUNNYSOUND = 5;

    /**
     * Keys passed to setParameter alongside the values below.
     */
    private static final int PARAM_REVERB_PRESET_ID = 0;
    private static final int PARAM_HARMONIC_ID = 1;
    private static final int PARAM_REVERB_DRY_WET = 2;

    public int reverbPreset(int pre) {
        SwordProxyResult proxyResult;
        if (SwordSwitches.switches6 != null && (proxyResult = SwordProxy.proxy1Arg(Integer.valueOf(pre), this, 579910780234292L)).isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // The preset id is encoded as 4 native-order bytes under key 0.
        return this.setParameter(PARAM_REVERB_PRESET_ID, pre);
    }

    public int reverbPreset(int inGain, int drySound, int wetReverb, int others)
    {
        SwordProxyResult proxyResult;
        if (SwordSwitches.switches6 != null && (proxyResult = SwordProxy.proxy4Arg(Integer.valueOf(inGain), Integer.valueOf(drySound), Integer.valueOf(wetReverb), Integer.valueOf(others), this, 579915075201589L)).isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // Packed in this order into 16 bytes under key 2. Swapping arguments changes which slot
        // the native side reads.
        int p[] ={inGain,drySound,wetReverb,others};
        return this.setParameter(PARAM_REVERB_DRY_WET, p);
    }

    public EnvironmentalReverb() throws IllegalArgumentException{
        super(EFFECT_ENVIRONMENTALREVERB);
    }

    public int setArticulation() {
        SwordProxyResult proxyResult;
        if (SwordSwitches.switches6 != null && (proxyResult = SwordProxy.proxy0Arg(this, 579919370168886L)).isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        // Keys and values are encoded as two separate 20-byte arrays in the same order. Reordering
        // one array without the other changes which value sits beside which key.
        int p1[] = {1,0,2,4,6};
        int p2[] = {4,100,7,5,1};
        return this.setParameter(p1,p2);
    }
}
