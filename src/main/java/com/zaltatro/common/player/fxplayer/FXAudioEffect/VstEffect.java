/*
 * Effect of type EFFECT_VST_EFFECT whose only setter writes a preset number under
 * PARAM_VST_PRESET.
 */
package com.zaltatro.common.player.fxplayer.FXAudioEffect;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;

public class VstEffect extends FXAudioEffect {
    public static final int PARAM_VST_PRESET = 0;
    public static final int PARAM_VST_CONFIG_V1 = 1;
    public static final int PARAM_VST_CONFIG_V2 = 2;

    public VstEffect() throws IllegalArgumentException {
        super(FXAudioEffect.EFFECT_VST_EFFECT);
    }

    public void setType(int type) {
        if (SwordSwitches.switches6 != null && SwordProxy.proxy1Arg(Integer.valueOf(type), this, 580035334287921L).isSupported) {
            return;
        }
        // The return code from setParameter is dropped, so callers get no status.
        setParameter(PARAM_VST_PRESET, type);
    }
}
