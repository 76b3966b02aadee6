package com.zaltatro.common.player.kugouplayer.effect;

/**
 * The seamless transition (Dranera) effect of the core player, between the ending and the next song.
 */
public class DraneraEffect extends AudioEffect {

    /** This effect's type tag, 'imta' in the little-endian four-letter form of StretchEffect/VDEEffect. */
    public static final int EFFECT_TYPE = 1635020137;

    public DraneraEffect() {
        super(EFFECT_TYPE);
    }
}
