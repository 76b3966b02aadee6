package com.zaltatro.common.player.kugouplayer.effect;

/**
 * The bass boost of the core player: a level, 0 to 20.
 * Each setting goes to the core player as a parameter of this effect (AudioEffect keeps it
 * without the core player); the methods answer 0 on success.
 */
public class BassBoostEffect extends AudioEffect {

    /** This effect's type tag, 'bsbt' in the little-endian four-letter form of StretchEffect/VDEEffect. */
    public static final int EFFECT_TYPE = 1952609122;

    private static final int PARAM_SET_LEVEL = 0;

    public BassBoostEffect() {
        super(EFFECT_TYPE);
    }

    public int setLevel(int level) {
        return setParameter(PARAM_SET_LEVEL, level);
    }
}
