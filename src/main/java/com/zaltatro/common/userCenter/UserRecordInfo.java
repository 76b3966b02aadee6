/*
 * Captures a count, a timestamp and a deprecated type from the constructor's arguments, in that
 * pairing. The class exposes no accessors for them.
 */
package com.zaltatro.common.userCenter;

public class UserRecordInfo {
    public UserRecordInfo(@Deprecated int type, long timeStamp, int count) {
        this.legacyType = type;
        this.timestamp = timeStamp;
        this.count = count;
    }

    private int count;

    @Deprecated
    private int legacyType;
    private long timestamp;
}
