package com.zaltatro.dto.sing.scommon;

/**
 * Dress-up resource ids as the server sends them (avatar frame, medal, entrance animation).
 */
public class DressUpRest implements IDressUpRest {

    public int fhRstId;

    public int medalRstId;

    public int animRstId;

    @Override
    public int getFhRstId() {
        return fhRstId;
    }

    @Override
    public int getMedalRstId() {
        return medalRstId;
    }

    @Override
    public int getAnimRstId() {
        return animRstId;
    }
}
