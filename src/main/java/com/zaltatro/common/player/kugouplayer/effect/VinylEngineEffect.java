package com.zaltatro.common.player.kugouplayer.effect;

/**
 * The vinyl record simulation of the core player: speed, age, wear, warp and dirt of the disc.
 * Each setting goes to the core player as a parameter of this effect (AudioEffect keeps it
 * without the core player); the methods answer 0 on success.
 */
public class VinylEngineEffect extends AudioEffect {

    /** This effect's type tag, 'vinl' in the little-endian four-letter form of StretchEffect/VDEEffect. */
    public static final int EFFECT_TYPE = 1819175286;

    private static final int PARAM_SET_RPM = 0;
    private static final int PARAM_SET_STYLE = 1;
    private static final int PARAM_SET_YEAR = 2;
    private static final int PARAM_SET_DISC_YEAR = 3;
    private static final int PARAM_SET_WEAR = 4;
    private static final int PARAM_SET_WARP = 5;
    private static final int PARAM_SET_DIRT = 6;
    private static final int PARAM_RESET_TO_DEFAULT = 7;

    public VinylEngineEffect() {
        super(EFFECT_TYPE);
    }

    public int setRPM(float rpm) {
        return setParameter(PARAM_SET_RPM, ParamBuilder.newBuilder().writeFloat(rpm).finish());
    }

    public int setStyle(float style) {
        return setParameter(PARAM_SET_STYLE, ParamBuilder.newBuilder().writeFloat(style).finish());
    }

    public int setYear(float year) {
        return setParameter(PARAM_SET_YEAR, ParamBuilder.newBuilder().writeFloat(year).finish());
    }

    public int setDiscYear(float year) {
        return setParameter(PARAM_SET_DISC_YEAR, ParamBuilder.newBuilder().writeFloat(year).finish());
    }

    public int setWear(float wear) {
        return setParameter(PARAM_SET_WEAR, ParamBuilder.newBuilder().writeFloat(wear).finish());
    }

    public int setWarp(float warp) {
        return setParameter(PARAM_SET_WARP, ParamBuilder.newBuilder().writeFloat(warp).finish());
    }

    public int setDirt(float dirt) {
        return setParameter(PARAM_SET_DIRT, ParamBuilder.newBuilder().writeFloat(dirt).finish());
    }

    public int resetToDefault() {
        return setParameter(PARAM_RESET_TO_DEFAULT, 0);
    }
}
