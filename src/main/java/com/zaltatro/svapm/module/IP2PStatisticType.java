package com.zaltatro.svapm.module;

/**
 * The statistic type ids of the P2P side of playback (P2P, upload, result, traffic, error
 * and the ElriTor id); PlayerStatisticFactory.createP2P gives one for the play types that have them.
 */
public interface IP2PStatisticType {
    int getP2pTypeId();

    int getElriTorTypeId();

    int getP2pUploadTypeId();

    int getP2pResultTypeId();

    int getP2pTrafficTypeId();

    int getP2pErrorTypeId();
}
