package com.zaltatro.common.player.kugouplayer.effect;

/**
 * The IIR band equalizer of the core player: one gain per band.
 * Each setting goes to the core player as a parameter of this effect (AudioEffect keeps it
 * without the core player); the methods answer 0 on success.
 */
public class IIREqualizer extends AudioEffect {

    /** This effect's type tag, 'iire' in the little-endian four-letter form of StretchEffect/VDEEffect. */
    public static final int EFFECT_TYPE = 1701996905;

    private static final int PARAM_SET_EQVALUE = 0;

    public IIREqualizer() {
        super(EFFECT_TYPE);
    }

    public int setEQValue(int[] values) {
        return setParameter(PARAM_SET_EQVALUE, ParamBuilder.newBuilder().writeInt(values == null ? 0 : values.length).writeByteArray(intsToBytes(values)).finish());
    }

    private static byte[] intsToBytes(int[] values) {
        ParamBuilder builder = ParamBuilder.newBuilder();
        if (values != null) {
            for (int v : values) {
                builder.writeInt(v);
            }
        }
        return builder.finish();
    }
}
