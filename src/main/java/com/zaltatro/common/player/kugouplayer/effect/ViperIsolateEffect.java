package com.zaltatro.common.player.kugouplayer.effect;

/**
 * The ViPER voice isolation of the core player: centre/side/rear gains, bass and a virtual environment.
 * Each setting goes to the core player as a parameter of this effect (AudioEffect keeps it
 * without the core player); the methods answer 0 on success.
 */
public class ViperIsolateEffect extends AudioEffect {

    /** This effect's type tag, 'viso' in the little-endian four-letter form of StretchEffect/VDEEffect. */
    public static final int EFFECT_TYPE = 1869834614;

    private static final int PARAM_SET_CENTER_GAIN = 0;
    private static final int PARAM_CONFIG_BASS = 1;
    private static final int PARAM_CONFIG_VIRT_ENV = 2;
    private static final int PARAM_ENABLE_ENV = 3;

    public ViperIsolateEffect() {
        super(EFFECT_TYPE);
    }

    public int setCenterGain(float centerGain, float sideGain, float rearGain) {
        return setParameter(PARAM_SET_CENTER_GAIN, ParamBuilder.newBuilder().writeFloat(centerGain).writeFloat(sideGain).writeFloat(rearGain).finish());
    }

    public int configBass(int mode, int bandIndex) {
        return setParameter(PARAM_CONFIG_BASS, ParamBuilder.newBuilder().writeInt(mode).writeInt(bandIndex).finish());
    }

    public int configVirtEnv(float width, float length) {
        return setParameter(PARAM_CONFIG_VIRT_ENV, ParamBuilder.newBuilder().writeFloat(width).writeFloat(length).finish());
    }

    public int enableEnv(boolean enable) {
        return setParameter(PARAM_ENABLE_ENV, ParamBuilder.newBuilder().writeInt(enable ? 1 : 0).finish());
    }
}
