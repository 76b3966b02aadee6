package com.zaltatro.common.player.kugouplayer.effect;

/**
 * The hearing test stages of the core player: each stage plays a probe that the listener answers; the result is saved as coefficients.
 * Each setting goes to the core player as a parameter of this effect (AudioEffect keeps it
 * without the core player); the methods answer 0 on success.
 */
public class HearingCalibStageEffect extends AudioEffect {

    /** This effect's type tag, 'hcst' in the little-endian four-letter form of StretchEffect/VDEEffect. */
    public static final int EFFECT_TYPE = 1953719144;

    private static final int PARAM_ENTER_STAGE = 0;
    private static final int PARAM_RESET_STAGE = 1;
    private static final int PARAM_STAGE_SET_VALUE = 2;
    private static final int PARAM_SAVE_COEFFS_TO_FILE = 3;

    public HearingCalibStageEffect() {
        super(EFFECT_TYPE);
    }

    public int enterStage(int stage) {
        return setParameter(PARAM_ENTER_STAGE, stage);
    }

    public int resetStage() {
        return setParameter(PARAM_RESET_STAGE, 0);
    }

    public int stageSetValue(int value) {
        return setParameter(PARAM_STAGE_SET_VALUE, value);
    }

    public int saveCoeffsToFile(String path) {
        return setParameter(PARAM_SAVE_COEFFS_TO_FILE, ParamBuilder.newBuilder().writeString(path).finish());
    }
}
