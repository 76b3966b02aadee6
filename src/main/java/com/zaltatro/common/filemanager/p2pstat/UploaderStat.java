/*
 * Plain holder for one period's p2p uploader counters, one device-level hash, and an IPv6 flag.
 * Every field is public, so the engine writes values straight into the fields, and reporting code
 * reads them back through the matching getters. No getter computes, combines or checks anything,
 * so each reported number is exactly what was last written. Fields left unwritten report Java
 * defaults: zero, false, or null for hash.
 */
package com.zaltatro.common.filemanager.p2pstat;

/**
 * The counters of the p2p uploader (serving file blocks to peers) over one report period, as the p2p engine collects them; UploaderStatTask
 * sends them (durations in ms, counts as numbers). A new instance starts the next period at zero.
 */
public class UploaderStat {
    public long acceptedCount;
    public long ackCount;
    /**
     * A running sum of ack round-trip times rather than an average; the class never divides it by
     * ackCount, so any per-ack figure must be computed by the reader.
     */
    public long ackRttTotal;
    public long allChannelDuration;
    public long appSessionCount;
    public long appTransmitDuration;
    public long appUploadBlockCount;
    /**
     * Three numbered channel durations sit beside allChannelDuration; the class keeps all four
     * independent and does not add the channel values into the total.
     */
    public long channel1Duration;
    public long channel2Duration;
    public long channel3Duration;
    public long channelMaxSpeed;
    public long deniedCount;
    public long deviceCount;
    public long hCount;
    public long halfSpeedCount;
    public long halfSpeedDuration;
    /**
     * The one reference-typed field, so getHash returns null until the engine assigns a value.
     */
    public String hash;
    public long hashCount;
    public long nat;
    public long notExistCount;
    public long rBlockCount;
    public long resSessionCount;
    public long resTransmitDuration;
    public long resUploadBlockCount;
    public long sessionCount;
    public long startupDuration;
    public long stopDuration;
    public long transmitDuration;
    public long transmittedCount;
    public long uploadBlockCount;
    public long uploadDuration;
    /**
     * The one boolean here, false unless set, and read through isIpv6 rather than a get-prefixed
     * getter.
     */
    public boolean ipv6;

    public long getAcceptedCount() {
        return acceptedCount;
    }

    public long getAckCount() {
        return ackCount;
    }

    public long getAckRttTotal() {
        return ackRttTotal;
    }

    public long getAllChannelDuration() {
        return allChannelDuration;
    }

    public long getAppSessionCount() {
        return appSessionCount;
    }

    public long getAppTransmitDuration() {
        return appTransmitDuration;
    }

    public long getAppUploadBlockCount() {
        return appUploadBlockCount;
    }

    public long getChannel1Duration() {
        return channel1Duration;
    }

    public long getChannel2Duration() {
        return channel2Duration;
    }

    public long getChannel3Duration() {
        return channel3Duration;
    }

    public long getChannelMaxSpeed() {
        return channelMaxSpeed;
    }

    public long getDeniedCount() {
        return deniedCount;
    }

    public long getDeviceCount() {
        return deviceCount;
    }

    /**
     * Tools that derive property names from getters may not map getHCount back to the field name
     * hCount exactly, because naming rules for a single leading capital letter differ between
     * libraries; the same applies to getRBlockCount.
     */
    public long getHCount() {
        return hCount;
    }

    public long getHalfSpeedCount() {
        return halfSpeedCount;
    }

    public long getHalfSpeedDuration() {
        return halfSpeedDuration;
    }

    /**
     * May return null, unlike every numeric getter in this class.
     */
    public String getHash() {
        return hash;
    }

    public long getHashCount() {
        return hashCount;
    }

    public long getNat() {
        return nat;
    }

    public long getNotExistCount() {
        return notExistCount;
    }

    public long getRBlockCount() {
        return rBlockCount;
    }

    public long getResSessionCount() {
        return resSessionCount;
    }

    public long getResTransmitDuration() {
        return resTransmitDuration;
    }

    public long getResUploadBlockCount() {
        return resUploadBlockCount;
    }

    public long getSessionCount() {
        return sessionCount;
    }

    public long getStartupDuration() {
        return startupDuration;
    }

    public long getStopDuration() {
        return stopDuration;
    }

    public long getTransmitDuration() {
        return transmitDuration;
    }

    public long getTransmittedCount() {
        return transmittedCount;
    }

    public long getUploadBlockCount() {
        return uploadBlockCount;
    }

    public long getUploadDuration() {
        return uploadDuration;
    }

    public boolean isIpv6() {
        return ipv6;
    }
}
