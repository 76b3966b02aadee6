package com.zaltatro.fanxing.realsing;

/**
 * One recorded sing session waiting in RealSingUploader's queue to be zipped and uploaded once
 * deliveryTime is reached; initTime is when it was queued (the upload reports measure from it).
 */
public class RealSingPacketTask {
    public final String uuid;
    public final long kugouId;
    public final int pid;
    public final int version;
    public final long deliveryTime;
    public final long initTime;

    public RealSingPacketTask(String uuid, long kugouId, int pid, int version, long deliveryTime, long initTime) {
        this.uuid = uuid;
        this.kugouId = kugouId;
        this.pid = pid;
        this.version = version;
        this.deliveryTime = deliveryTime;
        this.initTime = initTime;
    }
}
