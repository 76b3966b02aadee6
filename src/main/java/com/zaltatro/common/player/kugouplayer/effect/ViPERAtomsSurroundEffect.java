package com.zaltatro.common.player.kugouplayer.effect;

/**
 * The ViPER atmos surround of the core player: channel layout, widths, centre and LFE.
 * Each setting goes to the core player as a parameter of this effect (AudioEffect keeps it
 * without the core player); the methods answer 0 on success.
 */
public class ViPERAtomsSurroundEffect extends AudioEffect {

    /** This effect's type tag, 'vats' in the little-endian four-letter form of StretchEffect/VDEEffect. */
    public static final int EFFECT_TYPE = 1937006966;

    private static final int PARAM_SET_CONFIG_CHANNEL = 0;
    private static final int PARAM_SET_AMBIENT_WIDTH = 1;
    private static final int PARAM_SET_FRONT_WIDTH = 2;
    private static final int PARAM_SET_CENTER_GAIN = 3;
    private static final int PARAM_SET_LFEFREQUENCY = 4;
    private static final int PARAM_SET_OVERALL_GAIN = 5;

    public ViPERAtomsSurroundEffect() {
        super(EFFECT_TYPE);
    }

    public int setConfigChannel(int mode, int source, int volumeRatio, float gain) {
        return setParameter(PARAM_SET_CONFIG_CHANNEL, ParamBuilder.newBuilder().writeInt(mode).writeInt(source).writeInt(volumeRatio).writeFloat(gain).finish());
    }

    public int setAmbientWidth(float width) {
        return setParameter(PARAM_SET_AMBIENT_WIDTH, ParamBuilder.newBuilder().writeFloat(width).finish());
    }

    public int setFrontWidth(float width) {
        return setParameter(PARAM_SET_FRONT_WIDTH, ParamBuilder.newBuilder().writeFloat(width).finish());
    }

    public int setCenterGain(float gain) {
        return setParameter(PARAM_SET_CENTER_GAIN, ParamBuilder.newBuilder().writeFloat(gain).finish());
    }

    public int setLFEFrequency(float frequency) {
        return setParameter(PARAM_SET_LFEFREQUENCY, ParamBuilder.newBuilder().writeFloat(frequency).finish());
    }

    public int setOverallGain(float gain) {
        return setParameter(PARAM_SET_OVERALL_GAIN, ParamBuilder.newBuilder().writeFloat(gain).finish());
    }
}
