package com.zaltatro.dto.sing.scommon;

/**
 * A user's dress-up resource ids (avatar frame, medal, entrance animation).
 */
public interface IDressUpRest {

    int getFhRstId();

    int getMedalRstId();

    int getAnimRstId();
}
