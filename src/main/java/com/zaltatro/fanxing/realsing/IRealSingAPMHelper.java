package com.zaltatro.fanxing.realsing;

/**
 * The host's APM reporter for real-sing uploads: success flag (1/0), failure code, time since the
 * task was queued in ms, the file hash and the session uuid.
 */
public interface IRealSingAPMHelper {

    void sendAPMRealSingUploadCloudFailRate(int success, int errorCode, long costTime, String hash, String uuid);

    void sendAPMRealSingUploadSocketFailRate(int success, int errorCode, long costTime, String hash, String uuid);
}
