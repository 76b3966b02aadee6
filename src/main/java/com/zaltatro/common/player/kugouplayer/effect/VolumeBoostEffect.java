package com.zaltatro.common.player.kugouplayer.effect;

/**
 * The volume boost of the core player: the energy to raise the loudness by.
 * Each setting goes to the core player as a parameter of this effect (AudioEffect keeps it
 * without the core player); the methods answer 0 on success.
 */
public class VolumeBoostEffect extends AudioEffect {

    /** This effect's type tag, 'vlbt' in the little-endian four-letter form of StretchEffect/VDEEffect. */
    public static final int EFFECT_TYPE = 1952607350;

    private static final int PARAM_SET_ENERGY = 0;

    public VolumeBoostEffect() {
        super(EFFECT_TYPE);
    }

    public int setEnergy(int energy) {
        return setParameter(PARAM_SET_ENERGY, energy);
    }
}
