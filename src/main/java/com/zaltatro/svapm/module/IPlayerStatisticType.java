package com.zaltatro.svapm.module;

/**
 * The statistic type ids a player kind reports under (play result, buffering, play, error,
 * quality); PlayerStatisticFactory picks the implementation by play type.
 */
public interface IPlayerStatisticType {
    int getPlayResultTypeId();

    int getBufferTypeId();

    int getPlayTypeId();

    int getErrorTypeId();

    int getQualityTypeId();
}
