package com.zaltatro.common.player.kugouplayer.effect;

/**
 * Hearing calibration of the core player: coefficients measured for the listener, applied at a level.
 * Each setting goes to the core player as a parameter of this effect (AudioEffect keeps it
 * without the core player); the methods answer 0 on success.
 */
public class HearingCalibEffect extends AudioEffect {

    /** This effect's type tag, 'hcal' in the little-endian four-letter form of StretchEffect/VDEEffect. */
    public static final int EFFECT_TYPE = 1818321768;

    private static final int PARAM_LOAD_COEFFS = 0;
    private static final int PARAM_SET_LEVEL = 1;

    public HearingCalibEffect() {
        super(EFFECT_TYPE);
    }

    public int loadCoeffs(String path) {
        return setParameter(PARAM_LOAD_COEFFS, ParamBuilder.newBuilder().writeString(path).finish());
    }

    public int setLevel(int level) {
        return setParameter(PARAM_SET_LEVEL, level);
    }
}
